/*
 * Wraps AsyncTask so that a caller supplies four callbacks and chained options, then calls start
 * once. start executes with no arguments. onPreExecute optionally shows a ProgressDialog and calls
 * ready. doInBackground calls processor on a worker thread until it returns true or the exit time
 * runs out, and onPostExecute hides the dialog and calls complete. Exceptions from ready or
 * complete are reported through error with codes 902 and 999. isRunning stays true from start
 * until a delayed message after completion clears it.
 */
package com.altavo.android.fishlove.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.altavo.utils.Library.LibConfig;

/**
 * <b>AsyncTask </b><br/>
 * <pre>
 * - AsyncTask 사용간 중복을 최소화 하기 위해 라이브러리화
 * </pre>
 */
public class AsyncTaskUtils extends AsyncTask<String, String, Object[]> {
    private final String DEBUG_LOG = "[AsyncTaskUtils]";

    // 생성자 라이프 사이클 콜백
    private CallBackReturnResult mCallBackReturnResult = null;
    // context
    private Context mContext = null;
    // 로딩바 객체
    private ProgressDialog progressDialog = null;
    // options
    private boolean is_option_print_log = false;
    /**
     * Set by start and cleared only by the delayed handler message in onPostExecute, so isRunning
     * still reports true for mFinishWaitTimeMiliSecond after complete has run.
     */
    private boolean is_req_run = false;
    private boolean is_option_enable_loading_alert = false, is_option_enable_loading_alert_cancel = false;
    private String str_option_loading_alert_comment = "";
    /** 전송 파라미터 전체 */
    private String[] mParameterKey = null, mParameterValue = null;

    // 콜백 딜레이 시간
    private int mFinishWaitTimeMiliSecond = 800;
    /**
     * Upper bound for polling; doInBackground divides it by its 100 ms step, so the default of
     * 1000 allows ten passes.
     */
    private float mExcuteExitTimeMiliSecond = 1000;


    /**
     * AsyncTaskUtils class 생성
     * @param context Context
     */
    public AsyncTaskUtils(final Context context) {
        // clear restores every option to its default, so setters must be called after
        // construction; it also nulls the context, which is why the context is assigned
        // afterwards.
        this.clear();
        this.mContext = context;
        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[new AsyncTaskUtils]");

        LibConfig.create(context);
    }

    /**
     * 쓰레드 콜백
     * @param result CallBackReturnResult
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setOnCallBackReturnResult(CallBackReturnResult result) {
        this.mCallBackReturnResult = result;
        return this;
    }

    /**
     * 쓰레드 시작
     */
    public void start() {
        // Refuses to run unless the LibConfig created in the constructor exists and does not
        // reject; otherwise it throws instead of executing.
        if (LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
            Log.e(DEBUG_LOG, LibConfig.ERROR_MESSAGE);
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[open]");
        this.is_req_run = true;
        if (this.is_option_print_log) Log.d(DEBUG_LOG, "AsyncTaskUtils ... excute");
        // Called with no arguments, so processor and complete receive an empty String array.
        super.execute();
    }

    public boolean isRunning() {
        return this.is_req_run;
    }

    private void clear() {
        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[clear]");
        this.mContext = null;
        this.is_option_print_log = false;
        this.is_req_run = false;
        this.is_option_enable_loading_alert = false;
        this.is_option_enable_loading_alert_cancel = false;
        this.str_option_loading_alert_comment = "";
        this.mParameterKey = null;
        this.mParameterValue = null;
        this.mFinishWaitTimeMiliSecond = 800;
        this.mExcuteExitTimeMiliSecond = 1000;
    }

    /**
     * loadingBar 사용 여부
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setEnableDelayAlert() {
        this.is_option_enable_loading_alert = true;
        return this;
    }

    public AsyncTaskUtils setEnableDelayAlertBackKeyCancel() {
        this.is_option_enable_loading_alert_cancel = true;
        return this;
    }

    /**
     * log print
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setEnablePrintLog() {
        this.is_option_print_log = true;
        return this;
    }

    /**
     * loading bar 문구 설정
     * @param str_loadingAlertCommentTxt 로딩바 문구
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setLoadingAlertCommentTxt(String str_loadingAlertCommentTxt){
        this.str_option_loading_alert_comment = str_loadingAlertCommentTxt;
        return this;
    }

    /**
     * 파리미터 key 설정
     * @param contentKeyParameterTxt 파리미터 key List
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setContentParameterKeyTxtList(String... contentKeyParameterTxt){
        this.mParameterKey = new String[contentKeyParameterTxt.length];
        this.mParameterKey = contentKeyParameterTxt;
        return this;
    }

    /**
     * 파리미터 value 설정
     * @param contentValueParameterTxt 파리미터 value List
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setContentParameterValueTxtList(String... contentValueParameterTxt){
        this.mParameterValue = new String[contentValueParameterTxt.length];
        this.mParameterValue = contentValueParameterTxt;
        return this;
    }

    /**
     * 콜백 딜레이타임 설정
     * @param finishWaitTimeMiliSecond 콜백 딜레이타임
     * @return AsyncTaskUtils
     */
    public AsyncTaskUtils setFinishWaitTime(int finishWaitTimeMiliSecond) {
        this.mFinishWaitTimeMiliSecond = finishWaitTimeMiliSecond;
        return this;
    }

    public AsyncTaskUtils setExcuteExitTimeMiliSecond(float excuteExitTimeMiliSecond) {
        this.mExcuteExitTimeMiliSecond = excuteExitTimeMiliSecond;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][onPreExecute]");
        // The dialog is built only after setEnableDelayAlert; setEnableDelayAlertBackKeyCancel
        // decides whether back cancels it, and a null or empty comment leaves its message unset.
        if (this.is_option_enable_loading_alert) {
            progressDialog = new ProgressDialog(mContext);
            if (this.is_option_print_log) Log.d(DEBUG_LOG, "[setOptionEnableDelayAlert]");
            progressDialog.setCancelable(this.is_option_enable_loading_alert_cancel);
            if (this.str_option_loading_alert_comment != null && this.str_option_loading_alert_comment.length() != 0)
                progressDialog.setMessage(this.str_option_loading_alert_comment);
            if (progressDialog != null) {
                if (this.is_option_print_log) Log.d(DEBUG_LOG, "[progressDialog] show");
                progressDialog.show();
            }
        }

        // A failure in ready is reported as error 902 and closes the dialog, but the task still
        // goes on to doInBackground.
        try {
            if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][ready]");
            mCallBackReturnResult.ready();
        } catch (final Exception e) {
            if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][ready][Exception] " + e.toString());
            mCallBackReturnResult.error(902, "onPreExecute fail ready : " + e.toString());
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    @Override
    protected Object[] doInBackground(String... params) {
        boolean is_processor = false;
        // A float so it compares directly with the float quotient; any exit time under 100,
        // including 0, ends the loop after one pass.
        float count = 0;

        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][doInBackground][catch]");

