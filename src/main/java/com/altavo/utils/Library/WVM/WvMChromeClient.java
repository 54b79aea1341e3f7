/*
 * Extends WebChromeClient for a WebView hosted in an Activity: it reports load progress, shows
 * JavaScript alert and confirm dialogs, opens popup windows, asks for location permission, shows
 * fullscreen video and serves HTML file inputs. For file inputs, openFileChooser or
 * onShowFileChooser stores the WebView's callback and sorts the accept type into mAcceptType.
 * controlFileSelector then offers a capture-or-folder menu or opens the picker at once. The host
 * Activity must forward onActivityResult and onRequestPermissionsResult to this object. Results
 * then reach the stored callback, for images sometimes via a crop screen that reports back to
 * onActivityResult. The two file callbacks, mAcceptType, mCameraPhotoPath and the multi-select
 * buffer are shared by these steps, so only one file request can be in flight at a time.
 */
package com.altavo.utils.Library.WVM;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The setters return this so options can be chained right after construction, before the client is
 * attached to a WebView.
 */
public class WvMChromeClient extends WebChromeClient {
    private final static String TAG = "WvMChromeClient";

    /**
     * Bracketed tag used as the log tag by every Log call in the class.
     */
    private final static String DEBUG_LOG = "[" + TAG + "]";

    /**
     * Receiver of loading, popup and window-override events. onProgressChanged and onCloseWindow
     * wrap their calls in try/catch, but onCreateWindow calls it directly, so it must be set
     * before a page can open a window.
     */
    private CallBackReturnWvMChromeClient mCallBackReturnWvMChromeClient = null;

    private Context mContext = null;
    /**
     * True between the startLoading and the stopLoading sent to the receiver, so each load sends
     * startLoading once and not on every progress step.
     */
    private boolean isProcess = false;

    // onCreateWindowOverride 결과 (true 이면 팝업 생성을 외부에서 처리)
    private boolean IS_OVERRIDE_ON_CREATE_WINDOW = false;

    // 페이지 로딩 프로세스바 사용 여부
    private boolean IS_USE_PROCESS_LOADING_ANIMATION_BAR = true;

    // 페이지 로딩시 프로세스 발생확인 로그 표시여부
    private boolean IS_USE_PROCESS_LOG_SHOW_CONSOLE = false;

//----------------------------------------------------------------------------------------------------------------------------------------------------

