/*
 * Keeps one process-wide instance that ties the WebView CookieManager to one domain and mirrors
 * the last cookie line set through it in private SharedPreferences, so a cookie missing from
 * CookieManager on resume can be written back. create builds the instance once and then attaches
 * CookieManager, plus CookieSyncManager below API 21, on every call; remove clears both stores and
 * drops the instance. Methods that touch cookieManager or cookieSyncManager need create to have
 * run and remove not yet to have run. Below API 21 the legacy CookieSyncManager is started,
 * stopped and synced; from API 21 CookieManager.flush is used instead.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

public class WebUtilsCookieSet {

    /**
     * Shared by the static create, getInstance and remove methods; a second create keeps the first
     * Context and domain and ignores the new ones.
     */
    private static WebUtilsCookieSet instance = null;

    private Context context = null;
    /**
     * URL key passed to CookieManager for reading and setting cookies; removeCookieSync empties
     * it.
     */
    private String cookieSyncDomain = "";

    private CookieManager cookieManager = null;
    private CookieSyncManager cookieSyncManager = null;
    /**
     * Private store named after the package, using the keys "session", "name" and "value".
     */
    private SharedPreferences preferences = null;

    public static void create(Context context, String domains){
        if(instance == null){
            instance = new WebUtilsCookieSet(context, domains);
        }

        // Runs on every create call, so a later call re-attaches CookieManager even when the
        // instance already exists.
        instance.syncCookies();
    }
    public WebUtilsCookieSet(Context c, String domain) {
        /*
         * Cooki Manager 이용
         *       Api 21 이상 부터 removeAllCookie -> removeAllCookies
         *
         *         Api 21 미만은 CookieSyncManager, 이외에 Sharedpreferences 이용
         */
        Log.d("[WebUtilsCookieSet]", "[ Create ] ");

        this.context = c;
        setChangeCookieSyncDomain(domain);
        preferences = c.getSharedPreferences("WebUtilsCookieSet_" + c.getPackageName(), Context.MODE_PRIVATE);
    }
    private void syncCookies(){

        // Below API 21 the legacy sync manager must be created from a Context before onPause,
        // onResume, clearCookieData or onSynchronize use it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            createCookieSyncManager();
        }
        setCookieManager(CookieManager.getInstance());

        Log.d("[WebUtilsCookieSet]", "[ cookieSyncExcute ] ");
    }

    private void createCookieSyncManager(){
        CookieSyncManager.createInstance(context);
        cookieSyncManager = CookieSyncManager.getInstance();
    }

    private void putStoredValue(String name, String value){
        if(preferences != null){
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(name, value);
            // commit writes synchronously, so the value is persisted when this method returns.
            edit.commit();
        }
    }

    private String getStoredValue(String name){
        String value = null;

        // Returns null for an absent key, which onResume treats as nothing stored.
        if(preferences.contains(name)){
            value = preferences.getString(name, null);
        }

        return value;
    }

    private void clearStoredValues(){
        if(preferences != null){
            SharedPreferences.Editor edit = preferences.edit();
            edit.clear();
            edit.commit();
        }
    }

    /**
     * WebUtilsCookieSet 가  필요 없어 졌을 때 호출하여야 한다.
     */
    public static void remove(){
        // clearCookieData runs twice here, once directly and again inside removeCookieSync.
        // Failures are logged, and the instance is dropped regardless.
        if(instance != null){
            try{
                instance.clearCookieData();
                instance.removeCookieSync();
            }catch (Exception e){
                Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString());
            }

            instance = null;
        }
    }

    /**
     * onPause 와 onResume 에서 사용
     */
    public void onResume(){
        Log.d("[WebUtilsCookieSet]", "[ resume ] ");

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            try{ cookieSyncManager.startSync(); }catch (Exception e){ Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString()); }
        }

        // The stored line is restored only when CookieManager holds no cookie for the domain and a
        // non-empty line was stored earlier.
        if(getCookieStringLiveData() == null || getCookieStringLiveData().length() == 0 ){
            String storedCookieData = getCookieStringLocalData();
            if(storedCookieData != null && storedCookieData.length() != 0){
                Log.d("[WebUtilsCookieSet]", "[ 쿠키 정보가 없어 재설정 합니다.. ] ");
                setChangeDirectCookieData(storedCookieData);
            }
        }
    }

    /**
     * onPause 와 onResume 에서 사용
     */
    public void onPause(){
        Log.d("[WebUtilsCookieSet]", "[ pause ] ");

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            try{ cookieSyncManager.stopSync(); }catch (Exception e){ Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString()); }
        }
    }

    /**
     * 쿠키와 저장된 쿠키 정보를 모두 삭제한다.
     */
    public void clearCookieData(){
        try{
            // Only logs whether a cookie existed; it sits in a try because cookieManager may still
            // be null.
            Log.d("[WebUtilsCookieSet]", "[ Cookie Sync OFF ][ before Cookie ] " + (cookieManager.getCookie(getCookieSyncDomain()) != null));
        }catch (Exception e){
            Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString());
        }
        if(cookieManager != null){
            try{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    cookieManager.setAcceptCookie(true);
                    // removeAllCookies and removeSessionCookies complete asynchronously and only
                    // log their results through these callbacks.
                    cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            Log.d("[WebUtilsCookieSet]", "[ removeAllCookies ] " + value);
                        }
                    });
                    cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            Log.d("[WebUtilsCookieSet]", "[ removeSessionCookies ] " + value);
                        }
                    });
                    cookieManager.flush();

                }else{
                    // Below API 21, syncing is stopped while the legacy removal calls run, and
                    // sync then pushes the result to storage.
                    cookieSyncManager.stopSync();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();// 세션 쿠키 삭제
                    cookieManager.removeExpiredCookie(); // 만료된 쿠키 삭제
                    cookieManager.removeAllCookie(); // 전체 쿠키 삭제
                    cookieSyncManager.sync();
                }
            } catch(Exception e){
                Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString());
            }
            // Runs whenever cookieManager is set, even if removal threw, so onResume finds nothing
            // to restore afterwards.
            clearStoredValues();
        }
        try{
            Log.d("[WebUtilsCookieSet]", "[ Cookie Sync OFF ][ after Cookie ] " + (cookieManager.getCookie(getCookieSyncDomain()) != null));
        }catch (Exception e){
            Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString());
        }

        Log.d("[WebUtilsCookieSet]", "[ Cookie Sync OFF ] ");
    }

    /**
     * Cookie Sync 를 연결 해제 한다.
     */
    public void removeCookieSync(){
        // Cookies are cleared first, because clearCookieData needs the domain and the managers
        // that are dropped below.
        clearCookieData();

        setChangeCookieSyncDomain("");
        setCookieManager(null);
        cookieSyncManager = null;

        Log.d("[WebUtilsCookieSet]", "[ clear Cookie ] ");
    }

    public static WebUtilsCookieSet getInstance(){
        return instance;
    }
    public CookieManager getCookieManager() {
        return cookieManager;
    }
    private void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /**
     * Set Cookie 의 Domain 을 지정
     */
    public void setChangeCookieSyncDomain(String domain){
        this.cookieSyncDomain = domain;
    }
    public String getCookieSyncDomain() {
        return cookieSyncDomain;
    }


    /**
     * CookieManager 에 설정된 쿠키 형식 String
     */
    public String getCookieStringLiveData(){
        // Empty string when no CookieManager is attached; getCookie returns null when nothing is
        // stored, which onResume treats the same as empty.
        return cookieManager != null ? cookieManager.getCookie(cookieSyncDomain) : "";
    }

    /**
     * Session Cookie Data
     * @return local 에 저장된 쿠키 한줄 데이터
     */
    public String getCookieStringLocalData(){
        return getStoredValue("session");
    }

    /**
     * Session Cookie Data
     * @return local 에서 가져온 데이터만 일치
     */
    public String getCookieStringLocalDataName(){
        return getStoredValue("name");
    }
    /**
     * Session Cookie Data
     * @return local 에서 가져온 데이터만 일치
     */
    public String getCookieStringLocalDataValue(){
        return getStoredValue("value");
    }

    /**
     * Cookie Set 한줄 String 값을 받아와서 쿠키를 설정 한다.
     */
    public void setChangeDirectCookieData(String value){
        // Writes to CookieManager first, then mirrors the whole line in storage so onResume can
        // restore it; an attached cookieManager is required.
        cookieManager.setCookie(cookieSyncDomain, value);

        //Store 재설정
        putStoredValue("session", value);
        String[] temp = null;
        try{
            // Splits at the first '='. For "a=b=c", "a" is stored as the name and "b=c" as the
            // value; with no '=', the value is stored empty.
            temp = value.split("=", 2);
            putStoredValue("name", temp[0]);
            putStoredValue("value", temp.length > 1 ? temp[1] : "");
        }catch (Exception e){
            Log.d("[WebUtilsCookieSet]", "[ error ] " + e.toString());
        }

        // Persists the new cookie right away, through flush or the legacy sync.
        onSynchronize();
    }

    /**
     * 쿠키를 동기화한다.
     */
    public void onSynchronize(){
        Log.d("[WebUtilsCookieSet]", "[ onSynchronize ] ");

        // From API 21, flush writes cookies to storage; below it, the legacy manager's sync does
        // this, which needs createCookieSyncManager to have run.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(cookieManager != null){
                cookieManager.flush();
            }
        }else{
            cookieSyncManager.sync();
        }
    }

}
