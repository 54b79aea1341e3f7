package com.altavo.android.fishlove.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altavo.android.fishlove.R;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.android.fishlove.utils.MemberData;
import com.altavo.utils.Library.DisplayManager;
import com.altavo.utils.Library.ImageResizeCalculator;
import com.altavo.utils.Library.LayoutOptions;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.WVM.WvMClient;
import com.altavo.utils.Library.WVM.WvMWebView;

import java.net.URLEncoder;

/**
 * 풀스크린 웹브라우져
 */
public class NewWebBrowserActivity extends Activity {

    /**
     * 웹브라우저
     */
    private SwipeRefreshLayout swipeContainer = null;

    /**
     * 웹뷰 파라메터
     */
    private boolean IS_PROTOCOL_POST = false;
    /**
     * Target and query string read by initAsync; set from the intent in init and replaced by the
     * reopen command before initAsync runs again.
     */
    private String URL_LINK = null;
    private String URL_PARAMS = null;

    private String CALL_PICTURE_URL = "";
    private String CALL_PICTURE_PARAMS = "";

    private String RETURN_PICTURE_METHODE = "";
    private String[] RETURN_PICTURE_PARAMS = null;

    /**
     * Null until init looks it up, which is why each lifecycle forward below checks for null
     * first.
     */
    private WvMWebView xmlWvMWebView = null;

    /**
     * 웹브라우저의 로딩상태 체크
     */
    private volatile boolean isLoadingWebBrowser = false;

    /**
     * 토스트
     */
    private Toast messageToast = null;