    public WvMChromeClient setEnableShowConsoleLog(){
        // Turns on the console output in onConsoleMessage; returns this for chaining.
        this.IS_USE_PROCESS_LOG_SHOW_CONSOLE = true;
        return this;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    // 이미지 다중선택기능
    private boolean IS_MULTIPLE_SELECTED = false;

    // 다중선택 결과 임시 저장
    private Uri[] mMultipleSelectedResultDataUris = null;
    /**
     * Index of the next free slot in mMultipleSelectedResultDataUris. It is also the count of crop
     * results received so far, and is reset to 0 whenever a batch is delivered or started.
     */
    private int mMultipleSelectedResultDataUrisNumber = 0;

    // 파일에 대해서 crop 가능 여부
    private boolean IS_USE_CROP_IMAGE = true;

    /**
     * With cropping off, picked images go through notCropImage and reach the page uncropped.
     * cropImage(Uri[]) also passes this flag as its overlay setting.
     */
    public WvMChromeClient setDisableCropImage(){
        Log.d(DEBUG_LOG,"WvMChromeClient.setDisableCropImage");
        this.IS_USE_CROP_IMAGE = false;
        return this;
    }

    /**
     * Turns on EXTRA_ALLOW_MULTIPLE for the picker and clears any half-filled batch, so stale URIs
     * from an earlier selection cannot be delivered.
     */
    public WvMChromeClient setEnableMultipleSelected(){
        Log.d(DEBUG_LOG,"WvMChromeClient.setEnableMultipleSelected");
        this.IS_MULTIPLE_SELECTED = true;
        mMultipleSelectedResultDataUris = null;
        mMultipleSelectedResultDataUrisNumber = 0;
        return this;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    public interface CallBackReturnWvMChromeClient{
        /**
         * Return true to take over popup creation. This class then neither builds a WebView nor
         * sends resultMsg, so the receiver has to deliver the WebViewTransport itself.
         */
        public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        /**
         * startLoading and stopLoading come in pairs from onProgressChanged, one each per page
         * load.
         */
        public void startLoading();
        public void stopLoading();
        /**
         * Gets the WvMWebView built for a popup before it is handed to the opener through the
         * transport message.
         */
        public void openPopupWindow(WebView childView); // 팝업창 오픈
        public void closePopupWindow(WebView childView); // 팝업창 닫기
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    private enum AcceptType{
        /**
         * DEFUALT covers every accept type that contains neither "image" nor "video", including an
         * empty one.
         */
        IMAGE, VIDEO, DEFUALT
    }

    /**
     * Set by each chooser entry point before controlFileSelector runs and read again in
     * onActivityResult, so it must describe the request that is in flight.
     */
    private AcceptType mAcceptType = AcceptType.DEFUALT;

//----------------------------------------------------------------------------------------------------------------------------------------------------

    private final static int FILECHOOSER_NORMAL_REQ_CODE            = 123;
    /**
     * Request codes for startActivityForResult. onActivityResult tests them in a fixed else-if
     * order, so when two constants share a value, the earlier branch always wins.
     */
    private final static int FILECHOOSER_LOLLIPOP_REQ_CODE          = 234;
    /**
     * The crop codes pick the callback kind: REQUEST_CROP_IMAGE_NORMAL answers
     * filePathCallbackNormal with a single Uri, and REQUEST_CROP_IMAGE_LOLLIPOP answers
     * filePathCallbackLollipop with a Uri array.
     */
    private final static int REQUEST_CROP_IMAGE_NORMAL              = 345;
    private final static int REQUEST_CROP_IMAGE_LOLLIPOP            = 456;
    /**
     * Used only for the camera or video capture intent. Its result falls back to mCameraPhotoPath
     * when the capture app returns no data.
     */
    private final static int FILECHOOSER_CAMERA_REQ_CODE            = 567;
    private final static int FILECHOOSER_NOT_LOLLIPOP_REQ_CODE      = 123;

//----------------------------------------------------------------------------------------------------------------------------------------------------

    public WvMChromeClient(Context mContext) {
        super();
        Log.d(DEBUG_LOG,"create "+TAG);
        // The Context must be an Activity, or this cast throws ClassCastException. mActivity is
        // later used for startActivityForResult, the window flags and the decor view.
        this.mActivity = (Activity)mContext;
        this.mContext = mContext;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    public void setOnCallBackReturnWvMChromeClient(CallBackReturnWvMChromeClient mCallBackReturnWvMChromeClient){
        // Must be called before any page can open a window, because onCreateWindow uses the
        // receiver without a null check.
        this.mCallBackReturnWvMChromeClient = mCallBackReturnWvMChromeClient;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    private final int REQUEST_CALLBACK_GPS_PERMISSION = 183423;
    /**
     * The WebView callback and origin waiting on the system permission dialog. They are stored
     * only when a runtime request is actually made.
     */
    private GeolocationPermissions.Callback mGeolocationCallback = null;
    private String mGeolocationRequestOrigin;

    /**
     * Fine and coarse location are checked and requested together. The parameter of the same name
     * in onRequestPermissionsResult shadows this field there.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Ignores other request codes and empty grantResults, which Android returns when a request is
     * interrupted. In those cases the stored callback is left unanswered.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALLBACK_GPS_PERMISSION && grantResults.length > 0) {
            // Granted only if every entry is granted. For example, fine denied and coarse granted
            // gives false, so the page is refused location.
            boolean allGranted = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (mGeolocationCallback != null) {
                // The third argument is retain, so the WebView remembers this origin's answer only
                // when the grant succeeded.
                mGeolocationCallback.invoke(mGeolocationRequestOrigin, allGranted, allGranted);
            }
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Runtime permissions exist from API 23 (M). On older versions the install-time grant is
        // assumed and the origin is allowed at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionRequired = false;

            for(String permission : permissions)
            {
                // A single denied permission is enough to request both again.
                if (mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    permissionRequired = true;
                    break;
                }
            }

            if(permissionRequired)
            {
                // Stored before requestPermissions because the answer arrives later,
                // asynchronously, in onRequestPermissionsResult.
                mGeolocationRequestOrigin = origin;
                mGeolocationCallback = callback;
                ((Activity)mContext).requestPermissions(permissions, REQUEST_CALLBACK_GPS_PERMISSION);
            } else {
                // Already granted: allow without retain, so the WebView will ask this client again
                // on a later prompt for the origin.
                callback.invoke(origin, true, false);
            }
        } else {
            callback.invoke(origin, true, false);
        }
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    private Activity mActivity = null;
    /**
     * Black overlay added to the decor view while a custom view is shown; null otherwise.
     */
    private FrameLayout mFullscreenContainer;
    private FrameLayout mContentView;
    /**
     * Mirrors whether FLAG_FULLSCREEN was last set by setFullscreen; read through isFullScreen.
     */
    private boolean FULLSCREEN = false;
    /**
     * One MATCH_PARENT params object is shared by both the holder inside the decor view and the
     * video view inside the holder.
     */
    private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while a custom view is mounted. onShowCustomView and onHideCustomView both
     * use it as their guard.
     */
    public View mCustomVideoView;
    /**
     * Kept so onHideCustomView can tell the WebView the custom view is gone.
     */
    private CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;

    public boolean isFullScreen(){
        return FULLSCREEN;
    }

    /**
     * Fullscreen backdrop. Returning true from onTouchEvent consumes touches that the video view
     * itself does not handle, so they never reach the page beneath in the decor view.
     */
    class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

        public void closeView(){

        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback){
        // From Ice Cream Sandwich on, the view is mounted over the whole window. On older versions
        // only super is called.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A second show request while one view is up is refused at once through its own
            // callback, so the WebView does not wait for a view that will never appear.
            if(mCustomVideoView != null){
                callback.onCustomViewHidden();
                return;
            }

            // The decor view is cast to FrameLayout so the holder can be stacked above the
            // Activity's content at full size.
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            // mCustomVideoView is set right after mounting; from then on repeated show calls take
            // the early-return branch.
            mCustomVideoView = view;
            setFullscreen(true);
            mCustomViewCallback = callback;
        }
        // Reached after mounting and on pre-ICS devices, but not after the early return for a
        // second view.
        super.onShowCustomView(view, callback);
    }

    /**
     * True while a custom view is mounted, that is, whenever onHideCustomView would do any work.
     */
    public boolean isHideCustomView(){
        if(mCustomVideoView != null){
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onHideCustomView() {
        // Nothing mounted: returns at once, so repeated hide calls do nothing.
        if(mCustomVideoView == null)
            return;

        // Runs while mCustomVideoView is still non-null, so setFullscreen's else branch makes the
        // video view visible and does not touch mContentView.
        setFullscreen(false);

        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();

        // The holder is removed and the references cleared before the WebView is told, so a show
        // call made from inside that callback passes the guard.
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomVideoView = null;
        mCustomViewCallback.onCustomViewHidden();
    }

    /**
     * Changes only the FLAG_FULLSCREEN bit and keeps the other window flags. Enabling ORs the bit
     * in; disabling ANDs with its complement, so flags holding KEEP_SCREEN_ON plus FULLSCREEN keep
     * only KEEP_SCREEN_ON.
     */
    private void setFullscreen(boolean enabled) {
        FULLSCREEN = enabled;
        Window win = mActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            if(mCustomVideoView != null)
                mCustomVideoView.setVisibility(View.VISIBLE);
            else
                mContentView.setVisibility(View.VISIBLE);
        }
        // Writing the params back is what makes the window apply the changed flag.
        win.setAttributes(winParams);
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onProgressChanged(WebView view, int progress){
        super.onProgressChanged(view, progress);

        Log.d(DEBUG_LOG,"onProgressChanged : "+progress);

        // Progress runs 0 to 100. For example, 10 sends startLoading and sets isProcess, 50 does
        // nothing, and 100 sends stopLoading and clears isProcess, so the next page's 10 starts
        // the bar again.
        if(IS_USE_PROCESS_LOADING_ANIMATION_BAR) {
            if (progress >= 100) {
                isProcess = false;
                try {
                    // Any exception here, including a missing receiver, is only logged, so
                    // progress reporting never stops the page.
                    mCallBackReturnWvMChromeClient.stopLoading();
                } catch (Exception ex) {
                    Log.d(DEBUG_LOG, "error " + TAG + " stopLoading");
                }
            } else if (!isProcess) {
                isProcess = true;
                try {
                    mCallBackReturnWvMChromeClient.startLoading();
                } catch (Exception ex) {
                    Log.d(DEBUG_LOG, "error " + TAG + " startLoading");
                }
            }
        }

        return;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage){
        // Prints the message with its source line in brackets, for example "ready[42]", only after
        // setEnableShowConsoleLog.
        if(IS_USE_PROCESS_LOG_SHOW_CONSOLE){
            Log.d(DEBUG_LOG, consoleMessage.message() + "[" + consoleMessage.lineNumber() + "]");
        }
        // Returns super's result, so the WebView's default console handling does not change.
        return super.onConsoleMessage(consoleMessage);
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The dialog cannot be cancelled, so OK, which confirms the result, is the only way to
        // close it. If building or showing it throws, the result is cancelled so the script does
        // not stay blocked.
        try {
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setCancelable(false).create().show();
        } catch (Exception ex){
            Log.d(DEBUG_LOG, "error " + TAG + " onJsAlert");
            result.cancel();
        }

        // True tells the WebView that this client owns the dialog, so the alert() call waits for
        // confirm or cancel.
        return true;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Always true, so the WebView never shows its own confirm dialog after this one.
        boolean returnValue = true;

        try {
            // The positive button makes confirm() return true in the page and the negative button
            // makes it false; with cancelling disabled, one of them must be pressed.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton("확인",
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton("취소",
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create().show();
        } catch (Exception ex){
            Log.d(DEBUG_LOG, "error " + TAG + " onJsConfirm");
            result.cancel();
        }

        return returnValue;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] isDialog : "+isDialog+" / isUserGesture : "+isUserGesture+" / resultMsg : "+resultMsg.toString());

        // The receiver decides first. When it returns true, nothing else happens here and the
        // receiver is in charge of resultMsg.
        IS_OVERRIDE_ON_CREATE_WINDOW =
                mCallBackReturnWvMChromeClient.onCreateWindowOverride(view, isDialog, isUserGesture, resultMsg);

        if(IS_OVERRIDE_ON_CREATE_WINDOW){
            Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] override process... ");
        } else {
            // Default popup: a WvMWebView in the opener's context whose callbacks only log or
            // return false, so none of the popup's own events reach this client's receiver.
            WvMWebView popupView = new WvMWebView(view.getContext());

            popupView.setOnCallBackReturnWvM(new WvMWebView.CallBackReturnWvM() {
                @Override
                public void onPageFinished() {
                    Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] onPageFinished ");
                }

                @Override
                public void startLoading() {
                    Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] startLoading ");
                }

                @Override
                public void stopLoading() {
                    Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] stopLoading ");
                }

                @Override
                public void closeBrowser() {
                    Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] closeBrowser ");
                }

                @Override
                public void onCloseWindow() {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url, Uri uri) {
                    return false;
                }

                @Override
                public void openFileUpload(WvMClient.UploadType mUploadType, String acceptType, String capture) {
                    Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] openFileUpload ");
                }

                @Override
                public void pageErrorConnectFail() {
                    Log.d(DEBUG_LOG,"[" + TAG + "][onCreateWindow] pageErrorConnectFail ");
                }

                @Override
                public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    return false;
                }
            });

            // The host gets the popup first so it can place it in its layout before the opener
            // starts loading into it.
            mCallBackReturnWvMChromeClient.openPopupWindow(popupView);
            // The WebViewTransport in resultMsg.obj takes the new WebView, and sendToTarget tells
            // the opener to load the requested page into it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
        }

