/*
 * Turns a push or deep-link payload into calls on a registered callback that open a main or sub
 * page, update the badge count or clear a notification. When no instance exists, isExcuteActivity
 * stores the payload in LocalMemory under a millisecond key, appends that key to a
 * comma-terminated queue under "appLinker.queue", and keeps the entries as JSON under
 * "appLinker.data". Once create, the setters and setOnCallBackReturnResult have run, each excute
 * call takes one queued entry. When an instance already exists, isExcuteActivity hands the intent
 * straight to processIntent. processData sets the flags and URL fields that chkWebMainUrl and the
 * delayed sub page load read later.
 */
package com.altavo.utils.Library;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Set;

public class AppLinker {
    /**
     * Set only by create and cleared by remove; isExcuteActivity uses it to choose between
     * queueing a payload and handling it at once.
     */
    private static AppLinker instance = null;

    /**
     * Called by processData and the delayed loader with no null check, so it must be registered
     * before excute or isExcuteActivity can reach them.
     */
    private CallBackReturnResult callBack = null;
    private Context context = null;

    /**
     * Milliseconds slept before the progress dialog appears; the sub page opens about delayTime +
     * 1000 ms after the request, so 3000 ms with the default.
     */
    private int delayTime = 2000;
    private String webMainUrlBase = "";
    private String delayMessage = "불러오는 중...";
    /**
     * Last start page URL built by processData; chkWebMainUrl returns it while bStartPage is set,
     * and only clear() empties it.
     */
    private String strWebMainUrl = "";
    /**
     * Read by the delayed loader when it finishes, not when it is scheduled; only clear() empties
     * it, so a sub page payload without linkurl reuses the previous value.
     */
    private String strWebSubUrl = "";
    /**
     * These four flags are reset by clearInit at the start of each processIntent, so they describe
     * only the latest payload.
     */
    private boolean bPush = false;
    private boolean bWebLink = false;
    private boolean bStartPage = false;
    private boolean bSubPage = false;

    public AppLinker(Context con) {
        Log.d("[AppLinker]", "AppLinker...");
        this.context = con;
        // processIntent(null) reads the queue through LocalMemory.getInstance(), so the store must
        // exist before excute runs.
        if (LocalMemory.getInstance() == null) {
            LocalMemory.create(context);
        }
    }

    // 메인 베이스 URL 경로
    public AppLinker setWebMainUrl(String url) {
        webMainUrlBase = url;
        return this;
    }

    // 서브페이지 로딩 딜레이 시간 변경
    public AppLinker setChangeSubPageDelayTime(int time) {
        delayTime = time;
        return this;
    }

    // 서브페이지 로딩 딜레이 시간 가리기용 메세지
    public AppLinker setChangeSubPageDelayMessage(String msg) {
        delayMessage = msg;
        return this;
    }

    /**
     * Sub page methods are called from AsyncTask.onPostExecute on the main thread; the others run
     * on whichever thread called excute or isExcuteActivity.
     */
    public interface CallBackReturnResult {
        void openMainPageViewer(String strUrl);                             // 메인페이지 웹 페이지 오픈 (적용된 url string만)

        void openMainPageBrowser(String strUrl);

        void openSubPageViewer(SUBPAGE_TYPE type, String strUrl);           // 서브페이지 웹 페이지 오픈 (적용된 url string만)

        void openSubPageBrowser(SUBPAGE_TYPE type, String strUrl);

        void updateBadgeCount(int count);                                   // 전달 된 배지 개수 변경

        void clearNotification(String notifyId);                            // 전달 된 알림 정보

        void error(String msg);
    }

    // 콜백 등록
    public AppLinker setOnCallBackReturnResult(CallBackReturnResult listener) {
        this.callBack = listener;
        return this;
    }

    /**
     * URL 에 파라메터(JSON 배열의 k, v)를 붙여 반환
     *
     * @param _strUrl
     * @param _strParams
     * @return
     */
    private String buildUrl(String _strUrl, String _strParams) {
        String strUrl = "";
        String parameter = "";

        strUrl = _strUrl;
        if (!_strUrl.contains("http://") && !_strUrl.contains("https://")) {
            strUrl = webMainUrlBase + strUrl;
        }
        // Parameters are always appended as "&k=v", so a URL ending in "?" yields "?&k=v", which
        // servers usually accept.
        if (!strUrl.contains("?")) {
            // 최초 파라메터 표기를 위한 구분자
            strUrl += "?";
        }

        // JSON PARSE
        try {
            // _strParams must be a JSON array of {"k":..,"v":..} objects. An empty or invalid
            // string throws here and leaves the URL without parameters.
            JSONArray array = new JSONArray(_strParams);
            for (int i = 0; i < array.length(); i++) {
                JSONObject _obj = array.getJSONObject(i);
                parameter += "&" + _obj.getString("k") + "=" + URLEncoder.encode(_obj.getString("v"), "UTF-8");
            }
        } catch (Exception e) {
            Log.d("[AppLinker]", "error parseParameter ... ");
        }

        strUrl += parameter;

        return strUrl;
    }

