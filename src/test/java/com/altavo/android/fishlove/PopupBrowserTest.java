/*
 * Opens NewWebBrowserActivity the way the main page's popup/open command does and checks its
 * behaviour. Site links stay in the pop-up and foreign ones go out. Swipe and refresh reload only
 * after a page has finished. Commands act on the pop-up, the main page or storage, and login or
 * close end the pop-up. Back asks for confirmation on form pages and refuses while the search page
 * is still loading. Each browser built is recorded so that @After can finish its pending page
 * load.
 */
package com.altavo.android.fishlove;

import static com.altavo.android.fishlove.AppRun.loaded;
import static com.altavo.android.fishlove.AppRun.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.altavo.android.fishlove.activity.MainActivity;
import com.altavo.android.fishlove.activity.NewWebBrowserActivity;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.utils.Library.LocalMemory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The pop-up browser opened from the main page, its commands and its Back/close rules. */
@RunWith(RobolectricTestRunner.class)
public class PopupBrowserTest {

    static final String ROOT = Global.URL_ROOT;

    /**
     * Set by openFromMain; tests that build browsers directly still use them to check the main
     * page.
     */
    MainActivity main;
    WebView mainWeb;
    /**
     * Every browser built through browse, so that finishPages reaches each one.
     */
    final List<NewWebBrowserActivity> browsers = new ArrayList<>();

    /** The browser waits on a background task until its page finishes; finish them all. */
    @After
    public void finishPages() throws Exception {
        // Reports a finished page for each browser, then settles 300 ms so no waiting task runs
        // into the next test.
        for (NewWebBrowserActivity browser : browsers) pageFinished(web(browser));
        AppRun.settle(300);
    }

    NewWebBrowserActivity browse(Intent intent) {
        NewWebBrowserActivity browser = Robolectric.buildActivity(NewWebBrowserActivity.class, intent).setup().get();
        browsers.add(browser);
        return browser;
    }

    /**
     * The extras a pop-up reads: protocol, linkurl and params, as the main page's popup command
     * puts them.
     */
    static Intent get(String url, String params) {
        return new Intent().putExtra("protocol", "get").putExtra("linkurl", url).putExtra("params", params);
    }

    /** The main page's popup/open command, and the browser it starts. */
    NewWebBrowserActivity openFromMain(String command) throws Exception {
        main = AppRun.startMain().get();
        mainWeb = AppRun.webView(main, R.id.main_xml_web_body);
        shadowOf(main).clearNextStartedActivities();
        take(mainWeb, command);
        return browse(shadowOf(main).getNextStartedActivity());
    }

    static WebView web(NewWebBrowserActivity browser) {
        return AppRun.webView(browser, R.id.xml_activity_main_wv_browser);
    }

