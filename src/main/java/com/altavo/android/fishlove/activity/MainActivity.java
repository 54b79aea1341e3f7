/*
 * Hosts the main WebView screen and connects it to native features. onCreate first starts
 * ReadyActivity for a login result. It then copies display sizes and saved login, area and address
 * values from LocalMemory into fields and MemberData, and registers the back-key and AppLinker
 * callbacks. Finally it wires the WebView in makeUi and loads the start page in showBrowser, with
 * the saved values added as parameters. Pages send commands through links with the "app" scheme,
 * whose control and action query values pick a handler; static MemberData and Global fields are
 * the state these handlers share with the rest of the app.
 */
package com.altavo.android.fishlove.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Toast;

import com.altavo.android.fishlove.R;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.android.fishlove.utils.MemberData;
import com.altavo.utils.Library.AppLinker;
import com.altavo.utils.Library.BackKeyManager;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.PublicUtils;
import com.altavo.utils.Library.WVM.WvMClient;
import com.altavo.utils.Library.WVM.WvMWebView;
import com.altavo.utils.Library.WebUtilsCookieSet;
import com.altavo.utils.Library.WebUtilsVer2;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in closeApp, so getInstance returns null before creation and
     * after closing; the URL handlers check for null before using it.
     */
    private static MainActivity instance = null;

    /**
     * Screen metrics parsed from LocalMemory text in initLocalMemory; nothing else in this class
     * reads them.
     */
    private float width = 0f;
    private float height = 0f;
    private float inches = 0f;


    /**
     * Created once in onCreate; while present, back presses that would leave the app go through
     * its click instead of closing at once.
     */
    private BackKeyManager mBackKeyManager = null;
    private WvMWebView xmlWvMWebView = null;




    public static MainActivity getInstance() {
        return instance;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        // The login screen is started for a result before anything else; its outcome comes back
        // through onActivityResult under REQ_ACT_RESULT_LOGIN_CODE.
        this.autoLogin(false);
        // The cookie helper must exist before onResume and onPause, which forward to it only when
        // MemberData.IS_READY_COMPLTED is set and the instance is non-null.
        WebUtilsCookieSet.create(this,Global.URL_ROOT);

        // Must run before showBrowser, which builds its request parameters from the MemberData
        // fields filled here.
        this.initLocalMemory();

        if (mBackKeyManager == null){
            this.mBackKeyManager = new BackKeyManager(this);
            // Only ended acts, by calling closeApp; ready just logs.
            this.mBackKeyManager.setOnCallBackReturnResult(new BackKeyManager.CallBackReturnResult(){
                @Override
                public void ended() {
                    Log.d("MainActivity","BackKeyManager _ ended");
                    closeApp();
                }

                @Override
                public void ready() {
                    Log.d("MainActivity","BackKeyManager _ ready");
                }
            });
        }

        // AppLinker has to exist before showBrowser, which asks it for the start URL through
        // chkWebMainUrl.
        AppLinker.create(this);
        AppLinker.getInstance().setChangeSubPageDelayTime(1200).setOnCallBackReturnResult(new AppLinker.CallBackReturnResult(){
            @Override
            public void error(String msg) {
                Log.d("fishloveApp","AppLinker error : "+msg);
            }

            @Override
            public void clearNotification(String notify_id) {
                Log.d("fishloveApp","clearNotification~! notify_id : "+notify_id);

            }

            @Override
            public void openSubPageBrowser(AppLinker.SUBPAGE_TYPE subpage_type, String url) {
                Log.d("fishloveApp","openSubPageBrowser ~! "+subpage_type.name() + " , " + url);
            }

            @Override
            public void openMainPageBrowser(String url) {
                Log.d("fishloveApp","openMainPageBrowser ~! "+url);
                xmlWvMWebView.loadUrlWvM(url);
            }

            @Override
            public void openSubPageViewer(AppLinker.SUBPAGE_TYPE subpage_type, String url) {
                Log.d("fishloveApp","openSubPageView ~! "+subpage_type.name() + " , " + url);
            }

            @Override
            public void openMainPageViewer(String url) {
                Log.d("fishloveApp","openMainPageView ~! "+url);
            }

            @Override
            public void updateBadgeCount(int count) {
            }
        }).excute();



        // makeUi must come before showBrowser, because showBrowser uses the WebView field that
        // makeUi assigns.
        this.makeUi();

        this.showBrowser();

    }

    private void initLocalMemory() {
        // LocalMemory is created only when its singleton is absent, so repeated onCreate calls
        // reuse the existing store.
        if (LocalMemory.getInstance() == null)
            LocalMemory.create(this);

        // Float.parseFloat throws on a null or non-numeric stored value, so these display keys
        // must already hold numbers when onCreate runs.
        this.width = Float.parseFloat(LocalMemory.getInstance().sync().call("display.width"));
        this.height = Float.parseFloat(LocalMemory.getInstance().sync().call("display.height"));
        this.inches = Float.parseFloat(LocalMemory.getInstance().sync().call("display.inches"));

        // Auto-login is on only when the stored text is exactly "Y"; any other value, such as the
        // "N" written by the logout handler, turns it off.
        MemberData.IS_AUTOLOGIN = LocalMemory.getInstance().sync().call("autologin").equals("Y") ? true : false;
        MemberData.LOGIN_ID = LocalMemory.getInstance().sync().call("id");
        MemberData.LOGIN_PWD = LocalMemory.getInstance().sync().call("pwd");

        // Filled from the area and addr save handlers below; showBrowser sends them only while
        // auto-login is on.
        MemberData.USER_SET_AREA = LocalMemory.getInstance().sync().call("setarea");
        MemberData.USER_SET_ADDR = LocalMemory.getInstance().sync().call("setaddr");

    }
    @Override
    protected  void onResume(){
        super.onResume();
        // Cookie lifecycle forwarding stays off until IS_READY_COMPLTED is set elsewhere.
        if (MemberData.IS_READY_COMPLTED && WebUtilsCookieSet.getInstance() != null)
            WebUtilsCookieSet.getInstance().onResume();

        // The WebView gets its own resume and pause hooks; the null check covers a call before
        // makeUi has assigned the field.
        if (this.xmlWvMWebView != null)
            this.xmlWvMWebView.onWvMResume();
    }
    @Override
    protected  void onPause(){
        super.onPause();
        if (MemberData.IS_READY_COMPLTED && WebUtilsCookieSet.getInstance() != null)
            WebUtilsCookieSet.getInstance().onPause();

        if (this.xmlWvMWebView != null)
            this.xmlWvMWebView.onWvMPause();

    }
    /**
     * Check order: an open side menu is closed by running the page's close_sidemenu script and
     * nothing else happens. Otherwise, with history, a main-page URL goes to the back-key path and
     * any other URL steps back. With no history, the back-key path runs directly.
     */
    @Override
    public void onBackPressed() {

        String url = "";
        // Kept in step with the page by the app links with control "sidemenu" handled in
        // shouldOverrideUrlLoading.
        if (Global.IS_SIDEMENU_OPENED == true){
            this.xmlWvMWebView.loadUrl("javascript:close_sidemenu()");
        }else if (this.xmlWvMWebView.canGoBack()){

            url = this.xmlWvMWebView.getUrl();

            // Besides the exact main-page matches, the contains checks accept any URL holding
            // URL_ROOT followed by "/" or "?". For example, URL_ROOT + "/board" is treated like
            // the main page here and goes to the back-key path rather than goBack.
            if (url.equals(Global.URL_ROOT + Global.URL_PAGE_MAIN)
                    || url.equals(Global.URL_ROOT + Global.URL_PAGE_MAIN2)
                    || url.equals(Global.URL_ROOT + "/?")
                    || url.equals(Global.URL_ROOT + Global.URL_PAGE_MAIN)

                    || url.contains(Global.URL_ROOT + "/")
                    || url.contains(Global.URL_ROOT + "?")
                    || url.contains(Global.URL_ROOT + "/?")

                    || url.equals(Global.URL_ROOT + Global.URL_PAGE_MAIN2)
                    || url.contains(Global.URL_ROOT + "//")
                    || url.contains(Global.URL_ROOT + "/?")
                    || url.contains(Global.URL_ROOT + "//?")

                    || url.equals(Global.URL_ROOT + Global.URL_PAGE_MAIN3)
                    || url.contains(Global.URL_ROOT + "/index.html/")
                    || url.contains(Global.URL_ROOT + "/index.html?")
                    || url.contains(Global.URL_ROOT + "/index.html/?")
                    ){
                // Without a manager the app closes at once; with one, its click decides, and its
                // ended callback calls closeApp.
                if (this.mBackKeyManager == null){
                    this.closeApp();
                }else{
                    this.mBackKeyManager.click();
                }
            }else{
                this.xmlWvMWebView.goBack();
            }
        }else{

            if (this.mBackKeyManager == null){
                this.closeApp();
            }else{
                this.mBackKeyManager.click();
            }
        }
    }

    /**
     * Removes the shared BackKeyManager, WebUtilsCookieSet and AppLinker singletons before
     * finishing, so a later launch creates them anew. Clearing instance makes getInstance return
     * null to any later handler.
     */
    private void closeApp() {
        if (this.mBackKeyManager != null){
            BackKeyManager.remove();
        }
        if (this.xmlWvMWebView != null){
            this.xmlWvMWebView.loadUrl("");
        }


        WebUtilsCookieSet.remove();
        AppLinker.remove();

        instance = null;
        this.finish();
    }

    private void makeUi() {

        // Binds the layout's WebView and installs its callbacks and download listener; most of the
        // WvM callbacks below have empty bodies.
        this.xmlWvMWebView = (WvMWebView)findViewById(R.id.main_xml_web_body);
        this.xmlWvMWebView.setOnCallBackReturnWvM(new WvMWebView.CallBackReturnWvM(){

            @Override
            public void closeBrowser() {

            }

            @Override
            public void openFileUpload(WvMClient.UploadType uploadType, String acceptType, String capture) {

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
            public void onCloseWindow() {

            }

            @Override
            public boolean onCreateWindowOverride(WebView webView, boolean onDialog, boolean isUserGesture, Message resultMsg) {
                // Only logs the opener's current URL and returns false, without handling the
                // new-window request itself.
                String catchUrl = webView.getUrl();
                Log.d("fishloveApp", "catchUrl => " + catchUrl);
                return false;
            }

            @Override
            public void onPageFinished() {
                // Marks the main page as loaded; autoLogin sets this flag back to false before
                // showing the login screen.
                Global.IS_LOAD_MAIN_OPENED = true;


                if (WebUtilsCookieSet.getInstance() != null){
                    String localCookieStr = WebUtilsCookieSet.getInstance().getCookieStringLocalData();
                    String liveCookieStr = WebUtilsCookieSet.getInstance().getCookieStringLiveData();
                    // A difference between the stored and live cookie strings, while auto-login
                    // and ready state are both set, is reported to the log.
                    if (!liveCookieStr.equals(localCookieStr) && MemberData.IS_AUTOLOGIN && MemberData.IS_READY_COMPLTED){
                        Log.d("fishloveApp","로그인이 해제되어 자동로그인 진행..");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url, Uri uri) {
                // App-scheme links are page commands chosen by control, then action, and reach the
                // final return true. Other URLs either stay in the WebView (false) or are sent to
                // an outside browser (true).
                if (uri.getScheme().equals("app")){
                    String control = uri.getQueryParameter("control");
                    String action = uri.getQueryParameter("action");

                    // 팝업관련 컨트롤 신호
                    if (control.equals("popup")){
                        // 새창으로 열기
                        if (action.equals("open")){
                            String link_url = uri.getQueryParameter("linkurl");
                            String link_params = uri.getQueryParameter("params") != null ? uri.getQueryParameter("params") : "";
                            boolean is_protocol_post = false;
                            link_url = link_url.startsWith("www.") || link_url.startsWith("//") ? "http://"+link_url : Global.URL_ROOT+link_url;

                            // DEVICE_UUID 파라미터 넣기
                            link_params = link_params.length() != 0 ? link_params.replace(":", "=").replace(";", "&") : link_params;
                            // Params arrive as key:value pairs joined by ";" and are rewritten
                            // into query form before the device id is appended. For example,
                            // "a:1;b:2" becomes "a=1&b=2&device_uuid=" followed by
                            // Global.DEVICE_UUID.
                            link_params += "&"+"device_uuid"+"="+Global.DEVICE_UUID;
                            Log.d("fishloveApp", "치환 params : " + link_params);

                            // POST is chosen only when the protocol parameter is exactly "post";
                            // an absent or different value keeps GET.
                            if (uri.getQueryParameter("protocol") != null)
                                is_protocol_post = uri.getQueryParameter("protocol").equals("post");

                            if (is_protocol_post){

                                try {
                                    // For POST, each "&" piece is split at "=" and rebuilt with
                                    // its value URL-encoded as UTF-8 and its key left unchanged.
                                    // Only the text between the first and second "=" is kept as
                                    // the value. For example, "a=1 2&b=x" becomes "&a=1+2&b=x", so
                                    // the rebuilt string starts with "&".
                                    String[] pieces_param = link_params.split("&");
                                    int size_param = pieces_param.length;

                                    String[] pieces_param_info = null;
                                    String param_key = "";
                                    String param_value = "";

                                    link_params = "";
                                    for (int sub_i = 0; sub_i < size_param; sub_i++){
                                        pieces_param_info = pieces_param[sub_i].split("=");
                                        param_key = pieces_param_info[0];
                                        param_value = pieces_param_info.length > 1 ? pieces_param_info[1] : "";
                                        link_params += "&" + param_key + "=" + URLEncoder.encode(param_value, "UTF-8");
                                    }

                                } catch (Exception e){
                                    // link_params was already reset before the loop, so after an
                                    // encoding exception the pairs rebuilt so far are what gets
                                    // passed on.
                                    e.printStackTrace();
                                }
                            }

                            Log.d("fishloveApp", "new webbrowser link url : " + link_url);
                            Log.d("fishloveApp", "new webbrowser link params : " + link_params);
                            Log.d("fishloveApp", "new webbrowser link is_protocol_post : " + is_protocol_post);

                            // Goes through the static instance rather than the enclosing activity,
                            // so nothing opens once closeApp has cleared it.
                            if (MainActivity.getInstance() != null)
                                MainActivity.getInstance().runNewWebBrowser(link_url, link_params, is_protocol_post);
                        }
                    }
                    // 현재페이지 관련 컨트롤 신호
                    else if (control.equals("current")){
                        // 해당 페이지 이동
                        if (action.equals("move")){
                            String link_url = uri.getQueryParameter("linkurl");
                            String link_params = uri.getQueryParameter("params") != null ? uri.getQueryParameter("params") : "";

                            // DEVICE_UUID 파라미터 넣기
                            link_params = link_params.length() != 0 ? link_params.replace(":", "=").replace(";", "&") : link_params;
                            link_params += "&"+"device_uuid"+"="+Global.DEVICE_UUID;
                            link_url = link_url.startsWith("www.") ? "http://"+link_url : Global.URL_ROOT+link_url;

                            if (MainActivity.getInstance() != null)
                                MainActivity.getInstance().runCurrentWebBrowser(link_url+"?"+link_params);
                        }
                        // 새로고침
                        else if (action.equals("reload")){
                            if (MainActivity.getInstance() != null)
                                MainActivity.getInstance().refreshWebBrowser();
                        }
                    }
                    // 지역설정 컨트롤 신호
                    else if (control.equals("area")){
                        // 저장
                        if (action.equals("save")){
                            String area_str = uri.getQueryParameter("data");
                            // Saved only to LocalMemory; MemberData.USER_SET_AREA keeps its old
                            // value until initLocalMemory runs again, which in this class happens
                            // in onCreate.
                            LocalMemory.getInstance().sync().save("setarea", area_str);
                        }
                    }
                    // 주소설정 컨트롤 신호
                    else if (control.equals("addr")){
                        // 저장
                        if (action.equals("save")){
                            String addr_str = uri.getQueryParameter("data");
                            // Like the area case, MemberData.USER_SET_ADDR is refreshed only when
                            // initLocalMemory next runs.
                            LocalMemory.getInstance().sync().save("setaddr", addr_str);
                        }
                    }
                    // 이메일 컨트롤 신호
                    else if (control.equals("email")){
                        String email_str = uri.getQueryParameter("email");
                        // A non-empty address opens a mail app through an ACTION_SENDTO intent
                        // with a mailto URI.
                        if (email_str.length() != 0){

                            Uri mailtoUri = Uri.parse("mailto:"+email_str);
                            startActivity(new Intent(Intent.ACTION_SENDTO, mailtoUri));
                        }
                    }
                    // 사이드메뉴 컨트롤 신호
                    else if (control.equals("sidemenu")){
                        // Any action other than "isopened" counts as closed, which decides whether
                        // onBackPressed closes the menu or navigates.
                        if (action.equals("isopened")){
                            Global.IS_SIDEMENU_OPENED = true;
                        }else{
                            Global.IS_SIDEMENU_OPENED = false;
                        }
                    }
                    // 로그인 컨트롤 신호
                    else if (control.equals("login")){
                        // 로그인
                        if (action.equals("ok")){
                            // 아이디와 비번 그리고 자동로그인 데이타 등에 대해 처리
                            String p_id = uri.getQueryParameter("id");
                            String p_pwd = uri.getQueryParameter("pwd");
                            String is_directinput = uri.getQueryParameter("directinput");
                            // Credentials are stored, and auto-login switched on, only when
                            // directinput is "Y". MemberData is then re-read from LocalMemory so
                            // the in-memory copies match what was saved.
                            if (is_directinput.equals("Y")){
                                LocalMemory.getInstance().sync().save("id", p_id);
                                LocalMemory.getInstance().sync().save("pwd", p_pwd);
                                LocalMemory.getInstance().sync().save("autologin", "Y");

                                MemberData.IS_AUTOLOGIN = LocalMemory.getInstance().sync().call("autologin").equals("Y") ? true : false;
                                MemberData.LOGIN_ID = LocalMemory.getInstance().sync().call("id");
                                MemberData.LOGIN_PWD = LocalMemory.getInstance().sync().call("pwd");
                            }
                        }
                    }
                    // 로그아웃 컨트롤 신호
                    else if (control.equals("logout")){
                        // 로그아웃
                        if (action.equals("ok")){
                            // Clears the stored credentials and writes "N", which initLocalMemory
                            // later reads as auto-login off, then resets the in-memory copies at
                            // once.
                            LocalMemory.getInstance().sync().save("id", "");
                            LocalMemory.getInstance().sync().save("pwd", "");
                            LocalMemory.getInstance().sync().save("autologin", "N");

                            MemberData.IS_AUTOLOGIN = false;
                            MemberData.LOGIN_ID = "";
                            MemberData.LOGIN_PWD = "";
                        }
                    }

                }else{


                    // 기상청에서 제공하는 날씨 예보 웹페이지는 웹뷰를 통해 보여지도록 열외처리
                    if (url.startsWith("http://m.kma.go.kr/")){
                        return false;
                    }

                    // 사이트 외부의 웹 링크는 외부 브라우저로 전달
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Web links are compared by host with URL_ROOT. The same host stays in the
                        // WebView; any other host opens through ACTION_VIEW and is not loaded
                        // here. Links with other schemes return false below and stay with the
                        // WebView.
                        if(Uri.parse(Global.URL_ROOT).getHost().equals(uri.getHost())){
                            return false;
                        }else{
                            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intentBrowser);
                            return true;
                        }
                    } else {
                        return false;
                    }
                }

                // Reached only for app-scheme links, which are consumed so the WebView does not
                // try to load them.
                return true;
            }
        });

        // 파일 다운로드인 경우
        this.xmlWvMWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.d("fishloveApp","setDownloadListener ["+mimetype+"]["+contentDisposition+"]["+contentLength+"] : "+url);
                // Every WebView download is handed to requestServerFileDownload with only its URL;
                // the mimetype, disposition and length are just logged.
                MainActivity.this.requestServerFileDownload(url);
            }
        });



    }
    /*****************************
     현재 페이지에서 웹 링크 호출
     ******************************/
    public void runCurrentWebBrowser(String linkUrl) {
        // Loads through loadUrlWvM, the same call showBrowser and the AppLinker callback use.
        this.xmlWvMWebView.loadUrlWvM(linkUrl);
    }

    /*****************************
     새창으로 웹 링크 호출
     *****************************/
    public void runNewWebBrowser(String linkUrl, String linkParams, boolean isProtocolPost) {
        // NewWebBrowserActivity receives "post" or "get", the target URL and the already-built
        // params string as extras.
        Intent intent = new Intent(MainActivity.this, NewWebBrowserActivity.class);
        intent.putExtra("protocol", isProtocolPost ? "post" : "get");
        intent.putExtra("linkurl", linkUrl);
        intent.putExtra("params", linkParams);
        startActivity(intent);
    }





    // 새로고침
    public void refreshWebBrowser() {
        xmlWvMWebView.reload();
    }

    // 새로고침 - 로그인에 의해서..전용
    public void refreshWebBrowserForLogin() {
        // Re-reads the login values from LocalMemory, then reruns showBrowser so the start page
        // loads with the new id, pwd and autologin parameters.
        MemberData.IS_AUTOLOGIN = LocalMemory.getInstance().sync().call("autologin").equals("Y") ? true : false;
        MemberData.LOGIN_ID = LocalMemory.getInstance().sync().call("id");
        MemberData.LOGIN_PWD = LocalMemory.getInstance().sync().call("pwd");
        this.showBrowser();
    }


    private void showBrowser() {

        // Builds the start-page request. MemberData values, the app version, the device id and the
        // phone number go to setWvMAddParameter as key and value arrays, then the URL returned by
        // AppLinker.chkWebMainUrl is loaded.
        String appVersion = PublicUtils.getAppVersionName(this);

        String p_id = "";
        String p_pwd = "";
        String p_autologin = "";
        String p_phoneNum = "";
        TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // The page is skipped only when all three permissions are denied; one granted permission
        // is enough to go on and read the line number.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 전화번호를 읽을 권한이 없으면 페이지를 열지 않는다
            return;
        }
        p_phoneNum = telManager.getLine1Number();

        // A null number becomes an empty string so the startsWith check below cannot fail. A
        // Korean international number is then shortened, e.g. "+821012345678" becomes
        // "01012345678".
        p_phoneNum = p_phoneNum == null || p_phoneNum.equals("") ? "" : p_phoneNum;

        // 국제전화 형태일 경우 한국형태로 변환
        if (p_phoneNum.startsWith("+82"))
            p_phoneNum = p_phoneNum.replace("+82", "0");

        // Without auto-login, the id, pwd, area and address are all sent empty and autologin is
        // "N".
        if (MemberData.IS_AUTOLOGIN){
            p_autologin = "Y";
            p_id = MemberData.LOGIN_ID;
            p_pwd = MemberData.LOGIN_PWD;
        }else{
            p_autologin = "N";
            p_id = "";
            p_pwd = "";
        }

        // keys and values are paired by position, so both arrays must keep the same length and
        // order.
        String[] keys = new String[]{"setarea","setaddr","app_version","p_id","p_pwd","autologin", "device_uuid", "phoneNum"};
        String[] values = new String[]{
                MemberData.IS_AUTOLOGIN ? MemberData.USER_SET_AREA : ""
                , MemberData.IS_AUTOLOGIN ? MemberData.USER_SET_ADDR : ""
                , appVersion
                , p_id
                , p_pwd
                , p_autologin
                , Global.DEVICE_UUID
                , p_phoneNum
        };


        // The user-agent suffix added here is the same one requestServerFileDownload sends.
        this.xmlWvMWebView
                .setWvMOpenWindowDisableMenuBarBackground()
                .setWvMDisableProgressCircleBar()
                .setWvMAddParameter(keys,values)
                .setWvMAddUserAgent(" FISHLOVE MOBILE [ANDROID_APP] FISHLOVE_RENEWAL")
                .loadUrlWvM(AppLinker.getInstance().chkWebMainUrl(Global.URL_ROOT));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the WebView first; only REQ_ACT_RESULT_LOGIN_CODE is then
        // handled here.
        if (this.xmlWvMWebView != null){
            this.xmlWvMWebView.onActivityResult(requestCode, resultCode, data);
        }



        switch (requestCode){
            // 자동로그인 화면의 결과
            case Global.REQ_ACT_RESULT_LOGIN_CODE:
                // A reload happens only for RESULT_OK with a "status" extra equal to "1"; any
                // other outcome is just logged.
                if (resultCode == RESULT_OK && data != null && data.getStringExtra("status").equals("1")){
                    Log.d("fishloveApp","MainActivity onActivityResult auto login");
                    this.xmlWvMWebView.reload();
                }else{
                    Log.d("fishloveApp","MainActivity onActivityResult not login");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed on to the WebView after the superclass call.
        if (this.xmlWvMWebView != null)
            this.xmlWvMWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Turns a JSON array of objects with "k" and "v" into a query string, each pair prefixed by
     * "&". For example, [{"k":"a","v":"1"}] gives "&a=1". Values are not encoded, and on a JSON
     * error the pairs built so far are returned.
     */
    private String parseParameter(String parameters){
        String params = "";
        try {
            JSONArray jArr = new JSONArray(parameters);

            JSONObject jItem = null;
            for (int i = 0; i < jArr.length(); i++){
                jItem = jArr.getJSONObject(i);
                params += "&"+jItem.getString("k")+"="+jItem.getString("v");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }


    /***************
     * 자동로그인 화면 호출
     * ***************/
    private void autoLogin(boolean isSplashHide){
        // Resets IS_LOAD_MAIN_OPENED before ReadyActivity opens; onPageFinished sets it back to
        // true.
        Global.IS_LOAD_MAIN_OPENED = false;

        Intent intent = new Intent(MainActivity.this, ReadyActivity.class);
        // The flag is passed through to ReadyActivity unchanged; onCreate sends false.
        intent.putExtra("isSplashHide", isSplashHide);
        startActivityForResult(intent, Global.REQ_ACT_RESULT_LOGIN_CODE);
    }


    /*****************************************
     * 서버 이미지 등의 파일 다운로드
     ****************************************/
    private void requestServerFileDownload(String sFileUrl){
        // Downloaded files are saved under Global.LOCAL_ROOT, and the request carries the same
        // user-agent suffix as the WebView.
        String sToStorageDir = Global.LOCAL_ROOT;

        WebUtilsVer2 jRemoteFileDown = new WebUtilsVer2(this);
        jRemoteFileDown
                .enableNewInstanceConnector()
                .enableFileDownloadLocalStorageDir()
                .enableLoadingAlert()
                .enablePrintLog()
                .enableProtocalCookie()
                .addFileDownLoadParameter("", sToStorageDir)
                .addUserAgent(" FISHLOVE MOBILE [ANDROID_APP] FISHLOVE_RENEWAL")
                .setLoadingAlertComment("다운로드 중...")
                .setReqeustCommentStr("파일다운로드")
                .setReqeustUrlStr(sFileUrl);
        jRemoteFileDown.setOnCallBackReturnResult(new WebUtilsVer2.CallBackReturnResult(){

            @Override
            public void error(int errorCode, String errorMsg) {
                Log.d("fishloveApp", "["+errorCode+"] "+errorMsg);
            }

            @Override
            public WebUtilsVer2.ExchangeParameter ready(String[] comments, WebUtilsVer2.ExchangeParameter exchangeParameter) {
                return null;
            }

            @Override
            public boolean readyComplete() {
                return true;
            }

            @Override
            public void init(String[] comments) { }

            @Override
            public void isRunning() {

            }

            @Override
            public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog loadingAlert) {
                return null;
            }

            @Override
            public void complete(String[] comments, String jsonData) {
                try{
                    JSONObject jData = new JSONObject(jsonData);
                    if (jData.getBoolean("error")){
                        Toast.makeText(MainActivity.this, "다운로드가 실패 하였습니다.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(MainActivity.this, "다운로드가 완료 되었습니다.", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).request();
    }

}
