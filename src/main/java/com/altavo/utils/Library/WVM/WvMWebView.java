/*
 * Wraps a WebView with fixed settings, its own page client (WvMClient) and chrome client
 * (WvMChromeClient), and a host callback interface. It adds pop-up window dialogs, custom request
 * headers, GET or POST parameter loading and lifecycle forwarding. Construction runs init, which
 * checks WvMConfig, applies the WebSettings and wires both clients so their events reach the
 * host's CallBackReturnWvM or open a WvMOpenWindow. Chained setters fill fields that later calls
 * read: loadUrlWvM and addHeaders read the headers and parameters, and each pop-up copies the
 * menu-bar fields when it opens. Activity results, pause/resume and permission results are routed
 * to whichever of the clone view, the pop-up or the chrome client is active.
 */
package com.altavo.utils.Library.WVM;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Extends WebView so a host can place it in a layout and configure it through the chained setters
 * below, each of which returns this.
 */
public class WvMWebView extends WebView
{

    private static final String DEBUG_LOG = "[WvMWebView]";

    /**
     * Host callback, null until setOnCallBackReturnWvM is called; for that reason the forwarding
     * calls in init are wrapped in try/catch blocks or null checks.
     */
    private CallBackReturnWvM mCallBackReturnWvM = null;

    public WvMWebView setOnCallBackReturnWvM(CallBackReturnWvM mCallBackReturnWvM)
    {
        this.mCallBackReturnWvM = mCallBackReturnWvM;
        return this;
    }

    /**
     * Captured in init and used to build the clients, the loading dialog, the clone view and the
     * pop-ups.
     */
    private Context    mContext                 = null;

    /**
     * Set to this in init, so the anonymous callbacks can reach the outer view directly.
     */
    private WvMWebView mWvMWebView              = null;
    private WvMClient  mWvMClient               = null;
    private WvMChromeClient   mWvMChromeClient     = null;
    /**
     * The single pop-up dialog currently held; opening another one dismisses this one first.
     */
    private WvMOpenWindow mWvMOpenWindow            = null;
    /**
     * A separate view created for a direct-open URL; while it is non-null, onActivityResult goes
     * only to it and pause/resume also reach it.
     */
    private WvMWebView mWvMWebViewClone         = null;

    public WvMWebView(Context context) { super(context); init(context); }
    public WvMWebView(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public WvMWebView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(context); }

    /**
     * Parallel arrays: key[i] pairs with value[i], so each value array must be at least as long as
     * its key array, or the loops that read them throw ArrayIndexOutOfBoundsException.
     */
    private String[] parametersKey       = null;
    private String[] parametersValue     = null;
    private String[] putHeadersKey       = null;
    private String[] putHeadersValue     = null;

    /**
     * Decides how loadUrlWvM sends parameters; it stays GET unless setWvMProtocol changes it.
     */
    private WebViewUtils_protocol mWebViewUtils_protocol = WebViewUtils_protocol.GET;

    public enum WebViewUtils_protocol
    {
        POST,
        GET,
    }

    /**
     * Gates header injection in addHeaders; setWvMAddHeader sets it together with the header
     * arrays.
     */
    private boolean IS_USE_PUBLIC_ADD_HEADERS = false;
    /**
     * Created on the first startLoading and reused for every load after that.
     */
    private ProgressBarDialog mOnLoadingDialog = null;

    private boolean IS_USE_PROCESS_LOADING_ANIMATION_BAR = true;
    private boolean IS_CHANGE_USER_AGENT = false;
    private String strUserAgent  = "";

    /**
     * Each is* flag marks that its paired value was set, and a pop-up receives a change only when
     * its flag is true. A value on its own, such as a color of 0, is never applied.
     */
    private boolean isOpenWindowCustomBackgroundHide = false;

    private boolean isOpenWindowCustomBackgroundColor = false;
    private int     openWindowMenubarBackgroundColor = 0;

    private boolean isOpenWindowCustomBackgroundResource = false;
    private int openWindowMenubarBackgroundResource = 0;

    private boolean isOpenWindowCustomBtnCloseLabel = false;
    private String  openWindowMenubarBtnCloseLabel  = "";

    private boolean isOpenWindowCustomBtnCloseLabelColor = false;
    private int     openWindowMenubarBtnCloseLabelColor = 0;

    private boolean isOpenWindowCustomTxtTitleLabel = false;
    private String  openWindowMenubarTxtTitleLabel  = "";

