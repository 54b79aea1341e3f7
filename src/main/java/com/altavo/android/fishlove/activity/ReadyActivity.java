/*
 * Shows a start-up screen, copies cached display and login settings into shared static state, then
 * returns a status to its caller and finishes. onCreate runs initLocalMemory before anything reads
 * MemberData. It then either calls closeApp at once or lets SplashManager animate the main image
 * and call closeApp from its complete callback. closeApp waits on a background task until
 * Global.IS_LOAD_MAIN_OPENED turns true or about half a second passes. It then sets
 * MemberData.IS_READY_COMPLTED and returns RESULT_OK with a status extra.
 */
package com.altavo.android.fishlove.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.altavo.android.fishlove.R;
import com.altavo.android.fishlove.utils.AsyncTaskUtils;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.android.fishlove.utils.MemberData;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.SplashManager;
import com.altavo.utils.Library.WebUtilsCookieSet;

public class ReadyActivity extends Activity {
    /**
     * Filled by initLocalMemory; width and height size the splash, so they must be loaded before
     * SplashManager is configured.
     */
    private float width = 0.0f, height = 0.0f, inches = 0.0f;
    private String LOCAL_PUSH_TOKEN = "";

    private Intent returnData = new Intent();
    /**
     * Sent back as the "status" extra; it stays "-1" unless auto-login is on, in which case both
     * onCreate paths set it to "1" before calling closeApp.
     */
    private String rst_status = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ready);

        // A caller passing isSplashHide=true skips the animation, and the screen closes right
        // after the cached settings are loaded.
        boolean isSplashHide = getIntent().getBooleanExtra("isSplashHide", false);

        /**
         * ps 로딩 module 시작 전 초기화
         */
        MemberData.IS_READY_COMPLTED = false;
        // onResume and onPause forward to this cookie helper only when its instance exists.
        WebUtilsCookieSet.create(this, Global.URL_ROOT);

        /**
         * 로컬 메모리 초기화
         */
        this.initLocalMemory();
        ImageView appMainImgView= (ImageView)findViewById(R.id.xml_intro_activity_imgv_app_main);

        // Both branches of each auto-login check end in closeApp; the check only decides whether
        // the returned status becomes "1".
        if (isSplashHide) {
            if (MemberData.IS_AUTOLOGIN) {
                this.rst_status = "1";
                this.closeApp();
            } else {
                this.closeApp();
            }
        } else {
            SplashManager.create(this);
            SplashManager.getInstance()
                    .setInitDisplaySize(width, height)
                    .setInitTargetImageDirection(SplashManager.SplashManagerAnimationType.VERTICAL)
                    .setInitTargetImageResource(R.drawable.app_main)
                    .setInitTargetImageView(appMainImgView)
                    .setEnableFixFullScreen()
                    .setOnCallBackReturnResult(new SplashManager.CallBackReturnResult() {
                        // The error, stop and stopCancel callbacks only log and do not call
                        // closeApp; only complete closes the screen.
                        @Override
                        public void error(String errorLog) {
                            Log.d("[SplashManager]", "error : " + errorLog);
                        }

                        @Override
                        public void stop() {
                            Log.d("[SplashManager]", "stop");
                        }

                        @Override
                        public void stopCancel() {
                            Log.d("[SplashManager]", "stopCancel");
                        }

                        @Override
                        public void complete() {
                            Log.d("[SplashManager]", "complete");

                            if (MemberData.IS_AUTOLOGIN) {
                                rst_status = "1";
                                closeApp();
                            } else {
                                closeApp();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * With an exit time of 500 the background loop polls the flag at most five times, 100 ms
     * apart, then completes even if the flag is still false. A finish wait of 0 clears the task's
     * running flag as soon as possible after completion.
     */
    private void closeApp() {
        new AsyncTaskUtils(this)
                .setEnablePrintLog()
                .setFinishWaitTime(0)
                .setExcuteExitTimeMiliSecond(500)
                .setOnCallBackReturnResult(new AsyncTaskUtils.CallBackReturnResult() {
                    @Override
                    public void ready() { }

                    @Override
                    public boolean processor(String... params) {
                        Log.d(Global.DEBUG_LOG, "processor..." );
                        return Global.IS_LOAD_MAIN_OPENED;
                    }

                    @Override
                    public void complete(Object[] params) {
                        Log.d(Global.DEBUG_LOG, "complete..." );
                        // onCreate resets this flag to false, so it reads true only after this
                        // callback has run.
                        MemberData.IS_READY_COMPLTED = true;
                        returnData.putExtra("status", rst_status);
                        setResult(RESULT_OK, returnData);
                        finish();
                    }

                    @Override
                    public void error(int code, String msg) {
                        Log.d(Global.DEBUG_LOG, "error code : " + code + " , msg : " + msg );
                    }
                }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (WebUtilsCookieSet.getInstance() != null){
            WebUtilsCookieSet.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (WebUtilsCookieSet.getInstance() != null){
            WebUtilsCookieSet.getInstance().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SplashManager.remove();
    }

    /**
     * super is not called, so the back key never closes this screen; it only stops the splash when
     * an instance exists.
     */
    @Override
    public void onBackPressed() {
        if (SplashManager.getInstance() != null) {
            SplashManager.getInstance().stop();
        }
    }

    /**
     * 로컬 메모리 초기화
     * 시스템 설정, 로그인 자동을 설정값 캐쉬
     */
    private void initLocalMemory() {
        // The shared store is created only when no instance exists, so an existing one is reused.
        if (LocalMemory.getInstance() == null) {
            LocalMemory.create(this);
        }

        // Float.parseFloat throws if a stored display value is null or not numeric, which aborts
        // onCreate.
        width = Float.parseFloat(LocalMemory.getInstance().sync().call("display.width"));
        height = Float.parseFloat(LocalMemory.getInstance().sync().call("display.height"));
        inches = Float.parseFloat(LocalMemory.getInstance().sync().call("display.inches"));
        // Auto-login is on only for the exact value "Y"; any other stored string leaves it false.
        MemberData.IS_AUTOLOGIN = LocalMemory.getInstance().sync().call("autologin").equals("Y");
        MemberData.LOGIN_ID = LocalMemory.getInstance().sync().call("id");
        MemberData.LOGIN_PWD = LocalMemory.getInstance().sync().call("pwd");
        MemberData.USER_SET_AREA = LocalMemory.getInstance().sync().call("setarea");
        MemberData.USER_SET_ADDR = LocalMemory.getInstance().sync().call("setaddr");
    }
}
