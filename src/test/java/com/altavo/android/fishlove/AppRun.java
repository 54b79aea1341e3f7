package com.altavo.android.fishlove;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavo.android.fishlove.activity.MainActivity;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.android.fishlove.utils.MemberData;
import com.altavo.utils.Library.AppLinker;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.WebUtilsCookieSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Runs the app the way Android does: the launcher entry, the permission answer, the main page. */
final class AppRun {

    static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppRun() {}

    /** The manifest's launcher entry, built as Android starts it (a device has an ANDROID_ID). */
    static ActivityController<? extends Activity> launch() throws Exception {
        newProcess();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup();
    }

    /** A new process: no singleton of an earlier run is left; the stored data stays. */
    static void newProcess() {
        LocalMemory.create(RuntimeEnvironment.getApplication());
        AppLinker.remove();
        WebUtilsCookieSet.remove();
        LocalMemory.remove();
        MemberData.clear();
        Global.IS_SIDEMENU_OPENED = false;
        Global.IS_LOAD_MAIN_OPENED = false;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e1f7b2d4c60");
    }

    /** The user's answer to the permission dialog. */
    static void answer(Activity intro, int result) {
        shadowOf(intro).clearNextStartedActivities();
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        intro.onRequestPermissionsResult(100, ASKED, new int[]{result, result, result});
    }

    /** Launch, grant, and start what the intro starts: the main page. */
    static ActivityController<MainActivity> startMain() throws Exception {
        Activity intro = launch().get();
        answer(intro, PackageManager.PERMISSION_GRANTED);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
    }

    static WebView webView(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /** The page takes a link: the WebView asks its client first. */
    static boolean take(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        boolean taken = client.shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Lets background tasks finish and their results reach the UI thread, within a bound. */
    static void settle(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
