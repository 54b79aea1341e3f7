/*
 * Runs a caller's callback on a java.util.Timer, either once after a delay or repeatedly, through
 * one process-wide instance. create must be called before getInstance returns an object. The
 * chained setters only store settings, and request() reads them to start a new timer after
 * cancelling the previous one. remove cancels the timer and drops the instance, so the next create
 * starts with default settings. The callback runs on the timer's background thread, not on the UI
 * thread.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ExecutionRepeatController {


    private static String logTag ="[ERController]";
    private static ExecutionRepeatController instance;

    /**
     * Null before create and after remove.
     */
    public static ExecutionRepeatController getInstance(){
        return instance;
    }

    /**
     * Callback invoked on every timer run with the configured parameters.
     */
    public interface CallBackReturnResult
    {
        /**
         * Receives the array given to setAddReturnParameters, or null if that setter was never
         * called.
         */
        void action( String... resultParam );

    }

    private void clear(){
        Log.d(logTag,"...clear");

        if( timer != null ){
            timer.cancel();
        }
    }

    public static void remove(){
        Log.d(logTag,"...remove");

        if( instance != null)
        {
            instance.clear();
            instance = null;
        }
    }

    /**
     * The LibConfig check runs on every call, while an existing instance and its settings are
     * kept.
     */
    public static void create( final Context context ){

        Log.d(logTag,"...create");

        LibConfig.create( context );
        if( LibConfig.getIntance() == null || LibConfig.getIntance().isReject() )
        {
            Log.e( logTag, LibConfig.ERROR_MESSAGE );
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        if( instance == null )
        {
            instance = new ExecutionRepeatController( );
        }
    }

    public enum RUN_TYPE{
        ONCE,
        CONTINUE
    }

    private CallBackReturnResult callBack   = null;
    private Timer timer      = null;

    /**
     * Defaults: the first run happens at once, then every 1000 ms, in CONTINUE mode.
     */
    private int repeatTime      = 1000;
    private int delayTime       = 0;
    private String[] returnParameters = null;
    private RUN_TYPE runType = RUN_TYPE.CONTINUE;

    /**
     * Setters take effect only on the next request(). Timer.schedule rejects a negative delay or a
     * period of zero or less with IllegalArgumentException.
     */
    public ExecutionRepeatController setChangeRepeatTime( int milisecond )
    {
        repeatTime = milisecond;

        return this;
    }

    public ExecutionRepeatController setChangeStartDelayTime( int milisecond )
    {
        delayTime = milisecond;

        return this;
    }

    public ExecutionRepeatController setAddReturnParameters( String... param ){

        returnParameters = param;
        return this;
    }

    public ExecutionRepeatController setChangeExcuteMode( RUN_TYPE type)
    {
        runType = type;
        return this;
    }

    public ExecutionRepeatController setOnCallBackReturnResult( CallBackReturnResult call ){
        callBack = call;

        return this;
    }

    /**
     * Each call cancels the timer of the previous request and starts a new one.
     */
    public void request(  ){

        Log.d(logTag,"...request | delayTimeMilisecond : "+delayTime+" , repeatTimeMilisecond : "+repeatTime);

        clear();
        // Each request gets its own Timer, and with it its own thread.
        timer = new RepeatTimer(delayTime, repeatTime, returnParameters);
    }



    private class RepeatTimer extends Timer{

        private String[] parameters = null;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d( logTag, "...run" );
                // setOnCallBackReturnResult must have been called before the first run, because
                // the callback is invoked directly here.
                callBack.action( parameters );
            }
        };

        public RepeatTimer( int delayTime, int repeatTime, String[] returnParameters ){
            parameters = returnParameters;
            // CONTINUE uses fixed-delay scheduling: with delay 500 and repeat 1000, runs start
            // near 500, 1500 and 2500 ms, each measured from the actual start of the previous run.
            if( runType == RUN_TYPE.ONCE )
                schedule( task, delayTime );
            else
                schedule( task, delayTime, repeatTime );
        }
    }

}
