/*
 * Runs Android runtime permission requests for a host Activity and reports the outcome through a
 * CallBackReturnResult. create first passes the LibConfig package check, then stores a static
 * instance that builder returns; callers set the callback, the list and the flags, then call
 * request. request asks only for ungranted permissions with code 100, and the Activity must
 * forward onRequestPermissionsResult here and call onResumeRequest from onResume. A full grant
 * goes on to the optional overlay check or to complete; a denial can send the user to settings,
 * and the isReconfirm flag makes the next onResumeRequest rerun request.
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    private static PermissionUtils instance;
    private CallBackReturnResult callback = null;
    private Context context = null;
    private String[] permissions = null;
    /**
     * When true, a fully granted set is followed by the overlay-permission check before complete
     * is called.
     */
    private boolean systemAlertWindowEnabled = false;
    /**
     * When true, a denial shows the go-to-settings dialog; when false, a denial calls refuse
     * directly.
     */
    private boolean reConfirmAlert = true;
    private boolean printLog = false;
    /**
     * Set just before the user is sent to a settings screen; onResumeRequest consumes it once to
     * run request again.
     */
    private boolean isReconfirm = false;




    /**
     * complete is called when every listed permission, plus overlay if enabled, is held or nothing
     * needs asking; refuse is called when the user closes a dialog or the reconfirm dialog is
     * disabled.
     */
    public interface CallBackReturnResult {
        abstract public void complete();
        abstract public void refuse();
    }

    public PermissionUtils setOnCallBackReturnResult(CallBackReturnResult callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The context is later cast to Activity for permission requests and startActivityForResult, so
     * it must be an Activity.
     */
    public PermissionUtils(Context context) {
        this.context = context;
    }

    /**
     *
     * @return the singleton instance, or null if create was not called
     */
    public static PermissionUtils builder() {
        return instance;
    }


    /**
     * Runs the LibConfig check on every call and throws before any instance exists if the app is
     * rejected. An earlier instance has its flags reset and is then replaced, but its callback and
     * permission list are left as they were.
     */
    public static void create(Context context) {

        LibConfig.create(context);

        if( LibConfig.getIntance() == null || LibConfig.getIntance().isReject() ) {
            Log.e("[PermissionUtils]", LibConfig.ERROR_MESSAGE);
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        if(instance!=null) { instance.setup(); }
        instance = new PermissionUtils(context);
    }

    private void setup() {
        systemAlertWindowEnabled  = 	false;
        isReconfirm               = 	false;
        reConfirmAlert            =		true;
        printLog                  =		false;
    }

    /**
     *
     * @param list
     * @return add request permission
     */
    public PermissionUtils addPermissionList(String ...  list) {

        // permissions ends up as the varargs array itself, so each call replaces the previous list
        // instead of adding to it; calling with no arguments leaves an empty list, which request
        // treats as nothing to ask.
        permissions = new String[list.length];
        permissions = list;

        return this;
    }

    public PermissionUtils disableAutoReConfirmAlert() {

        reConfirmAlert = false;
        return this;
    }

    /**
     *  When executed, the permission setting page request may be invoked doubles
     * @return
     */
    public PermissionUtils enablePermissionSystemAlertWindow() {

        systemAlertWindowEnabled = true;
        return this;
    }

    public PermissionUtils enablePrintLog() {

        printLog = true;
        return this;
    }

    /**
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     *
     * in your Activity  onRequestPermissionsResult function call
     *
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 100, the one request passes to requestPermissions, is handled. An empty
        // grantResults, as when the request is interrupted, leaves the callback uncalled.
        if(requestCode==100) {

            Log.d("[PermissionUtils]", Arrays.toString(permissions));

            if(printLog) Log.d("[PermissionUtils]", "[requestPermission] onRequestPermissions : " + Arrays.toString(grantResults) );

            if(grantResults.length > 0) {

                boolean success = true;

                // One denied entry fails the whole set; e.g. results [0, -1] (GRANTED, DENIED)
                // take the denial branch.
                for(int grantResult : grantResults) {
                    if(grantResult!= PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }

                if(success) {
                    if(printLog) Log.d("[PermissionUtils]", "[requestPermission] success ");

                    // Overlay is not a runtime permission, so it is checked only after the runtime
                    // set succeeds.
                    if(systemAlertWindowEnabled) {
                        showOverlayPermissionDialog();
                    }
                    else {
                        callback.complete();
                    }

                } else {
                    if(printLog) Log.d("[PermissionUtils]", "[requestPermission] fail ");

                    if(printLog) Log.d("[PermissionUtils]", "[requestPermission] fail ");

                    // The dialog is built before reConfirmAlert is checked but shown only when
                    // that flag is true; it is not cancelable, so the user must pick a button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("앱 설정 화면에서 앱 권한을 모두 허용해 주셔야 서비스 이용이 가능합니다.")
                        .setCancelable(false)
                        .setPositiveButton("설정하기", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // Set before opening the app-details settings screen so that
                                // onResumeRequest, on return, runs request again and re-filters
                                // whatever is still missing; the result of that launch is not read
                                // here.
                                isReconfirm = true;
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                ((Activity)context).startActivityForResult(intent, 200);

                            }
                        }).setNegativeButton("닫기", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    callback.refuse();
                                }
                        });

                    if(reConfirmAlert) {

                        if(printLog) Log.d("[PermissionUtils]", "[requestPermission] reConfirm ");

                        builder.create().show();

                    } else {
                        callback.refuse();
                    }
                }
            }
        }
    }

    /**
     * Meant for the host Activity's onResume; it does nothing unless a settings dialog sent the
     * user away, and it clears the flag before calling request so the rerun happens once per trip.
     */
    public void onResumeRequest() {
        if(isReconfirm) {
            Log.d("[PermissionUtils]", ".... re call ");
            this.isReconfirm = false;
            this.request();
        }
    }

    /**
     *
     *  it can be manual call method
     */
    public void request() {

        Log.d("[PermissionUtils]", ".... request ");

        /**
         * runtime permissions exist from Marshmallow on
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // An unset or empty list completes at once, with no system prompt.
            if(permissions==null || permissions.length == 0) {
                Log.d("[PermissionUtils]", ".... not permission list ");
                callback.complete();
                return;
            }

            // Only ungranted permissions are asked for, so a repeat call after partial grants
            // prompts just for the rest; if none are missing, the flow skips to the overlay check
            // or to complete.
            String[] missingPermission = filterMissingPermissions(permissions);

            if(missingPermission.length > 0) {

                String[] requiredPermission = logPermissionRationale(missingPermission);
                ActivityCompat.requestPermissions((Activity)context, requiredPermission, 100);

            } else {
                if(systemAlertWindowEnabled) {
                    showOverlayPermissionDialog();
                } else {
                    callback.complete();
                }
            }
        }
        else {
            // Below Marshmallow, permissions are granted at install, so this path completes
            // without any check and ignores the overlay flag.
            Log.d("[PermissionUtils]", ".... request ");
            callback.complete();
        }





    }

    /**
     *
     * check the user-granted permissions,
     * if all permissions are granted, it returns an empty array
     *
     * @param    strArr    compare permission list
     * @return    permissions that are not granted yet
     */
    private String[] filterMissingPermissions(String[] strArr) {

        List<String> temp = new ArrayList<String>();

        for(int i = 0; i < strArr.length; i++) {
            // Checks one permission at a time; e.g. with CAMERA granted and a location permission
            // not, the result holds only the location permission, in the original order.
            if(ContextCompat.checkSelfPermission((Activity)context, strArr[i]) != PackageManager.PERMISSION_GRANTED) {
                if(printLog) Log.d("[PermissionUtils]", "getRequriedPermission");
                temp.add(strArr[i]);
            }
        }

        String[] returnArr = new String[temp.size()];
        temp.toArray(returnArr);

        return returnArr;

    }

    /**
     *  Overlay permission
     */
    private void showOverlayPermissionDialog() {

        // Completes directly when the SDK is below M or overlays are already allowed; otherwise it
        // asks, and on return from the overlay settings screen onResumeRequest reruns the whole
        // request, which reaches here again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            new AlertDialog.Builder(context)
                .setMessage("OVERLAY 권한 설정이 필요합니다. 계속하시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("설정하기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        isReconfirm = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                        ((Activity)context).startActivityForResult(intent, 12351);
                    }
                })
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        callback.refuse();
                    }
                })
                .show();
        }
        else {
            callback.complete();
        }

    }

    /**
     * Returns its input unchanged; the rationale check only affects logging, and only when
     * printLog is on.
     */
    private String[] logPermissionRationale(String[] strArr) {

        for(int i = 0; i < strArr.length; i++) {
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, strArr[i])) {
                if(printLog) Log.d("[PermissionUtils]", "shouldShowRequestPermissionRationale");
            }
        }

        return strArr;
    }
}
