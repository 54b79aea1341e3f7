/*
 * Tests drive WebUtilsVer2Multi against a local HTTP server built for each test, whose handler
 * echoes the method and query as JSON, serves a fixed byte pattern for /files/catch.jpg and
 * answers 404 for any other /files/ path. Each request goes through run, which registers a Rec
 * recorder and waits until complete or error has fired. Assertions then read both the recorder and
 * the server's last captured request. The cookie tests share the WebUtilsCookieSet singleton,
 * which tearDown removes so that one test's session cannot reach the next.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** WebUtilsVer2Multi form, multipart, download and cookies (setCookieString is sent). */
@RunWith(RobolectricTestRunner.class)
public class WebUtilsVer2MultiTest {

    private Activity activity;
    private LocalHttp http;

    /**
     * Records each callback's arguments; done is set inside complete itself, so run's wait ends
     * even when the result string passed in is null.
     */
    static final class Rec implements WebUtilsVer2Multi.CallBackReturnResult {
        String[] readyParams, completeParams;
        String result;
        boolean done;
        final List<String> errors = new ArrayList<>();

        public void ready(String[] p) { readyParams = p; }
        public void complete(String[] p, String r) { completeParams = p; result = r; done = true; }
        /**
         * Code and message are joined as "code:msg", so one string compare checks both, for
         * example 904 with a message gives "904:...".
         */
        public void error(int code, String msg) { errors.add(code + ":" + msg); }
        public void isRunning() { }
        public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pg) { return pg; }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        http = new LocalHttp((ex, req) -> {
            // The exact download path must be tested before the /files/ prefix, or it would fall
            // into the 404 branch.
            if (req.path.equals("/files/catch.jpg")) LocalHttp.send(ex, 200, LocalHttp.pattern(2100));
            else if (req.path.startsWith("/files/")) LocalHttp.send(ex, 404, "none");
            else LocalHttp.send(ex, 200, new JSONObject().put("method", req.method).put("query", String.valueOf(req.query)).toString());
        });
    }

    @After
    public void tearDown() {
        http.close();
        // Drops the shared cookie store so a session set by one test is not sent by the next.
        WebUtilsCookieSet.remove();
    }

    /**
     * The request runs asynchronously; this blocks only until one of the two outcome callbacks has
     * been recorded, then returns the recorder for inspection.
     */
    private Rec run(WebUtilsVer2Multi web) throws Exception {
        Rec rec = new Rec();
        web.setOnCallBackReturnResult(rec).request();
        LocalHttp.await(() -> rec.done || !rec.errors.isEmpty());
        return rec;
    }

    @Test
    public void getFormSendsTheSetCookieString() throws Exception {
        Rec rec = run(new WebUtilsVer2Multi(activity).enableProtocalCookie().setCookieString("SID=multi")
                .setReqeustUrlStr(http.url("/list")).addReturnParameters("list")
                .addHeaders(new String[]{"X-App"}, new String[]{"fishlove"})
                .addParameters(new String[]{"a", "b"}, new String[]{"1", "x y"}));
        LocalHttp.Req req = http.last();
        assertEquals("GET", req.method);
        // Form encoding turns the space in "x y" into '+', giving b=x+y.
        assertEquals("a=1&b=x+y", req.query);
        assertEquals("fishlove", req.header);
        assertEquals("SID=multi", req.cookie);
        // The return parameters come back unchanged, first to ready and again to complete.
        assertArrayEquals(new String[]{"list"}, rec.readyParams);
        assertArrayEquals(new String[]{"list"}, rec.completeParams);
        assertEquals("a=1&b=x+y", new JSONObject(rec.result).getString("query"));

        run(new WebUtilsVer2Multi(activity).setReqeustUrlStr(http.url("/list?page=2")).addParameters(new String[]{"a"}, new String[]{"1"}));
        // The URL's page=2 comes first and the added a=1 follows after '&'.
        assertEquals("page=2&a=1", http.last().query);   // a URL's own query keeps its parameters apart

        rec = run(new WebUtilsVer2Multi(activity).setReqeustUrlStr("list.php"));   // the request throws: one error, on the main thread
        // Exactly one error is recorded, and its message starts with code 904 followed by the
        // exception's class name.
        assertEquals(1, rec.errors.size());
        assertTrue(rec.errors.get(0), rec.errors.get(0).startsWith("904:[SimpleUrlConnector] fail doInBackground processor , java.net.MalformedURLException"));
    }

    @Test
    public void postFormAndMultipartSendTheSessionCookie() throws Exception {
        // With no setCookieString, enableProtocalCookie takes the cookie from this shared store,
        // which is created for the server's base URL.
        WebUtilsCookieSet.create(activity, http.url(""));
        WebUtilsCookieSet.getInstance().setChangeDirectCookieData("SID=abc123");

        run(new WebUtilsVer2Multi(activity).enableProtocalPOST().enableProtocalCookie()
                .setReqeustUrlStr(http.url("/login"))
                .addParameters(new String[]{"id", "pwd"}, new String[]{"kim", "p w"}));
        assertEquals("POST", http.last().method);
        // The same form encoding is used for the POST body, so "p w" arrives as p+w.
        assertEquals("id=kim&pwd=p+w", http.last().body());
        assertEquals("SID=abc123", http.last().cookie);

        File photo = new File(activity.getFilesDir(), "catch.png");
        byte[] bytes = LocalHttp.pattern(2500);
        Files.write(photo.toPath(), bytes);
        run(new WebUtilsVer2Multi(activity).enableMultiPartRequest().enableProtocalCookie().setCookieString("SID=direct")
                .setReqeustUrlStr(http.url("/upload"))
                .addParameters(new String[]{"title"}, new String[]{"조황"})
                .addFileUpLoadParameters(new String[]{"photo"}, new String[]{"catch.png"}, new String[]{photo.getPath()}));
        LocalHttp.Req req = http.last();
        assertEquals("SID=direct", req.cookie);     // the string given replaces the shared cookie
        assertEquals("multipart/form-data;boundary=*****", req.contentType);
        // The file part is typed application/octet-stream here even though the file name ends in
        // .png.
        assertArrayEquals(LocalHttp.multipart("조황", "application/octet-stream", bytes), req.body);
    }

    @Test
    public void downloadReplacesTheFileInTheDataFolder() throws Exception {
        File dir = new File(activity.getFilesDir(), "down");
        assertFalse(dir.exists());
        // The down folder does not exist yet, so this download must create it under the app's
        // files directory.
        Rec rec = run(new WebUtilsVer2Multi(activity).enableFileDownloadLocalDataDir()
                .addFileDownLoadParameter("catch.jpg", dir.getPath()).setReqeustUrlStr(http.url("/files/catch.jpg")));
        // Success is reported inside the result JSON as error false, not through the error
        // callback.
        assertFalse(new JSONObject(rec.result).getBoolean("error"));
        assertArrayEquals(LocalHttp.pattern(2100), Files.readAllBytes(new File(dir, "catch.jpg").toPath()));

        // After this write the file holds 5000 bytes; if the second download did not truncate it,
        // the last 2900 old bytes would remain and the compare against 2100 bytes would fail.
        Files.write(new File(dir, "catch.jpg").toPath(), LocalHttp.pattern(5000));   // an older, longer file
        run(new WebUtilsVer2Multi(activity).enableFileDownloadLocalDataDir()
                .addFileDownLoadParameter("catch.jpg", dir.getPath()).setReqeustUrlStr(http.url("/files/catch.jpg")));
        assertArrayEquals(LocalHttp.pattern(2100), Files.readAllBytes(new File(dir, "catch.jpg").toPath()));

        rec = run(new WebUtilsVer2Multi(activity).enableFileDownloadLocalDataDir()
                .addFileDownLoadParameter("gone.jpg", dir.getPath()).setReqeustUrlStr(http.url("/files/gone.jpg")));
        // The 404 reply arrives as code 904 with nothing after the prefix, and no partial file is
        // left behind.
        assertEquals("904:[SimpleUrlConnector] ", rec.errors.get(0));
        assertFalse(new File(dir, "gone.jpg").exists());

        rec = run(new WebUtilsVer2Multi(activity).enableFileDownloadLocalDataDir()   // a folder whose parent is missing
                .addFileDownLoadParameter("catch.jpg", new File(dir, "none/down").getPath()).setReqeustUrlStr(http.url("/files/catch.jpg")));
        // Two folder levels are missing here, and the failure comes back through complete with
        // error true rather than through the error callback.
        assertTrue(new JSONObject(rec.result).getBoolean("error"));
    }
}