    private void clearInit() {
        Log.d("[AppLinker]", "clearInit...");
        bPush = false;
        bWebLink = false;
        bStartPage = false;
        bSubPage = false;
    }

    /**
     * 로직 실행
     *
     * @param intent 실행 된 intent
     */
    private void processIntent(Intent intent) {
        // With a null intent, one entry is taken from the LocalMemory queue. Otherwise the
        // intent's own payload is handled at once.
        String strData = "";
        Log.d("[AppLinker]", "process...");
        clearInit();

        if (intent == null) {
            Log.d("[AppLinker]", "not running Activity data");

            // 데이터 생성 값 존재 유무 체크
            String key = "";
            JSONObject mainObject = null;
            if (LocalMemory.getInstance().sync().isEmpty("appLinker.make") == false) {
                if (LocalMemory.getInstance().sync().call("appLinker.make").equals("Y")) {
                    String strJson = LocalMemory.getInstance().sync().call("appLinker.data");
                    try {
                        mainObject = new JSONObject(strJson);
                    } catch (Exception e) {
                        Log.d("[AppLinker]", "error : json obj data ");
                    }

                    // 처리되지 않은 첫 번째 키를 큐에서 꺼낸다.
                    String strKey = LocalMemory.getInstance().sync().call("appLinker.queue");
                    try {
                        key = strKey.split(",")[0];
                        LocalMemory.getInstance().sync().save("appLinker.queue", strKey.replace(key + ",", ""));
                    } catch (Exception e) {
                        Log.d("[AppLinker]", "error : null uniqueKey ");
                    }
                }
            }

            // Nothing is processed when the store is unset or its data is not valid JSON.
            if (mainObject == null) {
                return;
            }

            Log.d("[AppLinker]", "init uniqueKey : " + key);
            Log.d("[AppLinker]", "init json : " + mainObject.toString());

            try {
                // The entry has the shape {"<key>":{"data":{...}}} written by isExcuteActivity. A
                // missing key throws and is only logged.
                JSONObject _inObj = mainObject.getJSONObject(key);
                Log.d("[AppLinker]", "_ obj : " + _inObj.toString());

                JSONObject _dataObj = _inObj.getJSONObject("data");
                Log.d("[AppLinker]", "_ dataObj : " + _dataObj.toString());

                processData(_dataObj.toString());
            } catch (Exception e) {
                Log.d("[AppLinker]", "error : json row data ");
            } finally {
                mainObject.remove(key);
                LocalMemory.getInstance().sync().save("appLinker.data", mainObject.toString());
                Log.d("[AppLinker]", "finally json : " + mainObject.toString());
            }

        } else {
            Log.d("[AppLinker]", "running Activity data");
            try {
                strData = intent.getStringExtra("data");
                // A web link's query parameters become the payload, matching what isExcuteActivity
                // queues for ACTION_VIEW. Otherwise the "data" extra is parsed as JSON.
                if (Intent.ACTION_VIEW.equals(intent.getAction())) { // web link: its query, as queued
                    JSONObject jData = new JSONObject();
                    for (String key : intent.getData().getQueryParameterNames()) jData.put(key, intent.getData().getQueryParameter(key));
                    strData = jData.toString();
                }
                Log.d("[AppLinker]", "json row data : " + strData);
                processData(strData);
            } catch (Exception e) {
                Log.d("[AppLinker]", "error : json row data");
            }
        }
    }

