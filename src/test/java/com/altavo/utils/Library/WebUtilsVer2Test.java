/*
 * Tests WebUtilsVer2 against a local HTTP server that echoes the method and body as JSON, answers
 * /soap with a fixed SOAP reply, serves 3000 bytes on /files/7 only to a request carrying
 * SID=abc123, and serves /files/8 under an unquoted name that has a folder part. Each request is
 * built by web, which enables a new connector instance and points at the server. run then waits
 * for a result or an error. Rec plays the library's callback handshake: init, then ready, which
 * may swap the parameters, then repeated readyComplete polls, and finally complete or error.
 * tearDown closes the server and removes the cookie singleton.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** WebUtilsVer2, and at library level the page download into a folder with the session cookie. */
@RunWith(RobolectricTestRunner.class)
public class WebUtilsVer2Test {

    private Activity activity;
    private LocalHttp http;

    /**
     * When exchange is set, ready edits the incoming parameters and returns them; when it is null,
     * ready returns null, and the request keeps the parameters it was built with.
     */
    static final class Rec implements WebUtilsVer2.CallBackReturnResult {
        Consumer<WebUtilsVer2.ExchangeParameter> exchange;
        String[] initParams, completeParams;
        String result;
        final List<String> errors = new ArrayList<>();
        int running, readyPolls;

