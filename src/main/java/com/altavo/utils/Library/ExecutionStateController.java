/*
 * Collects bursts of requests and turns them into delayed callbacks on the UI thread, through one
 * process-wide instance. Each accepted request schedules a one-shot StateTimer. In ONLY_ONE mode a
 * request first cancels the pending timers, so only the newest fires; ready() is posted only when
 * no timer was pending, and count tallies the requests, which action() receives before count is
 * reset. In ALL mode no timer is cancelled, and each accepted request gets its own ready() and
 * action(). request, clear and a timer's removal of itself share the instance's monitor. The
 * Context must be an Activity, because every callback is posted through runOnUiThread.
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ExecutionStateController {

    private static String logTag ="[ESController]";
    private static ExecutionStateController instance;

    public static ExecutionStateController getInstance(){
        return instance;
    }

    /**
     * Callback: ready() when a request is accepted, action() when its timer fires.
     */
    public interface CallBackReturnResult
    {
        /**
         * ready gets the params of the request that triggered it; action gets the run count and
         * either the firing timer's params or the merged list.
         */
        void ready( String... resultParam );
        void action( int runCount, String... returnParameters );

    }

    /**
     * A cancelled timer never runs its task, so it neither resets count nor clears locked.
     */
    private synchronized void clear(){
        Log.d(logTag,"...clear");
        if( timers.size() != 0 ){
            for( int i=0; i<timers.size(); i++ ){
                timers.get(i).cancel();
                Log.d(logTag,"...cancel : "+i);
            }
            timers.clear();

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
     * Only the first call builds the instance, and a Context passed later is ignored.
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
            instance = new ExecutionStateController( context );
        }
    }


    public enum RUN_TYPE{
        ONLY_ONE,
        ALL
    }

    private CallBackReturnResult callBack   = null;
    private Context context                 = null;
    private ArrayList<Timer> timers         = new ArrayList<Timer>();

    private RUN_TYPE runType                = RUN_TYPE.ONLY_ONE;
    /**
     * Number of requests since the last fire; only the ONLY_ONE branches increment it.
     */
    private int count                       = 0;

    /**
     * Set when a request reaches maxRequestCount. While it is set, further over-limit requests are
     * dropped without a timer, and any firing timer clears it.
     */
    private boolean locked                       = false;

    private boolean mergeParameters                = false;
    /**
     * Params of each accepted request since the last delivery, in arrival order with duplicates
     * kept; filled only when merging is enabled.
     */
    private ArrayList<String> mergedParameters = new ArrayList<String>();

    public ExecutionStateController(Context context){
        this.context = context;
    }

    /**
     * From here on, action() receives the merged list instead of the firing timer's own params.
     */
    public ExecutionStateController setEnableMergeParameter(  ){

        Log.d(logTag,"...Enable Merge Parameter ");
        mergeParameters = true;

        return this;
    }

    public ExecutionStateController setOptionProcessType( RUN_TYPE type ){
        Log.d(logTag,"...setOptionProcessType , "+type.name());
        runType = type;
        return this;
    }

    /**
     * Not chainable. It must be set before the first request, since ready() may be posted right
     * away.
     */
    public void setOnCallBackReturnResult( CallBackReturnResult call ){
        callBack = call;
    }

    /**
     * A maxRequestCount of 0 or less turns the limit off. Example in ONLY_ONE mode with max 3 and
     * 500 ms: requests 1 to 3 each cancel the earlier timer and raise count to 3. Request 4 sees 3
     * <= 3, locks, raises count to 4 and schedules a 0 ms timer, so action(4, ...) fires at once
     * and count returns to 0.
     */
    public synchronized void request( final int milisecond, int maxRequestCount,  final String... params   ){
        Log.d(logTag,"...request : "+milisecond);

        if( maxRequestCount > 0 && maxRequestCount <= count ){
            Log.d(logTag,"over max count "+" , maxcount : "+maxRequestCount+" , count : "+count+" , islock : "+locked);


            if( locked == false ){
            locked = true;

                if( runType == RUN_TYPE.ONLY_ONE )
                {
                    Log.d(logTag,"RUN_TYPE : ONLY_ONE"+" , size : "+timers.size());

                    // A timer stays listed only until it fires, so this posts ready() for the
                    // first request of each burst.
                    if( timers.size() <= 0 )
                        ((Activity)context).runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                callBack.ready( params );
                            }
                        });

                    // clear() runs before the add, so only the newest timer survives. It leaves
                    // count alone, so the tally keeps growing.
                    clear();
                    count++;
                }
                else{
                    Log.d(logTag,"RUN_TYPE : ALL"+" , size : "+timers.size());
                    ((Activity)context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            callBack.ready( params );
                        }
                    });
                }

                // The request that reaches the limit fires at once instead of after milisecond.
                timers.add( new StateTimer( 0, params ) );

                if( mergeParameters ){
                    for( String parameter : params ){
                        mergedParameters.add( parameter );
                    }
                }
            }

        }
        else{

            // Below the limit, or with the limit off, the steps are the same, but the timer waits
            // the requested delay.
            if( runType == RUN_TYPE.ONLY_ONE )
            {
                Log.d(logTag,"RUN_TYPE : ONLY_ONE"+" , size : "+timers.size());

                if( timers.size() <= 0 )
                    ((Activity)context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            callBack.ready( params );
                        }
                    });

                clear();
                count++;
            }
            else{
                Log.d(logTag,"RUN_TYPE : ALL"+" , size : "+timers.size());
                ((Activity)context).runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        callBack.ready( params );
                    }
                });
            }

            timers.add( new StateTimer( milisecond, params ) );

            if( mergeParameters ){
                for( String parameter : params ){
                    mergedParameters.add( parameter );
                }
            }

        }
    }


    /**
     * Each StateTimer is its own Timer thread holding a one-shot task; the task field is
     * initialised before the constructor body schedules it.
     */
    private class StateTimer extends Timer{

        private String[] parameters = null;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d(logTag,"...run");
                // count is reset here on the timer thread after posting the callback to the UI
                // thread, so the callback gets the count taken before the reset.
                if( runType == RUN_TYPE.ONLY_ONE ){
                    final int runCount = count;
                    ((Activity)context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {


                            if( mergeParameters ){
                                // The merged list is copied and cleared on the UI thread, so
                                // params added before this runnable runs go into this delivery.
                                callBack.action(runCount,  mergedParameters.toArray(new String[mergedParameters.size()]));
                                mergedParameters.clear();
                            }
                            else{
                                callBack.action(runCount, parameters);
                            }
                        }
                    });

                    count = 0;
                }
                else
                {
                    ((Activity)context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            if( mergeParameters ){
                                // Here count is read when the UI runnable runs, not when the timer
                                // fired.
                                callBack.action(count,  mergedParameters.toArray(new String[mergedParameters.size()]));
                                mergedParameters.clear();
                            }
                            else{
                                callBack.action(count, parameters);
                            }
                        }
                    });
                }

                // Any fired timer unlocks, in either mode.
                locked = false;
                // A fired timer is done: cancel it so its thread ends, and take only it off the list,
                // so a timer that a newer request added stays there to be cancelled.
                StateTimer.this.cancel();
                // This is the same monitor that request() and clear() hold, so the list does not
                // change while they walk it.
                synchronized( ExecutionStateController.this ){
                    timers.remove( StateTimer.this );
                }
            }
        };

        public StateTimer( int delayTime, String[] returnParameters ){
            parameters = returnParameters;
            // A negative delay makes schedule throw IllegalArgumentException.
            schedule( task, delayTime );
        }
    }

}
