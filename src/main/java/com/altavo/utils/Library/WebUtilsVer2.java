/*
 * Wraps one HTTP exchange between the app and a web server behind a chainable builder: setters
 * fill parallel key/value arrays and option flags, then request() checks LibConfig, creates a
 * SimpleUrlConnector and hands it an adapter that relays each connector stage to the caller's
 * CallBackReturnResult. On the connector's background side the caller first returns optional
 * ExchangeParameter overrides from ready(), readyComplete() is polled every 100 ms, and
 * executeRequest() then builds a form-encoded, JSON, SOAP or multipart request, sends it by GET or
 * POST with headers and cookies, and reads the reply or saves it as a download. The result goes
 * back as an array of status code, described message, body text and detected JSON type. Failures
 * reach the caller's error() with codes 801 to 804 or the connector's own codes. All options and
 * setOnCallBackReturnResult must be in place before request(), because the background step reads
 * the fields directly when it runs.
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * 기능 : 스마트폰 내부(앱) <-> 외부(웹서버) 간 통신편리기능 제공
 */
public class WebUtilsVer2 {
    /**
     * Used to create LibConfig and each SimpleUrlConnector, and cast to Activity by notifyError to
     * reach the UI thread; with any other Context type, errors are delivered on whichever thread
     * reported them.
     */
    private Context context = null;
    final private String logTag = "[WebUtilsVer2]";
    /**
     * Chooses which connector slot request() fills: true uses this object's own
     * mSimpleUrlConnectorNewInstance, false uses the static WebUtilsVer2Bundle.mSimpleUrlConnector
     * shared by every instance, and that choice decides whose still-running request blocks a new
     * one.
     */
    private boolean newInstanceMode = false;
    /**
     * Receives every stage of a request; request() and the connector adapter dereference it
     * without a null check, so it must be set before request() is called.
     */
    private CallBackReturnResult callBack = null;

    // 공유 쿠키서버 설정시 쿠키값이 아닌 직접확인 쿠키정보 삽입
    private String directCookieString = "";
    // 접속 유저에이전트 값 전달시 삽입
    private String userAgent = "";
    // 요청 설명 설정
    private String commentStr = "";
    // 요청 URL 설정
    private String requestUrl = "";

    /**
     * Download target name; when left empty, executeRequest fills it with the name taken from the
     * Content-Disposition header, and that value stays in the field for later requests from this
     * object.
     */
    private String downloadFileName = "";
    /**
     * Directory for downloads; executeRequest creates only its last level when it is missing,
     * because it uses File.mkdir rather than mkdirs.
     */
    private String downloadPath = "";
    /**
     * Text handed to the connector for its loading dialog; it is passed even when the dialog is
     * off.
     */
    private String loadingAlertComment = "";

    /**
     * Header names and values paired by index; an entry is sent only when its name is non-empty
     * and its value non-null, and the values array must be at least as long as the names array
     * because both are read with the same index.
     */
    private String[] headersKeys = null;
    private String[] headersValues = null;

    /**
     * Request parameters paired by index like the headers; whether they become a query string, a
     * form body, one JSON object, a SOAP envelope or multipart parts depends on the content-type
     * and multipart flags below.
     */
    private String[] parametersKeys = null;
    private String[] parametersValues = null;

    /**
     * Upload triples paired by index: form field name, file name announced to the server, and
     * local path read from disk; an index where any of the three is null or empty is skipped and
     * only logged.
     */
    private String[] uploadFileKeys = null;
    private String[] uploadFileNames = null;
    private String[] uploadFileFullPaths = null;

    /**
     * Caller-chosen tags handed back unchanged to init, ready and complete so one callback can
     * tell its requests apart; for SOAP requests complete receives them with the method key placed
     * first.
     */
    private String[] returnParameters = null;

    /**
     * Selects POST; executeRequest also forces it on for multipart requests, and nothing in this
     * class switches it back off after that.
     */
    private boolean isPost = false;
    /**
     * Turns on Cookie headers taken from directCookieString or WebUtilsCookieSet and, on a 200
     * reply in non-download mode, capture of new cookies from the response headers.
     */
    private boolean useProtocolCookie = false;
    /**
     * printLog gives request-level logging; printLogDetail adds tracing of every callback stage
     * and turns on the connector's own logging, and most request logs print when either flag is
     * set.
     */
    private boolean printLog = false;
    private boolean printLogDetail = false;
    /**
     * Sends parameters and files as multipart/form-data written straight to the connection stream
     * instead of a prebuilt body string.
     */
    private boolean multiPartRequest = false;
    /**
     * Download flags: both enable methods set fileDownloadMode plus one location flag, and
     * executeRequest checks useLocalStorage before useLocalData; either way the file goes under
     * downloadPath.
     */
    private boolean useLocalData = false;
    private boolean useLocalStorage = false;
    private boolean fileDownloadMode = false;

    /**
     * Loading dialog flags: the custom option wins over the default dialog, and back-key cancel is
     * applied only when the default dialog is used.
     */
    private boolean loadingAlert = false;
    private boolean loadingAlertCustomOption = false;
    private boolean loadingAlertBackKeyCancel = false;
    /**
     * When the chosen connector slot still holds a running connector, request() calls isRunning()
     * and stops unless this is set; the flag is also passed to the connector's open().
     */
    private boolean forceExecute = false;
    private boolean exitWaitSynchronization = false;
    /**
     * On a 200 reply, makes executeRequest ignore the stored cookie and extract a fresh one from
     * the response headers, even when a direct cookie string is set.
     */
    private boolean autoChangeNewCookie = false;

    // 실행 완료 후 종료 대기 시간 : default 800ms
    private int waitTimeComplete = 800;
    // 연결 대기 시간 : default 5000ms
    private int waitTimeConnect = 5000;

    /**
     * Body format flags; when both JSON and SOAP are enabled, JSON wins because every branch tests
     * it first.
     */
    private boolean parameterContentTypeJson = false;
    /**
     * Makes each uploaded file part carry an audio or image Content-Type guessed from its
     * extension instead of application/octet-stream.
     */
    private boolean fileUploadExtFilter = false;
    private boolean parameterContentTypeXmlSoap = false;
    /**
     * Converts a SOAP XML reply into JSON text with org.json XML before it is returned; it has no
     * effect unless SOAP mode is on.
     */
    private boolean xmlSoapReturnJsonConverter = false;

    /**
     * The only SOAP inputs are the namespace and the method element name; the header, request and
     * footer strings are rebuilt on every executeRequest, so anything stored in them beforehand is
     * overwritten.
     */
    private String xmlSoapXmlns = "";
    private String xmlSoapCommandMethodKey = "";
    private String xmlSoapHeaderBody = "";
    private String xmlSoapRequestBody = "";
    private String xmlSoapFooterBody = "";

    /**
     * Written on the connector's background thread from callBack.ready() and read by
     * executeRequest on the same thread right afterwards.
     */
    private ExchangeParameter exchangeParameter = null;

    /**
     * Late overrides returned from CallBackReturnResult.ready(): each non-null array replaces the
     * matching configured array before the request is built, and a null array keeps the configured
     * one. The replacement is written into this object's fields, so it also applies to later
     * requests made with the same instance.
     */
    public class ExchangeParameter
    {
        public String[] mHeadersKey = null;
        public String[] mHeadersValue = null;
        public String[] mParametersKey = null;
        public String[] mParametersValue = null;
        public String[] mUploadfileParametersKey = null;
        public String[] mUploadfileParametersName = null;
        public String[] mUploadfileParametersFullPath = null;
    }

    /**
     * Registers the receiver of all request stages and returns this so it can sit in the setter
     * chain.
     */
    public WebUtilsVer2 setOnCallBackReturnResult(CallBackReturnResult callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Stages in order: init from the connector's ready stage, ready on the background thread to
     * return overrides, readyComplete polled until true, then complete with the result or error
     * with a code. isRunning replaces all of them when a previous request in the same slot is
     * still busy.
     */
    public interface CallBackReturnResult {
        public void init(String[] returnParameters);
        /**
         * Runs on the background thread; a fresh ExchangeParameter is passed in each time, and
         * returning null simply means no overrides.
         */
        public ExchangeParameter ready(String[] returnParameters, ExchangeParameter inExchangeParamater);
        /**
         * Polled every 100 ms with no upper limit, so it must eventually return true or the
         * request never proceeds past preparation.
         */
        public boolean readyComplete();
        public void isRunning();
        /**
         * errorCode is 801 when preparation fails, 802 when the HTTP exchange throws, 803 when
         * connector setup throws, 804 for an empty URL, or whatever code the connector itself
         * reports.
         */
        public void error(int errorCode, String errorString);
        /**
         * returnParameters are this object's tags, with the SOAP method key first for SOAP
         * requests; resultStr is the string the connector delivers.
         */
        public void complete(String[] returnParameters, String resultStr);
        /**
         * Receives the connector's dialog and returns the one it should use; relayed only through
         * the adapter set up in request().
         */
        public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pd);
    }

    /**
     * resetFields() runs first because it clears context, so the assignment must follow it;
     * LibConfig.create must happen before request(), which refuses to run when LibConfig has no
     * instance or reports rejection.
     */
    public WebUtilsVer2(Context context) {
        resetFields();
        this.context = context;

        LibConfig.create(this.context);
    }

    /**
     * Restores every option to its default, including the 800 ms finish wait and the 5000 ms
     * connect timeout; callBack and exchangeParameter are not touched, and it also clears context.
     */
    private void resetFields() {
        context = null;
        directCookieString = "";
        userAgent = "";
        commentStr = "";
        requestUrl = "";
        downloadFileName = "";
        downloadPath = "";
        headersKeys = null;
        headersValues = null;
        parametersKeys = null;
        parametersValues = null;
        uploadFileKeys = null;
        uploadFileNames = null;
        uploadFileFullPaths = null;
        isPost = false;
        useProtocolCookie = false;
        printLog = false;
        printLogDetail = false;
        multiPartRequest = false;
        useLocalData = false;
        useLocalStorage = false;
        fileDownloadMode = false;
        loadingAlertComment = "";
        loadingAlert = false;
        loadingAlertCustomOption = false;
        loadingAlertBackKeyCancel = false;
        forceExecute = false;
        exitWaitSynchronization = false;
        waitTimeComplete = 800;
        waitTimeConnect = 5000;
        returnParameters = null;
        newInstanceMode = false;
        autoChangeNewCookie = false;
        parameterContentTypeJson = false;
        fileUploadExtFilter = false;
        parameterContentTypeXmlSoap = false;
        xmlSoapReturnJsonConverter = false;
        xmlSoapXmlns = "";
        xmlSoapCommandMethodKey = "";
        xmlSoapHeaderBody = "";
        xmlSoapRequestBody = "";
        xmlSoapFooterBody = "";
    }