        public void init(String[] p) { initParams = p; }
        public WebUtilsVer2.ExchangeParameter ready(String[] p, WebUtilsVer2.ExchangeParameter in) {
            if (exchange != null) exchange.accept(in);
            return exchange == null ? null : in;
        }
        /**
         * Returns false on the first poll and true from the second on, so the library must poll at
         * least twice before it sends.
         */
        public boolean readyComplete() { return ++readyPolls >= 2; }
        /**
         * Counts how often a request call was turned away because one was already active.
         */
        public void isRunning() { running++; }
        public void error(int code, String msg) { errors.add(code + ":" + msg); }
        public void complete(String[] p, String r) { completeParams = p; result = r; }
        public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pd) { return pd; }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // echo of what arrived; /soap answers a SOAP reply; /files/7 needs the session cookie
        http = new LocalHttp((ex, req) -> {
            // Specific paths are matched before the echo fallback, which would otherwise answer
            // every path.
            if (req.path.equals("/soap")) {
                LocalHttp.send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soap:Body><AddResponse xmlns=\"http://tempuri.org/\"><AddResult>5</AddResult></AddResponse></soap:Body></soap:Envelope>");
            } else if (req.path.equals("/files/7")) {
                // A request with no Cookie header has a null cookie and gets the 403 reply.
                if (req.cookie != null && req.cookie.contains("SID=abc123")) {
                    LocalHttp.send(ex, 200, LocalHttp.pattern(3000), "Content-Disposition", "attachment; filename=\"catch_7.jpg\"");
                } else {
                    LocalHttp.send(ex, 403, "login required");
                }
            } else if (req.path.equals("/files/8")) {
                // The file name here is unquoted and carries a folder part, unlike the quoted
                // plain name on /files/7.
                LocalHttp.send(ex, 200, LocalHttp.pattern(3000), "Content-Disposition", "attachment; filename=photos/catch_8.jpg");
            } else {
                LocalHttp.send(ex, 200, new JSONObject().put("method", req.method).put("body", req.body()).toString());
            }
        });
    }

    @After
    public void tearDown() {
        http.close();
        WebUtilsCookieSet.remove();
    }

    private Rec run(WebUtilsVer2 web) throws Exception {
        Rec rec = new Rec();
        web.setOnCallBackReturnResult(rec).request();
        // Unlike the Multi test, this waits on the result itself being set, or on any error.
        LocalHttp.await(() -> rec.result != null || !rec.errors.isEmpty());
        return rec;
    }

    private WebUtilsVer2 web(String path) {
        // Every request in this class comes from this helper, so each one uses
        // enableNewInstanceConnector and an address on the local server.
        return new WebUtilsVer2(activity).enableNewInstanceConnector().setReqeustUrlStr(http.url(path));
    }

    @Test
    public void getFormSendsHeadersAgentAndTheExchangedParameters() throws Exception {
        Rec rec = new Rec();
        // The exchange replaces the built q=old with new keys and values, so the query must show q
        // and lang and not "old".
        rec.exchange = in -> {
            in.mParametersKey = new String[]{"q", "lang"};
            in.mParametersValue = new String[]{"낚시 fish", "ko"};
        };
        WebUtilsVer2 web = web("/list").addParameters(new String[]{"q"}, new String[]{"old"})
                .addHeaders(new String[]{"X-App"}, new String[]{"fishlove"})
                .setChangeAllUserAgent("FishLoveTest/1").addReturnParameters("list", "page1");
        web.setOnCallBackReturnResult(rec).request();
        // This call overlaps the first request, so isRunning fires once and no second request
        // reaches the server.
        web.request();                              // the first is still running
        assertEquals(1, rec.running);
        LocalHttp.await(() -> rec.result != null);

        LocalHttp.Req req = http.last();
        assertEquals("GET", req.method);
        // Non-ASCII text is sent as percent-encoded UTF-8 bytes, and the space before "fish"
        // becomes '+'.
        assertEquals("q=%EB%82%9A%EC%8B%9C+fish&lang=ko", req.query);
        assertEquals("fishlove", req.header);
        assertEquals("FishLoveTest/1", req.userAgent);
        assertTrue(rec.readyPolls >= 2);            // waited for readyComplete
        assertArrayEquals(new String[]{"list", "page1"}, rec.initParams);
        assertArrayEquals(new String[]{"list", "page1"}, rec.completeParams);
        assertEquals("GET", new JSONObject(rec.result).getString("method"));

        // Running the main looper forward 800 ms lets the finish wait pass, so the next request is
        // accepted: the server sees a second request and running stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));   // the guard lifts after the finish wait
        web.request();
        LocalHttp.await(() -> http.seen.size() == 2);
        assertEquals(1, rec.running);

        run(web("/echo?lang=ko").addParameters(new String[]{"spot"}, new String[]{"Tongyeong"}));
        assertEquals("lang=ko&spot=Tongyeong", http.last().query);   // a URL's own query keeps its parameters apart
    }

    @Test
    public void postFormJsonSoapAndMultipart() throws Exception {
        // setDirectCookieString supplies SID=direct even though no shared cookie store exists in
        // this test.
        Rec rec = run(web("/login").enableProtocalPOST().enableProtocalCookie().setDirectCookieString("SID=direct")
                .addParameters(new String[]{"a", "b"}, new String[]{"1", "x y"}));
        assertEquals("POST", http.last().method);
        assertEquals("a=1&b=x+y", http.last().body());
        assertEquals("SID=direct", http.last().cookie);
        assertEquals("a=1&b=x+y", new JSONObject(rec.result).getString("body"));

        // Values that parse as a JSON object or array are embedded as JSON: "{\"a\":1}" becomes an
        // object with a=1 and "[1,2]" an array of length 2, while the rest stay strings.
        run(web("/json").enableProtocalPOST().enableParameterContentTypeJson()
                .addParameters(new String[]{"name", "obj", "arr", "spot"}, new String[]{"kim", "{\"a\":1}", "[1,2]", "통영"}));
        assertEquals("application/json", http.last().contentType);
        JSONObject body = new JSONObject(http.last().body());
        assertEquals("kim", body.getString("name"));
        assertEquals("통영", body.getString("spot"));   // sent as UTF-8
        assertEquals(1, body.getJSONObject("obj").getInt("a"));
        assertEquals(2, body.getJSONArray("arr").length());

        // The method key becomes the body element, and the xmlns given without a trailing slash is
        // sent with one. The XML reply is turned into nested JSON keyed by element names, and the
        // method key is placed before "calc" in the returned parameters.
        rec = run(web("/soap").enableProtocalPOST().enableParameterContentTypeXmlSOAP()
                .enableParameterContentTypeXmlSOAPReturnJsonConverter().setXmlSOAPRequestCommandMethodKey("Add")
                .setXmlSOAPRequestXmlns("http://tempuri.org").addReturnParameters("calc")
                .addParameters(new String[]{"a", "b"}, new String[]{"2", "3"}));
        assertEquals("text/xml", http.last().contentType);
        assertTrue(http.last().body().contains("<soap:Body><Add xmlns=\"http://tempuri.org/\"><a>2</a><b>3</b></Add></soap:Body>"));
        assertArrayEquals(new String[]{"Add", "calc"}, rec.completeParams);
        assertEquals(5, new JSONObject(rec.result).getJSONObject("soap:Envelope").getJSONObject("soap:Body")
                .getJSONObject("AddResponse").getInt("AddResult"));

        File photo = new File(activity.getFilesDir(), "catch.png");
        Files.write(photo.toPath(), LocalHttp.pattern(2500));
        // With extension filtering the .png file is typed image/png. The expected body is built
        // from the title and one file's bytes, so the "skip" entry with an empty name and path
        // must add no part.
        run(web("/upload").enableMultiPartRequest().enableFileUploadContentTypeExtFiltering()
                .addParameters(new String[]{"title"}, new String[]{"조황"})
                .addFileUpLoadParameters(new String[]{"photo", "skip"}, new String[]{"catch.png", ""}, new String[]{photo.getPath(), ""}));
        assertEquals("POST", http.last().method);
        assertEquals("multipart/form-data;boundary=*****", http.last().contentType);
        assertArrayEquals(LocalHttp.multipart("조황", "image/png", LocalHttp.pattern(2500)), http.last().body);
    }

    /** The page download as MainActivity asks it: the reply's file name, the folder, the session cookie. */
    @Test
    public void downloadIntoAFolderThatCannotBeMadeReportsAnError() throws Exception {
        // The session cookie is present so that /files/7 would answer 200, and the failure can
        // only come from the folder.
        WebUtilsCookieSet.create(activity, http.url(""));
        WebUtilsCookieSet.getInstance().setChangeDirectCookieData("SID=abc123");
        File blocker = new File(activity.getFilesDir(), "plain-file");   // a folder that cannot be made
        Files.write(blocker.toPath(), new byte[]{1});
        // A sub folder cannot be made under a plain file, so the result JSON carries error true.
        assertTrue(new JSONObject(run(download(new File(blocker, "sub").getPath())).result).getBoolean("error"));
    }

    /** The reply's name unquoted and with a folder part: the name alone, saved in the folder asked for. */
    @Test
    public void downloadSavesTheHeaderNameInsideTheFolder() throws Exception {
        File dir = activity.getFilesDir();
        // With an empty file name the name comes from the Content-Disposition reply. Its photos/
        // part is dropped, so the file lands directly in the folder asked for.
        Rec rec = run(web("/files/8").enableFileDownloadLocalStorageDir().addFileDownLoadParameter("", dir.getPath()));
        assertEquals("catch_8.jpg", new JSONObject(rec.result).getString("real_file_name"));
        assertArrayEquals(LocalHttp.pattern(3000), Files.readAllBytes(new File(dir, "catch_8.jpg").toPath()));
    }

    /**
     * The file name is left empty so the reply names the file. The cookie is enabled without a
     * direct string, so one is sent only if the test has filled the shared store.
     */
    private WebUtilsVer2 download(String dir) {
        return web("/files/7").enableFileDownloadLocalStorageDir().enableLoadingAlert().enablePrintLog()
                .enableProtocalCookie().addFileDownLoadParameter("", dir)
                .addUserAgent(" FISHLOVE MOBILE [ANDROID_APP] FISHLOVE_RENEWAL")
                .setLoadingAlertComment("다운로드 중...").setReqeustCommentStr("파일다운로드");
    }

    @Test
    public void refusedRequestAndMissingUrlGoToError() throws Exception {
        // No cookie store is created in this test, so the server replies 403 and its body becomes
        // the message under code 904, with no result set.
        Rec rec = run(download(activity.getFilesDir().getPath()));   // no session cookie: 403
        assertEquals("904:login required", rec.errors.get(0));
        assertEquals(null, rec.result);

        // An empty URL fails with code 804 before any connection is made, so the server's count
        // stays at the single 403 request.
        rec = run(web("").setReqeustUrlStr(""));
        assertEquals("804:올바른 호출 URL을 입력하세요.", rec.errors.get(0));
        assertEquals(1, http.seen.size());          // nothing sent for the missing URL
    }
}