    /**
     * 메인 페이지 서브 페이지 딜레이 로딩 처리 함수
     */
    private void loadSubPageDelayed(final MODE_TYPE eMode, final String type) {
        // 변경되는 서브웹 페이지 로딩 딜레이 처리용
        new AsyncTask<String, String, String>() {
            private ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.d("[AppLinker]", "onLoadUrlSecondPageDelay _ ready...");
                // Built in onPreExecute because that runs on the main thread, which the dialog
                // needs.
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(delayMessage);
            }

            @Override
            protected String doInBackground(String... params) {
                Log.d("[AppLinker]", "onLoadUrlSecondPageDelay _ running..." + "delay : " + delayTime);
                // The dialog is shown only after delayTime and stays up for a further 1000 ms
                // until onPostExecute dismisses it.
                SystemClock.sleep(delayTime);
                // Showing the dialog is routed through publishProgress so it happens on the main
                // thread, not in this background thread.
                publishProgress("1");
                SystemClock.sleep(1000);
                return null;
            }

            @Override
            protected void onProgressUpdate(String... strs) {
                super.onProgressUpdate(strs);
                if (strs[0].equals("1")) {
                    progressDialog.show();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("[AppLinker]", "onLoadUrlSecondPageDelay _ finish...");
                progressDialog.dismiss();

                String strRtnUrl = strWebSubUrl;
                // Nothing opens if no sub page URL has been built since the last clear().
                if (strRtnUrl.length() == 0) {
                    Log.d("[AppLinker]", "onLoadUrlSecondPageDelay _ strWebSubUrl zero");
                    return;
                }

                // callback
                if (type != null && type.equals("_blank")) {
                    // A null eMode (payload without "mode") falls to the viewer callbacks.
                    if (eMode == MODE_TYPE.browser) {
                        callBack.openSubPageBrowser(SUBPAGE_TYPE.BLANK_BLOWSER, strRtnUrl);
                    } else {
                        callBack.openSubPageViewer(SUBPAGE_TYPE.BLANK_BLOWSER, strRtnUrl);
                    }
                } else {
                    if (eMode == MODE_TYPE.browser) {
                        callBack.openSubPageBrowser(SUBPAGE_TYPE.CURRENT_BLOWSER, strRtnUrl);
                    } else {
                        callBack.openSubPageViewer(SUBPAGE_TYPE.CURRENT_BLOWSER, strRtnUrl);
                    }
                }
            }
        }.execute();
    }

    /**
     * json data 처리
     */
    private void processData(String jsonString) throws JSONException {
        // Throws JSONException to processIntent when jsonString is not a JSON object, including
        // when it is null.
        Log.d("[AppLinker]", "processData... " + jsonString);
        String strAction = "";
        //Json Object 변환
        JSONObject mainObject = new JSONObject(jsonString);

        //기본 액션 데이터 체크
        String strControl = "";
        // Only "push" and "weblink" set a flag. Other control values are ignored.
        if (mainObject.isNull("control") == false) {
            strControl = mainObject.getString("control");
            if (strControl.equals("push")) {    // push flag
                bPush = true;
            } else if (strControl.equals("weblink")) {    // web link flag
                bWebLink = true;
            }
        }

        if (mainObject.isNull("action") == false) {
            strAction = mainObject.getString("action");
        }

        // Handled before any page is opened, and whatever the action is.
        if (mainObject.isNull("NOTIFY_ID") == false) {
            String notificationId = mainObject.getString("NOTIFY_ID");
            Log.d("[AppLinker]", "_NOTIFY_ID : " + notificationId);
            callBack.clearNotification(notificationId);
        }

        if (mainObject.isNull("badge_count") == false) {
            String setBadgeCount = mainObject.getString("badge_count");
            try {
                // Example: "3" calls updateBadgeCount(3). "x" or "" reports "number conversion
                // error" through callBack.error instead.
                int count = Integer.parseInt(setBadgeCount);
                Log.d("[AppLinker]", "_badge_count : " + count);
                callBack.updateBadgeCount(count);
            } catch (Exception e) {
                callBack.error("number conversion error");
            }
        }

        // view, browser mode
        MODE_TYPE eMode = null;
        String strMode = "";
        if (mainObject.isNull("mode") == false) {
            strMode = mainObject.getString("mode");
            Log.d("[AppLinker]", "_mode : " + strMode);
            // Only the exact string "browser" selects browser mode. Any other present value means
            // view.
            if (strMode.equals("browser")) {
                eMode = MODE_TYPE.browser;
            } else {
                // view
                eMode = MODE_TYPE.view;
            }
        }

        // parameter
        String strParm = "";
        if (mainObject.isNull("params") == false) {
            strParm = mainObject.getString("params");
            Log.d("[AppLinker]", "_params : " + strParm);
        }

        // Action matching is exact. Any other action still gets the notification and badge
        // handling above but opens no page.
        if (strAction.equals("startpage")) {
            Log.d("[AppLinker]", "_startpage");
            // Set even when linkurl is missing or empty, so chkWebMainUrl then returns the
            // previous strWebMainUrl or "".
            bStartPage = true;
            if (mainObject.isNull("linkurl") == false) {
                String strMyUrl = mainObject.getString("linkurl");
                if (strMyUrl.length() == 0) {
                    Log.d("[AppLinker]", "_linkurl : zero");
                } else {
                    if (!strMyUrl.contains("http://") && !strMyUrl.contains("https://")) {
                        strMyUrl = "http://" + strMyUrl;
                    }
                    if (!strMyUrl.contains("?")) {
                        // 최초 파라메터 표기를 위한 구분자
                        strMyUrl += "?";
                    }
                    Log.d("[AppLinker]", "_linkurl : " + strMyUrl);

                    // 파라메터 조합
                    strWebMainUrl = buildUrl(strMyUrl, strParm);
                    Log.d("[AppLinker]", "strWebMainUrl : " + strWebMainUrl);

                    // callback
                    if (eMode == MODE_TYPE.browser) {
                        callBack.openMainPageBrowser(strWebMainUrl);
                    } else {
                        // view
                        callBack.openMainPageViewer(strWebMainUrl);
                    }
                }
            }
        } else if (strAction.equals("subpage")) {
            Log.d("[AppLinker]", "_subpage");
            bSubPage = true;
            if (mainObject.isNull("linkurl") == false) {
                String strMyUrl = mainObject.getString("linkurl");
                if (strMyUrl.length() == 0) {
                    Log.d("[AppLinker]", "_linkurl : zero");
                } else {
                    if (!strMyUrl.contains("http://") && !strMyUrl.contains("https://")) {
                        strMyUrl = "http://" + strMyUrl;
                    }
                    if (!strMyUrl.contains("?")) {
                        // 최초 파라메터 표기를 위한 구분자
                        strMyUrl += "?";
                    }
                    Log.d("[AppLinker]", "_linkurl : " + strMyUrl);

                    // 파라메터 조합
                    strWebSubUrl = buildUrl(strMyUrl, strParm);
                    Log.d("[AppLinker]", "strWebSubUrl : " + strWebSubUrl);
                }
            }
            // The delayed load is scheduled whether or not a linkurl was found above.
            if (mainObject.isNull("target") == false) {
                String type = mainObject.getString("target");
                Log.d("[AppLinker]", "_target : " + type);
                loadSubPageDelayed(eMode, type);
            } else {
                loadSubPageDelayed(eMode, null);
            }
        }
    }