    /**
     * Posts the error to the UI thread through the Activity; when context is not an Activity the
     * cast throws and the catch calls error() directly on the current thread, which for codes 801,
     * 802 and 804 is the connector's background thread.
     */
    private void notifyError(final int errorCode, final String msg) {

        try {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebUtilsVer2.this.callBack.error(errorCode, msg);
                }
            });
        } catch (Exception ex) {
            this.callBack.error(errorCode, msg);
        }
    }

    /**
     * Validates LibConfig, then builds, configures and opens a connector; only setup happens on
     * the calling thread, and the request itself runs through the adapter callbacks.
     */
    public void request()
    {
        // LibConfig 사용 가능 여부 확인
        if ((LibConfig.getIntance() == null) ||
                ( LibConfig.getIntance().isReject() == true ) )
        {
            // This check sits outside the try below, so the RuntimeException reaches the caller of
            // request() directly instead of arriving through error().
            android.util.Log.e(logTag, LibConfig.ERROR_MESSAGE);
            throw new RuntimeException( LibConfig.ERROR_MESSAGE );
        }

        try {

            SimpleUrlConnector connector = null;
            // 신버전 - 새로운 쓰레드 클래스 생성
            if (newInstanceMode == true) {
                if (printLog == true) android.util.Log.d(logTag, "[ 호출 준비 ] : 새로운 thread 생성하여 통신 ");
                // 실행 중인 커넥터가 있으면 강제 실행 옵션에 따라 처리
                if ((mSimpleUrlConnectorNewInstance != null) && (mSimpleUrlConnectorNewInstance.isRunning() == true)) {
                    if (printLogDetail == true) android.util.Log.d(logTag, "isRunning ... ");
                    if (forceExecute != true) {
                        // isRunning() is called on the calling thread, and no init, complete or
                        // error follows for this call.
                        callBack.isRunning();
                        return;
                    }
                    else {
                        if (printLogDetail == true) android.util.Log.d(logTag, "Enable Force Excute Run ... ");
                    }
                }
                // With forceExecute a fresh connector replaces the field while the old one may
                // still be running, so the field then tracks only the newest request.
                mSimpleUrlConnectorNewInstance = new SimpleUrlConnector(context);
                connector = mSimpleUrlConnectorNewInstance;


                // Detail logging also turns on the connector's own logging; plain printLog does
                // not.
                if (printLogDetail == true) {
                    android.util.Log.d(logTag, "Enable Print Log...");
                    connector.setOptionEnablePrintLog();
                }

                if (loadingAlert == true) {
                    // 로딩 화면 보여주기 설정
                    if (printLogDetail == true) android.util.Log.d(logTag, "Enable Loading Alert");
                    if (loadingAlertCustomOption == true) {
                        connector.setOptionEnableDelayAlertCustomView();
                    } else {
                        connector.setOptionEnableDelayAlert();
                        if (loadingAlertBackKeyCancel == true) {
                            connector.setOptionEnableDelayAlertBackKeyCancel();
                        }
                    }
                }
                if (exitWaitSynchronization == true) {
                    android.util.Log.d(logTag, "Enable Exit Wait Synchronization...");
                    connector.setOptionEnableExitWaitSynchronization();
                }
                // The finish wait (800 ms by default) and the dialog text are passed on every
                // request, whether or not the dialog is enabled.
                connector.setOptionFinishWaitTime(waitTimeComplete);
                connector.setOptionLoadingAlertCommentTxt(loadingAlertComment);
                // The anonymous adapter reads this object's fields when each stage runs, not when
                // it is registered, so changing options on this instance before the background
                // stage starts still affects the request.
                connector.setOptionEnableCatchDoInBackground()
                        .setOnCallBackReturnResult(new SimpleUrlConnector.CallBackReturnResult() {
                                                       @Override
                                                       public void ready() {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "init");
                                                           // init receives the plain return parameters; only
                                                           // complete gets the SOAP method key added.
                                                           callBack.init(returnParameters);
                                                       }

                                                       @Override
                                                       public Object[] doInBackground(String... params) {
                                                           try {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "doInBackground ready ... start : " + Arrays.toString(params));
                                                               // 구현시 필요한 값이 있을경우 생성
                                                               // 공통 헤더값, 매개변수, 파일매개변수 등 설정
                                                               exchangeParameter = callBack.ready(returnParameters, new ExchangeParameter());
                                                               // 준비완료 기다림
                                                               do {
                                                                   Thread.sleep(100);
                                                               } while (callBack.readyComplete() != true);
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "doInBackground ready ... end : " + Arrays.toString(params));
                                                           } catch (Exception ex) {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "fail doInBackground ready processor , doInBackground ready : " + Arrays.toString(params));
                                                               notifyError(801,"fail doInBackground ready , " + ex.toString());
                                                               return null;
                                                           }

                                                           try {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "doInBackground : " + Arrays.toString(params));
                                                               // executeRequest returns the four-element result
                                                               // array, or null after it has already reported error
                                                               // 804 for an empty URL.
                                                               return executeRequest();
                                                           } catch (Exception ex) {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "fail doInBackground processor , doInBackground : " + Arrays.toString(params));
                                                               notifyError(802,"fail doInBackground processor , " + ex.toString());
                                                           }
                                                           return null;
                                                       }

                                                       @Override
                                                       public void complete(String resultStr) {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "complete resultStr : " + resultStr);
                                                           String[] completeParameters = returnParameters;
                                                           if (parameterContentTypeXmlSoap == true) {
                                                               if (returnParameters == null) {
                                                                   if (printLogDetail == true) android.util.Log.d(logTag, "complete xmlSoap return new parameter ");
                                                                   completeParameters = new String[]{ xmlSoapCommandMethodKey };
                                                               }
                                                               else {
                                                                   if (printLogDetail == true) android.util.Log.d(logTag, "complete xmlSoap return add parameter ");
                                                                   String[] tmpParam = new String[ returnParameters.length + 1 ];
                                                                   int done = 0;
                                                                   tmpParam[done++] = xmlSoapCommandMethodKey;
                                                                   for ( String param : returnParameters )
                                                                   {
                                                                       tmpParam[done++] = param;
                                                                   }
                                                                   completeParameters = tmpParam;
                                                               }
                                                           }
                                                           callBack.complete(completeParameters, resultStr);
                                                       }

                                                       @Override
                                                       public void error(int errorCode, String errorString) {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "error code : " + errorCode + " , msg : " + errorString);
                                                           notifyError(errorCode, errorString);
                                                       }

                                                       @Override
                                                       public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pd) {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "catchLoadingAlertCustomOption");
                                                           return callBack.catchLoadingAlertCustomOption(pd);
                                                       }
                                                   }
                        );
                // Starts the request; every option above must already be applied to the connector
                // before this call.
                connector.open(forceExecute);
            }
            // 구버전 - 예전 쓰레드클래스 사용하여 응답 받아옴
            else {
                // Shared-slot path: the connector lives in a static field of WebUtilsVer2Bundle,
                // so a running request from any instance in this mode blocks this one unless
                // forceExecute is set.
                if (printLog == true) android.util.Log.d(logTag, "[ 호출 준비 ] : 기존 thread 활용하여 통신 ");

                // 실행 중인 커넥터가 있으면 강제 실행 옵션에 따라 처리
                if ((WebUtilsVer2Bundle.mSimpleUrlConnector != null) && (WebUtilsVer2Bundle.mSimpleUrlConnector.isRunning() == true)) {
                    if (printLogDetail == true) android.util.Log.d(logTag, "isRunning ... ");
                    if (forceExecute != true) {
                        callBack.isRunning();
                        return;
                    }
                    else {
                        if (printLogDetail == true) android.util.Log.d(logTag, "Enable Force Excute Run ... ");
                    }
                }
                // Replacing the shared field makes later busy checks from every shared-mode
                // instance look at this request.
                WebUtilsVer2Bundle.mSimpleUrlConnector = new SimpleUrlConnector(context);
                connector = WebUtilsVer2Bundle.mSimpleUrlConnector;

                if (printLogDetail == true) {
                    android.util.Log.d(logTag, "Enable Print Log...");
                    connector.setOptionEnablePrintLog();
                }

                if (loadingAlert == true) {
                    // 로딩 화면 보여주기 설정
                    if (printLogDetail == true) android.util.Log.d(logTag, "Enable Loading Alert");
                    if (loadingAlertCustomOption == true) {
                        connector.setOptionEnableDelayAlertCustomView();
                    } else {
                        connector.setOptionEnableDelayAlert();
                        if (loadingAlertBackKeyCancel == true) {
                            connector.setOptionEnableDelayAlertBackKeyCancel();
                        }
                    }
                }
                if (exitWaitSynchronization == true) {
                    android.util.Log.d(logTag, "Enable Exit Wait Synchronization...");
                    connector.setOptionEnableExitWaitSynchronization();
                }
                connector.setOptionFinishWaitTime(waitTimeComplete);
                connector.setOptionLoadingAlertCommentTxt(loadingAlertComment);
                // Same adapter as in the new-instance branch; a change to one of its stages must
                // be mirrored in the other branch.
                connector.setOptionEnableCatchDoInBackground()
                        .setOnCallBackReturnResult(new SimpleUrlConnector.CallBackReturnResult() {
                                                       @Override
                                                       public void ready() {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "init");
                                                           callBack.init(returnParameters);
                                                       }

                                                       @Override
                                                       public Object[] doInBackground(String... params) {
                                                           try {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "doInBackground ready ... start : " + Arrays.toString(params));
                                                               // 구현시 필요한 값이 있을경우 생성
                                                               // 공통 헤더값, 매개변수, 파일매개변수 등 설정
                                                               exchangeParameter = callBack.ready(returnParameters, new ExchangeParameter());
                                                               // 준비완료 기다림
                                                               do {
                                                                   Thread.sleep(100);
                                                               } while (callBack.readyComplete() != true);
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "doInBackground ready ... end : " + Arrays.toString(params));
                                                           } catch (Exception ex) {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "fail doInBackground ready processor , doInBackground ready : " + Arrays.toString(params));
                                                               notifyError(801,"fail doInBackground ready , " + ex.toString());
                                                               return null;
                                                           }

                                                           try {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "doInBackground : " + Arrays.toString(params));
                                                               return executeRequest();
                                                           } catch (Exception ex) {
                                                               if (printLogDetail == true) android.util.Log.d(logTag, "fail doInBackground processor , doInBackground : " + Arrays.toString(params));
                                                               notifyError(802,"fail doInBackground processor , " + ex.toString());
                                                           }
                                                           return null;
                                                       }

                                                       @Override
                                                       public void complete(String resultStr) {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "complete resultStr : " + resultStr);
                                                           String[] completeParameters = returnParameters;
                                                           if (parameterContentTypeXmlSoap == true) {
                                                               if (returnParameters == null) {
                                                                   if (printLogDetail == true) android.util.Log.d(logTag, "complete xmlSoap return new parameter ");
                                                                   completeParameters = new String[]{ xmlSoapCommandMethodKey };
                                                               }
                                                               else {
                                                                   if (printLogDetail == true) android.util.Log.d(logTag, "complete xmlSoap return add parameter ");
                                                                   String[] tmpParam = new String[ returnParameters.length + 1 ];
                                                                   int done = 0;
                                                                   tmpParam[done++] = xmlSoapCommandMethodKey;
                                                                   for ( String param : returnParameters )
                                                                   {
                                                                       tmpParam[done++] = param;
                                                                   }
                                                                   completeParameters = tmpParam;
                                                               }
                                                           }
                                                           callBack.complete(completeParameters, resultStr);
                                                       }

                                                       @Override
                                                       public void error(int errorCode, String errorString) {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "error code : " + errorCode + " , msg : " + errorString);
                                                           notifyError(errorCode, errorString);
                                                       }

                                                       @Override
                                                       public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pd) {
                                                           if (printLogDetail == true) android.util.Log.d(logTag, "catchLoadingAlertCustomOption");
                                                           return callBack.catchLoadingAlertCustomOption(pd);
                                                       }
                                                   }
                        );
                connector.open(forceExecute);
            }
        } catch (Exception ex) {
            if (printLogDetail == true) android.util.Log.d(logTag, "exception , " + ex.toString());
            // Any exception while building or opening the connector is reported as 803 instead of
            // propagating to the caller.
            notifyError(803,"request exception , " + ex.toString());
        }
    }

    /**
     * Holds the last connector this object created in new-instance mode; only this object's busy
     * checks look at it.
     */
    public SimpleUrlConnector mSimpleUrlConnectorNewInstance = null;

    /**
     * Builds and sends the HTTP request from the current fields and reads the reply. Returns, in
     * this order, the int status, the buildResponseMessage text, the body or download summary, and
     * a WebUtils.RETURN_JSON_TYPE or null; it returns null after reporting 804 when the URL is
     * empty. I/O failures propagate to doInBackground, which reports them as 802.
     */
    private Object[] executeRequest() throws Exception {
        // Collects multipart parameter pairs and download progress notes so each can be logged as
        // one summary line.
        StringBuffer applyParametersLog = new StringBuffer();
        if (requestUrl == null || requestUrl.length() == 0) {
            if (printLog == true) android.util.Log.d(logTag, "올바른 호출 URL을 입력하세요.");
            notifyError(804,"올바른 호출 URL을 입력하세요.");
            return null;
        }

        // Applies the caller's overrides from ready() to the instance fields before anything is
        // encoded, so the rest of the method sees only the merged values.
        if (exchangeParameter != null) {
            if (printLog == true) android.util.Log.d(logTag, "대체 가능한 파라미터가 존재합니다.");
            if ( exchangeParameter.mHeadersKey != null )
            {
                headersKeys = exchangeParameter.mHeadersKey;
                if (printLog == true) android.util.Log.d(logTag, "> HeadersKey 값을 대체함 ");
            }
            if ( exchangeParameter.mHeadersValue != null )
            {
                headersValues = exchangeParameter.mHeadersValue;
                if (printLog == true) android.util.Log.d(logTag, "> HeadersValue 값을 대체함 ");
            }
            if ( exchangeParameter.mParametersKey != null  )
            {
                parametersKeys = exchangeParameter.mParametersKey;
                if (printLog == true) android.util.Log.d(logTag, "> ParametersKey 값을 대체함 ");
            }
            if ( exchangeParameter.mParametersValue != null  )
            {
                parametersValues = exchangeParameter.mParametersValue;
                if (printLog == true) android.util.Log.d(logTag, "> ParametersValue 값을 대체함 ");
            }
            if ( exchangeParameter.mUploadfileParametersKey != null )
            {
                uploadFileKeys = exchangeParameter.mUploadfileParametersKey;
                if (printLog == true) android.util.Log.d(logTag, "> UploadfileParametersKey 값을 대체함 ");
            }
            if ( exchangeParameter.mUploadfileParametersName != null )
            {
                uploadFileNames = exchangeParameter.mUploadfileParametersName;
                if (printLog == true) android.util.Log.d(logTag, "> UploadfileParametersName 값을 대체함 ");
            }
            if ( exchangeParameter.mUploadfileParametersFullPath != null )
            {
                uploadFileFullPaths = exchangeParameter.mUploadfileParametersFullPath;
                if (printLog == true) android.util.Log.d(logTag, "> UploadfileParametersFullPath 값을 대체함 ");
            }
        }

        HttpURLConnection urlConnection = null;
        String resultStr = "";
        // The same boundary goes into the Content-Type header and every part delimiter: a part
        // opens with CRLF, two hyphens plus the boundary and CRLF, and the form closes with the
        // boundary between two hyphen pairs, so header and delimiters must change together.
        String boundary = "*****";           // 임의의 boundary 값
        String lineEnd = "\r\n";
        String twoHyphens = "--";

        // Holds the encoded parameters, used as the POST body or the GET query string; it stays
        // empty for multipart, whose parts are written directly to the stream.
        String resultReurnParameters = "";
        // Multipart forces POST and skips body building here; its parts are produced later while
        // the connection is open.
        if (multiPartRequest == true) {
            android.util.Log.d(logTag, "[ Content-Type ] multipart/form-data ");
            isPost = true;
        }
        else {
            // 컨텐츠 타입이 JSON 지정시 전용 JSON 파라미터 방식으로 데이터 전달
            if ( parameterContentTypeJson == true )
            {
                android.util.Log.e(logTag, "[ 호출 선처리 ] enableParameterContentTypeJson을 사용할 때 한글인 경우는 URLEncoder.encode(\"한글값\",\"utf-8\") 처리를 한 뒤 JSON 값에 넣으세요. ");
                // Each value is tried as a JSON object, then as a JSON array, and otherwise stored
                // as a string; for example {"id":1} becomes a nested object, [1,2] an array, and
                // abc the string "abc".
                JSONObject jobject = new JSONObject();
                if (parametersKeys != null ) {
                    for (int i = 0; i < parametersKeys.length; i++) {
                        if (parametersKeys[i] != null && parametersKeys.length != 0 && parametersValues[i] != null) {
                            boolean valueJsonObject = true;
                            boolean valueJsonArray = true;
                            // JSON Object 삽입 가능한 값인지 확인
                            try
                            {
                                jobject.put(parametersKeys[i], new JSONObject(parametersValues[i]));
                                android.util.Log.d(logTag, "[ 호출 선처리 ] " + parametersKeys[i] + " : 값이 JSONObject 타입");

                                // Marks the value as handled so the string fallback below is
                                // skipped; text that parses as an object cannot also parse as an
                                // array, so at most one typed put happens.
                                valueJsonObject = false;
                            }
                            catch ( Exception ex )
                            {
                            }
                            // JSON Array 삽입 가능한 값인지 확인
                            try
                            {
                                jobject.put(parametersKeys[i], new JSONArray(parametersValues[i]));
                                android.util.Log.d(logTag, "[ 호출 선처리 ] " + parametersKeys[i] + " : 값이 JSONArray 타입");

                                valueJsonArray = false;
                            }
                            catch ( Exception ex )
                            {
                            }

                            if (valueJsonObject == true &&
                                valueJsonArray == true) {
                                // Json 타입이 아니므로 string 형태로 적용
                                android.util.Log.d(logTag, "[ 호출 선처리 ] " + parametersKeys[i] + " : 값이 Json 타입이 아니므로 string 형태로 적용 ");
                                // Plain values stay strings, so numbers arrive quoted: count=3
                                // becomes "count":"3" in the JSON body.
                                jobject.put(parametersKeys[i], parametersValues[i]);
                            }
                        }
                    }
                }
                // 문자열로 생성
                resultReurnParameters = jobject.toString();
            }
            else if ( parameterContentTypeXmlSoap == true )
            {
                // SOAP envelope assembly: method Add, namespace urn:calc and parameters a=1, b=2
                // give <Add xmlns="urn:calc/"><a>1</a><b>2</b></Add> inside soap:Envelope and
                // soap:Body. A slash is appended to the namespace, and keys and values are
                // concatenated as given, so any markup characters in them must already be escaped
                // by the caller.
                android.util.Log.e(logTag, "[ 호출 선처리 ] enableParameterContentTypeXmlSOAP를 사용할 때 mXmlSOAPRequestCommandMethodKey를 추가로 선언하여 작성해주세요. ");

                // Fixed SOAP 1.1 envelope markup with a UTF-8 declaration; only the method element
                // in the middle varies.
                xmlSoapHeaderBody = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                xmlSoapHeaderBody = xmlSoapHeaderBody + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
                xmlSoapHeaderBody = xmlSoapHeaderBody + "<soap:Body>";

                xmlSoapRequestBody = "<" + xmlSoapCommandMethodKey + " xmlns=\"" + xmlSoapXmlns + "/\">";

                if (parametersKeys != null )
                {
                    for (int i = 0; i < parametersKeys.length; i++)
                    {
                        if (parametersKeys[i] != null && parametersKeys.length != 0 && parametersValues[i] != null)
                        {
                            xmlSoapRequestBody = xmlSoapRequestBody + "<" + parametersKeys[i] + ">" + parametersValues[i] + "</" + parametersKeys[i] + ">";
                        }

                        if ( printLogDetail == true )
                        {
                            android.util.Log.d(logTag, "parameter [ \"" + parametersKeys[i] + "\" : \"" + parametersValues[i] + "\" ]");
                        }
                    }
                }

                xmlSoapRequestBody = xmlSoapRequestBody + "</" + xmlSoapCommandMethodKey + ">";

                xmlSoapFooterBody = "</soap:Body>";
                xmlSoapFooterBody = xmlSoapFooterBody + "</soap:Envelope>";

                resultReurnParameters = xmlSoapHeaderBody + xmlSoapRequestBody + xmlSoapFooterBody;
            }
            // 기본방식 HttpUtils 매개변수 값 삽입 방식으로 데이터 전달
            else {
                // Default encoding: pairs are form-encoded in UTF-8 and joined with &, so q="a b"
                // and page="2" give q=a+b&page=2; entries with a null key or value are left out,
                // though detail logging still prints them.
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                if (parametersKeys != null) {
                    for (int i = 0; i < parametersKeys.length; i++) {
                        if (parametersKeys[i] != null && parametersKeys.length != 0 && parametersValues[i] != null)
                            nameValuePairs.add(new BasicNameValuePair(parametersKeys[i], parametersValues[i]));

                        if (printLogDetail == true)
                            android.util.Log.d(logTag, "parameter [ \"" + parametersKeys[i] + "\" : \"" + parametersValues[i] + "\" ]");
                    }
                    // 문자열로 생성
                    resultReurnParameters = URLEncodedUtils.format(nameValuePairs, "utf-8");
                }
            }

            // This log names a Content-Type only for JSON and SOAP; the default form encoding
            // prints an empty type.
            if ( (printLog == true) || (printLogDetail == true) )
            {
                String contentType = "";
                if ( parameterContentTypeJson == true )
                {
                    contentType = "Content-Type: application/json";
                } else
                if ( parameterContentTypeXmlSoap == true )
                {
                    contentType = "Content-Type: text/xml";
                }
                // 초기 호출 로그 출력
                android.util.Log.d(logTag, "[ 호출 URL설명 ] " + commentStr);
                android.util.Log.d(logTag, "[ 호출 URL ] " + requestUrl);
                android.util.Log.d(logTag, "[ 파라미터 값 ] " + resultReurnParameters);
                android.util.Log.d(logTag, "[ 요청 타입 ] " + (isPost == true ? "POST" : "GET") + " , " + contentType);
            }
        }


        // POST 방식처리
        if (isPost == true)
        {
            // POST path: opens the connection object here, but nothing is sent until connect() or
            // getOutputStream() below.
            URL url = new URL(requestUrl);

            // Http 커넥션 열기
            if (requestUrl.startsWith("https://")) {
                urlConnection = (HttpsURLConnection) url.openConnection();
            }
            else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            // Headers go on before any connect so they are part of the request; entries with an
            // empty name or null value are skipped.
            if (headersKeys != null) {
                for (int i = 0; i < headersKeys.length; i++) {
                    if (headersKeys[i] != null && headersKeys[i].length() != 0 && headersValues[i] != null) {
                        urlConnection.setRequestProperty( headersKeys[i], headersValues[i]);
                    }
                }
            }

            // 세션 (쿠키) 적용
            if (useProtocolCookie == true) {
                if (directCookieString != null && directCookieString.length() != 0) {
                    urlConnection.setRequestProperty("Cookie",directCookieString);
                    android.util.Log.d(logTag, "[ 세션(쿠키) 직접설정 ] ");
                }
                else {
                    // Without WebUtilsCookieSet.create having run, no Cookie header is added and
                    // the request still goes ahead; only a log line notes it.
                    if (WebUtilsCookieSet.getInstance() == null ) {
                        if ((printLog == true) || (printLogDetail == true))
                            android.util.Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야 합니다." );
                    } else {
                        if ((printLog == true) || (printLogDetail == true))
                            android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieSyncDomain());
                        // The shared cookie string is read fresh for every request rather than
                        // cached in this object.
                        String cookieValue = WebUtilsCookieSet.getInstance().getCookieStringLiveData();
                        if (cookieValue == null || cookieValue.length() == 0) {
                            if ((printLog == true) || (printLogDetail == true))
                                android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 생성 된 쿠키값이 없습니다." );
                        } else {
                            urlConnection.setRequestProperty("Cookie", cookieValue);
                            if ((printLog == true) || (printLogDetail == true))
                                android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] " + cookieValue);
                        }
                    }
                }
            }
            else {
                if ((printLog == true) || (printLogDetail == true)) android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 " );
            }

            // 유저에이전트 변조 값 입력
            if (userAgent != null && userAgent.length() != 0) {
                urlConnection.setRequestProperty("User-Agent", userAgent);
            }

            // Request properties must all be set before connect(), since HttpURLConnection rejects
            // them once connected; the body is then written to the open stream in order: parameter
            // parts, file parts, closing delimiter.
            if (multiPartRequest == true) {
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                // The boundary named here must be the one used by every delimiter written below,
                // or the server cannot split the parts.
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(waitTimeConnect);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.connect();

                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                // JSON multipart: each parameter becomes its own part labelled application/json,
                // holding the parsed object or array text or, when neither parses, the raw value.
                if ( parameterContentTypeJson == true )
                {
                    android.util.Log.e(logTag, "[ 호출 선처리 ] enableParameterContentTypeJson을 사용할 때 한글인 경우는 URLEncoder.encode(\"한글값\",\"utf-8\") 처리를 한 뒤 JSON 값에 넣으세요. ");

                    // JSON 타입 처리
                    if (parametersKeys != null ) {
                        for (int i = 0; i < parametersKeys.length; i++) {
                            if (parametersKeys[i] != null && parametersKeys.length != 0 && parametersValues[i] != null) {
                                boolean valueJsonObject = true;
                                boolean valueJsonArray = true;
                                // JSON Object 삽입 가능한 값인지 확인
                                try
                                {
                                    JSONObject jobject = new JSONObject(parametersValues[i]);
                                    // Each JSON part is written as CRLF, the delimiter line, its
                                    // Content-Type line, its Content-Disposition line, a blank
                                    // line, and then the JSON text.
                                    outputStream.writeBytes(lineEnd);
                                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                                    outputStream.writeBytes("Content-Type: application/json" + lineEnd);
                                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + parametersKeys[i] + "\"" + lineEnd);
                                    outputStream.writeBytes(lineEnd);
                                    outputStream.write(jobject.toString().getBytes());

                                    applyParametersLog.append((parametersKeys[i] + ":" + jobject + ","));

                                    android.util.Log.d(logTag, "[ 호출 선처리 ] " + parametersKeys[i] + " : 값이 JSONObject 타입 ");
                                    valueJsonObject = false;
                                }
                                catch ( Exception ex )
                                {
                                }
                                // JSON Array 삽입 가능한 값인지 확인
                                try
                                {
                                    JSONArray jarray = new JSONArray(parametersValues[i]);
                                    outputStream.writeBytes(lineEnd);
                                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                                    outputStream.writeBytes("Content-Type: application/json" + lineEnd);
                                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + parametersKeys[i] + "\"" + lineEnd);
                                    outputStream.writeBytes(lineEnd);
                                    outputStream.write(jarray.toString().getBytes());

                                    applyParametersLog.append((parametersKeys[i] + ":" + jarray.toString() + ","));

                                    android.util.Log.d(logTag, "[ 호출 선처리 ] " + parametersKeys[i] + " : 값이 JSONArray 타입 ");
                                    valueJsonArray = false;
                                }
                                catch ( Exception ex )
                                {
                                }

                                if (valueJsonObject == true &&
                                    valueJsonArray == true) {
                                    // Json 타입이 아니므로 string 형태로 강제 적용
                                    outputStream.writeBytes(lineEnd);
                                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                                    outputStream.writeBytes("Content-Type: application/json" + lineEnd);
                                    outputStream.writeBytes("Content-Disposition: form-data; name=" + "\"" + parametersKeys[i] + "\"" + lineEnd);
                                    outputStream.writeBytes(lineEnd);
                                    outputStream.write(parametersValues[i].getBytes());

                                    applyParametersLog.append((parametersKeys[i] + ":" + parametersValues[i] + ","));

                                    android.util.Log.d(logTag, "[ 호출 선처리 ] " + parametersKeys[i] + " : 값이 Json 타입이 아니므로 강제 적용함 ");
                                }

                            }
                        }
                    }
                }
                else
                if ( parameterContentTypeXmlSoap == true )
                {
                    // XML SOAP 타입 처리
                    urlConnection.setRequestProperty("Content-Type","text/xml");
                }
                else
                if (parametersKeys != null && parametersValues != null) {
                    // parameter를 추가한다.
                    for (int i = 0; i < parametersKeys.length; i++) {
                        // Plain form parts: key name with value kim is written as CRLF, the
                        // delimiter line, Content-Disposition: form-data; name="name", a blank
                        // line, then kim encoded in UTF-8.
                        if (parametersKeys[i] != null &&
                                parametersKeys[i].length() != 0 &&
                                parametersValues[i] != null) {
                            outputStream.writeBytes(lineEnd);
                            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + parametersKeys[i] + "\"" + lineEnd);
                            outputStream.writeBytes(lineEnd);
                            outputStream.write(parametersValues[i].getBytes("utf-8"));

                            applyParametersLog.append((parametersKeys[i] + ":" + parametersValues[i] + ","));
                        }
                    }
                }

                // 초기 멀티파트 파라미터 정보
                if ((printLog == true) || (printLogDetail == true)) {
                    android.util.Log.d(logTag, "[ 호출 URL설명 ] " + commentStr);
                    android.util.Log.d(logTag, "[ 호출 URL ] " + requestUrl);
                    android.util.Log.d(logTag, "[ 파라미터 값 ] " + applyParametersLog.toString());
                    android.util.Log.d(logTag, "[ 요청 타입 ] POST : MultiPart " );
                }

                // 초기 멀티파트 파일업로드 정보
                if ( uploadFileKeys != null ) {
                    for (int i = 0; i < uploadFileKeys.length; i++) {
                        // Names and paths are read with the key's index, so those arrays must be
                        // at least as long as uploadFileKeys.
                        if (uploadFileKeys[i] != null && uploadFileKeys[i].length() != 0 &&
                            uploadFileNames[i] != null && uploadFileNames[i].length() != 0 &&
                            uploadFileFullPaths[i] != null && uploadFileFullPaths[i].length() != 0 ) {
                            if ((printLog == true) || (printLogDetail == true))
                                android.util.Log.d(logTag, "[ 파일전송 시작 ] key : " + uploadFileKeys[i] + " , name : " + uploadFileNames[i] + " , path : " + uploadFileFullPaths[i]);

                            // The file is opened before its part header is written, so a missing
                            // path throws here and the whole request is reported as 802.
                            FileInputStream fileInputStream = new FileInputStream(new File(uploadFileFullPaths[i]));
                            outputStream.writeBytes(lineEnd);
                            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                            // form-data 초기데이터
                            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + uploadFileKeys[i] + "\";filename=\"" + uploadFileNames[i] + "\"");
                            outputStream.writeBytes(lineEnd);

                            if ( fileUploadExtFilter == true )
                            {
                                String contentType = "";
                                // The extension is everything after the first dot and compared
                                // case-insensitively: photo.PNG gives image/png, song.mp3 gives
                                // audio/mp3, a.b.jpg gives b.jpg and so falls back to
                                // application/octet-stream, and a name with no dot is taken whole.
                                String ext = uploadFileNames[i].substring(uploadFileNames[i].indexOf(".") + 1);

                                if ( ( ext.toUpperCase().equals("WAV") ) ||
                                        ( ext.toUpperCase().equals("MP3") ) ||
                                        ( ext.toUpperCase().equals("MP4") ) ||
                                        ( ext.toUpperCase().equals("MPEG") ) ||
                                        ( ext.toUpperCase().equals("OGG") ) ||
                                        ( ext.toUpperCase().equals("MIDI") ) ) {
                                    contentType = "Content-Type: audio/" + ext.toLowerCase().toString();
                                }
                                else
                                if ( ( ext.toUpperCase().equals("GIF") ) ||
                                        ( ext.toUpperCase().equals("PNG") ) ||
                                        ( ext.toUpperCase().equals("JPEG") ) ||
                                        ( ext.toUpperCase().equals("JPG") ) ||
                                        ( ext.toUpperCase().equals("BMP") ) ||
                                        ( ext.toUpperCase().equals("WEBP") ) ) {
                                    contentType = "Content-Type: image/" + ext.toLowerCase().toString();
                                }
                                else {
                                    contentType = "Content-Type: application/octet-stream";
                                }

                                // The part header ends with an empty line, and the file bytes
                                // follow directly after it.
                                outputStream.writeBytes(contentType + lineEnd);
                                outputStream.writeBytes(lineEnd);
                                if ((printLog == true) || (printLogDetail == true)) android.util.Log.d(logTag, "[ 첨부파일 확장자별 타입 구분적용 ] 확장자 : " + ext + " , " + contentType);

                            }
                            else {
                                // Without the extension filter every file part is declared as
                                // application/octet-stream.
                                outputStream.writeBytes("Content-Type: application/octet-stream" + lineEnd);
                                outputStream.writeBytes(lineEnd);
                            }

                            int bytesAvailable = fileInputStream.available();

                            // Chunks are at most 1024 bytes and sized from available(); a
                            // 2500-byte file whose stream reports its remaining length goes out as
                            // 1024, 1024 and 452 bytes, and the loop ends when a read returns 0 or
                            // -1.
                            int maxBufferSize = 1024;
                            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            byte[] buffer = new byte[bufferSize];

                            // read file and write it into form...
                            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                            while (bytesRead > 0) {
                                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                                dos.write(buffer, 0, bytesRead);
                                bytesAvailable = fileInputStream.available();
                                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                            }
                            fileInputStream.close();

                            if ((printLog == true) || (printLogDetail == true)) android.util.Log.d(logTag, "[ 파일전송 완료 ] ");
                        }
                        else {
                            android.util.Log.d(logTag, "[ 파일전송 시작 ] 전송할 수 없는 파일입니다. " + "[파일정보] key : " + uploadFileKeys[i] + " , name : " + uploadFileNames[i] + " , path : " + uploadFileFullPaths[i]);
                        }
                    }
                }

                // parameter 끝나는부분 삽입
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                outputStream.flush();
            }
            else {
                // 단일 파라미터 정보 form-data 실어보내는 방식
                urlConnection.setConnectTimeout(waitTimeConnect);
                // Single-body POST: the prebuilt parameter string is sent as UTF-8, labelled
                // application/json or text/xml when those flags are set; setDoOutput must come
                // before getOutputStream.
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                // 컨텐츠 타입이 JSON 지정시 전용 JSON 파라미터 방식으로 데이터 전달
                if ( parameterContentTypeJson == true ) {
                    urlConnection.setRequestProperty( "Content-Type", "application/json");
                }
                else
                // 컨텐츠 타입이 XML SOAP 지정시 전용 XML SOAP 파라미터 방식으로 데이터 전달
                if ( parameterContentTypeXmlSoap == true ) {
                    urlConnection.setRequestProperty( "Content-Type", "text/xml");
                }

                // 컨텐츠 타입 <기본> 매개변수 전송처리
                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                dos.write(resultReurnParameters.getBytes("utf-8"));
                // 문자열 데이터 전송
                dos.flush();
                // Closing the stream ends the body; the response is read further down through
                // getResponseMessage.
                dos.close();
            }

            if(printLog == true || printLogDetail == true ) android.util.Log.d(logTag, "[ 송신완료 ] ");
            // The request has been sent; resultStr is filled from the reply further down.
            resultStr = "";
        }
        // GET 방식처리
        else {
            // 파라미터가 있으면 요청 URL에 ? 포함 안되어 있을 경우 ?, 이미 쿼리가 있을 경우 & 추가
            if ( resultReurnParameters.length() != 0 ) requestUrl = requestUrl + (requestUrl.contains("?") == false ? "?" : "&");
            // HttpUrl Connection 구현
            URL url = new URL(requestUrl + resultReurnParameters);
            // 초기 GET 파라미터 정보
            if ((printLog == true) || (printLogDetail == true))  android.util.Log.d(logTag, "[ 조합 URL ]" + requestUrl + "?" + resultReurnParameters);

            // Http 커넥션 열기
            if (requestUrl.startsWith("https://")) {
                // By here requestUrl has been extended in place with ? or &: a URL ending in /list
                // with a=1 becomes /list?a=1, one ending in /list?x=0 becomes /list?x=0&a=1, and
                // the added separator stays in the field for later requests from this object.
                urlConnection = (HttpsURLConnection) url.openConnection();
            }
            else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            // Same header rules as the POST path: empty names and null values are skipped.
            if (headersKeys != null) {
                for (int i = 0; i < headersKeys.length; i++) {
                    if (headersKeys[i] != null && headersKeys[i].length() != 0 && headersValues[i] != null) {
                        urlConnection.setRequestProperty( headersKeys[i], headersValues[i]);
                    }
                }
            }

            // 유저에이전트 변조 값 입력
            if (userAgent != null && userAgent.length() != 0) {
                urlConnection.setRequestProperty("User-Agent", userAgent);
            }

            // 세션 (쿠키) 적용
            if (useProtocolCookie == true) {
                // 직접설정하는 쿠키값이 존재하면 대체함
                if (directCookieString != null && directCookieString.length() != 0) {
                    // Same cookie precedence as the POST path: a non-empty direct cookie string
                    // wins over the shared store.
                    urlConnection.setRequestProperty("Cookie",directCookieString);
                    android.util.Log.d(logTag, "[ 세션(쿠키) 직접설정 ] ");
                }
                // 공유서버에 적재된 쿠키값가져와 대체함
                else {
                    if (WebUtilsCookieSet.getInstance() == null ) {
                        if ((printLog == true) || (printLogDetail == true))
                            android.util.Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야 합니다." );
                    } else {
                        if ((printLog == true) || (printLogDetail == true))
                            android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieSyncDomain());
                        String cookieValue = WebUtilsCookieSet.getInstance().getCookieStringLiveData();
                        if (cookieValue == null || cookieValue.length() == 0) {
                            if ((printLog == true) || (printLogDetail == true))
                                android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 생성 된 쿠키값이 없습니다.");
                        } else {
                            urlConnection.setRequestProperty("Cookie", cookieValue);
                            if ((printLog == true) || (printLogDetail == true))
                                android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] " + cookieValue);
                        }
                    }
                }
            }
            else {
                if ((printLog == true) || (printLogDetail == true)) android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 " );
            }

            // 컨텐츠 타입이 JSON 지정시 전용 JSON 파라미터 방식으로 데이터 전달
            if ( parameterContentTypeJson == true ) {
                // A GET carries no body, so this Content-Type only labels the request; the default
                // label is text/plain with UTF-8.
                urlConnection.setRequestProperty( "Content-Type", "application/json");
            }
            else {
                urlConnection.setRequestProperty( "content-Type", "text/plain; charset=utf-8");
            }

            // Unlike the POST path, nothing connects here; the request goes out when the response
            // is first read below.
            urlConnection.setConnectTimeout(waitTimeConnect);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");

            if(printLog == true || printLogDetail == true ) android.util.Log.d(logTag, "[ 송신완료 ] ");
            resultStr = "";
        }
        // 파일 다운로드 모드일 경우 응답 내용을 지정 경로의 파일로 저장
        File downfile = null;
        // Opened only in download mode, on the target file, and written from the reply stream.
        FileOutputStream fos = null;
        int connectionStatus = 0;
        String resultMessage = "";
        if (urlConnection != null) {
            // Reading the response message sends the GET if it has not gone out yet and blocks
            // until the status line arrives.
            String responseMessage = urlConnection.getResponseMessage();
            connectionStatus = urlConnection.getResponseCode();
            resultMessage = buildResponseMessage(responseMessage, String.valueOf(urlConnection.getResponseCode()));

            // Only 200 counts as success below; any other code, including other 2xx codes such as
            // 201 or 204, takes the error branch, which returns whatever body the server sent.
            if ((printLog == true) || (printLogDetail == true))
                android.util.Log.d(logTag, "[ 호출 상태 ] " + responseMessage + " , " + connectionStatus);
            // 서버 접속 성공시 BEGIN       ////////////////////////////////////////////////////////////////////////////////////////////
            // 답변 코드 : 200 일때 올바른 응답 성공으로 판단하고 최종 응답 값 처리
            if (connectionStatus == HttpURLConnection.HTTP_OK) {
                // 파일 다운로드 모드 확인
                if (fileDownloadMode == true)
                {
                    // In download mode the caller gets a JSON summary of the saved file as the
                    // result string, not the file contents.
                    String fileName = "";
                    int downloadFileSize = 0;
                    resultStr = "";
                    // 결과 JSON 값 정의
                    JSONObject result = new JSONObject();
                    // 저장로그 처리 ****************************************************************************************************
                    applyParametersLog.append("\n[다운로드][저장타입] " + (useLocalData ? "LocalData" : "LocalStorage"));
                    // The save-type label depends only on useLocalData, so with both download
                    // flags on it reads LocalData while the storage branch does the saving.
                    applyParametersLog.append("\n[다운로드][지정경로] " + downloadPath);
                    applyParametersLog.append("\n[다운로드][지정파일명] " + downloadFileName);

                    try
                    {
                        // 파일정보 처리 *************************************************************************************************
                        String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
                        String contentType = urlConnection.getContentType();
                        // getContentLength gives -1 when the server sends no length, and that -1
                        // is reported as content_length.
                        downloadFileSize = urlConnection.getContentLength();

                        // Content-Disposition 응답값이 정의되어 있을경우 파일명 추출
                        if ( contentDisposition != null )
                        {
                            // 따옴표 유무와 상관없이 파일명만 사용 (경로는 버려 지정 폴더 안에 저장)
                            int index = contentDisposition.indexOf("filename=");
                            // For a header of attachment; filename="../docs/report.pdf", the text
                            // after filename= loses its quotes and File.getName keeps only
                            // report.pdf.
                            if ( index > 0 ) fileName = new File(contentDisposition.substring(index + 9).replace("\"", "")).getName();
                        }
                        // 전달 된 파일명 값이 없을 경우 실제 응답 된 파일명으로 사용
                        if (downloadFileName == null || downloadFileName.length() == 0 )  downloadFileName = fileName;

                        applyParametersLog.append("\n[다운로드][파일정보][Content-Type] " + contentType);
                        applyParametersLog.append("\n[다운로드][파일정보][Content-Disposition] " + contentDisposition);
                        applyParametersLog.append("\n[다운로드][파일정보][Content-Length] " + downloadFileSize);
                        applyParametersLog.append("\n[다운로드][파일정보][fileName] " + fileName);
                        applyParametersLog.append("\n[다운로드][최종파일명] " + downloadFileName);
                        // Summary keys returned to the caller: the content_* values come from the
                        // response headers, the real_* values from the save settings.
                        result.put("content_type",contentType);
                        result.put("content_disposition",contentDisposition);
                        result.put("content_length",downloadFileSize);
                        result.put("content_file_name",fileName);
                        result.put("real_save_type",(useLocalData ? "LocalData" : "LocalStorage"));
                        result.put("real_file_path",downloadPath);
                        result.put("real_file_name",downloadFileName);

                        // 파일저장 처리 ************************************************************************************************
                        if ( useLocalStorage == true )
                        {
                            // 다운로드 파일 저장 준비
                            downfile = new File(downloadPath);
                            try {
                                if ( downfile.exists() )
                                {
                                    applyParametersLog.append("\n[다운로드][저장경로] 폴더존재");
                                }
                                else
                                {
                                    // File.mkdir returns false instead of throwing when a parent
                                    // directory is missing; the FileOutputStream below then fails
                                    // and the summary reports error true.
                                    downfile.mkdir();
                                    applyParametersLog.append("\n[다운로드][저장경로] 폴더신규생성");
                                }
                            }
                            catch (Exception ex){
                                applyParametersLog.append("\n[다운로드][저장경로] 신규폴더생성실패");
                            }
                            downfile = new File(downloadPath, downloadFileName);
                            if ( downfile.exists() )
                            {
                                downfile.delete();
                                applyParametersLog.append("\n[다운로드][저장파일] 기존 파일 삭제");
                            }
                            else
                            {
                                applyParametersLog.append("\n[다운로드][저장파일] 파일 신규 생성");
                            }
                            fos = new FileOutputStream(downfile);
                        }
                        else if( useLocalData == true )
                        {
                            // 다운로드 파일 저장 준비
                            downfile = new File(downloadPath);
                            // Local-data mode repeats the storage steps on the same downloadPath;
                            // the two flags differ only in which branch runs and in the label.
                            try {
                                if ( downfile.exists() )
                                {
                                    applyParametersLog.append("\n[다운로드][저장경로] 폴더존재");
                                }
                                else
                                {
                                    downfile.mkdir();
                                    applyParametersLog.append("\n[다운로드][저장경로] 폴더신규생성");
                                }
                            }
                            catch (Exception ex){
                                applyParametersLog.append("\n[다운로드][저장경로] 신규폴더생성실패");
                            }
                            downfile = new File(downloadPath, downloadFileName);
                            if ( downfile.exists() )
                            {
                                downfile.delete();
                                applyParametersLog.append("\n[다운로드][저장파일] 기존 파일 삭제");
                            }
                            else
                            {
                                applyParametersLog.append("\n[다운로드][저장파일] 파일 신규 생성");
                            }
                            fos = new FileOutputStream(downfile);
                        }
                        // Copies the reply in reads of up to 1024 bytes until a read returns 0 or
                        // -1.
                        InputStream is = urlConnection.getInputStream();
                        byte[] buf = new byte[1024];
                        int read = 0;

                        while ((read = is.read(buf)) > 0) {
                            fos.write(buf,0,read);
                        }
                        fos.close();
                        is.close();
                        applyParametersLog.append("\n[다운로드][결과] 정상 ");

                        // Any failure inside this try, including I/O while saving, is caught and
                        // reported as error true while the status stays 200, so callers must check
                        // this flag rather than the status.
                        result.put("error", false);
                    }
                    catch ( Exception ex ) {
                        // The exception message goes only into the log text; the caller sees just
                        // the error flag.
                        applyParametersLog.append("\n[다운로드][결과] 실패 ");
                        applyParametersLog.append("\n[다운로드][에러] " + ex.getMessage());

                        result.put("error", true);
                    }

                    // 최종 로그 출력
                    if ((printLog == true) || (printLogDetail == true)) android.util.Log.d(logTag, "[ 처리 결과 ] " + applyParametersLog.toString());

                    // 처리 결과값 반환
                    resultStr = result.toString();
                }
                else {
                    // 다운로드 모드가 아닌경우 결과값 반환 처리
                    // 프로토콜 쿠키 동작조건시 최종 호출 쿠키값 저장
                    if (useProtocolCookie == true) {
                        // A direct cookie string suppresses extraction unless autoChangeNewCookie
                        // is set; otherwise the stored cookie is checked and the response headers
                        // are read only when none is stored or a new one is forced.
                        if (directCookieString != null && directCookieString.length() != 0 && autoChangeNewCookie == false) {
                            android.util.Log.d(logTag, "[ 직접 설정된 세션(쿠키) 가 존재하여 재추출 하지 않습니다.  ] ");
                        } else {
                            if (WebUtilsCookieSet.getInstance() == null ) {
                                if ((printLog == true) || (printLogDetail == true))
                                    android.util.Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야합니다." );
                            } else {
                                if ((printLog == true) || (printLogDetail == true))
                                    android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ] 요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieSyncDomain());
                                String cookieValue = WebUtilsCookieSet.getInstance().getCookieStringLiveData();
                                if (cookieValue == null || cookieValue.length() == 0) {
                                    if ((printLog == true) || (printLogDetail == true))
                                        android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ] 추출할 쿠키 정보가 없습니다.");
                                } else {
                                    if ((printLog == true) || (printLogDetail == true))
                                        android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ] 쿠키 정보 : " + cookieValue);
                                }

                                // Forcing a new cookie discards the stored value, so the header
                                // extraction below runs on every 200 reply while this flag is on.
                                if (autoChangeNewCookie == true) {
                                    cookieValue = null;
                                    android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ] 새로운 쿠키값으로 대체합니다. ");
                                }

                                if ( ( cookieValue == null ) || ( cookieValue.length() == 0 ) ) {
                                    // Lookups use the lowercase names as written, so they match
                                    // only when the header map holds the cookies under exactly
                                    // those keys.
                                    Map<String, List<String>> cookieHeaderMaps = urlConnection.getHeaderFields();
                                    if ((printLog == true) || (printLogDetail == true))
                                        android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ][ HeaderInfo ] " + cookieHeaderMaps.toString());

                                    List<String> cookies = null;
                                    if ((printLog == true) || (printLogDetail == true))
                                        android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ][ RootDomain ][ " + WebUtilsCookieSet.getInstance().getCookieSyncDomain() + " ] ");

                                    // set-cookie 헤더 우선, 없으면 exist-cookie 헤더에서 쿠키 추출
                                    if ( cookieHeaderMaps.get("set-cookie") != null ) {
                                        cookies = cookieHeaderMaps.get("set-cookie");
                                        if ((printLog == true) || (printLogDetail == true))
                                            android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ][ set-cookie ] ");
                                    }
                                    else
                                    if ( cookieHeaderMaps.get("exist-cookie") != null ) {
                                        cookies = cookieHeaderMaps.get("exist-cookie");
                                        if ((printLog == true) || (printLogDetail == true))
                                            android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ][ exist-cookie ] ");
                                    }

                                    // Each header line in the list is handled in turn, so several
                                    // cookie lines pass several name=value strings to the store.
                                    if (cookies != null) {
                                        for ( String cookieStr : cookies ) {
                                            if (printLog == true )
                                                android.util.Log.d(logTag, cookieStr);

                                            // 헤더별 첫번째 쿠키의 이름=값만 추출함
                                            cookieStr = HttpCookie.parse(cookieStr).get(0).getName() + "=" + HttpCookie.parse(cookieStr).get(0).getValue();
                                            // 무조건 적재함
                                            WebUtilsCookieSet.getInstance().setChangeDirectCookieData(cookieStr);
                                        }
                                    }
                                    else {
                                        if ((printLog == true) || (printLogDetail == true))
                                            android.util.Log.d(logTag, "[ 세션(쿠키) 추출 ][unknown-cookie] 쿠키정보가 헤더에 없습니다." );
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if ((printLog == true) || (printLogDetail == true))
                            android.util.Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ( " + useProtocolCookie + " )");
                    }

                    // 일반적인 반환 스트링 처리 로직
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        resultStr += line;
                    }
                    br.close();
                    // xml SOAP 결과 JSON 변환 처리
                    if ( parameterContentTypeXmlSoap == true )
                    {
                        if ( xmlSoapReturnJsonConverter == true )
                        {
                            if ((printLog == true) || (printLogDetail == true)) android.util.Log.d(logTag, "[ 호출 결과 xml ] " + resultStr );
                            // Example: <r><n>1</n></r> becomes {"r":{"n":1}}, since org.json turns
                            // numeric-looking text into numbers.
                            resultStr = XML.toJSONObject(resultStr).toString();
                        }
                    }
                }
            }
            else
            {
                // 서버 접속 실패시 서버 오류처리 BEGIN       ////////////////////////////////////////////////////////////////////////////////////////////
                android.util.Log.d(logTag, "[ 서버에러발생 ] ");
                // Error branch: getInputStream throws for error statuses, so the body is then
                // taken from getErrorStream instead.
                BufferedReader br = null;
                resultStr = "";
                try {
                    br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        resultStr += line;
                    }
                    br.close();
                }
                catch ( Exception ex )
                {
                    try
                    {
                        br = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream(), "utf-8"));
                        String line = "";
                        while ((line = br.readLine()) != null) {
                            resultStr += line;
                        }
                        br.close();
                    }
                    catch ( Exception ex1 )
                    {
                        // When neither stream can be read, this fixed notice is returned as the
                        // body alongside the real status code.
                        resultStr = "서버측 분석불가 에러발생";
                    }
                }
                android.util.Log.d(logTag, "[ 에러결과 ] " + resultStr );
                // 서버 접속 실패시 서버 오류처리 END       ////////////////////////////////////////////////////////////////////////////////////////////
            }

            // Releases the connection once the body or file has been read.
            urlConnection.disconnect();

        }

        // The reply text decides the type: {"ok":1} gives JSONObject, [1] gives JSONArray, and
        // plain text or an empty string gives null; a download summary parses as a JSONObject.
        WebUtils.RETURN_JSON_TYPE returnType;

        // JSON 타입별 변환처리 (실제 파싱으로 타입 확인, 로그는 출력 시에만)
        try {
            JSONObject jobj = new JSONObject(resultStr);
            if ((printLog == true) || (printLogDetail == true)) {
                android.util.Log.d(logTag, "[ 호출 결과 ] " + jobj.toString(4));
            }
            returnType = WebUtils.RETURN_JSON_TYPE.JSONObject;
        } catch (Exception ex01) {
            try {
                JSONArray jarr = new JSONArray(resultStr);
                if ((printLog == true) || (printLogDetail == true)) {
                    android.util.Log.d(logTag, "[ 호출 결과 ] " + jarr.toString(4));
                }
                returnType = WebUtils.RETURN_JSON_TYPE.JSONArray;
            } catch (Exception ex011) {
                if ((printLog == true) || (printLogDetail == true))
                    android.util.Log.d(logTag, "[ 호출 결과 ] " + resultStr);
                returnType = null;
            }
        }
        // JSON 변환 처리 END *********************************************************************************************************

        return new Object[]{connectionStatus, resultMessage, resultStr, returnType};
    }

    /**
     * Formats status details in three lines, the code, the server's message and a description
     * chosen by exact string match on the code; 404 gives the note asking to check the URL path,
     * and a code not in the chain, such as 201 or 418, gives the unknown-error text.
     */
    private static String buildResponseMessage(String str, String code) {

        StringBuilder msg = new StringBuilder();
        msg.append("코드값 : ").append(code).append("\n");
        msg.append("메세지 : ").append(str).append("\n");
        msg.append("설명 : ").append(
                // 1xx
                code.equals("100") ? "Continue" :
                        code.equals("101") ? "Switching Protocols" :

                                // 2xx
                                code.equals("200") ? "정상" :
                                        code.equals("202") ? "서버가 클라이언트의 명령을 받음"	:
                                                code.equals("203") ? "서버가 클라이언트 요구 중 일부만 전송함"	:
                                                        code.equals("204") ? "클라이언트 요구를 처리했으나 전송할 데이터가 없음"	:
                                                                code.equals("205") ? "Reset Content"			:
                                                                        code.equals("206") ? "Partial Content"			:

                                                                                // 3xx
                                                                                code.equals("300") ? "최근에 옮겨진 데이터를 요청함" :
                                                                                        code.equals("301") ? "요구한 데이터를 변경된 임시 URL에서 찾음" :
                                                                                                code.equals("302") ? "요구한 데이터가 변경된 URL에 있음" :
                                                                                                        code.equals("303") ? "요구한 데이터를 변경하지 않았기 때문에 문제가 있음" :
                                                                                                                code.equals("304") ? "Not modified" :
                                                                                                                        code.equals("305") ? "Use Proxy" :

                                                                                                                                // 4xx. Client Error
                                                                                                                                code.equals("400") ? "요청 실패 - 문법상 오류가 있어서 서버가 요청 사항을 이해하지 못함." :
                                                                                                                                        code.equals("401.1") ? "권한 없음 - 접속 실패, 이 에러는 서버에 로그온 하려는 요청 사항이 서버에 들어있는 권한과 비교했을 시 맞지 않을 경우 발생. 이 경우, 요청한 자원에 접근할 수 있는 권한을 부여받기 위해서 서버 운영자에게 요청해야 함." :
                                                                                                                                                code.equals("401.2") ? "권한 없음 - 서버 설정으로 인한 접속 실패, 이 에러는 서버에 로그온 하려는 요청사항이 서버에 들어있는 권한과 비교했을 때 맞지 않을 경우 발생. 이것은 일반적으로 적절한 www-authenticate head field를 전송하지 않아서 발생함." :
                                                                                                                                                        code.equals("402.3") ? "권한 없음 - 자원에 대한 ACL에 기인한 권한 없음. 이 에러는 클라이언트가 특정 자원에 접근할 수 없을 때 발생. 이 자원은 페이지가 될 수도 있고, 클라이언트의 주소 입력란에 명기된 파일일 수도 있다. 또한, 클라이언트가 해당 주소로 접속할 때 이용되는 또 다른 파일일 수도 있다. 접근할 전체 주소를 다시 확인해 보고 웹 서버 운영자에게 여러분이 자원에 접근할 권한이 있는지를 확인한다." :
                                                                                                                                                                code.equals("401.4") ? "권한 없음 - 필터에 의한 권한 부여 실패. 이 에러는 웹 서버가 서버에 접속하는 사용자들을 확인하기 위해 설치한 필터 프로그램이 있음을 의미함. 서버에 접속하는데 이용되는 인증 과정이 이런 필터 프로그램에 의해 거부된 것임" :
                                                                                                                                                                        code.equals("404.5") ? "권한 없음 - ISA PI/CGI 어플리케이션에 의한 권한 부여 실패. 이 에러는 이용하려는 웹 서버의 어드레스에 ISA PI나 CGI 프로그램이 설치되어 있어 사용자의 권한을 검증함. 서버에 접속하는데 이용되는 인증 과정이 이 프로그램에 의해 거부됨." :
                                                                                                                                                                                code.equals("402") ? "예약됨" :
                                                                                                                                                                                        code.equals("403.1") ? "수행 접근 금지. 이 에러는 CGI나 ISA-PI, 혹은 수행시키지 못하도록 되어 있는 디렉터리 내의 실행 파일을 수행시키려고 했을 때 발생함." :
                                                                                                                                                                                                code.equals("403.2") ? "읽기 접근 금지. 이 에러는 브라우저가 접근한 디렉터리에 가용한 디폴트 페이지가 없을 경우에 발생함." :
                                                                                                                                                                                                        code.equals("403.4") ? "SSL 필요. 이 에러는 접근하려는 페이지가 SSL로 보안 유지되고 있는 것일 때 발생." :
                                                                                                                                                                                                                code.equals("403.5") ? "SSL 128이 필요. 이 에러는 접근하려는 페이지가 SSL로 보안 유지되고 있는 것일 때 발생. 브라우저가 128비트의 SSL을 지원하는지를 확인해야 함." :
                                                                                                                                                                                                                        code.equals("403.6") ? "IP 주소 거부됨. 이 에러는 서버가 사이트에 접근이 허용되지 않은 IP주소로 사용자가 접근하려 했을 때 발생함." :
                                                                                                                                                                                                                                code.equals("403.7") ? "클라이언트 확인 필요. 이 에러는 접근하려는 자원이 서버가 인식하기 위해서 브라우저에게 클라이언트 SSL을 요청하는 경우 발생함. 자원을 이용할 수 있는 사용자임을 입증하는데 사용됨." :
                                                                                                                                                                                                                                        code.equals("403.8") ? "사이트 접근 거부. 이 에러는 웹 서버가 요청사항을 수행하고 있지 않거나, 해당 사이트에 접근하는 것을 허락하지 않았을 경우에 발생함." :
                                                                                                                                                                                                                                                code.equals("403.9") ? "연결된 사용자수 과다. 이 에러는 웹 서버가 busy한 상태에서 요청을 수행할 수 없을 경우에 발생함." :
                                                                                                                                                                                                                                                        code.equals("403.10") ? "설정이 확실하지 않음. 이 에러는 웹 서버의 설정 부분에 문제가 있을 경우 발생함." :
                                                                                                                                                                                                                                                                code.equals("403.11") ? "패스워드 변경. 이 에러는 사용자 인증 단계에서 잘못된 패스워드를 입력했을 경우 발생함." :
                                                                                                                                                                                                                                                                        code.equals("403.12") ? "Mapper 접근 금지. 이 에러는 클라이언트 인증용 맵(map)이 해당 웹 사이트에 접근하는 것을 거부할 경우에 발생." :
                                                                                                                                                                                                                                                                                code.equals("404") ? "해당 문서를 찾을 수 없습니다. url 경로를 확인 해주세요." :
                                                                                                                                                                                                                                                                                        code.equals("405") ? "메소드 허용 안 됨 - 이 에러는 Request 라인에 명시된 메소드를 수행하기 위한 해당 자원의 이용이 허용되지 않았을 경우에 발생함." :
                                                                                                                                                                                                                                                                                                code.equals("406") ? "받아들일 수 없음 - 이 에러는 요청 사항에 필요한 자원은 요청 사항으로 전달된 Accept header에 따라 Not Acceptable 내용을 가진 사항이 있을 경우에 발생함." :
                                                                                                                                                                                                                                                                                                        code.equals("407") ? "Proxy 인증이 필요함 - 이 에러는 해당 요청이 수행되도록 proxy 서버에게 인증을 받아야 할 경우에 발생함." :
                                                                                                                                                                                                                                                                                                                code.equals("408") ? "요청 시간이 지남" :
                                                                                                                                                                                                                                                                                                                        code.equals("409") ? "Conflict" :
                                                                                                                                                                                                                                                                                                                                code.equals("410") ? "영구적으로 사용할 수 없음." :
                                                                                                                                                                                                                                                                                                                                        code.equals("411") ? "Length Required" :
                                                                                                                                                                                                                                                                                                                                                code.equals("412") ? "선결조건 실패 - 이 에러는 Request-header filed에 하나 이상에 선결 조건에 대한 값이 서버에서의 테스트 결과 false로 나왔을 경우에 발생" :
                                                                                                                                                                                                                                                                                                                                                        code.equals("413") ? "Request entity too large" :
                                                                                                                                                                                                                                                                                                                                                                code.equals("414") ? "요청한 URI가 너무 김 - 이 에러는 요청한 URI의 길이가 너무 길어서 서버가 요청 사항의 이행을 거부했을 경우 발생" :
                                                                                                                                                                                                                                                                                                                                                                        code.equals("415") ? "Unsupported media type" :

                                                                                                                                                                                                                                                                                                                                                                                // 5xx Server Error
                                                                                                                                                                                                                                                                                                                                                                                code.equals("500") ? "(서버 내부 오류) 웹 서버가 요청사항을 수행 할 수 없습니다. " :
                                                                                                                                                                                                                                                                                                                                                                                        code.equals("501") ? "적용 안 됨 - 이 에러는 웹 서버가 요청사항을 수행하는데 필요한 기능을 지원하지 않는 경우에 발생" :
                                                                                                                                                                                                                                                                                                                                                                                                code.equals("502") ? "게이트웨이 상태 나쁨 - 이 에러는 게이트웨이 상태가 나쁘거나 서버의 과부하 상태일 때 발생한다." :
                                                                                                                                                                                                                                                                                                                                                                                                        code.equals("503") ? "서비스 불가능 - 이 에러는 서비스가 현재 멈춘 상태 또는 현재 일시적인 과부하 또는 관리 상황일 때 발생될 수 있다." :
                                                                                                                                                                                                                                                                                                                                                                                                                code.equals("504") ? "Gateway timeout" :
                                                                                                                                                                                                                                                                                                                                                                                                                        code.equals("505") ? "HTTP Version Not Supported" :

                                                                                                                                                                                                                                                                                                                                                                                                                                "알 수 없는 에러"


        );

        return msg.toString();
    }

    /**
     * Keeps references to the caller's arrays, so later edits to them show up in the next request;
     * both arrays must be non-null, and values must be at least as long as keys.
     */
    public WebUtilsVer2 addHeaders(String[] headsersKeys, String[] headsersValues ) {
        headersKeys = new String[ headsersKeys.length ];
        headersKeys = headsersKeys;
        headersValues = new String[ headsersValues.length ];
        headersValues = headsersValues;

        return this;
    }

    /**
     * Same reference and length rules as addHeaders; a later ExchangeParameter from ready() can
     * still replace either array.
     */
    public WebUtilsVer2 addParameters(String[] parametersKey, String[] parametersValues) {
        parametersKeys = new String[ parametersKey.length ];
        parametersKeys = parametersKey;
        this.parametersValues = new String[ parametersValues.length ];
        this.parametersValues = parametersValues;

        return this;
    }

    /**
     * Keeps the caller's three arrays by reference; all three must be non-null, and names and
     * paths must cover every key index.
     */
    public WebUtilsVer2 addFileUpLoadParameters(String[] srcFileKeys, String[] srcFileNames, String[] srcFileFullPaths) {
        uploadFileKeys = new String[ srcFileKeys.length ];
        uploadFileKeys = srcFileKeys;
        uploadFileNames = new String[ srcFileNames.length ];
        uploadFileNames = srcFileNames;
        uploadFileFullPaths = new String[ srcFileFullPaths.length ];
        uploadFileFullPaths = srcFileFullPaths;

        return this;
    }

    /**
     * Sets where a download is saved; an empty name lets the Content-Disposition name be used, and
     * it only takes effect with one of the enableFileDownload methods.
     */
    public WebUtilsVer2 addFileDownLoadParameter(String srcFileName, String srcPath) {

        downloadFileName = srcFileName;
        downloadPath = srcPath;

        return this;
    }

    /**
     * Starts from the platform's http.agent system property and appends each value after a space,
     * so a base value B with A and C gives "B A C"; each call starts over from the system value.
     */
    public WebUtilsVer2 addUserAgent(String... userAgentSet) {

        this.userAgent = System.getProperty("http.agent");

        for ( String unit : userAgentSet )
            userAgent = userAgent + " " + unit;

        return this;
    }

    /**
     * Replaces the whole User-Agent, discarding anything built by addUserAgent; an empty string
     * leaves the connection's default header in place.
     */
    public WebUtilsVer2 setChangeAllUserAgent(String userAgent) {

        this.userAgent = userAgent;

        return this;
    }

    /**
     * Replaces any earlier tags; with no arguments the varargs array is empty rather than null, so
     * a SOAP completion then receives only the method key.
     */
    public WebUtilsVer2 addReturnParameters(String... returnParameters) {

        this.returnParameters = returnParameters;

        return this;
    }

    /**
     * Takes priority over the shared cookie store while cookies are enabled, and blocks cookie
     * re-extraction unless autoChangeNewCookie is on.
     */
    public WebUtilsVer2 setDirectCookieString(String directCookieString) {

        this.directCookieString = directCookieString;

        return this;
    }

    /**
     * Used only in the request log lines.
     */
    public WebUtilsVer2 setReqeustCommentStr(String commentStr) {

        this.commentStr = commentStr;

        return this;
    }

    /**
     * Must be non-empty or executeRequest reports 804; a GET with parameters extends this field
     * with its separator.
     */
    public WebUtilsVer2 setReqeustUrlStr(String requestUrl) {

        this.requestUrl = requestUrl;

        return this;
    }

    /**
     * Names the SOAP method element that wraps the parameters, and is also put first in the return
     * parameters at completion.
     */
    public WebUtilsVer2 setXmlSOAPRequestCommandMethodKey(String commandMethodKey) {

        xmlSoapCommandMethodKey = commandMethodKey;

        return this;
    }

    /**
     * Namespace written into the method element, with a slash appended.
     */
    public WebUtilsVer2 setXmlSOAPRequestXmlns(String xmlns) {

        xmlSoapXmlns = xmlns;

        return this;
    }

    /**
     * There is no matching disable method; GET is used unless this or multipart is enabled.
     */
    public WebUtilsVer2 enableProtocalPOST() {

        isPost = true;

        return this;
    }

    /**
     * Turns on extension-based Content-Type for uploaded file parts; off again with the disable
     * method below.
     */
    public WebUtilsVer2 enableFileUploadContentTypeExtFiltering() {

        fileUploadExtFilter = true;

        return this;
    }

    public WebUtilsVer2 disableFileUploadContentTypeExtFilter() {

        fileUploadExtFilter = false;

        return this;
    }
    /**
     * Encodes parameters as one JSON object, or as JSON parts in multipart, and labels them
     * application/json; it wins over SOAP when both are on.
     */
    public WebUtilsVer2 enableParameterContentTypeJson() {

        parameterContentTypeJson = true;

        return this;
    }

    public WebUtilsVer2 disableParameterContentTypeJson() {

        parameterContentTypeJson = false;

        return this;
    }

    /**
     * Sends a SOAP envelope labelled text/xml; it needs setXmlSOAPRequestCommandMethodKey and
     * setXmlSOAPRequestXmlns to build the method element.
     */
    public WebUtilsVer2 enableParameterContentTypeXmlSOAP() {

        parameterContentTypeXmlSoap = true;

        return this;
    }

    public WebUtilsVer2 disableParameterContentTypeXmlSOAP() {

        parameterContentTypeXmlSoap = false;

        return this;
    }

    /**
     * Only applies to SOAP requests whose reply has status 200 and is read as text.
     */
    public WebUtilsVer2 enableParameterContentTypeXmlSOAPReturnJsonConverter() {

        xmlSoapReturnJsonConverter = true;

        return this;
    }

    public WebUtilsVer2 disableParameterContentTypeXmlSOAPReturnJsonConverter() {

        xmlSoapReturnJsonConverter = false;

        return this;
    }

    /**
     * No disable method exists; once on, every later request from this object sends and captures
     * cookies.
     */
    public WebUtilsVer2 enableProtocalCookie() {

        useProtocolCookie = true;

        return this;
    }

    /**
     * Request-level logs only; detail logging is switched on separately.
     */
    public WebUtilsVer2 enablePrintLog() {

        printLog = true;

        return this;
    }


    /**
     * Also turns on the connector's own logging and tracing of each callback stage.
     */
    public WebUtilsVer2 enablePrintLogDetail() {

        printLogDetail = true;

        return this;
    }

    /**
     * Switches to multipart/form-data, which also forces POST inside executeRequest.
     */
    public WebUtilsVer2 enableMultiPartRequest() {

        multiPartRequest = true;

        return this;
    }

    /**
     * Uses a per-object connector slot, so requests from different instances do not block each
     * other.
     */
    public WebUtilsVer2 enableNewInstanceConnector() {

        newInstanceMode = true;

        return this;
    }

    /**
     * Makes every 200 reply replace the stored cookie with the first cookie of each cookie header
     * in the response.
     */
    public WebUtilsVer2 enableAutoChangeNewCookie() {

        autoChangeNewCookie = true;

        return this;
    }

    public WebUtilsVer2 disableAutoChangeNewCookie() {

        autoChangeNewCookie = false;

        return this;
    }

    /**
     * Saves the reply as a file under downloadPath labelled LocalData; if the storage variant is
     * also enabled, the storage branch does the saving.
     */
    public WebUtilsVer2 enableFileDownloadLocalDataDir() {

        fileDownloadMode = true;
        useLocalData = true;

        return this;
    }
    /**
     * Saves the reply as a file under downloadPath labelled LocalStorage; this branch is checked
     * before the local-data one.
     */
    public WebUtilsVer2 enableFileDownloadLocalStorageDir() {

        fileDownloadMode = true;
        useLocalStorage = true;

        return this;
    }
    /**
     * Shows the connector's loading dialog; combine with the custom option or back-key cancel
     * below.
     */
    public WebUtilsVer2 enableLoadingAlert() {

        loadingAlert = true;

        return this;
    }
    /**
     * Routes the dialog through catchLoadingAlertCustomOption, and back-key cancel is then not
     * applied.
     */
    public WebUtilsVer2 enableLoadingAlertCustomOption() {

        loadingAlertCustomOption = true;

        return this;
    }
    /**
     * Applies only to the default dialog, not the custom one.
     */
    public WebUtilsVer2 enableLoadingAlertBackKeyCancel() {

        loadingAlertBackKeyCancel = true;

        return this;
    }

    /**
     * Lets a new request start while the previous one in the same connector slot is still running;
     * the slot then points only at the new connector.
     */
    public WebUtilsVer2 enableForceExcuteIsRunning() {

        forceExecute = true;

        return this;
    }

    /**
     * Dialog text passed to the connector on every request.
     */
    public WebUtilsVer2 setLoadingAlertComment(String commentText) {

        loadingAlertComment = commentText;

        return this;
    }

    /**
     * Milliseconds passed to the connector as its finish wait; the default is 800.
     */
    public WebUtilsVer2 setWaitTimeCompletefinish(int waitTimeComplete) {

        this.waitTimeComplete = waitTimeComplete;

        return this;
    }

    /**
     * Connect timeout in milliseconds for HttpURLConnection, where 0 means waiting without limit.
     */
    public WebUtilsVer2 setWaitTimeConnect(int waitTimeConnect) {

        this.waitTimeConnect = waitTimeConnect;

        return this;
    }

    public WebUtilsVer2 enableExitWaitSynchronization() {

        // 커넥터 종료 시 동기화 대기 설정
        exitWaitSynchronization = true;

        return this;
    }

}