        // True in both branches, so the WebView treats the window request as accepted.
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        Log.d(DEBUG_LOG,"[" + TAG + "][onCloseWindow]");

        try {
            // Called when a page calls window.close(); the host removes the popup's view. Failures
            // are only logged.
            mCallBackReturnWvMChromeClient.closePopupWindow(window);
        } catch (Exception ex){
            Log.d(DEBUG_LOG, "error " + TAG + " closePopupWindow");
        }
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    private ValueCallback<Uri> filePathCallbackNormal;
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Holds "file:" plus the absolute path of the temp image for the current capture. It is the
     * fallback result when the camera app returns no data.
     */
    private String mCameraPhotoPath = "";

    /**
     * Oldest entry point: skips controlFileSelector and mAcceptType and opens a chooser for any
     * type. The result comes back under FILECHOOSER_NORMAL_REQ_CODE.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        Log.d(DEBUG_LOG, "openFileChooser : 3.0 <");
        filePathCallbackNormal = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
    }

    // For Android 3.0+
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Log.d(DEBUG_LOG, "openFileChooser : 3.0+");
        // Forwards with an empty capture string so both older variants share one path.
        openFileChooser(uploadMsg, acceptType, "");
    }

    //For Android 4.1+
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log.d(DEBUG_LOG, "openFileChooser : 4.1+ , acceptType : "+acceptType);
        filePathCallbackNormal = uploadMsg;


        if(acceptType.contains("image")){
            mAcceptType = AcceptType.IMAGE;
        } else if(acceptType.contains("video")){
            mAcceptType = AcceptType.VIDEO;
        } else {
            mAcceptType = AcceptType.DEFUALT;
        }

        controlFileSelector();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // Stays empty, and so maps to DEFUALT, when the params give no usable accept type.
        String acceptType = "";

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d(DEBUG_LOG, "openFileChooser : 5.0+ , acceptType : "+ Arrays.toString(fileChooserParams.getAcceptTypes()));
            String[] s = fileChooserParams.getAcceptTypes();
            if(s!= null){
                if(s[0] != null) // 첫번째 acceptType 만 사용
                    acceptType = s[0];
            }
        }

        if(acceptType.contains("image")){
            mAcceptType = AcceptType.IMAGE;
        } else if(acceptType.contains("video")){
            mAcceptType = AcceptType.VIDEO;
        } else {
            mAcceptType = AcceptType.DEFUALT;
        }


        // A request still pending is answered with null before it is replaced, so the page's
        // earlier input does not stay waiting.
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
            filePathCallbackLollipop = null;
        }

        filePathCallbackLollipop = filePathCallback;

        controlFileSelector();

        // True tells the WebView that this client will call filePathCallback later.
        return true;
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------

    private Intent takePictureIntent = null;
    private Intent fileExplorerIntent = null;

    private void controlFileSelector(){

        String[] itemsString = null;

        if(mAcceptType == AcceptType.IMAGE){
            Log.d(DEBUG_LOG, "controlFileSelector | Image ");
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileExplorerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileExplorerIntent.setType("image/*");

            // Index 0 is the capture entry and index 1 the folder entry. The click listener
            // depends on this order.
            itemsString = new String[]{"카메라촬영","갤러리폴더"};
        } else if(mAcceptType == AcceptType.VIDEO){
            Log.d(DEBUG_LOG, "controlFileSelector | Video ");
            takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            fileExplorerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileExplorerIntent.setType("video/*");

            itemsString = new String[]{"동영상촬영","동영상폴더"};
        } else {
            Log.d(DEBUG_LOG, "controlFileSelector | default ");
            takePictureIntent = null;

            fileExplorerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileExplorerIntent.setType("*/*");
        }

        // The output file is prepared only when some installed app can handle the capture intent.
        if (takePictureIntent != null && takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Log.d(DEBUG_LOG, "controlFileSelector | make takePictureIntent ");
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(getClass().getName(), "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The "file:" prefix lets Uri.parse in onActivityResult turn the path back into a
                // file-scheme Uri, for example "file:/storage/.../Pictures/JPEG_..._123.jpg".
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    //android os 7.0이상 이면 아래와 같이 설정 시킨다.
                    Log.d(DEBUG_LOG, "camera open : android os 7.0 target");
                    Log.d(DEBUG_LOG, "provider call : " + mContext.getPackageName() + ".fileprovider");
                    Uri photoFileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile);
                    //FileProvider를 통해 만든 경로를 Put extra를 통해 전달 해야 함
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
                }else {
                    Log.d(DEBUG_LOG, "camera open : android os default");
                    // Before API 24 a plain file Uri may be passed to the camera app.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            } else {
                // With the capture intent cleared, the single remaining entry sits at index 0, and
                // the click listener sends it to the picker because takePictureIntent is null.
                takePictureIntent = null;
                itemsString = new String[]{itemsString[1]};   // no file for the shot: only the folder is offered
            }
        }

        if(fileExplorerIntent != null){
            Log.d(DEBUG_LOG, "controlFileSelector | make fileExplorerIntent ");
            // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
            fileExplorerIntent.addCategory(Intent.CATEGORY_OPENABLE);

            if(IS_MULTIPLE_SELECTED){
                Log.d(DEBUG_LOG, "controlFileSelector | EXTRA_ALLOW_MULTIPLE true ");
                // With multiple selection on, several picks arrive as ClipData and getData may be
                // null; onActivityResult reads both.
                fileExplorerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }

        // Null only on the DEFUALT path, where no menu is built.
        if(itemsString == null){
            if(takePictureIntent == null && fileExplorerIntent == null){
                // 둘다 널이면 파일선택창은 띄어지지 않음
                Log.d(DEBUG_LOG, "controlFileSelector | null all menulist ");

                if(filePathCallbackNormal != null){
                    filePathCallbackNormal.onReceiveValue(null);
                    filePathCallbackNormal = null;
                }

                if(filePathCallbackLollipop != null){
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }


            } else if(fileExplorerIntent != null){
                Log.d(DEBUG_LOG, "controlFileSelector | open fileExplorerIntent ");
                // On Lollipop and above this still uses FILECHOOSER_NORMAL_REQ_CODE. That branch
                // of onActivityResult answers filePathCallbackLollipop with an array there,
                // without cropping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
                } else {
                    // Pre-Lollipop launch; the result is answered as a single Uri to
                    // filePathCallbackNormal.
                    mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                }
            }
        } else {
            Log.d(DEBUG_LOG, "controlFileSelector | alert ");
            // Not cancellable, so the dialog closes only through an item, which starts an activity
            // whose result answers the callback, or through the negative button, which answers it
            // with null.
            new AlertDialog.Builder(mContext)
            .setCancelable(false)
            .setItems(itemsString, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Index 0 with a live capture intent opens the camera; any other choice opens
                    // the picker.
                    if (0 == which && takePictureIntent != null) {
                        Log.d(DEBUG_LOG, "controlFileSelector | open camera ");
                        mActivity.startActivityForResult(takePictureIntent, FILECHOOSER_CAMERA_REQ_CODE);
                    } else {
                        Log.d(DEBUG_LOG, "controlFileSelector | open gallery ");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Lollipop and above use FILECHOOSER_LOLLIPOP_REQ_CODE, whose branch
                            // sends images through crop or notCrop and supports multi-select.
                            mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_LOLLIPOP_REQ_CODE);
                        } else {
                            // Pre-Lollipop folder picks return under FILECHOOSER_NORMAL_REQ_CODE
                            // as a single uncropped Uri.
                            mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
                        }
                    }
                }
            })
            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both callbacks are checked because only the one belonging to the current
                    // entry point is non-null.
                    if (filePathCallbackNormal != null) {
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }

                    if (filePathCallbackLollipop != null) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * The host Activity must call this from its own onActivityResult. Each final path answers the
     * pending callback once and nulls it. Image paths may instead start a crop activity and finish
     * later in the crop branches.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
            Log.d(DEBUG_LOG, "onActivityResult FILECHOOSER_NORMAL_REQ_CODE");

            // A Uri is taken only when the result is OK and an intent came back; otherwise it
            // stays null.
            Uri result = null;
            if (intent != null && resultCode == mActivity.RESULT_OK)
                result = intent.getData();

            // On Lollipop and above the array callback is answered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) {
                        Log.d(DEBUG_LOG, "onActivityResult step 1-1");
                        // A multi-pick has no getData but carries ClipData. Three items give a
                        // three-element array; no ClipData sends null, and the page sees no file.
                        ClipData clipData = intent == null ? null : intent.getClipData();   // several files picked at once
                        Uri[] results = clipData == null ? null : new Uri[clipData.getItemCount()];
                        for (int i = 0; results != null && i < results.length; i++)
                            results[i] = clipData.getItemAt(i).getUri();
                        if( filePathCallbackLollipop != null){
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }
                    } else {
                        Log.d(DEBUG_LOG, "onActivityResult step 1-2");
                        // A single pick is wrapped in a one-element array.
                        Uri[] results = {result};
                        if( filePathCallbackLollipop != null){
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }
                    }
                } else {
                    Log.d(DEBUG_LOG, "onActivityResult step 1 cancel");
                    if( filePathCallbackLollipop != null){
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }
            } else {
                // Before Lollipop the single-Uri callback is answered.
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) {
                        Log.d(DEBUG_LOG, "onActivityResult step 2-1");
                        if( filePathCallbackNormal != null) {
                            filePathCallbackNormal.onReceiveValue(null);
                            filePathCallbackNormal = null;
                        }
                    } else {
                        Log.d(DEBUG_LOG, "onActivityResult step 2-2");
                        if( filePathCallbackNormal != null) {
                            filePathCallbackNormal.onReceiveValue(result);
                            filePathCallbackNormal = null;
                        }
                    }
                } else {
                    Log.d(DEBUG_LOG, "onActivityResult step 2 cancel");
                    if( filePathCallbackNormal != null){
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }
                }
            }
            return;
        } else if (requestCode == FILECHOOSER_CAMERA_REQ_CODE){
            Log.d(DEBUG_LOG, "onActivityResult FILECHOOSER_CAMERA_REQ_CODE");

            Uri result = null;
            // Many camera apps return no data when EXTRA_OUTPUT was given, so the intent is often
            // empty here.
            if (intent != null && resultCode == mActivity.RESULT_OK)
                result = intent.getData();

            // If nothing came back, the photo file prepared for the capture becomes the result.
            // The path is cleared whenever that fallback is not used, including when the app
            // returned its own Uri.
            if (result == null && mCameraPhotoPath != null && !mCameraPhotoPath.isEmpty()) {
                result = Uri.parse(mCameraPhotoPath);
            } else {
                mCameraPhotoPath = null;
            }

            // Captured images always go to the crop screen. The code passed to cropImage selects
            // which callback the crop result will feed.
            if(mAcceptType == AcceptType.IMAGE){

                if (resultCode == Activity.RESULT_OK) {
                    //카메라 촬영
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // FILECHOOSER_LOLLIPOP_REQ_CODE makes cropImage start
                        // REQUEST_CROP_IMAGE_LOLLIPOP, whose result answers the array callback.
                        cropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                    } else {
                        cropImage(result, FILECHOOSER_NORMAL_REQ_CODE);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    } else {
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }
                }


            } else {
                // Video captures are delivered as they are, wrapped in an array on Lollipop and
                // above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (result == null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        } else {
                            Uri[] results = {result};
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }
                    } else {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        if (result == null) {
                            filePathCallbackNormal.onReceiveValue(null);
                            filePathCallbackNormal = null;
                        } else {
                            filePathCallbackNormal.onReceiveValue(result);
                            filePathCallbackNormal = null;
                        }
                    } else {
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }
                }
            }
        } else if (requestCode == FILECHOOSER_NOT_LOLLIPOP_REQ_CODE) { // FILECHOOSER_NORMAL_REQ_CODE 와 같은 값이라 위에서 먼저 처리됨
            if (filePathCallbackNormal == null) {
                return;
            }

            Uri result = null;
            if (intent != null && resultCode == mActivity.RESULT_OK)
                result = intent.getData();

            Log.d(DEBUG_LOG, "onActivityResult FILECHOOSER_NOT_LOLLIPOP_REQ_CODE");
            if(mAcceptType == AcceptType.IMAGE){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && IS_MULTIPLE_SELECTED) {
                    try {
                        ClipData clipData = intent.getClipData();

                        Uri[] results = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            results[i] = uri;
                        }

                        if(IS_USE_CROP_IMAGE){
                            cropImage(results, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                        } else {
                            notCropImage(results, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                        }


                    } catch (Exception e) {
                        if(IS_USE_CROP_IMAGE){
                            cropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                        } else {
                            notCropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                        }
                    }
                } else {
                    if(IS_USE_CROP_IMAGE){
                        cropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                    } else {
                        notCropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                    }
                }


            } else {
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) {
                        Log.d(DEBUG_LOG, "onActivityResult step 3-1");
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    } else {
                        Log.d(DEBUG_LOG, "onActivityResult step 3-2");
                        Uri[] results = {result};
                        filePathCallbackLollipop.onReceiveValue(results);
                        filePathCallbackLollipop = null;
                    }
                } else {
                    Log.d(DEBUG_LOG, "onActivityResult step 3 cancel");
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
            }
        } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {

            // No pending array callback means there is nothing to answer, so the result is
            // dropped.
            if (filePathCallbackLollipop == null) {
                return;
            }

            Log.d(DEBUG_LOG, "onActivityResult FILECHOOSER_LOLLIPOP_REQ_CODE");

            Uri result = null;
            if (intent != null && resultCode == mActivity.RESULT_OK)
                result = intent.getData();

            if(mAcceptType == AcceptType.IMAGE){
                // With multi-select on KITKAT or newer, ClipData is read first. If the intent or
                // its ClipData is null, the exception sends control to the single-Uri path in the
                // catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && IS_MULTIPLE_SELECTED) {
                    try {
                        ClipData clipData = intent.getClipData();

                        // The array is sized to the number of items, for example 4 picks give 4
                        // slots filled in pick order.
                        Uri[] results = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            results[i] = uri;
                        }

                        // cropImage(Uri[]) starts one crop per URI and collects their results;
                        // notCropImage(Uri[]) sends the array without cropping.
                        if(IS_USE_CROP_IMAGE){
                            cropImage(results, FILECHOOSER_LOLLIPOP_REQ_CODE);
                        } else {
                            notCropImage(results, FILECHOOSER_LOLLIPOP_REQ_CODE);
                        }


                    } catch (Exception e) {
                        if(IS_USE_CROP_IMAGE){
                            cropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                        } else {
                            notCropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                        }
                    }
                } else {
                    // Single selection: one Uri is cropped or sent directly, and a null Uri
                    // answers the callback with null.
                    if(IS_USE_CROP_IMAGE){
                        cropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                    } else {
                        notCropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                    }
                }


            } else {
                // Non-image picks skip cropping and are delivered like the normal-code branch on
                // Lollipop and above.
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) {
                        Log.d(DEBUG_LOG, "onActivityResult step 4-1");
                        ClipData clipData = intent == null ? null : intent.getClipData();   // several files picked at once
                        Uri[] results = clipData == null ? null : new Uri[clipData.getItemCount()];
                        for (int i = 0; results != null && i < results.length; i++)
                            results[i] = clipData.getItemAt(i).getUri();
                        filePathCallbackLollipop.onReceiveValue(results);
                        filePathCallbackLollipop = null;
                    } else {
                        Log.d(DEBUG_LOG, "onActivityResult step 4-2");
                        Uri[] results = {result};
                        filePathCallbackLollipop.onReceiveValue(results);
                        filePathCallbackLollipop = null;
                    }
                } else {
                    Log.d(DEBUG_LOG, "onActivityResult step 4 cancel");
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
            }

        } else if (requestCode == REQUEST_CROP_IMAGE_NORMAL) {
            Log.d(DEBUG_LOG, "onActivityResult step crop 1");

            // The crop library reads its result object out of the returned intent.
            CropImage.ActivityResult resultCrop = CropImage.getActivityResult(intent);
            if (resultCode == Activity.RESULT_OK) {
                // OK delivers the cropped file's Uri; a crop error and a cancel both deliver null.
                Uri resultUri = resultCrop.getUri();
                filePathCallbackNormal.onReceiveValue(resultUri);
                filePathCallbackNormal = null;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = resultCrop.getError();
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            } else { //RESULT_CANCEL 취소시
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            }
        } else if (requestCode == REQUEST_CROP_IMAGE_LOLLIPOP) {
            Log.d(DEBUG_LOG, "onActivityResult step crop 2");
            // In multi mode each started crop activity reports here separately, and the results
            // are gathered into mMultipleSelectedResultDataUris.
            if(IS_MULTIPLE_SELECTED){ //멀티이미지 처리를 위한 작업임
                CropImage.ActivityResult resultCrop = CropImage.getActivityResult(intent);

                // A null buffer means a single image was cropped through cropImage(Uri), so its
                // result is delivered at once.
                if(mMultipleSelectedResultDataUris == null){ //멀티이미지가 아니면 아래와 동일하게 동작
                    if (resultCode == Activity.RESULT_OK) {
                        Uri resultUri = resultCrop.getUri();
                        Uri[] results = {resultUri};
                        filePathCallbackLollipop.onReceiveValue(results);
                        filePathCallbackLollipop = null;
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = resultCrop.getError();
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    } else { //RESULT_CANCEL 취소시
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                } else {
                    Log.d(DEBUG_LOG,"mMultipleSelectedResultDataUris.length : "+mMultipleSelectedResultDataUris.length);
                    Log.d(DEBUG_LOG,"mMultipleSelectedResultDataUrisNumber : "+mMultipleSelectedResultDataUrisNumber);

                    if (resultCode == Activity.RESULT_OK) {
                        Log.d(DEBUG_LOG,"RESULT_OK");
                        // The slot order follows the order in which crop results arrive; a failed
                        // or cancelled crop leaves its slot null.
                        mMultipleSelectedResultDataUris[mMultipleSelectedResultDataUrisNumber] = resultCrop.getUri();
                    } else {
                        Log.d(DEBUG_LOG,"!RESULT_OK");
                        mMultipleSelectedResultDataUris[mMultipleSelectedResultDataUrisNumber] = null;
                    }

                    mMultipleSelectedResultDataUrisNumber++;

                    // 모든 crop 결과가 모이면 null 을 제외하고 전달
                    if(mMultipleSelectedResultDataUris.length <= mMultipleSelectedResultDataUrisNumber){
                        // In-place compaction. For example, a buffer of [a, null, c] becomes [a,
                        // c, c] with lengthNumber 2, and copyOf trims it to [a, c].
                        int lengthNumber = 0;
                        for(int i=0;i<mMultipleSelectedResultDataUris.length;i++){
                            if(mMultipleSelectedResultDataUris[i] != null){
                                mMultipleSelectedResultDataUris[lengthNumber] = mMultipleSelectedResultDataUris[i];
                                lengthNumber++;
                            }
                        }

                        mMultipleSelectedResultDataUris = Arrays.copyOf(mMultipleSelectedResultDataUris,lengthNumber);

                        // Delivered, and then the buffer and counter are reset, because a non-null
                        // buffer is what selects batch mode above.
                        filePathCallbackLollipop.onReceiveValue(mMultipleSelectedResultDataUris);
                        filePathCallbackLollipop = null;
                        mMultipleSelectedResultDataUris = null;
                        mMultipleSelectedResultDataUrisNumber = 0;
                    }
                }
            } else {
                // Without multi-select, a crop result is answered as a one-element array.
                CropImage.ActivityResult resultCrop = CropImage.getActivityResult(intent);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = resultCrop.getUri();
                    Uri[] results = {resultUri};
                    filePathCallbackLollipop.onReceiveValue(results);
                    filePathCallbackLollipop = null;
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = resultCrop.getError();
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                } else { //RESULT_CANCEL 취소시
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
            }
        }
    }

    /**
     * A null Uri answers the callback for the given code with null, and no crop starts. Other
     * codes do nothing.
     */
    private void cropImage(Uri uri, int fileChooserReqCode) { //오직 이미지만 ALLOW_CROP 처리 가능.
        Log.d(DEBUG_LOG, "onActivityResult step process... cropImage");

        if (uri == null) {
            if (fileChooserReqCode == FILECHOOSER_NORMAL_REQ_CODE) {
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            } else if (fileChooserReqCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
        } else {
            // Crop screen with guidelines off, the crop overlay shown and JPEG output at quality
            // 80.
            Intent intent = CropImage.activity(uri)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setShowCropOverlay(true)
                    .setBorderCornerColor(Color.parseColor("#ff0000"))
                    .setBackgroundColor(Color.parseColor("#88000000"))
                    .setOutputCompressQuality(80)
                    .getIntent(mActivity);

            // The crop request code is chosen from the chooser code so the crop result later
            // answers the right kind of callback.
            if (fileChooserReqCode == FILECHOOSER_NORMAL_REQ_CODE) {
                mActivity.startActivityForResult(intent, REQUEST_CROP_IMAGE_NORMAL);
            } else if (fileChooserReqCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                mActivity.startActivityForResult(intent, REQUEST_CROP_IMAGE_LOLLIPOP);
            }
        }
    }

    /**
     * Sizes the batch buffer to the input length and resets the counter. The
     * REQUEST_CROP_IMAGE_LOLLIPOP branch delivers once that many crop results have come back.
     */
    private void cropImage(Uri[] uris, int fileChooserReqCode) {
        Log.d(DEBUG_LOG, "onActivityResult step process... cropImages ");
        mMultipleSelectedResultDataUrisNumber = 0;
        mMultipleSelectedResultDataUris = new Uri[uris.length];

        // Each non-null URI starts its own crop activity right away, so several crop screens are
        // launched in a row.
        for(int i=0; i<uris.length;i++) {

            Uri uri = uris[i];

            if (uri != null) {
                Intent intent = CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setShowCropOverlay(IS_USE_CROP_IMAGE)
                        .setBorderCornerColor(Color.parseColor("#ff0000"))
                        .setBackgroundColor(Color.parseColor("#88000000"))
                        .setOutputCompressQuality(80)
                        .getIntent(mActivity);

                if (fileChooserReqCode == FILECHOOSER_NORMAL_REQ_CODE) {
                    mActivity.startActivityForResult(intent, REQUEST_CROP_IMAGE_NORMAL);
                } else if (fileChooserReqCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                    mActivity.startActivityForResult(intent, REQUEST_CROP_IMAGE_LOLLIPOP);
                }
            }
        }

    }

    /**
     * Sends the picked Uri without cropping; a null Uri answers the callback with null.
     */
    private void notCropImage(Uri uri, int fileChooserReqCode) { //오직 이미지만 NOT_ALLOW_CROP 처리 가능.
        Log.d(DEBUG_LOG, "onActivityResult step process... notCropImage");

        if (uri == null) {
            if (fileChooserReqCode == FILECHOOSER_NORMAL_REQ_CODE) {
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            } else if (fileChooserReqCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
        } else {
            if (fileChooserReqCode == FILECHOOSER_NORMAL_REQ_CODE) {
                // If the callback throws, it is answered with null instead and cleared.
                try {
                    filePathCallbackNormal.onReceiveValue(uri);
                    filePathCallbackNormal = null;
                } catch (Exception ex){
                    filePathCallbackNormal.onReceiveValue(null);
                    filePathCallbackNormal = null;
                }
            } else if (fileChooserReqCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                try {
                    Uri[] resultUris = {uri};
                    filePathCallbackLollipop.onReceiveValue(resultUris);
                    filePathCallbackLollipop = null;
                } catch (Exception ex){
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
            }
        }
    }

    /**
     * Resets the batch buffer to the input length before collecting.
     */
    private void notCropImage(Uri[] uris, int fileChooserReqCode) {
        Log.d(DEBUG_LOG, "onActivityResult step process... notCropImage ");

        mMultipleSelectedResultDataUrisNumber = 0;
        mMultipleSelectedResultDataUris = new Uri[uris.length];

        if (fileChooserReqCode == FILECHOOSER_NORMAL_REQ_CODE) {
            try {
                for(int i=0; i<uris.length;i++) {
                    Uri uri = uris[i];
                    if (uri != null) {
                        filePathCallbackNormal.onReceiveValue(uri);
                        filePathCallbackNormal = null;
                    }
                }
            } catch (Exception ex){
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            }
        } else if (fileChooserReqCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
            // Non-null URIs are copied to the front in their original order, and the counter
            // records how many were copied.
            try {
                for(int i=0;i<uris.length;i++) {
                    Uri uri = uris[i];
                    if (uri != null) {
                        mMultipleSelectedResultDataUris[mMultipleSelectedResultDataUrisNumber] = uri;
                        mMultipleSelectedResultDataUrisNumber++;
                    }
                }

                // Delivery and reset happen only once the count reaches the buffer length, for
                // example 3 URIs copied into a buffer of 3.
                if(mMultipleSelectedResultDataUris.length <= mMultipleSelectedResultDataUrisNumber){
                    filePathCallbackLollipop.onReceiveValue(mMultipleSelectedResultDataUris);
                    filePathCallbackLollipop = null;
                    mMultipleSelectedResultDataUris = null;
                    mMultipleSelectedResultDataUrisNumber = 0;
                }
            } catch (Exception ex){
                // Any exception answers the page with null and clears the batch state, so the next
                // selection starts fresh.
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
                mMultipleSelectedResultDataUris = null;
                mMultipleSelectedResultDataUrisNumber = 0;
            }
        }
    }

    /**
     * Creates an empty file in the public Pictures directory named "JPEG_<yyyyMMdd_HHmmss>_" plus
     * a generated suffix and ".jpg", so two shots in the same second still get distinct files. It
     * throws IOException if the file cannot be created there, which makes controlFileSelector drop
     * the capture entry.
     */
    private File createImageFile() throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
