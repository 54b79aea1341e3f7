/*
 * Drives PermissionUtils, SplashManager, AppLinker and AsyncTaskUtils under Robolectric, using one
 * activity and a shared calls list. Every callback appends a short tag to that list, so each test
 * checks which callbacks fired and in what order. setUp and tearDown clear the SplashManager and
 * AppLinker singletons so that no instance carries over between tests. The permission and splash
 * tests move time forward by idling the main looper. The async test uses LocalHttp.await, which
 * idles the main looper while background threads run.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.altavo.android.fishlove.R;
import com.altavo.android.fishlove.utils.AsyncTaskUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Library calls: PermissionUtils, SplashManager, AppLinker, AsyncTaskUtils. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private Activity activity;
    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so it can hold views, show
        // dialogs and receive permission requests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dropSplashManager();
        LocalMemory.create(activity);
        AppLinker.remove();
        LocalMemory.remove();
    }

    @After
    public void tearDown() throws Exception {
        dropSplashManager();
        AppLinker.remove();
    }

    /** SplashManager keeps its first instance for the process; each test starts from none. */
    private static void dropSplashManager() throws Exception {
        // The static field is reset by reflection and written with a null target. The next
        // SplashManager.create then builds a fresh instance on this test's activity.
        Field f = SplashManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void permissionsAskOnlyWhatIsMissingThenCompleteOrRefuse() {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // create is called with the activity before builder() sets the permission list and the
        // callback.
        PermissionUtils.create(activity);
        PermissionUtils permissions = PermissionUtils.builder().addPermissionList(asked)
                .setOnCallBackReturnResult(new PermissionUtils.CallBackReturnResult() {
                    public void complete() { calls.add("complete"); }
                    public void refuse() { calls.add("refuse"); }
                });
        // Only CAMERA is granted, so the assertion below expects request() to ask for just the
        // missing location permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        permissions.request();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Request code 7 produces no callback, while code 100 on the next call produces complete.
        // Only code 100 is answered.
        permissions.onRequestPermissionsResult(7, asked, granted);         // another request code
        assertTrue(calls.isEmpty());
        permissions.onRequestPermissionsResult(100, asked, granted);
        assertEquals("complete", calls.get(0));

        // all granted already: completes without asking
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // With both permissions already granted, request() calls complete at once, without any
        // result call, so the tag is at index 1.
        permissions.request();
        assertEquals("complete", calls.get(1));

        // refused with the re-confirm alert off: refuse at once, no dialog
        permissions.disableAutoReConfirmAlert()
                .onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denied entry with the re-confirm alert off gives refuse right away, and no dialog is
        // shown.
        assertEquals("refuse", calls.get(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Builds an unstarted splash for a 1080x1920 display with a 2000 ms change delay. complete
     * also stores the uptime at which it fired in completeAt[0], so the test can measure the
     * delay.
     */
    private SplashManager splash(ImageView image, long[] completeAt) {
        SplashManager.create(activity);
        return SplashManager.getInstance().setInitDisplaySize(1080, 1920)
                .setInitTargetImageDirection(SplashManager.SplashManagerAnimationType.VERTICAL)
                .setInitTargetImageResource(R.drawable.app_main).setInitTargetImageView(image)
                .setEnableFixFullScreen().setInitChangeDelayTime(2000)
                .setOnCallBackReturnResult(new SplashManager.CallBackReturnResult() {
                    public void stop() { calls.add("stop"); }
                    public void stopCancel() { calls.add("stopCancel"); }
                    public void complete() { calls.add("complete"); completeAt[0] = SystemClock.uptimeMillis(); }
                    public void error(String mode) { calls.add("error:" + mode); }
                });
    }

    @Test
    public void splashRunsForItsTimeThenCompletesAndStopEndsIt() {
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        long[] completeAt = {0};
        long start = SystemClock.uptimeMillis();
        splash(image, completeAt).start();
        // Idling the paused main looper for 2500 ms moves the clock past the 2000 ms delay. In the
        // example, complete fires at or after start + 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("[complete]", calls.toString());
        assertTrue(completeAt[0] - start >= 2000);

        calls.clear();
        // stop before setEnableStopMethod changes nothing. After the enabled stop, the list holds
        // only "stop", so complete no longer fires in that window.
        SplashManager.getInstance().stop();                 // stop not enabled: ignored
        SplashManager.getInstance().setEnableStopMethod().start();
        SplashManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("[stop]", calls.toString());
    }

    @Test
    public void stopDialogUsesTheLatestActivityBackReportsStopCancelAndTheCallbackIsOptional() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        SplashManager.create(first.get());
        first.destroy();
        // The first activity registered with SplashManager and was then destroyed, so splash()
        // below creates a new instance on the test's live activity.
        SplashManager.remove();                             // as ReadyActivity's onDestroy does
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        splash(image, new long[1]).setEnableStopMethod().setEnableStopAutoDialogAlert().start();
        SplashManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the current activity, not the destroyed one.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // Cancelling produces only stopCancel, not stop.
        dialog.cancel();                                    // back key or a tap outside
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[stopCancel]", calls.toString());

        // without a callback the splash still runs to its end
        SplashManager.getInstance().setOnCallBackReturnResult(null).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void appLinkerQueuesALinkThenRunsItAndTakesAPushWhileOpen() {
        // LibConfig is created with the app's own context before AppLinker is used.
        LibConfig.create(activity);
        // The link carries action startpage, mode browser, a linkurl without a scheme, and params
        // as a URI-encoded JSON array of k/v pairs.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://fishlove?action=startpage&mode=browser"
                + "&linkurl=m.site.example/page&params=" + Uri.encode("[{\"k\":\"a\",\"v\":\"1\"}]")));
        // setUp removed any AppLinker instance, so the link is kept and true tells the caller to
        // start the app.
        assertTrue(AppLinker.isExcuteActivity(activity, link));     // app closed: stored, start the app

        AppLinker.create(activity);
        AppLinker.getInstance().setOnCallBackReturnResult(new AppLinker.CallBackReturnResult() {
            public void openMainPageViewer(String url) { calls.add("view " + url); }
            public void openMainPageBrowser(String url) { calls.add("browser " + url); }
            public void openSubPageViewer(AppLinker.SUBPAGE_TYPE type, String url) { calls.add("subview " + url); }
            public void openSubPageBrowser(AppLinker.SUBPAGE_TYPE type, String url) { calls.add("subbrowser " + url); }
            public void updateBadgeCount(int count) { calls.add("badge " + count); }
            public void clearNotification(String id) { calls.add("notify " + id); }
            public void error(String msg) { calls.add("error " + msg); }
        }).excute();
        assertEquals("[browser http://m.site.example/page?&a=1]", calls.toString());
        // While a link is pending, chkWebMainUrl returns the link's URL rather than the root URL
        // passed in.
        assertEquals("http://m.site.example/page?&a=1", AppLinker.getInstance().chkWebMainUrl("http://root.example"));

        calls.clear();
        Intent push = new Intent().putExtra("data", "{\"NOTIFY_ID\":\"7\",\"badge_count\":\"3\",\"action\":\"startpage\","
                + "\"mode\":\"view\",\"linkurl\":\"http://m.site.example/notice\"}");
        // With an instance open, the push is handled at once and false is returned.
        assertFalse(AppLinker.isExcuteActivity(activity, push));    // app open: handled at once
        // The push is handled as notification id, then badge count, then the page. "?" is added to
        // the URL even with no params.
        assertEquals("[notify 7, badge 3, view http://m.site.example/notice?]", calls.toString());
    }

    @Test
    public void asyncTaskLoopsTheProcessorThenCompletesOnTheUiThread() throws Exception {
        int[] polls = {0};
        // The processor returns true on its third call. The exit time is 2000 ms and the finish
        // wait is 0.
        AsyncTaskUtils task = task(() -> ++polls[0] >= 3, 2000);
        task.start();
        assertTrue(task.isRunning());
        // complete is posted to the main looper, so it runs only when await idles that looper.
        LocalHttp.await(() -> calls.contains("complete on ui"));
        assertEquals(3, polls[0]);
        assertEquals("[ready, complete on ui]", calls.toString());
        assertFalse(task.isRunning());

        // a processor that never finishes is ended by the exit time
        calls.clear();
        polls[0] = 0;
        // This processor never returns true, so only the 300 ms exit time ends the loop. The test
        // expects three polls before complete.
        task(() -> { polls[0]++; return false; }, 300).start();
        LocalHttp.await(() -> calls.contains("complete on ui"));
        assertEquals(3, polls[0]);
    }

    private AsyncTaskUtils task(java.util.function.BooleanSupplier processor, float exitMs) {
        return new AsyncTaskUtils(activity).setFinishWaitTime(0).setExcuteExitTimeMiliSecond(exitMs)
                .setOnCallBackReturnResult(new AsyncTaskUtils.CallBackReturnResult() {
                    public void ready() { calls.add("ready"); }
                    public boolean processor(String... values) { return processor.getAsBoolean(); }
                    public void complete(Object[] values) {
                        // Tags which thread complete ran on by comparing the current looper with
                        // the main looper.
                        calls.add(Looper.myLooper() == Looper.getMainLooper() ? "complete on ui" : "complete elsewhere");
                    }
                    public void error(int code, String msg) { calls.add("error " + code); }
                });
    }
}