    private boolean isOpenWindowCustomTxtTitleLabelColor = false;
    private int     openWindowMenubarTxtTitleLabelColor = 0;

    /**
     * Read when a pop-up opens; the matching setters also push them to the chrome client that
     * already exists.
     */
    private boolean isEnableMutilpeSelected             = false;
    private boolean isDisableCropImage                  = false;
    private boolean isEnableShowConsoleLog              = false;

    /**
     * Null until setWvMAllowDownloadFileExt is called; the list is handed to the page client and
     * to each pop-up as it opens.
     */
    private String[] useAllowDownloadFileExtList        = null;

    /**
     * Runs from every constructor after super(), so the field initializers above have already run
     * and the flags still hold their defaults here. The order is: config check, WebSettings, page
     * client, chrome client.
     */
    private void init(Context context)
    {
        WvMConfig.create(context);

        // If the config is missing or rejected, construction fails with a RuntimeException and no
        // view is produced.
        if ( WvMConfig.getIntance() == null || WvMConfig.getIntance().isReject() )
        {
            Log.e(DEBUG_LOG, WvMConfig.ERROR_MESSAGE);
            throw new RuntimeException(WvMConfig.ERROR_MESSAGE);
        }

        this.mContext    = context;
        this.mWvMWebView = this;

        // Lets pages run scripts and request new windows, which the chrome client then handles.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setAppCacheEnabled(true);

        // 비밀번호 저장및 로딩........
        getSettings().setSaveFormData(true);
        getSettings().setSavePassword(true);
        getSettings().setSupportZoom(true);

        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(false);

        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccess(true);

        WvMWebView.this.setVerticalScrollBarEnabled(false);
        WvMWebView.this.setVerticalFadingEdgeEnabled(false);
        WvMWebView.this.setHorizontalScrollBarEnabled(false);
        WvMWebView.this.setHorizontalFadingEdgeEnabled(false);

        // 동영상 자동 재생 관련
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT  )
        {
            // Applied on API 17 and above except KitKat (19); it lets media start without a user
            // gesture.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        getSettings().setDomStorageEnabled(true);

        // KitKat and newer get a hardware layer, Honeycomb up to just before KitKat get a software
        // layer, and older versions keep the default.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            // Set only above API 18.
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
        {
            // Pins text zoom at 100 percent; this runs only above API 14.
            getSettings().setTextZoom(100);
        }

        mWvMClient = new WvMClient(mContext);
        // The list is still null at this point; setWvMAllowDownloadFileExt pushes the real list
        // later.
        mWvMClient.setWvMAllowDownloadFileExt(this.useAllowDownloadFileExtList);

        // Translates page-client events into host callbacks or into actions on this view and its
        // pop-ups.
        mWvMClient.setOnCallBackReturnWvMClient(new WvMClient.CallBackReturnWvMClient() {
            @Override
            public void closeBrowser()
            {
                // Catching Exception also covers the NullPointerException thrown when no host
                // callback is set, so the event is only logged.
                try {
                    mCallBackReturnWvM.closeBrowser();
                } catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openPopupWindow] error closeBrowser()");
                }
            }
            @Override
            public void pageErrorConnectFail()
            {
                try {
                    mCallBackReturnWvM.pageErrorConnectFail();
                } catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openPopupWindow] error pageErrorConnectFail()");
                }
            }
            @Override
            public void reloadBrowser() { mWvMWebView.reload(); }

            @Override
            public void closeDirectOpenWindow() { if ( mWvMOpenWindow != null ) { mWvMOpenWindow.dismiss(); mWvMOpenWindow = null; } }

            @Override
            public void closeDirectOpenWindowReturnUrl(String url) { mWvMWebView.loadUrl(url); }

            @Override
            public void onPageFinished()
            {
                try {
                    mCallBackReturnWvM.onPageFinished();
                } catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openPopupWindow] error onPageFinished()");
                }
            }
            @Override
            public void openDirectOpenWindow(String url)
            {
                Log.d(DEBUG_LOG, "[openDirectOpenWindow]");
                if (mWvMOpenWindow != null) {
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }
                if ( mWvMWebViewClone != null )
                {
                    mWvMWebViewClone = null;
                }
                // The constructor runs init again, so the clone repeats the config check and gets
                // its own clients. It starts with GET, no headers and no parameters.
                mWvMWebViewClone = new WvMWebView(mContext);
                // All callbacks are no-ops, and both boolean hooks return false, so the clone's
                // events never reach this view's host.
                mWvMWebViewClone.setOnCallBackReturnWvM(new CallBackReturnWvM() {
                    @Override
                    public void closeBrowser() {

                    }

                    @Override
                    public void pageErrorConnectFail() {

                    }

                    @Override
                    public void onCloseWindow() {

                    }

                    @Override
                    public void onPageFinished() {

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url, Uri mLoadingURL) {
                        return false;
                    }

                    @Override
                    public void openFileUpload(WvMClient.UploadType uploadType, String acceptType, String capture) {

                    }

                    @Override
                    public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        return false;
                    }

                    @Override
                    public void startLoading() {

                    }

                    @Override
                    public void stopLoading() {

                    }
                });
                // Without parameters, loadUrlWvM only appends a '?' when the URL has none, and
                // then loads it.
                mWvMWebViewClone.loadUrlWvM(url);


                // Closing this dialog clears the clone, which sends activity results back to this
                // view, and tells the host through onCloseWindow.
                mWvMOpenWindow = new WvMOpenWindow(mContext, mWvMWebViewClone)
                        .setOnCallBackReturnWvMOpenWindow(new WvMOpenWindow.CallBackReturnWvMOpenWindow() {
                            @Override
                            public void dismiss() {
                                mWvMWebViewClone = null;  // closed: activity results go to this web view again
                                Log.d(DEBUG_LOG, "[openDirectOpenWindow] call ... dismiss ");
                                mCallBackReturnWvM.onCloseWindow();
                            }
                        });

                // The settings below are copied in the same order for both kinds of pop-up; each
                // one is applied only when its flag was set.
                mWvMOpenWindow.setAllowDownloadFileExt(useAllowDownloadFileExtList);

                if ( isOpenWindowCustomTxtTitleLabel )
                {
                    mWvMOpenWindow.setChangeTxtTitleLabel(openWindowMenubarTxtTitleLabel);
                }

                if ( isOpenWindowCustomBtnCloseLabel )
                {
                    mWvMOpenWindow.setChangeBtnCloseLabel(openWindowMenubarBtnCloseLabel);
                }

                if ( isOpenWindowCustomTxtTitleLabelColor )
                {
                    mWvMOpenWindow.setChangeTxtTitleLabelColor(openWindowMenubarTxtTitleLabelColor);
                }

                if ( isOpenWindowCustomBtnCloseLabelColor )
                {
                    mWvMOpenWindow.setChangeBtnCloseLabelColor(openWindowMenubarBtnCloseLabelColor);
                }

                if ( isOpenWindowCustomBackgroundColor )
                {
                    mWvMOpenWindow.setChangeMenuBarBackgroundColor(openWindowMenubarBackgroundColor);
                }

                if ( isOpenWindowCustomBackgroundResource )
                {
                    mWvMOpenWindow.setChangeMenuBarBackgroundResource(openWindowMenubarBackgroundResource);
                }

                if ( isOpenWindowCustomBackgroundHide )
                {
                    mWvMOpenWindow.setDisableMenuBar();
                }

                if ( isEnableMutilpeSelected )
                {
                    mWvMOpenWindow.setEnableMutilpeSelected();
                }

                if ( isDisableCropImage )
                {
                    mWvMOpenWindow.setDisableCropImage();
                }

                if ( isEnableShowConsoleLog )
                {
                    mWvMOpenWindow.setEnableShowConsoleLog();
                }

                mWvMOpenWindow.show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, Uri mLoadingURL)
            {
                // Returns false when no host callback is set, leaving the URL to load normally.
                return mCallBackReturnWvM != null && mCallBackReturnWvM.shouldOverrideUrlLoading(view, url, mLoadingURL);
            }
            @Override
            public void openFileUpload(WvMClient.UploadType uploadType, String acceptType, String capture)
            {
                if ( mCallBackReturnWvM != null ) mCallBackReturnWvM.openFileUpload(uploadType, acceptType, capture);
            }
            @Override
            public Map<String, String> addHeaders(Map<String, String> extraHeaders)
            {
                // Adds the public headers into the map it was given; a key that is already present
                // is overwritten. Nothing is added unless setWvMAddHeader was called.
                if ( IS_USE_PUBLIC_ADD_HEADERS && putHeadersKey != null )
                {
                    for ( int inx=0; inx < putHeadersKey.length; inx++ )
                    {
                        extraHeaders.put(putHeadersKey[inx], putHeadersValue[inx]);
                    }
                }
                return extraHeaders;
            }
        });
        this.setWebViewClient(mWvMClient);


        mWvMChromeClient = new WvMChromeClient(mContext);
        if ( isEnableMutilpeSelected )
        {
            mWvMChromeClient.setEnableMultipleSelected();
        }

        if ( isDisableCropImage )
        {
            mWvMChromeClient.setDisableCropImage();
        }

        if ( isEnableShowConsoleLog )
        {
            mWvMChromeClient.setEnableShowConsoleLog();
        }

        mWvMChromeClient.setOnCallBackReturnWvMChromeClient(new WvMChromeClient.CallBackReturnWvMChromeClient() {
            @Override
            public void stopLoading()
            {
                // Dismisses the loading dialog only if it was ever created; the host is notified
                // either way.
                if ( IS_USE_PROCESS_LOADING_ANIMATION_BAR )
                {
                    if ( mOnLoadingDialog != null )
                    {
                        mOnLoadingDialog.dismiss();
                    }
                }
                try {
                    mCallBackReturnWvM.stopLoading();
                } catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openPopupWindow] error stopLoading()");
                }
            }
            @Override
            public void startLoading()
            {
                // When the progress bar is disabled, no dialog is shown, but the host still
                // receives startLoading.
                if ( IS_USE_PROCESS_LOADING_ANIMATION_BAR )
                {
                    if ( mOnLoadingDialog == null )
                    {
                        mOnLoadingDialog = new ProgressBarDialog(mContext);
                        // Touches that land on the dialog are passed to this view, so the page
                        // still receives them while loading.
                        mOnLoadingDialog.setOnCallBackReturnData(new ProgressBarDialog.CallBackReturnData() {
                            @Override
                            public void toTouchEvent(MotionEvent mTouchEvent) {
                                mWvMWebView.onTouchEvent(mTouchEvent);
                            }
                        });
                    }
                    mOnLoadingDialog.show();
                }
                try {
                    mCallBackReturnWvM.startLoading();
                } catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openPopupWindow] error startLoading()");
                }
            }
            @Override
            public void openPopupWindow(WebView view)
            {
                Log.d(DEBUG_LOG, "[openPopupWindow]");
                if (mWvMOpenWindow != null) {
                    Log.d(DEBUG_LOG, "[openPopupWindow] ... not null openwindow");
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }

                // Any earlier pop-up was dismissed above, so at most one dialog is held at a time.
                mWvMOpenWindow = new WvMOpenWindow(mContext, view)
                        .setOnCallBackReturnWvMOpenWindow(new WvMOpenWindow.CallBackReturnWvMOpenWindow() {
                            @Override
                            public void dismiss() {
                                Log.d(DEBUG_LOG, "[openPopupWindow] call ... dismiss ");
                                mCallBackReturnWvM.onCloseWindow();
                            }
                        });

                mWvMOpenWindow.setAllowDownloadFileExt(useAllowDownloadFileExtList);

                if ( isOpenWindowCustomTxtTitleLabel )
                {
                    mWvMOpenWindow.setChangeTxtTitleLabel(openWindowMenubarTxtTitleLabel);
                }

                if ( isOpenWindowCustomBtnCloseLabel )
                {
                    mWvMOpenWindow.setChangeBtnCloseLabel(openWindowMenubarBtnCloseLabel);
                }

                if ( isOpenWindowCustomTxtTitleLabelColor )
                {
                    mWvMOpenWindow.setChangeTxtTitleLabelColor(openWindowMenubarTxtTitleLabelColor);
                }

                if ( isOpenWindowCustomBtnCloseLabelColor )
                {
                    mWvMOpenWindow.setChangeBtnCloseLabelColor(openWindowMenubarBtnCloseLabelColor);
                }

                if ( isOpenWindowCustomBackgroundColor )
                {
                    mWvMOpenWindow.setChangeMenuBarBackgroundColor(openWindowMenubarBackgroundColor);
                }

                if ( isOpenWindowCustomBackgroundResource )
                {
                    mWvMOpenWindow.setChangeMenuBarBackgroundResource(openWindowMenubarBackgroundResource);
                }

                if ( isOpenWindowCustomBackgroundHide )
                {
                    mWvMOpenWindow.setDisableMenuBar();
                }

                if ( isEnableMutilpeSelected )
                {
                    mWvMOpenWindow.setEnableMutilpeSelected();
                }

                if ( isDisableCropImage )
                {
                    mWvMOpenWindow.setDisableCropImage();
                }

                if ( isEnableShowConsoleLog )
                {
                    mWvMOpenWindow.setEnableShowConsoleLog();
                }

                mWvMOpenWindow.show();
            }
            @Override
            public void closePopupWindow(WebView view)
            {
                // The try block only guards the log line, for example when view is null.
                try {
                    Log.d(DEBUG_LOG, "[closePopupWindow] : " + view.getUrl());
                }catch(Exception e){}
                if (mWvMOpenWindow != null) {
                    mWvMOpenWindow.dismiss();
                    mWvMOpenWindow = null;
                }
            }
            @Override
            public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
            {
                return mCallBackReturnWvM.onCreateWindowOverride(view, isDialog, isUserGesture, resultMsg);
            }
        });
        // Goes through the override below, which stores the client in mWvMChromeClient again.
        this.setWebChromeClient(mWvMChromeClient);
    }

    //웹뷰에서 선택한 파일에 대한 정보 받아
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.d(DEBUG_LOG, "WvMWebView.onActivityResult ... ");

        // Routing order: first the clone, if one exists; then a showing pop-up; then this view's
        // chrome client. Only the first match receives the result.
        if( mWvMWebViewClone != null )
        {
            mWvMWebViewClone.onActivityResult(requestCode, resultCode, intent);
        }
        else if ( mWvMWebView != null && mWvMChromeClient != null )
        {
            if ( mWvMOpenWindow != null && mWvMOpenWindow.isShowing() )
            {
                mWvMOpenWindow.onActivityResult(requestCode, resultCode, intent);
            }
            else
            {
                if ( mWvMChromeClient != null )
                {
                    mWvMChromeClient.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    /**
     * Resumes this view and the clone. On HONEYCOMB and later it also resumes timers and the
     * pop-up; older versions reach onResume by reflection. A failure in any one step is logged and
     * does not stop the others.
     */
    public void onWvMResume()
    {
        Log.d(DEBUG_LOG, "[WvMWebView][onWvMResume]");
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            try
            {
                this.mWvMWebView.onResume();
                this.mWvMWebView.resumeTimers();
            }
            catch (Exception e) {
                Log.d(DEBUG_LOG, "[WvMWebView][onWvMResume] not working.");
            }
            if ( this.mWvMWebViewClone != null )
            {
                try {
                    this.mWvMWebViewClone.onResume();
                    this.mWvMWebViewClone.resumeTimers();
                }
                catch (Exception e)
                {
                    Log.d(DEBUG_LOG, "[openDirectOpenWindow][onWvMResume] not working.");
                }
            }
            if ( this.mWvMOpenWindow != null )
            {
                this.mWvMOpenWindow.onResume();
            }
        }
        else
        {
            try
            {
                // The null Class[] and Object[] select and invoke the no-argument onResume.
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume", (Class[])null)
                        .invoke(this.mWvMWebView, (Object[])null);
            }
            catch (Exception e) { Log.d(DEBUG_LOG, "[WvMWebView][onWvMResume] not working.."); }

            if ( this.mWvMWebViewClone != null )
            {
                try
                {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onResume", (Class[])null)
                            .invoke(this.mWvMWebViewClone, (Object[])null);
                }
                catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openDirectOpenWindow][onWvMResume] not working..");
                }
            }
        }
    }

    /**
     * Mirrors onWvMResume: it pauses this view, the clone and, on HONEYCOMB and later, the timers
     * and the pop-up. Each failure is only logged.
     */
    public void onWvMPause()
    {
        Log.d(DEBUG_LOG, "[WvMWebView][onWvMPause]");
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            try
            {
                this.mWvMWebView.onPause();
                this.mWvMWebView.pauseTimers();
            }
            catch (Exception e) {
                Log.d(DEBUG_LOG, "[WvMWebView][onWvMPause] not working.");
            }
            if ( this.mWvMWebViewClone != null )
            {
                try {
                    this.mWvMWebViewClone.onPause();
                    this.mWvMWebViewClone.pauseTimers();
                }
                catch (Exception e) {
                    Log.d(DEBUG_LOG, "[openDirectOpenWindow][onWvMPause] not working.");
                }
            }

            if ( this.mWvMOpenWindow != null )
            {
                this.mWvMOpenWindow.onPause();
            }
        }
        else
        {
            try
            {
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[])null)
                        .invoke(this.mWvMWebView, (Object[])null);
            }
            catch (Exception e) { Log.d(DEBUG_LOG, "[WvMWebView][onWvMPause] not working.."); }

            if ( this.mWvMWebViewClone != null )
            {
                try
                {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[])null)
                            .invoke(this.mWvMWebViewClone, (Object[])null);
                }
                catch (Exception e) { Log.d(DEBUG_LOG, "[openDirectOpenWindow][onWvMPause] not working.."); }
            }
        }
    }

    /**
     * The setters from here to setWvMOpenWindowChangeTxtTitleLabelColor only store a value and
     * raise its flag. They affect pop-ups opened later, not one already showing.
     */
    public WvMWebView setWvMOpenWindowDisableMenuBarBackground()
    {
        this.isOpenWindowCustomBackgroundHide = true;
        return this;
    }

    public WvMWebView setWvMOpenWindowChangeMenuBarBackgroundColor(int openWindowMenubarBackgroundColor)
    {
        this.openWindowMenubarBackgroundColor = openWindowMenubarBackgroundColor;
        this.isOpenWindowCustomBackgroundColor = true;
        return this;
    }

    public WvMWebView  setWvMOpenWindowChangeMenuBarBackgroundResource(int openWindowMenubarBackgroundResource)
    {
        this.openWindowMenubarBackgroundResource = openWindowMenubarBackgroundResource;
        this.isOpenWindowCustomBackgroundResource = true;
        return this;
    }

    public WvMWebView  setWvMOpenWindowChangeBtnCloseLabel(String openWindowMenubarBtnCloseLabel)
    {
        this.openWindowMenubarBtnCloseLabel = openWindowMenubarBtnCloseLabel;
        this.isOpenWindowCustomBtnCloseLabel = true;
        return this;
    }

    public WvMWebView  setWvMOpenWindowChangeBtnCloseLabelColor(int openWindowMenubarBtnCloseLabelColor)
    {
        this.openWindowMenubarBtnCloseLabelColor = openWindowMenubarBtnCloseLabelColor;
        this.isOpenWindowCustomBtnCloseLabelColor = true;
        return this;
    }

    public WvMWebView setWvMOpenWindowChangeTxtTitleLabel(String openWindowMenubarTxtTitleLabel)
    {
        this.openWindowMenubarTxtTitleLabel = openWindowMenubarTxtTitleLabel;
        this.isOpenWindowCustomTxtTitleLabel = true;
        return this;
    }

    public WvMWebView setWvMOpenWindowChangeTxtTitleLabelColor(int openWindowMenubarTxtTitleLabelColor)
    {
        this.openWindowMenubarTxtTitleLabelColor = openWindowMenubarTxtTitleLabelColor;
        this.isOpenWindowCustomTxtTitleLabelColor = true;
        return this;
    }

    /**
     * Stores the list for future pop-ups and pushes it straight to the page client. Calling it
     * with no arguments passes an empty array.
     */
    public WvMWebView setWvMAllowDownloadFileExt(String... extList)
    {
        this.useAllowDownloadFileExtList = extList;
        this.mWvMClient.setWvMAllowDownloadFileExt(extList);
        return this;
    }

    /**
     * This and the next two setters update the flag read when a pop-up opens, and also push the
     * change to the chrome client that already exists.
     */
    public WvMWebView setWvMEnableShowConsoleLog()
    {
        this.isEnableShowConsoleLog = true;
        if ( this.mWvMChromeClient != null )
        {
            this.mWvMChromeClient.setEnableShowConsoleLog();
        }
        return this;
    }

    public WvMWebView setWvMDisableCropImage()
    {
        this.isDisableCropImage = true;
        if ( this.mWvMChromeClient != null )
        {
            this.mWvMChromeClient.setDisableCropImage();
        }
        return this;
    }

    public WvMWebView setWvMEnableMultipleSelected()
    {
        this.isEnableMutilpeSelected = true;
        if ( this.mWvMChromeClient != null )
        {
            this.mWvMChromeClient.setEnableMultipleSelected();
        }
        return this;
    }

    public WvMWebView setWvMDisableProgressCircleBar()
    {
        this.IS_USE_PROCESS_LOADING_ANIMATION_BAR = false;
        return this;
    }

    public WvMWebView setWvMEnableProgressCircleBar()
    {
        this.IS_USE_PROCESS_LOADING_ANIMATION_BAR = true;
        return this;
    }

    /**
     * Starts from the current user agent and appends each value after a space. For example, UA
     * plus ("a", "b") becomes "UA a b"; a second call stacks onto the string the first call
     * produced.
     */
    public WvMWebView setWvMAddUserAgent(String... inval)
    {
        String strDefault = this.getSettings().getUserAgentString();

        String strAppend = "";
        for ( String s : inval )
        {
            strAppend = strAppend + " " + s;
        }
        this.strUserAgent = strAppend;

        this.getSettings().setUserAgentString(strDefault + strAppend);
        return this;
    }

    /**
     * Replaces the whole user agent string with inval.
     */
    public WvMWebView setWvMChangeUserAgent(String inval)
    {
        this.IS_CHANGE_USER_AGENT = true;

        this.strUserAgent = inval;
        this.getSettings().setUserAgentString(inval);
        return this;
    }

    /**
     * The arrays are stored as given. addHeaders uses them for page-client requests, and
     * loadUrlWvM uses them for its own GET or POST request.
     */
    public WvMWebView setWvMAddHeader(String[] inKey, String[] inValue)
    {
        putHeadersKey   = inKey;
        putHeadersValue = inValue;
        IS_USE_PUBLIC_ADD_HEADERS = true;
        return this;
    }

    /**
     * Takes effect on the next loadUrlWvM call.
     */
    public WvMWebView setWvMProtocol(WebViewUtils_protocol inval)
    {
        this.mWebViewUtils_protocol = inval;
        return this;
    }

    /**
     * Values are encoded later, inside loadUrlWvM; a null key or value at the same index is
     * skipped there when the query string is built.
     */
    public WvMWebView setWvMAddParameter(String[] inKey, String[] inValue)
    {
        parametersKey   = inKey;
        parametersValue = inValue;
        return this;
    }

    /**
     * Applied only on API 16 and later; older versions leave file URL access unchanged.
     */
    public WvMWebView setWvMEnableAccessControlAllowOrigin()
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            this.getSettings().setAllowUniversalAccessFromFileURLs(true);
            this.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        return this;
    }

    /**
     * Dismisses the current pop-up but keeps the reference; only the dismiss callbacks and
     * closePopupWindow clear it.
     */
    public void closeExcuteOpenWindow()
    {
        Log.d(DEBUG_LOG, "[closeOpenWindow][closePopupWindow]");
        if ( mWvMOpenWindow != null )
        {
            mWvMOpenWindow.dismiss();
        }
    }

    /**
     * Builds a parameter string and either loads the URL with GET headers or posts a form in the
     * background, then logs the request.
     */
    public void loadUrlWvM(String url)
    {
        String param  = "";
        String headersLog = "";

        // Every pair adds a leading '&'. For GET, keys {a, b} with values {1, "x y"} give
        // "&a=1&b=x%20y". A null key or null value skips that index.
        if ( this.parametersKey != null ) {
            for (int inx = 0; inx < this.parametersKey.length; inx++)
            {
                if ( this.parametersKey[inx] != null && this.parametersValue[inx] != null )
                {
                    if (this.mWebViewUtils_protocol == WebViewUtils_protocol.POST)
                    {
                        try
                        {
                            // In POST mode this string is only logged; the request body is built
                            // separately in doInBackground.
                            param = param + "&" + this.parametersKey[inx] + "=" + URLEncoder.encode(this.parametersValue[inx], "UTF-8");
                        }
                        catch (Exception e)
                        {
                            param = param + "&" + this.parametersKey[inx] + "=" + this.parametersValue[inx];
                        }
                    }
                    else if (this.mWebViewUtils_protocol == WebViewUtils_protocol.GET)
                    {
                        param = param + "&" + this.parametersKey[inx] + "=" + Uri.encode(this.parametersValue[inx]);
                    }
                }
            }
        }

        // Guarantees a '?' so GET parameters can follow. Example: "page" becomes "page?", and with
        // the parameters above the loaded URL is "page?&a=1&b=x%20y".
        if ( !url.contains("?") )
        {
            url = url + "?";
        }

        if (this.mWebViewUtils_protocol == WebViewUtils_protocol.POST)
        {
            final String postUrl = url;

            // POST the form on a background task, then show the response as HTML on the UI thread
            try
            {
                // The network call runs off the UI thread; onPostExecute then puts the result on
                // the UI thread.
                AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>()
                {
                    @Override
                    protected String doInBackground(String... params) {
                        String result = "";
                        HttpResponse response = null;
                        try {

                            HttpClient httpClient = new DefaultHttpClient();
                            // The URL is posted as built above, trailing '?' included, and without
                            // the GET query string.
                            HttpPost httpPost = new HttpPost(params[0]);

                            // Headers are added whenever putHeadersKey is set, whether or not
                            // IS_USE_PUBLIC_ADD_HEADERS is true.
                            if (putHeadersKey != null) {
                                for (int inx = 0; inx < putHeadersKey.length; inx++) {
                                    httpPost.addHeader(putHeadersKey[inx], putHeadersValue[inx]);
                                }
                            }

                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            if( parametersKey != null ) {
                                for (int inx = 0; inx < parametersKey.length; inx++) {
                                    nameValuePairs.add(new BasicNameValuePair(parametersKey[inx], parametersValue[inx]));
                                }
                            }
                            // Every index is sent as a form pair, with no null skip as in the loop
                            // above.
                            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            response = httpClient.execute(httpPost);

                            BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
                            // BasicResponseHandler throws for status codes of 300 and above. Any
                            // exception leaves result as "", so an empty page is shown.
                            result = basicResponseHandler.handleResponse(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // The POST URL serves as the base URL, so relative links in the returned
                        // HTML resolve against it.
                        mWvMWebView.loadDataWithBaseURL(postUrl, result, "text/html", "utf-8", null);
                    }
                };
                asyncTask.execute(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (this.mWebViewUtils_protocol == WebViewUtils_protocol.GET)
        {
            // Only this branch fills headersLog, so a POST request logs an empty header line.
            Map<String, String> loadHeaders = new HashMap<String, String>();

            if (putHeadersKey != null) {
                for (int inx = 0; inx < putHeadersKey.length; inx++) {
                    loadHeaders.put(putHeadersKey[inx], putHeadersValue[inx]);
                    headersLog = headersLog + "&" + putHeadersKey[inx] + "=" + putHeadersValue[inx];
                }
            }

            this.mWvMWebView.loadUrl(url + param, loadHeaders);
        }

        Log.d(DEBUG_LOG, "WvMWebView --------------------------------------");
        Log.d(DEBUG_LOG, "[ Full URL ] " + url + param);
        Log.d(DEBUG_LOG, "[ 호출 URL ] " + url);
        Log.d(DEBUG_LOG, "[ 파라미터 값 ] " + param);
        Log.d(DEBUG_LOG, "[ 헤더 값 ] " + headersLog);
        Log.d(DEBUG_LOG, "[ 요청 타입 ] " + this.mWebViewUtils_protocol);
        Log.d(DEBUG_LOG, "---------------------------------------------------------");
    }

    /**
     * Returns true only when it actually hid a full-screen custom view. It returns false when
     * there is no chrome client or nothing is showing.
     */
    public boolean isCloseVideoFullScreen()
    {
        if( this.mWvMChromeClient != null )
        {
            if ( this.mWvMChromeClient.isHideCustomView() )
            {
                this.mWvMChromeClient.onHideCustomView();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client)
    {
        // Keeps mWvMChromeClient in step with the client in use. Installing a client of another
        // type sets it to null, and then the null checks in activity-result, permission and
        // full-screen handling skip forwarding.
        this.mWvMChromeClient = client instanceof WvMChromeClient ? (WvMChromeClient)client : null;
        super.setWebChromeClient(client);
    }


    /**
     * Forwarded only while a WvMChromeClient is installed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if ( this.mWvMChromeClient != null )
        {
            this.mWvMChromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Implemented by the host. It returns the override decision for URLs and new windows, and
     * receives upload requests, loading start and stop, page finished, connection failures,
     * browser close and pop-up close.
     */
    public interface CallBackReturnWvM
    {
        public boolean shouldOverrideUrlLoading(WebView view, String url, Uri mLoadingURL);
        public void    openFileUpload(WvMClient.UploadType uploadType, String acceptType, String capture);
        public void    closeBrowser();
        public void    pageErrorConnectFail();

        public void    startLoading();
        public void    stopLoading();
        public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        public void    onCloseWindow();
        public void    onPageFinished();
    }

    /**
     * Bridge object whose annotated method can be called from page script.
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void notifyVideoEnd() {
            // This is called from the javascript when detecting the video has ended
            Log.d("___","GOT IT");

            // Methods called from page script run on a background thread, so hiding the custom
            // view is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if ( mWvMChromeClient != null )
                    {
                        mWvMChromeClient.onHideCustomView();
                    }
                } });
        }
    }
}