    static void pageFinished(WebView web) {
        // Delivers onPageFinished through the browser's own client with the URL the web view
        // reports, standing in for a real page load.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    @Test
    public void opensTheLinkAndKeepsSiteLinksWhileOthersGoOut() throws Exception {
        NewWebBrowserActivity browser = openFromMain("app://cmd?control=popup&action=open&linkurl=/board/list.php&params=a:1");
        WebView web = web(browser);
        // The pop-up joins linkurl and params with "?" and appends the device id after them.
        assertEquals(ROOT + "/board/list.php?a=1&device_uuid=" + Global.DEVICE_UUID, loaded(web));

        assertTrue(take(web, ROOT + "/board/view.php?no=3"));
        assertEquals(ROOT + "/board/view.php?no=3", loaded(web));
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertTrue(take(web, "https://www.other.example/"));
        assertEquals("https://www.other.example/", shadowOf(browser).getNextStartedActivity().getDataString());
        assertTrue(take(web, "https://www.other.example/?r=m.fishing-portal.example"));
        assertEquals("https://www.other.example/?r=m.fishing-portal.example", shadowOf(browser).getNextStartedActivity().getDataString());
        assertTrue(take(web, "https://www.other.example/?r=http://m.kma.go.kr/"));
        assertEquals("https://www.other.example/?r=http://m.kma.go.kr/", shadowOf(browser).getNextStartedActivity().getDataString());
    }

    @Test
    public void swipeAndRefreshReloadButNotWhileLoading() throws Exception {
        NewWebBrowserActivity browser = openFromMain("app://cmd?control=popup&action=open&linkurl=/board/list.php&params=");
        WebView web = web(browser);
        // While the first page is still loading, the swipe does not reload; after pageFinished,
        // both the swipe and the refresh button do.
        browser.fetchTimelineAsync();
        assertEquals("loading: the swipe does nothing", 0, shadowOf(web).getReloadInvocations());
        pageFinished(web);
        browser.fetchTimelineAsync();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        pageFinished(web);
        browser.findViewById(R.id.xml_activity_main_wv_browser_topmenu_btn_refresh).performClick();
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void commands() throws Exception {
        NewWebBrowserActivity browser = openFromMain("app://cmd?control=popup&action=open&linkurl=/board/list.php&params=");
        WebView web = web(browser);
        String id = "&device_uuid=" + Global.DEVICE_UUID;

        take(web, "app://cmd?control=popup&action=open&linkurl=/fish/map.php&params=x:1");
        // A popup/open sent from the pop-up is started through the main activity, not through the
        // pop-up itself.
        assertEquals(ROOT + "/fish/map.php", shadowOf(main).getNextStartedActivity().getStringExtra("linkurl"));
        take(web, "app://cmd?control=popup&action=open&linkurl=/fish/map.php");
        assertEquals(id, shadowOf(main).getNextStartedActivity().getStringExtra("params"));
        int reloads = shadowOf(web).getReloadInvocations();
        take(web, "app://cmd?control=popup&action=reload");
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        // reopen loads in the pop-up's own web view: "x:2" becomes "?x=2" plus the device id, and
        // without params only "?" plus the device id.
        take(web, "app://cmd?control=popup&action=reopen&linkurl=/fish/map.php&params=x:2");
        assertEquals(ROOT + "/fish/map.php?x=2" + id, loaded(web));
        take(web, "app://cmd?control=popup&action=reopen&linkurl=/fish/map.php");
        assertEquals(ROOT + "/fish/map.php?" + id, loaded(web));

        // current/move and current/reload from the pop-up act on the main page's web view.
        take(web, "app://cmd?control=current&action=move&linkurl=/notice.php&params=n:1");
        assertTrue(loaded(mainWeb).startsWith(ROOT + "/notice.php?n=1" + id + "&setarea="));
        take(web, "app://cmd?control=current&action=move&linkurl=/notice.php");
        assertTrue(loaded(mainWeb).startsWith(ROOT + "/notice.php?" + id + "&setarea="));
        int mainReloads = shadowOf(mainWeb).getReloadInvocations();
        take(web, "app://cmd?control=current&action=reload");
        assertEquals(mainReloads + 1, shadowOf(mainWeb).getReloadInvocations());

        take(web, "app://cmd?control=area&action=save&data=jeju");
        take(web, "app://cmd?control=addr&action=save&data=seogwipo");
        assertEquals("jeju", LocalMemory.getInstance().sync().call("setarea"));
        assertEquals("seogwipo", LocalMemory.getInstance().sync().call("setaddr"));
        take(web, "app://cmd?control=email&email=club@fishing-portal.example");
        assertEquals("mailto:club@fishing-portal.example", shadowOf(browser).getNextStartedActivity().getDataString());
        // The picture command is taken whether params is empty or absent; nothing else is checked
        // here.
        assertTrue(take(web, "app://cmd?control=picture&action=open&linkurl=/up.php&params=&recallmethod=done&recallparams=a;b"));
        assertTrue(take(web, "app://cmd?control=picture&action=open&linkurl=/up.php&recallmethod=done&recallparams=a;b"));
        take(web, "app://cmd?control=sidemenu&action=isopened");
        assertTrue(Global.IS_SIDEMENU_OPENED);
        take(web, "app://cmd?control=logout&action=ok");
        assertEquals("N", LocalMemory.getInstance().sync().call("autologin"));

        // A login from the pop-up saves auto-login "Y", closes the pop-up and loads the main page
        // with the credentials in its URL.
        take(web, "app://cmd?control=login&action=ok&id=angler&pwd=secret&directinput=Y");
        assertTrue(browser.isFinishing());
        assertEquals("Y", LocalMemory.getInstance().sync().call("autologin"));
        assertTrue(loaded(mainWeb).contains("&p_id=angler&p_pwd=secret&autologin=Y"));

        NewWebBrowserActivity second = browse(get(ROOT + "/a.php", ""));
        mainReloads = shadowOf(mainWeb).getReloadInvocations();
        // Closing with refresh=Y reloads the main page once; closing without it leaves the reload
        // count unchanged.
        take(web(second), "app://cmd?control=popup&action=close&refresh=Y");
        assertTrue(second.isFinishing());
        assertEquals(mainReloads + 1, shadowOf(mainWeb).getReloadInvocations());
        NewWebBrowserActivity third = browse(get(ROOT + "/b.php", ""));
        take(web(third), "app://cmd?control=popup&action=close");
        assertTrue(third.isFinishing());
        assertEquals(mainReloads + 1, shadowOf(mainWeb).getReloadInvocations());
    }

    @Test
    public void backAsksOnFormPagesRefusesOnTheLoadingSearchPageElseCloses() throws Exception {
        // The join form page asks with a dialog instead of closing; only its positive button
        // finishes the pop-up, after the looper runs the click's work.
        NewWebBrowserActivity browser = openFromMain("app://cmd?control=popup&action=open&linkurl=/member/mobile_join.php&params=");
        browser.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertFalse(browser.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());

        NewWebBrowserActivity search = browse(get(ROOT + "/search/mobile_index.php", "q=bass"));
        // The search page refuses Back while its first page is loading and shows a toast; once the
        // page has finished, the close button finishes it.
        search.onBackPressed();
        assertFalse(search.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        pageFinished(web(search));
        search.findViewById(R.id.xml_activity_main_wv_browser_topmenu_btn_close).performClick();
        assertTrue(search.isFinishing());
    }
}
