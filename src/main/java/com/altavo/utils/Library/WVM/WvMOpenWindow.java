/*
 * Shows a web page inside a translucent, title-less dialog with a menu bar (title, refresh and
 * close buttons) and sends requests from the page to open new windows into nested child dialogs.
 * Options are stored by chained setters and applied in onCreate, which Dialog runs on the first
 * show, so they must be set before show(). onCreate attaches a WvMClient and a WvMChromeClient to
 * the given WebView. Their open requests dismiss any current child, wrap the new WebView in
 * another WvMOpenWindow, copy this dialog's stored options into it and show it. The single
 * mWvMOpenWindow reference is shared state: close, return-URL, reload and activity-result calls go
 * to the child while it is set and to this dialog otherwise. The host must forward
 * onActivityResult, onResume and onPause, since a Dialog receives none of these itself.
 */
package com.altavo.utils.Library.WVM;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

public class WvMOpenWindow extends Dialog  {
    private static final String DEBUG_LOG = "[WvMOpenWindow]";
    /**
     * Receives a notice from dismiss(). It may stay null, because dismiss() catches the resulting
     * exception.
     */
    private CallBackReturnWvMOpenWindow mCallBackReturnWvMOpenWindow = null;
    /**
     * The one child dialog opened from this dialog's page, or null. It is set when a window opens
     * and cleared by the child's dismiss callback or by the close handlers.
     */
    private WvMOpenWindow mWvMOpenWindow = null;

    /**
     * Dialog 정보
     * */
    private Context mContext = null;

    /**
     * XML 에 있는 Dialog View
     * */
    private FrameLayout xmlFvWebBrowserContainer = null;

    /**
     * 다이얼로그에 표시할 WebView
     * */
    private WebView targetWebView = null;

    /**
     * WvM 정보
     * */
    private WvMClient mWvMClient = null;
    private WvMChromeClient mWvMChromeClient = null;

    /**
     * Option 정보
     * */
    private boolean isCustomBackgroundHide = false;
    private boolean isCustomBackgroundColor = false;
    private boolean isCustomBackgroundResource = false;
    /**
     * Used only while isCustomBackgroundColor is true. The same flag-plus-value pairing holds for
     * each option below, so a value of 0 or "" is never applied unless its flag is set.
     */
    private int  menubarBackgroundColor = 0;
    private int  menuBarBackgroundResource = 0;

    private RelativeLayout xmlLyMenuBar = null;

    private boolean isCustomBtnCloseLabel =false;
    private String menubarBtnCloseLabel = "";
    private boolean isCustomBtnCloseLabelColor =false;
    private int menubarBtnCloseLabelColor = 0;
    private Button xmlBtnDialogClose = null;


    private boolean isCustomTxtTitleLabel =false;
    private String menubarTxtTitleLabel = "";
    private boolean isCustomTxtTitleLabelColor =false;
    private  int menubarTxtTitleLabelColor =0;
    private TextView xmlTxtDialogLabel = null;

    private boolean isEnableMutilpeSelected = false;
    private boolean isEnableShowConsoleLog = false;

    private boolean isDisableCropImage = false;
    private String[] useAllowDownloadFileExtList = null;
    /**
     * Defaults to true, so the close button and back key ask the page to close itself unless
     * setDisableTargetJavascriptOpenWindow was called.
     */
    private boolean isTargetJavascriptOpenWindow = true;

    /**
     * When true, strUserAgent replaces the WebView's user agent. When false, it is appended to the
     * existing one after a space.
     */
    private boolean IS_CHANGE_USER_AGENT = false;
    private String strUserAgent = "";


    /**
     * Runs the WvMConfig check before storing anything. A null config or a rejected one throws a
     * RuntimeException, so no dialog is built. The WebView is only kept here and is added to the
     * layout later, in onCreate.
     */
    public WvMOpenWindow(Context mContext, WebView targetWebView){
        super(mContext, android.R.style.Theme_Translucent_NoTitleBar);   // Dialog 별도 테마 지정

        // 라이센스 검사
        WvMConfig.create(mContext);
        if ((WvMConfig.getIntance() == null) || (WvMConfig.getIntance().isReject())) {
            Log.e(DEBUG_LOG, WvMConfig.ERROR_MESSAGE);
            throw new RuntimeException(WvMConfig.ERROR_MESSAGE);
        }

        this.mContext = mContext;
        this.targetWebView =  targetWebView;
        Log.d(DEBUG_LOG, "new WvMOpenWindow");
    }