    /**
     * 액티비티 생성
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity 의 슬라이드 효과 적용.
        overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_out);

        setContentView(R.layout.activity_newwebbrowser);

        // Must follow setContentView, because init finds every view by id and would get null
        // before the layout is inflated.
        init();
    }

    /**
     * 복귀
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ( xmlWvMWebView != null ) {
            // Forwards the activity's resume to the wrapper so the web view resumes with the
            // screen.
            xmlWvMWebView.onWvMResume();
        }
    }

    /**
     * 일시정지
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ( xmlWvMWebView != null ) {
            xmlWvMWebView.onWvMPause();
        }
    }

    /**
     * 액티비티 결과를 웹뷰로 전달
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on to the web view wrapper, which decides from requestCode whether
        // the result belongs to it.
        super.onActivityResult(requestCode, resultCode, data);
        if ( xmlWvMWebView != null ) {
            xmlWvMWebView.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ( xmlWvMWebView != null ) {
            // Forwarded like activity results so the web view can finish any request it started
            // that needed a runtime permission.
            xmlWvMWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * OnCreate 에서 호출되는 초기화 메소드
     */
    private void init() {

        /** [필수 ~ 핵심 모듈들 초기화] 스크린 그리기 관련 인스턴스와 해제기능의 인스턴스 셋팅 **/
        ImageResizeCalculator.create(this, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
        /** [필수 ~ 핵심 모듈들 초기화] 스크린 그리기 관련 인스턴스와 해제기능의 인스턴스 셋팅 **/
        DisplayManager.Option(this, DisplayManager.DisplayManager_MODE.DEBUG);

        // 로컬 메모리 객채 인스턴스 생성
        if ( LocalMemory.getInstance() == null )
            LocalMemory.create(this);

        // Expects LocalMemory to hold numeric strings under these keys; Float.parseFloat throws on
        // a non-numeric value, so the display data must be stored before this activity starts.
        float screen_width = Float.parseFloat( LocalMemory.getInstance().sync().call("display.width") );
        float screen_height = Float.parseFloat( LocalMemory.getInstance().sync().call("display.height") );

        // Fallback page, kept only when getIntent() returns null; otherwise the extra on the next
        // lines overwrites it.
        URL_LINK = Global.URL_ROOT + Global.URL_PAGE_NONE;

        // 인텐트 전달값 수신
        if ( this.getIntent() != null ) {
            // Only the exact extra value "post" selects POST; anything else loads with GET.
            IS_PROTOCOL_POST = this.getIntent().getStringExtra("protocol").equals("post");
            URL_LINK = this.getIntent().getStringExtra("linkurl");
            URL_PARAMS = this.getIntent().getStringExtra("params");

            Log.d("fishloveApp", "IS_PROTOCOL_POST : "+IS_PROTOCOL_POST);
            Log.d("fishloveApp", "URL_LINK : "+URL_LINK);
            Log.d("fishloveApp", "URL_PARAMS : "+URL_PARAMS);
        }

        /**
         * 웹뷰설정
         */
        xmlWvMWebView = (WvMWebView)findViewById(R.id.xml_activity_main_wv_browser);
        xmlWvMWebView.setWvMOpenWindowDisableMenuBarBackground()
                .setWvMDisableProgressCircleBar()
                .setOnCallBackReturnWvM( new WvMWebView.CallBackReturnWvM() {
                    @Override
                    public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        return false;
                    }

                    @Override
                    public void openFileUpload(WvMClient.UploadType uploadType, String acceptType, String capture) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url, Uri uri) {

                        // 비밀번호가 담긴 URL 은 로그에 남기지 않는다
                        Log.d("fishloveApp", "NewWebBrowserActivity - shouldOverrideUrlLoading : "
                                + (url != null && url.contains("pwd=") ? uri.getScheme() + "://" + uri.getAuthority() : url));

                        if ( uri.getScheme().equals("app") ) {
                            String control = uri.getQueryParameter("control");

                            if ( control.equals("popup") ) {
                                String action = uri.getQueryParameter("action");

                                if ( action.equals("open") ) {
                                    String linkurl = uri.getQueryParameter("linkurl");
                                    // A missing params value becomes an empty string so the
                                    // rewriting below does not have to handle null.
                                    String params = uri.getQueryParameter("params") != null ? uri.getQueryParameter("params") : "";
                                    String protocol = "";

                                    if ( !linkurl.startsWith("www.") && !linkurl.startsWith("//") ) {
                                        linkurl = Global.URL_ROOT+linkurl;
                                    } else {
                                        linkurl = "http://"+linkurl;
                                    }

                                    // params 의 ':' ';' 구분자를 '=' '&' 로 치환
                                    if ( params.length() != 0 ) {
                                        // Pages send pairs as key:value;key:value, e.g. a:1;b:2
                                        // becomes a=1&b=2, and the device UUID appended next gives
                                        // a=1&b=2&device_uuid=<uuid>. With empty params the result
                                        // starts with the ampersand: &device_uuid=<uuid>.
                                        params = params.replace(":", "=").replace(";", "&");
                                    }
                                    params = params + "&device_uuid=" + Global.DEVICE_UUID;

                                    Log.d("fishloveApp", "\uce58\ud658 params : " + params);

                                    if ( uri.getQueryParameter("protocol") != null ) {
                                        protocol = uri.getQueryParameter("protocol");
                                        // Normalizes the value so that only post survives; any
                                        // other text becomes the empty string and means GET.
                                        protocol = (protocol.equals("post") ? "post" : "");
                                    }

                                    if ( protocol.equals("post") ) {
                                        try {
                                            // Re-encodes each value for a form body: a=1&b=x y
                                            // splits into a=1 and b=x y, and each pair is rebuilt
                                            // as &key= plus URLEncoder.encode(value, UTF-8),
                                            // giving &a=1&b=x+y. A pair with no '=' gets an empty
                                            // value.
                                            String[] getParams = params.split("&");
                                            params = "";
                                            for (String set : getParams) {
                                                String[] values = set.split("=");
                                                params += "&" + values[0] + "=" + URLEncoder.encode(values.length > 1 ? values[1] : "", "UTF-8");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // MainActivity is reached through its static instance; if that
                                    // instance is null the open request is dropped without any
                                    // message.
                                    if ( MainActivity.getInstance() != null ) {
                                        MainActivity.getInstance().runNewWebBrowser(linkurl, params, protocol.equals("post"));
                                    }

                                } else if ( action.equals("close") ) {

                                    String isRefresh = uri.getQueryParameter("refresh");
                                    // Comparing from the literal tolerates a missing refresh
                                    // parameter; only Y asks the main window to refresh before
                                    // this one closes.
                                    if ( "Y".equals(isRefresh) ) {
                                        if ( MainActivity.getInstance() != null ) {
                                            MainActivity.getInstance().refreshWebBrowser();
                                        }
                                    }

                                    // closeApp may show a confirmation or refuse instead of
                                    // finishing, depending on the current page, so the main window
                                    // can refresh while this one stays open.
                                    closeApp();
                                } else if ( action.equals("reload") ) {
                                    // 리로딩모드
                                    reloadAsync();
                                } else if ( action.equals("reopen") ) {

                                    // Same link and parameter rewriting as the open action, but
                                    // the result replaces this activity's own target instead of
                                    // opening a new window.
                                    String linkurl = uri.getQueryParameter("linkurl");
                                    String params = uri.getQueryParameter("params") != null ? uri.getQueryParameter("params") : "";
                                    String protocol = "";

                                    if ( !linkurl.startsWith("www.") && !linkurl.startsWith("//") ) {
                                        linkurl = Global.URL_ROOT+linkurl;
                                    } else {
                                        linkurl = "http://"+linkurl;
                                    }

                                    // params 의 ':' ';' 구분자를 '=' '&' 로 치환
                                    if ( params.length() != 0 ) {
                                        params = params.replace(":", "=").replace(";", "&");
                                    }
                                    params = params + "&device_uuid=" + Global.DEVICE_UUID;

                                    Log.d("fishloveApp", "\uce58\ud658 params : " + params);

                                    if ( uri.getQueryParameter("protocol") != null ) {
                                        protocol = uri.getQueryParameter("protocol");
                                        protocol = (protocol.equals("post") ? "post" : "");
                                    }

                                    if ( protocol.equals("post") ) {
                                        try {
                                            String[] getParams = params.split("&");
                                            params = "";
                                            for (String set : getParams) {
                                                String[] values = set.split("=");
                                                params += "&" + values[0] + "=" + URLEncoder.encode(values.length > 1 ? values[1] : "", "UTF-8");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // These three fields are exactly what initAsync reads, so they
                                    // must be set before it is called.
                                    IS_PROTOCOL_POST = protocol.equals("post") ? true:false;
                                    URL_LINK = linkurl;
                                    URL_PARAMS = params;

                                    //
                                    // 초기화 모드
                                    //
                                    initAsync();
                                }
                            } else if ( control.equals("current") ) {
                                String action = uri.getQueryParameter("action");

                                if ( action.equals("move") ) {
                                    String linkurl = uri.getQueryParameter("linkurl");
                                    String params = uri.getQueryParameter("params") != null ? uri.getQueryParameter("params") : "";

                                    // params 의 ':' ';' 구분자를 '=' '&' 로 치환
                                    if ( params.length() != 0 ) {
                                        params = params.replace(":", "=").replace(";", "&");
                                    }
                                    params = params + "&device_uuid=" + Global.DEVICE_UUID;

                                    if ( linkurl.startsWith("www.") ) {
                                        linkurl = "http://"+linkurl;
                                    } else {
                                        linkurl = Global.URL_ROOT+linkurl;
                                    }

                                    if ( MainActivity.getInstance() != null ) {
                                        // The main window always receives a GET URL, link plus ?
                                        // plus the rewritten parameters, e.g.
                                        // URL_ROOT/list.php?a=1&device_uuid=<uuid>.
                                        MainActivity.getInstance().runCurrentWebBrowser(linkurl + "?" + params);
                                    }
                                } else if ( action.equals("reload") ) {
                                    if ( MainActivity.getInstance() != null ) {
                                        MainActivity.getInstance().refreshWebBrowser();
                                    }
                                }
                            } else if ( control.equals("login") ) {
                                // 로그인으로부터 돌아온 결과값
                                String action = uri.getQueryParameter("action");

                                // Only the ok action stores credentials, and only when directinput
                                // is Y; any other value leaves LocalMemory untouched.
                                if ( action.equals("ok") ) {
                                    String id = uri.getQueryParameter("id");
                                    String pwd = uri.getQueryParameter("pwd");

                                    String directinput = uri.getQueryParameter("directinput");

                                    //로컬메모리 아이디/패스워드 저장
                                    if ( directinput.equals("Y") ) {
                                        // Stores the id, password and autologin flag as strings
                                        // under fixed keys that the logout branch below resets.
                                        LocalMemory.getInstance().sync().save("id", id);
                                        LocalMemory.getInstance().sync().save("pwd", pwd);
                                        LocalMemory.getInstance().sync().save("autologin", "Y");

                                        // The window closes first and the main window then reloads
                                        // for the logged-in state.
                                        closeApp();

                                        if ( MainActivity.getInstance() != null ) {
                                            MainActivity.getInstance().refreshWebBrowserForLogin();
                                        }
                                    }
                                }
                            } else if ( control.equals("logout") ) {
                                String action = uri.getQueryParameter("action");

                                if ( action.equals("ok") ) {
                                    //로컬메모리 아이디/패스워드 저장 - 리셋
                                    LocalMemory.getInstance().sync().save("id", "");
                                    // Resets the same three keys the login branch writes and
                                    // clears the in-memory MemberData copies, so both stored and
                                    // current session data are emptied; this window stays open.
                                    LocalMemory.getInstance().sync().save("pwd", "");
                                    LocalMemory.getInstance().sync().save("autologin", "N");

                                    MemberData.IS_AUTOLOGIN = false;
                                    MemberData.LOGIN_ID = "";
                                    MemberData.LOGIN_PWD = "";

                                }
                            } else if ( control.equals("area") ) {
                                String action = uri.getQueryParameter("action");

                                if ( action.equals("save") ) {
                                    String data = uri.getQueryParameter("data");

                                    //로컬메모리 지역 저장
                                    LocalMemory.getInstance().sync().save("setarea", data);
                                }
                            } else if ( control.equals("addr") ) {
                                String action = uri.getQueryParameter("action");

                                if ( action.equals("save") ) {
                                    String data = uri.getQueryParameter("data");

                                    //로컬메모리 주소 저장
                                    LocalMemory.getInstance().sync().save("setaddr", data);
                                }
                            } else if ( control.equals("email") ) {
                                String email = uri.getQueryParameter("email");
                                if ( email.length() != 0 ) {
                                    //메일을보낸다.
                                    Uri uri_mail = Uri.parse("mailto:"+email);

                                    // ACTION_SENDTO with a mailto: URI opens only apps that handle
                                    // mail composition, with the given address filled in.
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri_mail);
                                    startActivity(sendIntent);
                                }
                            } else if ( control.equals("picture") ) {
                                String action = uri.getQueryParameter("action");

                                if ( action.equals("open") ) {
                                    String linkurl = uri.getQueryParameter("linkurl");
                                    String params = uri.getQueryParameter("params") != null ? uri.getQueryParameter("params") : "";
                                    String return_methode = uri.getQueryParameter("recallmethod");
                                    String return_params = uri.getQueryParameter("recallparams");

                                    // params 의 ':' ';' 구분자를 '=' '&' 로 치환
                                    if ( params.length() != 0 ) {
                                        params = params.replace(":", "=").replace(";", "&");
                                    }
                                    params = params + "&device_uuid=" + Global.DEVICE_UUID;

                                    // recallparams 분리 (결과는 사용되지 않음)
                                    if ( return_params.length() != 0 ) {
                                        return_params.split(";");
                                    }

                                    if ( linkurl.startsWith("www.") ) {
                                        linkurl = "http://" + linkurl;
                                    } else {
                                        linkurl = Global.URL_ROOT + linkurl;
                                    }

                                    Log.d("fishloveApp", "\ucee4\uc2a4\ud140 \ud30c\uc77c \ucca8\ubd80 \uc694\uccad!!");
                                }
                            } else if ( control.equals("sidemenu") ) {
                                String action = uri.getQueryParameter("action");
                                if ( action.equals("isopened") ) {
                                    // Any action other than isopened, including an unknown one,
                                    // marks the side menu as closed.
                                    Global.IS_SIDEMENU_OPENED = true;
                                } else {
                                    Global.IS_SIDEMENU_OPENED = false;
                                }
                            }

                            return true;
                        }

                        // This one external host prefix is checked before the host test below, so
                        // its pages stay inside this web view.
                        if ( url.startsWith("http://m.kma.go.kr/") ) {
                            return false;
                        }
                        if ((url.startsWith("http://") || url.startsWith("https://")) && !Uri.parse(Global.URL_ROOT).getHost().equals(uri.getHost())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            NewWebBrowserActivity.this.startActivity(intent);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void pageErrorConnectFail() {
                    }

                    @Override
                    public void startLoading() {
                    }

                    @Override
                    public void stopLoading() {
                    }

                    @Override
                    public void onPageFinished() {
                        // The one place the loading flag is cleared; this ends the poll loops,
                        // which then stop the refresh spinner and allow closing the search page.
                        isLoadingWebBrowser = false;
                    }

                    @Override
                    public void onCloseWindow() {
                    }

                    @Override
                    public void closeBrowser() {
                    }
                });


        // The swipe layout wraps the web view and also serves as the loading indicator for
        // initAsync and reloadAsync.
        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh reloads the current page through fetchTimelineAsync, which
                // ignores the gesture while a load is already running.
                fetchTimelineAsync();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeContainer.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;    //해당 옵션이 true 이면, 터치이벤트를 먹어버리므로, 자식객채들의 터치는 무용지물이 된다.
                    }
                }
        );


        //////////////////////////////////////////////////////////////////////////////////////////////////// topMenu 빌드

        RelativeLayout xmlTopMenuBody = (RelativeLayout)findViewById(R.id.xml_activity_main_wv_browser_topmenu_body);

        // The bar is colored and sized even though it is hidden just below, so it already has its
        // layout if it is shown later.
        xmlTopMenuBody.setBackgroundColor(Color.parseColor("#39c9ae"));

        // 웹브라우져 메뉴바
        xmlTopMenuBody.setVisibility( View.GONE );

        // 웹브라우져 메뉴바 - prev 버튼
        Button xmlPrevBtn = (Button)findViewById(R.id.xml_activity_main_wv_browser_topmenu_btn_prev);

        // 웹브라우져 메뉴바 - close 버튼
        Button xmlCloseBtn = (Button)findViewById(R.id.xml_activity_main_wv_browser_topmenu_btn_close);
        xmlCloseBtn.setBackgroundResource(R.drawable.selector_img_btn_close);
        xmlCloseBtn.setOnClickListener(mOnClickEvent);


        // 웹브라우져 메뉴바 - refresh 버튼
        Button xmlRefreshBtn = (Button)findViewById(R.id.xml_activity_main_wv_browser_topmenu_btn_refresh);
        xmlRefreshBtn.setBackgroundResource(R.drawable.selector_img_btn_refresh);
        xmlRefreshBtn.setOnClickListener(mOnClickEvent);


        // The bar height scales with the screen height; with a scale of 0.1, a 1920-pixel-tall
        // screen gives a 192-pixel bar.
        int maxTopMenuHeight = (int)(screen_height  * Global.actionTopBarHeightScale);
        // A fixed fraction of the screen width, 1/32, used as the button margin; a 1080-pixel-wide
        // screen gives 33.75.
        float blankWidth =  screen_width * 0.03125f;
        LayoutOptions.use().setTarget(xmlTopMenuBody).setSize(-3, maxTopMenuHeight);

        // Computes one button size from the down-arrow image scaled to 55 percent of the bar
        // height, keeping the image's proportions; both buttons below use it.
        ImageResizeCalculator.ImageResizeCalculator_RESULT calculator =
                ImageResizeCalculator.use()
                        .setResourcesId(R.mipmap.btn_arrow_down)                                            /** android drawable 아이디 할당 */
                        .setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.VERTICAL) /** android drawable 과 비교할 수직 또는 수평 */
                        .setParentSize(maxTopMenuHeight)                                        /** 크기 사용 : 폭 또는 높이 또는 자동선택 -3 */
                        .setResizingPercent(55f)                                                            /** 크기 사용 : PERCENT_OF */
                        .calculatorResult();

        // The margin goes in the first slot for the refresh button and the third for the close
        // button, placing each one's gap on opposite sides.
        LayoutOptions.use().setTarget(xmlRefreshBtn)
                .setSize(calculator.resizingWidth, calculator.resizingHeight)
                .setMargin(blankWidth, 0, 0, 0);

        LayoutOptions.use().setTarget(xmlCloseBtn)
                .setSize(calculator.resizingWidth, calculator.resizingHeight)
                .setMargin(0, 0, blankWidth, 0);

        // The back button is hidden, so only refresh and close can send clicks to mOnClickEvent.
        xmlPrevBtn.setVisibility(View.GONE);

        // Runs only after the web view and swipe layout are set up, since its pre-execute step
        // uses both right away.
        initAsync();
    }

    /**
     * 뒤로가기 버튼 클릭
     */
    @Override
    public void onBackPressed() {
        // 창 닫기
        closeApp();
    }

    /**
     * 종료되기 전
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 사용한 WebView 의 웹뷰 페이지를 제거한다.
        if ( xmlWvMWebView != null ) {
            // Runs after super.onDestroy; loading an empty URL drops the shown page from the web
            // view as the activity goes away.
            xmlWvMWebView.loadUrl("");
        }
    }

    /**
     * 창 닫기
     */
    public void closeApp() {
        //URL 체크
        if ( xmlWvMWebView.getUrl().contains(Global.URL_ROOT + "/board/mobile_RegFrm_editor.php") ||
                xmlWvMWebView.getUrl().contains(Global.URL_ROOT + "/mypage/mobile_mypage.php") ||
                xmlWvMWebView.getUrl().contains(Global.URL_ROOT + "/member/mobile_RegFrm.php") ||
                xmlWvMWebView.getUrl().contains(Global.URL_ROOT + "/member/mobile_join.php") ) {

            // The form and editor pages ask before closing: the positive button finishes with the
            // reverse of the opening animation, and the negative button has no listener, so it
            // only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage("\uc791\uc131\uc744 \uc911\ub2e8 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
                    .setPositiveButton("\uc608", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NewWebBrowserActivity.this.finish();
                            NewWebBrowserActivity.this.overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
                        }
                    }).setNegativeButton("\uc544\ub2c8\uc624", null).show();

        } else if ( xmlWvMWebView.getUrl().contains(Global.URL_ROOT + "/search/mobile_index.php") ) {
            // 조회중에는 창을 닫을수 없도록
            if ( isLoadingWebBrowser == true ) {
                // Cancelling the previous toast first keeps repeated back presses from stacking
                // messages.
                if ( messageToast != null ) messageToast.cancel();
                messageToast = Toast.makeText(this, "\uc870\ud68c\uc911\uc5d0\ub294 \ucc3d\uc744 \ub2eb\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT);
                messageToast.show();
                return;
            }
            // Clearing the page before finish stops any script or media on it; this runs only once
            // loading has finished.
            xmlWvMWebView.loadUrl("about:blank");
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
        } else {
            xmlWvMWebView.loadUrl("about:blank");
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////// 웹브라우져

    public void fetchTimelineAsync() {
        // 로딩중에는 동작하지 않도록
        if ( isLoadingWebBrowser == true ) {
            // The swipe gesture has already turned the spinner on, so it must be turned off here
            // when the refresh is refused.
            swipeContainer.setRefreshing(false);
            return;
        }

        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // reload() and setting the flag both run on the main thread here; if the finish
                // callback also arrives on that thread, it cannot clear the flag before it is set.
                xmlWvMWebView.reload();
                isLoadingWebBrowser = true;
            }
            @Override
            protected String doInBackground(String... params) {

                try {
                    do {

                        // Waits in steps of 100 ms until onPageFinished clears the flag, e.g.
                        // about 12 passes for a 1.2-second load. The do-while sleeps at least
                        // once, and an interruption ends the wait early.
                        Thread.sleep(100);

                    } while (isLoadingWebBrowser == true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if ( swipeContainer != null ) {
                    // Runs on the main thread once polling ends, stopping the spinner the swipe
                    // gesture started.
                    swipeContainer.setRefreshing(false);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * 초기화 모드
     */
    public void initAsync() {
        // execute() queues tasks on AsyncTask's shared serial executor, so this poll waits behind
        // any poll already running and only starts checking after it.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Posted to the view's queue so the spinner is turned on after the current
                // main-thread work; during init that includes the first layout of the swipe
                // layout.
                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(true);
                    }
                });

                // Re-applies the wrapper settings and adds extra user-agent text before every
                // initial load, including reloads started by the reopen command.
                xmlWvMWebView.setWvMOpenWindowDisableMenuBarBackground()
                        .setWvMDisableCropImage()
                        .setWvMEnableMultipleSelected()
                        .setWvMAddUserAgent(" FISHLOVE MOBILE [ANDROID_APP] FISHLOVE_RENEWAL");

                // POST sends URL_PARAMS as the request body using the platform default charset,
                // which is why the command handler URL-encodes POST values first; GET appends them
                // after a question mark.
                if ( IS_PROTOCOL_POST ) {
                    //Post 전송
                    xmlWvMWebView.postUrl(URL_LINK, URL_PARAMS.getBytes());
                } else {
                    //Get 전송
                    xmlWvMWebView.loadUrl(URL_LINK + "?" + URL_PARAMS);
                    Log.d("fishloveApp", "initAsync >>> " + URL_LINK + "?" + URL_PARAMS);
                }

                // Set after the load call, like the other paths, so the background poll below has
                // something to wait on.
                isLoadingWebBrowser = true;
            }
            @Override
            protected String doInBackground(String... params) {

                try {
                    do {

                        Thread.sleep(100);

                    } while (isLoadingWebBrowser == true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // The swipe layout is found in init and never set back to null, so this check only
                // guards against being called before init.
                if ( swipeContainer != null ) {
                    swipeContainer.setRefreshing(false);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * 리로딩모드
     */
    public void reloadAsync() {

        // Unlike fetchTimelineAsync this does not check the loading flag; it always reloads and
        // shows the spinner itself, for the reload command and the menu refresh button.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(true);
                    }
                });

                xmlWvMWebView.reload();
                isLoadingWebBrowser = true;
            }
            @Override
            protected String doInBackground(String... params) {

                try {
                    do {

                        Thread.sleep(100);

                    } while (isLoadingWebBrowser == true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if ( swipeContainer != null ) {
                    swipeContainer.setRefreshing(false);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * 메뉴바에 부여되는 클릭이벤트
     */
    View.OnClickListener mOnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id so one listener can serve all three menu buttons; ids it does
            // not list are ignored.
            switch ( v.getId() ) {
                case R.id.xml_activity_main_wv_browser_topmenu_btn_prev:
                    // 뒤로가기
                    if ( xmlWvMWebView.canGoBack() ) {
                        xmlWvMWebView.goBack();
                    } else {
                        Toast.makeText(NewWebBrowserActivity.this, "\ucc98\uc74c \ud398\uc774\uc9c0 \uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.xml_activity_main_wv_browser_topmenu_btn_close:
                    //창닫기
                    closeApp();
                    break;
                case R.id.xml_activity_main_wv_browser_topmenu_btn_refresh:
                    // The menu refresh takes the same path as the reload command, without the
                    // loading check that the swipe gesture has.
                    reloadAsync();
                    break;
            }
        }
    };
}
