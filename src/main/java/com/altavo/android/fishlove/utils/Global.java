package com.altavo.android.fishlove.utils;

import android.os.Environment;

/**
 * <b>전역 변수 </b><br/>
 * <pre>
 * - 전역변수 사용을 위함
 * </pre>
 */
public class Global {
    // log tag
    public static final String DEBUG_LOG = "fishloveApp";
    // 웹 통신간 user agent 추가할 key
    public static final String USER_AGENT_KEY = " FISHLOVE MOBILE [ANDROID_APP] FISHLOVE_RENEWAL";
    // login activity request code
    public static final int REQ_ACT_RESULT_LOGIN_CODE = 32342;
    // folder
    public static final String LOCAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fishlove";
    // url root
    public static final String URL_ROOT = "http://m.fishing-portal.example";
    // url path
    public static final String URL_PAGE_MAIN = "";
    public static final String URL_PAGE_MAIN2 = "/";
    public static final String URL_PAGE_MAIN3 = "/index.html";
    public static final String URL_PAGE_NONE = "/mobile_none.php";
    public static final String URL_PAGE_AUTO_LOGIN = "";
    public static final String URL_PAGE_UPDATE_GCM_TOKEN = URL_ROOT+"/admin/push_php/admin/add.php";
    //custom scheme
    public static final String APP_SCHEME = "app";
    public static final String APP_SCHEME_HOST = "fishlove";

    public static float actionTopBarHeightScale = 0.065f;
    public static String DEVICE_UUID = "";

    // global visual
    public static boolean IS_SIDEMENU_OPENED = false;
    public static boolean IS_LOAD_MAIN_OPENED = false;
}
