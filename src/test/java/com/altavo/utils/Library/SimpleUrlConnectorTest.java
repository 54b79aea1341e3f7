/*
 * Runs SimpleUrlConnector against a LocalHttp server. Its "/login" answers 200 with JSON and a new
 * SID cookie only when the request sends SID=old; every other request gets 500 "down". setUp
 * points WebUtilsCookieSet at the server with the old cookie, and tearDown stops the server and
 * drops that singleton. Rec records ready, the complete result and each error as "code:message".
 * Its doInBackground throws, which shows that direct mode never calls it. The last test overrides
 * doInBackground and turns on setOptionEnableCatchDoInBackground to reach that path.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SimpleUrlConnector's background request in direct mode (WebUtils.requestProcessLogin). */
@RunWith(RobolectricTestRunner.class)
public class SimpleUrlConnectorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalHttp http;

    static class Rec implements SimpleUrlConnector.CallBackReturnResult {
        boolean ready;
        String result;
        /**
         * Errors are kept in arrival order so tests can check both the count and the order.
         */
        final List<String> errors = new ArrayList<>();

        public void ready() { ready = true; }
        public Object[] doInBackground(String... p) { throw new AssertionError("direct mode does the request itself"); }
        public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pd) { return pd; }
        public void complete(String r) { result = r; }
        public void error(int code, String msg) { errors.add(code + ":" + msg); }
    }

    @Before
    public void setUp() throws Exception {
        // the login page wants the old session and hands out a new one; anything else is down
        http = new LocalHttp((ex, req) -> {
            // Both the path and the exact cookie must match. Otherwise the request gets the 500
            // reply.
            if (req.path.equals("/login") && "SID=old".equals(req.cookie)) {
                LocalHttp.send(ex, 200, "{\"result\":\"ok\"}", "Set-Cookie", "SID=new; Path=/");
            } else {
                LocalHttp.send(ex, 500, "down");
            }
        });
        WebUtilsCookieSet.create(context, http.url(""));
        WebUtilsCookieSet.getInstance().setChangeDirectCookieData("SID=old");
    }

    @After
    public void tearDown() {
        http.close();
        WebUtilsCookieSet.remove();
    }

    @Test
    public void postSendsAndKeepsTheSessionCookie() throws Exception {
        Rec rec = new Rec();
        SimpleUrlConnector connector = new SimpleUrlConnector(context).setOptionContentUrlTxt(http.url("/login"))
                .setOptionContentParameterKeyTxtList("id", "pwd").setOptionContentParameterValueTxtList("kim", "p w")
                .setOptionEnableProtocalPost().setOptionEnableProtocalCookie().setOnCallBackReturnResult(rec);
        // open(false) calls ready before returning. A second open while the request runs reports
        // 905 and sends nothing, as the single recorded request below confirms.
        connector.open(false);
        assertTrue(rec.ready);
        connector.open(false);                      // still running
        assertEquals("905:... current running", rec.errors.get(0));
        // complete is delivered on the main looper, so await idles it until a result appears.
        LocalHttp.await(() -> rec.result != null);

        assertEquals("POST", http.last().method);
        // Parameters are form-encoded, so the space in "p w" becomes "+".
        assertEquals("id=kim&pwd=p+w", http.last().body());
        assertEquals("{\"result\":\"ok\"}", rec.result);
        assertEquals(1, http.seen.size());
        // The Set-Cookie reply replaces the stored cookie, keeping only the name=value part.
        assertEquals("SID=new", WebUtilsCookieSet.getInstance().getCookieStringLiveData());

        // The connector runs only once, so open(true) after it finishes reports 905 rather than
        // throwing.
        connector.open(true);                       // an AsyncTask runs once: reported, not thrown
        assertEquals("905:... already executed", rec.errors.get(1));
    }

    @Test
    public void getWithoutCookieOptionAndAServerErrorGoesToError() throws Exception {
        Rec rec = new Rec();
        // Without the POST option, parameters go in the query string. Without the cookie option,
        // no Cookie header is sent, so the server answers 500.
        new SimpleUrlConnector(context).setOptionContentUrlTxt(http.url("/login"))
                .setOptionContentParameterKeyTxtList("id").setOptionContentParameterValueTxtList("kim")
                .setOnCallBackReturnResult(rec).open(false);
        LocalHttp.await(() -> !rec.errors.isEmpty());
        assertEquals("GET", http.last().method);
        assertEquals("id=kim", http.last().query);
        assertNull(http.last().cookie);             // cookies only when asked for
        // A non-200 reply is reported as 904 with the response body as its message.
        assertEquals("904:down", rec.errors.get(0));
        assertNull(rec.result);
    }

    @Test
    public void aFailedRequestOrABadResultIsReportedOnceOnTheMainThread() throws Exception {
        Rec rec = new Rec();
        // A relative URL fails in the background and yields exactly one 904 error.
        new SimpleUrlConnector(context).setOptionContentUrlTxt("login.php").setOnCallBackReturnResult(rec).open(false);
        LocalHttp.await(() -> !rec.errors.isEmpty());
        assertEquals(Arrays.asList("904:doInBackground fail process, check !!"), rec.errors);

        // The returned array holds only nulls, so onPostExecute finds no status and fails with a
        // NullPointerException, which is reported as 904.
        Rec noCode = new Rec() {
            public Object[] doInBackground(String... p) { return new Object[3]; }   // no status in the code slot
        };
        new SimpleUrlConnector(context).setOptionEnableCatchDoInBackground().setOnCallBackReturnResult(noCode).open(false);
        LocalHttp.await(() -> !noCode.errors.isEmpty());
        assertTrue(noCode.errors.get(0), noCode.errors.get(0).startsWith("904:onPostExecute fail process : java.lang.NullPointerException"));
    }
}