        // Each pass calls processor and then sleeps 100 ms before checking the count, so even an
        // immediate true costs one sleep. The loop stops when processor returns true, when count
        // reaches mExcuteExitTimeMiliSecond/100, or on any exception, including an interrupted
        // sleep. With an exit time of 500, passes one to four continue while processor returns
        // false, and pass five ends because 5 >= 5.
        do {
            try {
                is_processor = mCallBackReturnResult.processor(params);

                Thread.sleep(100);
                if (++count >= mExcuteExitTimeMiliSecond/100) {
                    is_processor = true;
                }
            } catch (final Exception e) {
                // 예외 발생 시 루프 종료
                is_processor = true;
            }
        } while (!is_processor);

        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][doInBackground][catchEnd] count : " + count);
        return params;
    }

    @Override
    protected void onPostExecute(final Object[] response) {
        super.onPostExecute(response);
        if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][onPostExecute] init.. ");

        // Exceptions from dismiss or complete are reported as error 999 instead of propagating.
        try {
            if (this.is_option_enable_loading_alert && progressDialog != null) {
                if (this.is_option_print_log) Log.d(DEBUG_LOG, "[progressDialog] dismiss");
                progressDialog.dismiss();
            }

            if (this.is_option_print_log) Log.d(DEBUG_LOG, "[CustomAsyncTask][onPostExecute] return");
            mCallBackReturnResult.complete(response);
        } catch (final Exception e) {
            if (this.is_option_print_log) Log.d(DEBUG_LOG, "[onPostExecute][error]");
            mCallBackReturnResult.error(999, e.toString());
        } finally {
            // The Handler is created on the thread running onPostExecute, which AsyncTask makes
            // the UI thread, and it clears is_req_run after mFinishWaitTimeMiliSecond; with 0, the
            // flag clears when the looper next handles the message.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (AsyncTaskUtils.this.is_option_print_log) Log.d(DEBUG_LOG, "[handleMessage][complete]");
                    is_req_run = false;
                }
            }.sendEmptyMessageDelayed(0, mFinishWaitTimeMiliSecond);

            // Runs whether or not complete succeeded, closing the dialog if it is still on screen.
            if (this.is_option_enable_loading_alert && progressDialog != null && progressDialog.isShowing()) {
                if (this.is_option_print_log) Log.d(DEBUG_LOG, "[progressDialog] dismiss");
                progressDialog.dismiss();
            }
        }
    }

    /* 외부 콜백 인터페이스 */
    public interface CallBackReturnResult {
        /**
         * ready and error are called on the UI thread, from onPreExecute and onPostExecute.
         */
        public void ready();
        /**
         * Called on the worker thread roughly every 100 ms; returning true ends the wait.
         */
        public boolean processor(String... valuse);
        /**
         * Receives the array doInBackground returned, which is the same argument array given to
         * execute.
         */
        public void complete(final Object[] valuse);
        public void error(int statusCode, String msg);
    }
}
