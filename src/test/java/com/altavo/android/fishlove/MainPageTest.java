package com.altavo.android.fishlove;

import static com.altavo.android.fishlove.AppRun.loaded;
import static com.altavo.android.fishlove.AppRun.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.altavo.android.fishlove.activity.MainActivity;
import com.altavo.android.fishlove.activity.NewWebBrowserActivity;
import com.altavo.android.fishlove.activity.ReadyActivity;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.android.fishlove.utils.MemberData;
import com.altavo.utils.Library.AppLinker;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.WebUtilsCookieSet;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The splash, the main page, its commands, the back key, downloads, the cookie. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    static final String ROOT = Global.URL_ROOT;

    static WebView web(Activity main) {
        return AppRun.webView(main, R.id.main_xml_web_body);
    }

    /**
     * The splash is started for a result. With auto-login "Y" it finishes within about 2.5 s with
     * status "1". With auto-login "N" and the splash hidden, it finishes at once with "-1".
     */
    @Test
    public void splashReturnsTheAutoLoginStatusAndMainReloads() throws Exception {
        MainActivity main = AppRun.startMain().get();
        IntentForResult ready = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Global.REQ_ACT_RESULT_LOGIN_CODE, ready.requestCode);
        // Saved after the main page starts but before the splash is built, so the splash reads
        // "Y".
        LocalMemory.getInstance().sync().save("autologin", "Y");

        ReadyActivity splash = Robolectric.buildActivity(ReadyActivity.class, ready.intent).setup().get();
        ImageView image = splash.findViewById(R.id.xml_intro_activity_imgv_app_main);
        assertEquals(R.drawable.app_main, shadowOf(image.getDrawable()).getCreatedFromResId());
        AppRun.settle(2500);
        assertTrue(splash.isFinishing());
        assertEquals("1", shadowOf(splash).getResultIntent().getStringExtra("status"));

        int reloads = shadowOf(web(main)).getReloadInvocations();
        // Hands the splash's result intent to the main page as the answer to its login request,
        // which is expected to reload the web view exactly once.
        shadowOf(main).receiveResult(ready.intent, Activity.RESULT_OK, shadowOf(splash).getResultIntent());
        assertEquals(reloads + 1, shadowOf(web(main)).getReloadInvocations());

        // auto-login off, splash hidden: "-1" at once
        LocalMemory.getInstance().sync().save("autologin", "N");
        // Copies the request intent with its extras and adds the flag that hides the splash.
        ReadyActivity hidden = Robolectric.buildActivity(ReadyActivity.class, new Intent(ready.intent).putExtra("isSplashHide", true)).setup().get();
        AppRun.settle(800);
        assertTrue(hidden.isFinishing());
        assertEquals("-1", shadowOf(hidden).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void mainPageSendsTheStoredSettingsAndThePhoneNumber() throws Exception {
        Activity intro = AppRun.launch().get();
        LocalMemory memory = LocalMemory.getInstance().sync();
        memory.save("autologin", "Y");
        memory.save("id", "angler");
        memory.save("pwd", "secret");
        memory.save("setarea", "busan");
        // The number stored as "+821012345678" is expected in the URL as "01012345678": the +82
        // prefix becomes a leading 0.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
        AppRun.answer(intro, android.content.pm.PackageManager.PERMISSION_GRANTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();

        // Parameter order is fixed by the main page. setaddr is empty because nothing was saved
        // for it, and app_version and device_uuid are added without being stored.
        assertEquals(ROOT + "?&setarea=busan&setaddr=&app_version=1.0&p_id=angler&p_pwd=secret&autologin=Y&device_uuid="
                + Global.DEVICE_UUID + "&phoneNum=01012345678", loaded(web(main)));
        assertTrue(web(main).getSettings().getUserAgentString().endsWith(Global.USER_AGENT_KEY));
    }

    @Test
    public void withoutPhonePermissionNoPageOpens() throws Exception {
        // The permission dialog is never answered, so a main page built directly loads no URL at
        // all.
        AppRun.launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(loaded(web(main)));
    }

    @Test
    public void pageCommands() throws Exception {
        MainActivity main = AppRun.startMain().get();
        WebView web = web(main);
        shadowOf(main).clearNextStartedActivities();
        String id = "&device_uuid=" + Global.DEVICE_UUID;

        // A path starting with "/" is prefixed with ROOT. Params written as "a:1;b:2" become
        // "a=1&b=2", followed by the device id. The default protocol is "get".
        assertTrue(take(web, "app://cmd?control=popup&action=open&linkurl=/board/list.php&params=a:1;b:2"));
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(NewWebBrowserActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(ROOT + "/board/list.php", popup.getStringExtra("linkurl"));
        assertEquals("a=1&b=2" + id, popup.getStringExtra("params"));
        assertEquals("get", popup.getStringExtra("protocol"));

        take(web, "app://cmd?control=popup&action=open&protocol=post&linkurl=www.other.example/f&params=q:a b");
        popup = shadowOf(main).getNextStartedActivity();
        assertEquals("http://www.other.example/f", popup.getStringExtra("linkurl"));
        assertEquals("&q=a+b" + id, popup.getStringExtra("params"));
        assertEquals("post", popup.getStringExtra("protocol"));

        // current/move loads in the main web view, in the form path?params, then the device id,
        // then the stored setarea and the rest.
        take(web, "app://cmd?control=current&action=move&linkurl=/fish/view.php&params=no:7");
        assertTrue(loaded(web).startsWith(ROOT + "/fish/view.php?no=7" + id + "&setarea="));
        // no params: as with empty ones
        take(web, "app://cmd?control=popup&action=open&linkurl=/board/list.php");
        assertEquals(id, shadowOf(main).getNextStartedActivity().getStringExtra("params"));
        take(web, "app://cmd?control=current&action=move&linkurl=/fish/view.php");
        assertTrue(loaded(web).startsWith(ROOT + "/fish/view.php?" + id + "&setarea="));
        int reloads = shadowOf(web).getReloadInvocations();
        // current/reload reloads the main web view instead of loading a new URL.
        take(web, "app://cmd?control=current&action=reload");
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        take(web, "app://cmd?control=area&action=save&data=jeju");
        take(web, "app://cmd?control=addr&action=save&data=seogwipo");
        // With directinput=Y the login is saved to local storage and auto-login is turned on; the
        // logout below clears the id and sets autologin to "N".
        take(web, "app://cmd?control=login&action=ok&id=angler&pwd=secret&directinput=Y");
        LocalMemory memory = LocalMemory.getInstance().sync();
        assertEquals("jeju", memory.call("setarea"));
        assertEquals("seogwipo", memory.call("setaddr"));
        assertEquals("angler", memory.call("id"));
        assertEquals("secret", memory.call("pwd"));
        assertTrue(MemberData.IS_AUTOLOGIN);
        take(web, "app://cmd?control=logout&action=ok");
        assertEquals("", memory.call("id"));
        assertEquals("N", memory.call("autologin"));
        assertFalse(MemberData.IS_AUTOLOGIN);

        take(web, "app://cmd?control=email&email=club@fishing-portal.example");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:club@fishing-portal.example", mail.getDataString());
        take(web, "app://cmd?control=sidemenu&action=isopened");
        assertTrue(Global.IS_SIDEMENU_OPENED);
        take(web, "app://cmd?control=sidemenu&action=isclosed");
        assertFalse(Global.IS_SIDEMENU_OPENED);

        // site links and the weather site stay in the web view; others go to a browser
        assertTrue(take(web, ROOT + "/board/view.php?no=3"));
        assertEquals(ROOT + "/board/view.php?no=3", loaded(web));
        take(web, "http://m.kma.go.kr/weather/");
        assertEquals("http://m.kma.go.kr/weather/", loaded(web));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(take(web, "https://www.other.example/"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.other.example/", outside.getDataString());
        // a foreign link that names the site or the weather site only in its query goes out too
        assertTrue(take(web, "https://www.other.example/?r=m.fishing-portal.example"));
        assertEquals("https://www.other.example/?r=m.fishing-portal.example", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(take(web, "https://www.other.example/?r=http://m.kma.go.kr/"));
        assertEquals("https://www.other.example/?r=http://m.kma.go.kr/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Back-key priority: an open side menu is closed by script first; then web history is used if
     * there is any; on the root page the first press shows a toast and a second press finishes.
     */
    @Test
    public void backKey() throws Exception {
        ActivityController<MainActivity> controller = AppRun.startMain();
        MainActivity main = controller.get();
        WebView web = web(main);

        Global.IS_SIDEMENU_OPENED = true;
        main.onBackPressed();
        assertEquals("javascript:close_sidemenu()", loaded(web));
        Global.IS_SIDEMENU_OPENED = false;

        // Forces canGoBack so that the weather page, which is not the root, takes the goBack
        // branch.
        shadowOf(web).setCanGoBack(true);
        take(web, "http://m.kma.go.kr/weather/");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        take(web, ROOT + "/");
        main.onBackPressed();
        // The toast reads "Press once more to exit the app."
        assertEquals("한번 더 누르시면 앱이 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Settling 100 ms keeps the second press within the exit window.
        AppRun.settle(100);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Finishing from the back key is expected to clear the main, linker and cookie singletons.
        assertNull(MainActivity.getInstance());
        assertNull(AppLinker.getInstance());
        assertNull(WebUtilsCookieSet.getInstance());
    }

    @Test
    public void downloadSavesTheFileWithTheSessionCookie() throws Exception {
        MainActivity main = AppRun.startMain().get();
        WebUtilsCookieSet.getInstance().setChangeDirectCookieData("PHPSESSID=abc123");
        AtomicReference<String> cookie = new AtomicReference<>();
        // Port 0 lets the system pick a free local port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "catch of the day".getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().endsWith("missing.jpg") ? 404 : 200;
            // The file name saved on the device comes from this Content-Disposition header.
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"catch.jpg\"");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            // Calls the web view's download listener directly with the URL, user agent,
            // disposition, MIME type and length, as the WebView would.
            shadowOf(web(main)).getDownloadListener().onDownloadStart(base + "catch.jpg", "agent", "attachment", "image/jpeg", 16);
            AppRun.settle(1500);
            assertEquals("PHPSESSID=abc123", cookie.get());
            // The body is expected under Global.LOCAL_ROOT with the name from the header, and the
            // toast says the download is complete.
            assertEquals("catch of the day", new String(Files.readAllBytes(new File(Global.LOCAL_ROOT, "catch.jpg").toPath()), StandardCharsets.UTF_8));
            assertEquals("다운로드가 완료 되었습니다.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void sessionCookieSurvivesPauseAndResume() throws Exception {
        ActivityController<MainActivity> controller = AppRun.startMain();
        // The ready flag is set as after a finished splash, before the pause and resume cycle.
        MemberData.IS_READY_COMPLTED = true;
        WebUtilsCookieSet.getInstance().setChangeDirectCookieData("PHPSESSID=abc123");
        controller.pause();
        // Clears the WebView cookie store during the pause; null means no completion callback.
        // Both the live and the stored cookie strings must still hold the session after resume.
        CookieManager.getInstance().removeAllCookies(null);
        controller.resume();
        assertEquals("PHPSESSID=abc123", WebUtilsCookieSet.getInstance().getCookieStringLiveData());
        assertEquals("PHPSESSID=abc123", WebUtilsCookieSet.getInstance().getCookieStringLocalData());
    }
}