    /**
     * Returns this so it can be chained with the option setters.
     */
    public WvMOpenWindow setOnCallBackReturnWvMOpenWindow(CallBackReturnWvMOpenWindow mCallBackReturnWvMOpenWindow) {
        this.mCallBackReturnWvMOpenWindow = mCallBackReturnWvMOpenWindow;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(DEBUG_LOG, "onCreate");

        // A fresh WindowManager.LayoutParams starts at MATCH_PARENT width and height. Passing it
        // to setAttributes replaces the window's prior attributes, so only the dim flag, the 0.8
        // dim amount and the animation below are customised.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8F;
        lp.windowAnimations = R.style.CustomDialogAnimation;

        getWindow().setAttributes(lp);

        // xml을 inflate한다
        setContentView(R.layout.layout_dialog_webview_layer);

        /**
         * 클라이언트 할당
         * */
        targetWebView.setWebViewClient(mWvMClient = new WvMClient(mContext));          // WebViewClient 할당
        // Both clients must be created here, before anything below configures them. Until onCreate
        // has run, mWvMChromeClient is null, which is why onActivityResult checks it.
        targetWebView.setWebChromeClient(mWvMChromeClient = new WvMChromeClient(mContext)); // WebChromeClient 할당


        // User Agent 설정 (교체 또는 추가)
        String userAgent = targetWebView.getSettings().getUserAgentString();
        // Worked example: with setWvMAddUserAgent("App") and a base agent of "X", the result is "X
        // App". With setWvMChangeUserAgent("App"), the result is just "App".
        if(IS_CHANGE_USER_AGENT){
            targetWebView.getSettings().setUserAgentString(strUserAgent);
        }else{
            targetWebView.getSettings().setUserAgentString(userAgent+" "+strUserAgent);
        }
        // Passes the array as given; a null array is passed on unchanged.
        mWvMClient.setWvMAllowDownloadFileExt(useAllowDownloadFileExtList);
        mWvMClient.setOnCallBackReturnWvMClient(new WvMClient.CallBackReturnWvMClient() {
            @Override
            public void pageErrorConnectFail() {

            }

            @Override
            public void openFileUpload(WvMClient.UploadType uploadType, String acceptType, String captureType) {

            }

            @Override
            public void onPageFinished() {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView urlView, String url, Uri uri) {
                return false;
            }

            @Override
            public void closeBrowser() {

            }

            @Override
            public Map<String, String> addHeaders(Map<String, String> headers) {
                // 현재 세팅 없음
                return headers;
            }

            // Reuses this dialog's user-agent values and option flags for the new window. The
            // WebView here is a new WvMWebView that shadows the targetWebView field, so the field
            // itself is left untouched.
            @Override
            public void openDirectOpenWindow(String url) {

                // 다이얼로그가 오픈되어 있다면 다이얼로그를 종료한다.
                if(mWvMOpenWindow != null) {
                    // Calling dismiss() fires the child's callback, which already sets the
                    // reference to null. The explicit null below covers a child whose callback was
                    // never reached.
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }

                // 새로운 다이얼로그를 오픈한다.
                // 웹뷰를 생성해서  XML로 기록된 다이얼로그에 삽입한다.
                WvMWebView targetWebView = new WvMWebView(mContext);
                String userAgentne = targetWebView.getSettings().getUserAgentString();
                if(IS_CHANGE_USER_AGENT){
                    targetWebView.getSettings().setUserAgentString(strUserAgent);
                }else{
                    targetWebView.getSettings().setUserAgentString(userAgentne+" "+strUserAgent);
                }

                // Every hook here is empty or returns false, so the new WebView's own events do
                // not reach this dialog.
                targetWebView.setOnCallBackReturnWvM(new WvMWebView.CallBackReturnWvM(){

                    @Override
                    public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        return false;
                    }

                    @Override
                    public void openFileUpload(WvMClient.UploadType intentType, String acceptType, String captureType) {

                    }

                    @Override
                    public void onPageFinished() {

                    }

                    @Override
                    public void pageErrorConnectFail() {

                    }

                    @Override
                    public void onCloseWindow() {

                    }

                    @Override
                    public void startLoading() {

                    }

                    @Override
                    public void stopLoading() {

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView urlView, String url, Uri uri) {
                        return false;
                    }

                    @Override
                    public void closeBrowser() {

                    }
                });

                // The URL is loaded before the child dialog exists. The child attaches the WebView
                // to its layout only when it is shown.
                targetWebView.loadUrl(url);
                // The constructor runs the WvMConfig check again, so opening a child can throw
                // just like opening this dialog.
                mWvMOpenWindow = new WvMOpenWindow(mContext, targetWebView);
                mWvMOpenWindow.setOnCallBackReturnWvMOpenWindow(new CallBackReturnWvMOpenWindow() {
                    @Override
                    public void dismiss() {
                        mWvMOpenWindow = null;  // closed: return URLs, reloads and results come to this dialog again
                    }
                });

                // 저장된 셋팅 정보
                mWvMOpenWindow.setAllowDownloadFileExt(useAllowDownloadFileExtList);
                // Copies only the options whose flags are set, so the child keeps its own defaults
                // for the rest. isTargetJavascriptOpenWindow and the user-agent values are not
                // copied; the user agent was already applied to the WebView directly.
                if(isCustomTxtTitleLabel){
                    mWvMOpenWindow.setChangeTxtTitleLabel(menubarTxtTitleLabel);
                }
                if(isCustomBtnCloseLabel){
                    mWvMOpenWindow.setChangeBtnCloseLabel(menubarBtnCloseLabel);
                }
                if(isCustomTxtTitleLabelColor){
                    mWvMOpenWindow.setChangeTxtTitleLabelColor(menubarTxtTitleLabelColor);
                }
                if(isCustomBtnCloseLabelColor){
                    mWvMOpenWindow.setChangeBtnCloseLabelColor(menubarBtnCloseLabelColor);
                }
                if(isCustomBackgroundColor){
                    mWvMOpenWindow.setChangeMenuBarBackgroundColor(menubarBackgroundColor);
                }
                if(isCustomBackgroundResource){
                    mWvMOpenWindow.setChangeMenuBarBackgroundResource(menuBarBackgroundResource);
                }
                if(isCustomBackgroundHide){
                    mWvMOpenWindow.setDisableMenuBar();
                }

                if(isEnableMutilpeSelected){
                    mWvMOpenWindow.setEnableMutilpeSelected();
                }

                if(isDisableCropImage){
                    mWvMOpenWindow.setDisableCropImage();
                }

                if(isEnableShowConsoleLog){
                    mWvMOpenWindow.setEnableShowConsoleLog();
                }

                mWvMOpenWindow.show();

            }

            // Closes the open child if there is one. Only when no child is open does this dialog
            // dismiss itself.
            @Override
            public void closeDirectOpenWindow() {

                if(mWvMOpenWindow != null){
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }else{
                    dismiss();
                }
            }

            // Sends the URL to the open child if there is one, otherwise loads it into this
            // dialog's own WebView.
            @Override
            public void closeDirectOpenWindowReturnUrl(String returnUrl) {
                 if(mWvMOpenWindow != null){
                     mWvMOpenWindow.loadUrl(returnUrl);
                }else{
                     loadUrl(returnUrl);
                }
            }

            // Follows the same child-first routing as the return-URL handler.
            @Override
            public void reloadBrowser() {
                if(mWvMOpenWindow != null){
                    mWvMOpenWindow.reload();
                }else{
                    reload();
                }

            }
        });

