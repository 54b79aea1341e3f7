/*
 * Checks two timing helpers with real waits under Robolectric. ExecutionRepeatController runs a
 * callback after a start delay and then at a fixed interval with the parameters it was given. It
 * stops when its instance is removed, runs once in ONCE mode, and drops its old repeat when
 * request is called again. ExecutionStateController groups a burst of requests: ready goes out for
 * the first one, and after the delay a single action reports how many came in, with merged or last
 * parameters, unless the second argument's limit fires it early. In ALL mode each request gets its
 * own ready and its own action.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ExecutionRepeatController's timed repeats and ExecutionStateController's debounce. */
@RunWith(RobolectricTestRunner.class)
public class ExecutionControllersTest {

    /**
     * Runs both before and after each test, so no instance made elsewhere or left by a failed test
     * carries into the next.
     */
    @Before
    @After
    public void dropInstances() {
        ExecutionRepeatController.remove();
        ExecutionStateController.remove();
    }

    @Test
    public void repeatsUntilRemovedOrRunsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExecutionRepeatController.create(activity);
        // Thread-safe list: the callback adds to it while the test thread is blocked in await, so
        // it runs on another thread.
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch three = new CountDownLatch(3);
        // Start after 10 ms, then every 20 ms, passing "a" and "b" to each run.
        ExecutionRepeatController.getInstance().setChangeStartDelayTime(10).setChangeRepeatTime(20)
                .setAddReturnParameters("a", "b")
                .setOnCallBackReturnResult(p -> { seen.add(String.join(",", p)); three.countDown(); })
                .request();
        assertTrue(three.await(5, TimeUnit.SECONDS));
        ExecutionRepeatController.remove();
        // The first pause lets a run already under way finish; the count taken after it must then
        // hold for 150 ms more.
        Thread.sleep(50);
        int stopped = seen.size();
        Thread.sleep(150);
        assertEquals(stopped, seen.size());
        assertEquals("a,b", seen.get(0));

        ExecutionRepeatController.create(activity);
        CountDownLatch once = new CountDownLatch(2);
        ExecutionRepeatController.getInstance().setChangeExcuteMode(ExecutionRepeatController.RUN_TYPE.ONCE)
                .setChangeRepeatTime(10).setOnCallBackReturnResult(p -> once.countDown()).request();
        // With a latch of two the wait times out, and a count of 1 left shows exactly one run in
        // 300 ms.
        assertFalse(once.await(300, TimeUnit.MILLISECONDS));
        assertEquals(1, once.getCount());
    }

    @Test
    public void aNewRequestReplacesTheRunningRepeat() throws Exception {
        ExecutionRepeatController.create(Robolectric.buildActivity(Activity.class).setup().get());
        ExecutionRepeatController repeat = ExecutionRepeatController.getInstance();
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch oldRuns = new CountDownLatch(1), replaced = new CountDownLatch(1), five = new CountDownLatch(5);
        // Runs with "old" block until the test releases them, which keeps the first one in
        // progress while the new request is made.
        repeat.setChangeRepeatTime(10).setAddReturnParameters("old").setOnCallBackReturnResult(p -> {
            seen.add(p[0]);
            if (p[0].equals("new")) { five.countDown(); return; }
            oldRuns.countDown();
            try { replaced.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
        }).request();
        // the old repeat is replaced while its first run is under way: that run is its last
        assertTrue(oldRuns.await(5, TimeUnit.SECONDS));
        // Same instance, new parameters: this request replaces the running repeat and keeps the
        // callback already set.
        repeat.setAddReturnParameters("new").request();
        replaced.countDown();
        assertTrue(five.await(5, TimeUnit.SECONDS));
        ExecutionRepeatController.remove();
        // Only the run that was under way when the repeat was replaced saw "old".
        assertEquals(1, Collections.frequency(seen, "old"));
    }

    /** Records the calls; waits for action with a bounded loop that runs the UI thread. */
    static class Recorder implements ExecutionStateController.CallBackReturnResult {
        final List<String> ready = new ArrayList<>();
        final List<String> actions = new ArrayList<>();

        public void ready(String... p) { ready.add(String.join(",", p)); }

        public void action(int runCount, String... p) { actions.add(runCount + ":" + String.join(",", p)); }

        /**
         * Sleeps and idles the main looper in turns until n actions arrive or maxMillis passes; it
         * never fails by itself, so a shortfall shows in the assertion that follows.
         */
        void awaitActions(int n, long maxMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + maxMillis;
            while (actions.size() < n && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static Recorder controller(ExecutionStateController.RUN_TYPE type, boolean merge) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Removes any earlier instance so the new one is bound to this fresh activity; callers
        // then fetch that same instance through getInstance.
        ExecutionStateController.remove();
        ExecutionStateController.create(activity);
        Recorder recorder = new Recorder();
        ExecutionStateController controller = ExecutionStateController.getInstance().setOptionProcessType(type);
        if (merge) controller.setEnableMergeParameter();
        controller.setOnCallBackReturnResult(recorder);
        return recorder;
    }

    @Test
    public void debouncesABurstWithCountAndMergedParameters() throws Exception {
        Recorder recorder = controller(ExecutionStateController.RUN_TYPE.ONLY_ONE, true);
        ExecutionStateController c = ExecutionStateController.getInstance();
        // Three requests inside the 500 ms window, with 0 as the second argument, form one burst.
        c.request(500, 0, "a");
        c.request(500, 0, "b");
        c.request(500, 0, "c", "d");
        // ready fires once, for the first request of the burst only.
        assertEquals(Arrays.asList("a"), recorder.ready);
        recorder.awaitActions(1, 5000);
        // Waits past the first action and idles again to show the burst gives no second action.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the burst's count reaches action, not the 0 it is reset to
        assertEquals(Arrays.asList("3:a,b,c,d"), recorder.actions);

        c.request(500, 0, "e");
        recorder.awaitActions(2, 5000);
        // A fresh burst starts its count at 1 and carries none of the earlier parameters.
        assertEquals("1:e", recorder.actions.get(1));
    }

    @Test
    public void firesAtOnceOverTheLimitAndKeepsOwnParametersAndEndsEachTimer() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Recorder recorder = controller(ExecutionStateController.RUN_TYPE.ONLY_ONE, false);
        ExecutionStateController c = ExecutionStateController.getInstance();
        // Each request carries 2 as the second argument; the third fires the action at once
        // instead of after 60 s, with count 3 and, since merging is off, only its own "c".
        c.request(60_000, 2, "a");
        c.request(60_000, 2, "b");
        c.request(60_000, 2, "c");
        recorder.awaitActions(1, 5000);
        assertEquals(Arrays.asList("3:c"), recorder.actions);

        recorder = controller(ExecutionStateController.RUN_TYPE.ALL, false);
        c = ExecutionStateController.getInstance();
        // In ALL mode each request keeps its own 50 or 300 ms timer, its own ready and its own
        // action, each with count 0.
        c.request(50, 0, "x");
        c.request(300, 0, "y");
        recorder.awaitActions(2, 5000);
        assertEquals(Arrays.asList("x", "y"), recorder.ready);
        assertEquals(Arrays.asList("0:x", "0:y"), recorder.actions);
        // every timer has fired or been replaced: none keeps its thread
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-N; only those started during this test are
            // checked, and each must end within 5 s.
            if (t.getName().startsWith("Timer-") && !before.contains(t)) {
                t.join(5000);
                assertFalse(t.getName(), t.isAlive());
            }
        }
    }
}
