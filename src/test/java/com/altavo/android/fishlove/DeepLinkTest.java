package com.altavo.android.fishlove;

import static com.altavo.android.fishlove.AppRun.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.altavo.android.fishlove.activity.IntroActivity;
import com.altavo.android.fishlove.activity.MainActivity;
import com.altavo.android.fishlove.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** app://fishlove links reach FishLoveAppLinkerActivity and AppLinker. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static final String PAGE = "http://m.fishing-portal.example/board/view.php?&no=7";

    static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("app://fishlove?" + query));
    }

    static Intent startPage() {
        // The params value is a JSON list of k/v objects, passed through Uri.encode so its
        // brackets and quotes survive inside the query string.
        return link("action=startpage&mode=browser&linkurl=m.fishing-portal.example/board/view.php&params="
                + Uri.encode("[{\"k\":\"no\",\"v\":\"7\"}]"));
    }

    /** The link as Android delivers it: to the activity the manifest gives it. */
    static Activity open(Intent link) throws Exception {
        // resolveActivity applies the manifest's intent filters, so a link that no longer reaches
        // the linker fails here rather than further on.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(FishLoveAppLinkerActivity.class.getName(), target);
        return Robolectric.buildActivity(FishLoveAppLinkerActivity.class, link).setup().get();
    }

    @Test
    public void withTheAppClosedTheLinkIsQueuedAndTheMainPageOpensIt() throws Exception {
        AppRun.newProcess();
        Activity linker = open(startPage());
        assertEquals(IntroActivity.class.getName(), shadowOf(linker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(linker.isFinishing());

        MainActivity main = AppRun.startMain().get();
        // Only the start is compared, because the main page appends setarea and further parameters
        // after the queued page.
        assertTrue(loaded(AppRun.webView(main, R.id.main_xml_web_body)).startsWith(PAGE + "&setarea="));
    }

    @Test
    public void withTheAppOpenTheMainPageLoadsItAtOnceAndTheCallbacksGetTheRest() throws Exception {
        MainActivity main = AppRun.startMain().get();
        shadowOf(main).clearNextStartedActivities();
        Activity linker = open(startPage());
        assertNull(shadowOf(linker).getNextStartedActivity());
        assertTrue(loaded(AppRun.webView(main, R.id.main_xml_web_body)).startsWith(PAGE + "&setarea="));

        open(link("action=subpage&mode=browser&target=_blank&linkurl=m.fishing-portal.example/notice.php&NOTIFY_ID=41&badge_count=3"));
        String logs = "";
        // The subpage work finishes off the main thread, so the log is polled for up to 80 rounds
        // of 100 ms and polling stops as soon as the final line appears.
        for (int i = 0; i < 80 && !logs.contains("openSubPageBrowser"); i++) {
            AppRun.settle(100);
            logs = ShadowLog.getLogsForTag("fishloveApp").toString();
        }
        assertTrue(logs, logs.contains("clearNotification~! notify_id : 41"));
        assertTrue(logs, logs.contains("openSubPageBrowser ~! BLANK_BLOWSER , http://m.fishing-portal.example/notice.php?"));
        assertTrue(logs, !logs.contains("AppLinker error"));

        // closed by the back key: the next link starts the app again
        AppRun.take(AppRun.webView(main, R.id.main_xml_web_body), Global.URL_ROOT + "/");
        // With the main page on the site root and no go-back, two back presses in a row close it.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Once the main page is finishing, the linker again hands the link to the intro instead of
        // the running page.
        Activity again = open(startPage());
        assertEquals(IntroActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