    /**
     * 호출 중지 및 클래스 메모리 해제
     */
    public static void remove() {
        Log.d("[AppLinker]", "___remove");
        // clear() also drops the "appLinker.make" flag, so payloads queued afterwards start a new
        // queue.
        if (instance != null)
            instance.clear();
        instance = null;
    }

    /**
     * 인스턴스 생성
     */
    public static void create(Context con) {
        Log.d("[AppLinker]", "___create");
        // Unlike the other managers, this does not call LibConfig.create, so LibConfig must
        // already exist. Otherwise no instance is made and isExcuteActivity keeps queueing.
        if (LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
            Log.e("[AppLinker]", LibConfig.ERROR_MESSAGE);
            return;
        }
        // An existing instance is kept, so a second create with another Context has no effect.
        if (instance == null)
            instance = new AppLinker(con);
    }

    /**
     * 실행 액티비티 확인하여 딥링크 데이터 처리 여부 확인 결과 반환
     *
     * @return true - 데이터를 저장하고 액티비티 실행 진행, false - 이미 실행 중이거나 데이터 없음
     */
    public static boolean isExcuteActivity(Context con, Intent intent) {
        JSONObject jData = new JSONObject();
        if (intent == null) {
            Log.d("[AppLinker]", "no data...");
            return false;
        }

        // No instance means the payload cannot be handled yet, so it is saved for a later excute.
        if (instance == null) {
            try {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) { // web link
                    Log.d("[AppLinker]", "> catch.... weblink");
                    // scheme, host 외 파라메터 가져오기.
                    Uri data = intent.getData();
                    // 쿼리 파라메터를 JSON 데이터로 변환.
                    Set<String> args = data.getQueryParameterNames(); //파라메터 목록.
                    for (String key : args) {
                        String value = data.getQueryParameter(key);
                        jData.put(key, value);
                    }
                } else {
                    Log.d("[AppLinker]", "> catch.... push");
                    String strData = intent.getStringExtra("data");
                    // A missing or invalid "data" extra throws, and an empty payload is queued.
                    jData = new JSONObject(strData);
                }
            } catch (Exception e) {
                Log.d("[AppLinker]", "error parse getIntent..");
            }
            Log.d("[AppLinker]", ".................. not running Activity!!");

            // 데이터 생성 처리
            String uniqueKey = String.valueOf(System.currentTimeMillis());

            //LocalSync 초기화
            if (LocalMemory.getInstance() == null) {
                LocalMemory.create(con);
            }

            JSONObject mainObject = null;
            // An existing "make" flag means a queue and data object already exist; the new key is
            // appended after the keys already waiting.
            if (LocalMemory.getInstance().sync().isEmpty("appLinker.make") == false) {
                if (LocalMemory.getInstance().sync().call("appLinker.make").equals("Y")) {
                    String strJson = LocalMemory.getInstance().sync().call("appLinker.data");
                    try {
                        mainObject = new JSONObject(strJson);
                    } catch (Exception e) {
                        Log.d("[AppLinker]", "error : json obj data ");
                    }

                    // 새 키를 큐 끝에 추가
                    String strKey = LocalMemory.getInstance().sync().call("appLinker.queue");
                    LocalMemory.getInstance().sync().save("appLinker.queue", strKey + uniqueKey + ",");
                }
            } else {
                // First payload since the flag was cleared: any old queue and data are replaced by
                // this single entry.
                LocalMemory.getInstance().sync().save("appLinker.make", "Y");
                LocalMemory.getInstance().sync().save("appLinker.queue", uniqueKey + ",");
                mainObject = new JSONObject();
            }

            try {
                JSONObject inObject = new JSONObject();
                inObject.put("data", jData);
                mainObject.put(uniqueKey, inObject);

            } catch (Exception e) {
                Log.d("[AppLinker]", "error : json row data ");
                String strKey = LocalMemory.getInstance().sync().call("appLinker.queue");
                // Takes the key back out of the queue if the entry could not be stored, so excute
                // never looks up a key without data.
                LocalMemory.getInstance().sync().save("appLinker.queue", strKey.replace(uniqueKey + ",", ""));
            }
            LocalMemory.getInstance().sync().save("appLinker.data", mainObject.toString());
            // true tells the caller to start the activity, which should then create the instance
            // and call excute.
            return true;

        } else {
            Log.d("[AppLinker]", ".................. running Activity!!");
            // Handled immediately, and false tells the caller that no new activity launch is
            // needed.
            instance.processIntent(intent);
            return false;
        }
    }

    /**
     * 인스턴스
     */
    public static AppLinker getInstance() {
        return instance;
    }

    /**
     * 웹뷰 영역 페이지 로딩 주소 체크
     *
     * @param strUrl 로딩 될 페이지 주소
     * @return 시작 페이지가 지정된 경우 변경된 주소, 아니면 전달된 주소
     */
    public String chkWebMainUrl(String strUrl) {
        // 로딩가능한 URL 추출
        String url = strUrl;
        // Lets the web view swap its default address for the start page chosen by the latest
        // payload.
        if (bStartPage) {
            Log.d("[AppLinker]", "chkWebMainUrl | url : " + strUrl + " , change url : " + strWebMainUrl);
            url = strWebMainUrl;
        } else {
            Log.d("[AppLinker]", "chkWebMainUrl | not change url : " + url);
        }
        return url;
    }

    /**
     * 강제 종료 시 해당 함수 호출 필수
     */
    public void clear() {
        Log.d("[AppLinker]", "clear...");
        // After this, the next isExcuteActivity treats the store as empty and overwrites the queue
        // and data.
        LocalMemory.getInstance().sync().clearKey("appLinker.make");

        // webMainUrlBase and callBack are not reset here.
        delayTime = 2000;
        delayMessage = "불러오는 중...";
        strWebMainUrl = "";
        strWebSubUrl = "";
        clearInit();
    }

    /**
     * 즉시 실행 함수
     */
    public void excute() {
        Log.d("[AppLinker]", "excute...");
        // Handles at most one queued payload per call. Call it again to drain further entries.
        processIntent(null);
    }

    /**
     * Chosen by the payload's "target" value in loadSubPageDelayed.
     */
    public enum SUBPAGE_TYPE {
        BLANK_BLOWSER,
        CURRENT_BLOWSER
    }

    /**
     * Parsed from the payload's "mode" value. browser selects the *Browser callbacks and view
     * selects the *Viewer ones.
     */
    public enum MODE_TYPE {
        view,
        browser
    }
}