        // These flags must reach the chrome client before any page triggers a file chooser, which
        // is why they are set during onCreate.
        if(isEnableMutilpeSelected){
            mWvMChromeClient.setEnableMultipleSelected();
        }

        if(isDisableCropImage){
            mWvMChromeClient.setDisableCropImage();
        }

        if(isEnableShowConsoleLog){
            mWvMChromeClient.setEnableShowConsoleLog();
        }

        mWvMChromeClient.setOnCallBackReturnWvMChromeClient(new WvMChromeClient.CallBackReturnWvMChromeClient() {
            @Override
            public void startLoading() {

            }

            @Override
            public void stopLoading() {

            }

            @Override
            public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return false;
            }
            // Follows the same child-first rule as closeDirectOpenWindow: a close from the page
            // takes down the child if one exists, else this dialog.
            @Override
            public void closePopupWindow(WebView target) {
                Log.d(DEBUG_LOG,"[WvMOpenWindow][closePopupWindow]");
                if(mWvMOpenWindow != null){
                    Log.d(DEBUG_LOG,"[WvMOpenWindow][closePopupWindow] target. ");
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }else{
                    Log.d(DEBUG_LOG,"[WvMOpenWindow][closePopupWindow] self. ");
                    dismiss();
                }
            }

            // Unlike openDirectOpenWindow, the WebView comes from the chrome client, so no URL is
            // loaded here and no WvMWebView callbacks are installed.
            @Override
            public void openPopupWindow(final WebView targetWebView) {

                Log.d(DEBUG_LOG,"[WvMOpenWindow][openPopupWindow]");

                // 다이얼로그가 오픈되어 있다면 다이얼로그를 종료한다.
                if(mWvMOpenWindow != null) {
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }

                // 전달받은 웹뷰로 새로운 다이얼로그를 오픈한다.
                String userAgentne = targetWebView.getSettings().getUserAgentString();
                // Uses the same replace-or-append rule as onCreate. The child's onCreate later
                // applies its own rule on top, using the child's strUserAgent values.
                if(IS_CHANGE_USER_AGENT){
                    targetWebView.getSettings().setUserAgentString(strUserAgent);
                }else{
                    targetWebView.getSettings().setUserAgentString(userAgentne+" "+strUserAgent);
                }

                // The child's dismiss callback makes this dialog forget it once it is closed.
                mWvMOpenWindow = new WvMOpenWindow(mContext, targetWebView);
                // Installing this callback before show() ensures that any dismissal, whether by
                // button, back key or page close, clears this reference.
                mWvMOpenWindow.setOnCallBackReturnWvMOpenWindow(new CallBackReturnWvMOpenWindow() {
                    @Override
                    public void dismiss() {
                        mWvMOpenWindow = null;
                    }
                });

                // 저장된 셋팅 정보
                mWvMOpenWindow.setAllowDownloadFileExt(useAllowDownloadFileExtList);
                if(isCustomTxtTitleLabel){
                    mWvMOpenWindow.setChangeTxtTitleLabel(menubarTxtTitleLabel);
                }

                if(isCustomBtnCloseLabel){
                    mWvMOpenWindow.setChangeBtnCloseLabel(menubarBtnCloseLabel);
                }

                if(isCustomTxtTitleLabelColor){
                    mWvMOpenWindow.setChangeTxtTitleLabelColor(menubarTxtTitleLabelColor);
                }

                if(isCustomBtnCloseLabelColor){
                    mWvMOpenWindow.setChangeBtnCloseLabelColor(menubarBtnCloseLabelColor);
                }

                if(isCustomBackgroundColor){
                    mWvMOpenWindow.setChangeMenuBarBackgroundColor(menubarBackgroundColor);
                }

                if(isCustomBackgroundResource){
                    mWvMOpenWindow.setChangeMenuBarBackgroundResource(menuBarBackgroundResource);
                }

                if(isCustomBackgroundHide){
                    mWvMOpenWindow.setDisableMenuBar();
                }

                if(isEnableMutilpeSelected){
                    mWvMOpenWindow.setEnableMutilpeSelected();
                }

                if(isDisableCropImage){
                    mWvMOpenWindow.setDisableCropImage();
                }

                if(isEnableShowConsoleLog){
                    mWvMOpenWindow.setEnableShowConsoleLog();
                }

                mWvMOpenWindow.show();

            }


        });

        /**
         * View 할당
         * */
        xmlLyMenuBar = (RelativeLayout) findViewById(R.id.xml_webbrowser_dialog_bar);
        // These lookups rely on the layout set above. If any id is missing, findViewById returns
        // null, and the calls that follow on that view throw.
        xmlFvWebBrowserContainer = (FrameLayout) findViewById(R.id.xml_webbrowser_container);             // XML 에 있는 Dialog View 할당
        xmlFvWebBrowserContainer.addView(targetWebView);  //  레이아웃에 Webview View 할당
        xmlTxtDialogLabel= (TextView) findViewById(R.id.xml_webbrowser_dialog_label);         // Dialog Title
        Button xmlBtnDialogRefresh= (Button)findViewById(R.id.xml_webbrowser_dialog_btn_refresh); // Dialog Refresh
        // The click reloads whichever WebView the targetWebView field holds when it happens, not a
        // copy taken here.
        xmlBtnDialogRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetWebView.reload();
            }
        });

        xmlBtnDialogClose = (Button) findViewById(R.id.xml_webbrowser_dialog_btn_close);
        // Uses the same choice as onBackPressed: with isTargetJavascriptOpenWindow true it runs
        // closeStep and does not call dismiss() itself.
        xmlBtnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTargetJavascriptOpenWindow) {
                    closeStep();
                }else{
                    dismiss();
                }
            }
        });

        /******************************************************************************************
         * 메뉴바 스타일 동적 컨트롤
         * */

        // MenuBar Background Color
        if(isCustomBackgroundColor){
            // If both a colour and a resource were set, the resource is applied afterwards and
            // replaces this colour.
            xmlLyMenuBar.setBackgroundColor(menubarBackgroundColor);
        }

        // MenuBar Background Drawable
        if(isCustomBackgroundResource){
            xmlLyMenuBar.setBackgroundResource(menuBarBackgroundResource);
        }

        //  MenuBar Hide
        if(isCustomBackgroundHide){
            // Hiding the bar also hides the refresh and close buttons inside it, which leaves the
            // back key as the only way out from the user's side.
            xmlLyMenuBar.setVisibility(View.GONE);
        }

        //  MenuBar Title
        if(isCustomTxtTitleLabel){
            xmlTxtDialogLabel.setText(menubarTxtTitleLabel);
        }
        if(isCustomTxtTitleLabelColor){
            xmlTxtDialogLabel.setTextColor(menubarTxtTitleLabelColor);
        }

        //  MenuBar Close Btn
        if(isCustomBtnCloseLabel){
            xmlBtnDialogClose.setText(menubarBtnCloseLabel);
        }

        if(isCustomBtnCloseLabelColor){
            xmlBtnDialogClose.setTextColor(menubarBtnCloseLabelColor);
        }

    }

    // MenuBar Area
    public WvMOpenWindow setChangeMenuBarBackgroundColor(int color){
        // Each option setter only records a value and a flag. The view changes only in onCreate,
        // so calling one after the first show() has no visible effect on this dialog.
        Log.d(DEBUG_LOG, "setChangeMenuBarBackgroundColor");
        this.menubarBackgroundColor = color;
        this.isCustomBackgroundColor =true;

        return this;
    }

    public WvMOpenWindow setChangeMenuBarBackgroundResource(int resId){
        Log.d(DEBUG_LOG, "setChangeMenuBarBackgroundResource");
        this.menuBarBackgroundResource = resId;
        this.isCustomBackgroundResource =true;
        return this;
    }

    public WvMOpenWindow setDisableMenuBar(){
        Log.d(DEBUG_LOG, "setDisableMenuBar");
        this.isCustomBackgroundHide =true;
        return this;
    }

    // MenuBar Close Btn
    public WvMOpenWindow setChangeBtnCloseLabel(String label){
        Log.d(DEBUG_LOG, "setChangeBtnCloseLabel");
        this.menubarBtnCloseLabel=label;
        isCustomBtnCloseLabel =true;

        return this;
    }

    public WvMOpenWindow setChangeBtnCloseLabelColor(int color){
        Log.d(DEBUG_LOG, "setChangeBtnCloseLabelColor");
        this.menubarBtnCloseLabelColor = color;
        isCustomBtnCloseLabelColor =true;

        return this;
    }


    // MenuBar Title
    public WvMOpenWindow setChangeTxtTitleLabel(String label){
        Log.d(DEBUG_LOG, "setChangeTxtTitleLabel");
        this.menubarTxtTitleLabel=label;
        isCustomTxtTitleLabel =true;

        return this;
    }

    public WvMOpenWindow setChangeTxtTitleLabelColor(int color){
        Log.d(DEBUG_LOG, "setChangeTxtTitleLabelColor");
        this.menubarTxtTitleLabelColor =color;
        isCustomTxtTitleLabelColor =true;

        return this;
    }

    // For debug Log
    public WvMOpenWindow setEnableShowConsoleLog(){
        Log.d(DEBUG_LOG, "setEnableShowConsoleLog");
        this.isEnableShowConsoleLog =true;
        return this;
    }

    public WvMOpenWindow setDisableCropImage(){
        Log.d(DEBUG_LOG, "setDisableCropImage");
        this.isDisableCropImage =true;
        return this;
    }


    /********************************************************************************************
     * 화일다운로드 설정
     * *****************************************************************************************/

    public WvMOpenWindow setEnableMutilpeSelected(){
        Log.d(DEBUG_LOG, "setEnableMutilpeSelected");
        this.isEnableMutilpeSelected =true;
        return this;
    }

    /**
     * A varargs call with no arguments stores an empty array, while an explicit null stores null.
     * Either is passed to WvMClient as it stands.
     */
    public WvMOpenWindow setAllowDownloadFileExt(String... allowDownloadFileExt){
        this.useAllowDownloadFileExtList = allowDownloadFileExt;
        return this;
    }

    /**
     * Only sets the flag read by the close button and by onBackPressed.
     */
    public WvMOpenWindow setEnableTargetJavascriptOpenWindow(){
        isTargetJavascriptOpenWindow = true;
        return this;
    }

    public WvMOpenWindow setDisableTargetJavascriptOpenWindow(){
        isTargetJavascriptOpenWindow = false;
        return this;
    }

    /**
     * Replaces any earlier string but leaves IS_CHANGE_USER_AGENT as it is. Calling
     * setWvMChangeUserAgent first and then this therefore still replaces the agent, using the new
     * string.
     */
    public WvMOpenWindow setWvMAddUserAgent(String addString) {
        this.strUserAgent = addString;
        return this;
    }

    /**
     * Once set, the replace mode stays on for this dialog, because no setter clears the flag.
     */
    public WvMOpenWindow setWvMChangeUserAgent(String strUserAgent){
        this.IS_CHANGE_USER_AGENT = true;
        this.strUserAgent = strUserAgent ;
        return this;
    }

    /**
     * Requires that dismiss() has not run yet: dismiss() sets targetWebView to null, and the call
     * would then throw.
     */
    public void loadUrl(String url){
        targetWebView.loadUrl(url);
    }

    public void reload(){
        targetWebView.reload();
    }

    /********************************************************************************************
     *  Life Cycle..
     * *****************************************************************************************/

    // 웹뷰와 타이머를 다시 시작한다.
    public void onResume() {
        // Must be called by the host, since a Dialog has no onResume of its own. resumeTimers
        // applies to every WebView in the process, not only this one.
        Log.d(DEBUG_LOG, "[WvMOpenWindow][onResume]");
        // From HONEYCOMB on, the methods are called directly. Any exception is logged and
        // swallowed, so a failed resume does not reach the host.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try{
                targetWebView.onResume();
                targetWebView.resumeTimers();

            }catch (Exception ex){
                Log.d(DEBUG_LOG, "[WvMOpenWindow][onResume] not working.");
            }

        } else {
            //This is only needed for pre Honeycomb
            try {
                // Below HONEYCOMB, the method is looked up by reflection, and any lookup or call
                // failure lands in the catch below.
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume", (Class[]) null)
                        .invoke(targetWebView, (Object[]) null);

            } catch (Exception e) {
                Log.d(DEBUG_LOG, "[WvMOpenWindow][onResume] not working..");
            }

        }
    }

    // 웹뷰와 타이머를 일시 중지한다.
    public void onPause() {
        // This is the host-driven mirror of onResume. pauseTimers also pauses JavaScript timers in
        // every WebView of the process.
        Log.d(DEBUG_LOG, "[WvMOpenWindow][onPause]");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try{
                targetWebView.onPause();
                targetWebView.pauseTimers();
            }catch (Exception ex){
                Log.d(DEBUG_LOG, "[WvMOpenWindow][onPause] not working.");
            }

        } else {
            //This is only needed for pre Honeycomb
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(targetWebView, (Object[]) null);
            } catch (Exception e) {
                Log.d(DEBUG_LOG, "[WvMOpenWindow][onPause] not working..");
            }

        }
    }


    /********************************************************************************************
     *  Interface
     * *****************************************************************************************/
    public interface CallBackReturnWvMOpenWindow {
        /**
         * Called at the end of every dismiss(), including a second dismiss() of the same dialog.
         */
        void dismiss();
    }



    /********************************************************************************************
     *  Extends Connector
     * *****************************************************************************************/
    @Override
    public void show() {
        // Dialog runs onCreate on the first show, so this is the point where the stored options
        // take effect.
        super.show();
        Log.d(DEBUG_LOG, "[WvMOpenWindow][show]");

    }

    @Override
    public void dismiss() {
        // The window is removed first, and the WebView is detached afterwards. After this,
        // targetWebView is null, so loadUrl, reload, closeStep and the refresh button all require
        // that the dialog has not been dismissed.
        super.dismiss();
        Log.d(DEBUG_LOG, "[WvMOpenWindow][dismiss]");
        try{
            if(targetWebView != null) {
                // The null check makes a second dismiss() skip the WebView cleanup, while the
                // callback below still fires.
                targetWebView.loadUrl("");
                xmlFvWebBrowserContainer.removeView(targetWebView);
                targetWebView = null;
            }
        }catch (Exception ex){
            Log.d(DEBUG_LOG, "[WvMOpenWindow][dismiss] error removeView ");
        }

        try{
            // With no callback set, the resulting exception is caught and logged, so a dialog
            // without a callback can still be dismissed.
            mCallBackReturnWvMOpenWindow.dismiss();
        }catch (Exception ex){
            Log.d(DEBUG_LOG, "[WvMOpenWindow][dismiss] error null WvMOpenWindow");
        }

    }

    /* 사진 촬영 또는 화일 업로드 결과를 반환하기 위한 함수*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child's own onActivityResult applies the same rule in turn, so the result goes down to
        // the deepest open child.
        Log.d(DEBUG_LOG, "WvMOpenWindow.onActivityResult ... ");
        // An open child dialog started the pick, so it gets the result; else this dialog's chrome client.
        if(mWvMOpenWindow != null)
            mWvMOpenWindow.onActivityResult(requestCode, resultCode, data);
        else if(mWvMChromeClient != null)
            mWvMChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.d(DEBUG_LOG, "[WvMOpenWindow][onBackPressed]");
        // Shares its choice with the close button, so both exits behave the same for a given
        // isTargetJavascriptOpenWindow value.
        if(isTargetJavascriptOpenWindow){
            closeStep();
        }else{
            dismiss();
        }
    }

    // window.close() 이벤트
    private void  closeStep(){
        Log.d(DEBUG_LOG, "[WvMOpenWindow][closeStep]");
        // Runs the page's own window close instead of dismissing. The dialog closes only if that
        // close comes back through a client callback to closePopupWindow or closeDirectOpenWindow.
        targetWebView.loadUrl("javascript:self.close();");
    }

}
