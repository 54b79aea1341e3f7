/*
 * Runs a JDK HttpServer on a free loopback port. It turns each incoming request into a Req, stores
 * it in seen, and passes it to the test's Answer, which writes the reply through send. Tests build
 * addresses with url(path), inspect last() or seen, and call close() to stop the server. The
 * static helpers poll the main looper (await) and build expected request bodies (multipart,
 * pattern).
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 (port 0) for the HTTP tests: it keeps each request and lets the test answer it. */
final class LocalHttp implements AutoCloseable {

    /** What arrived. */
    static final class Req {
        /**
         * Each header field holds only the first value of its header. header holds X-App.
         */
        String method, path, query, cookie, contentType, userAgent, header;
        byte[] body;

        String body() { return new String(body, StandardCharsets.UTF_8); }
    }

    interface Answer { void answer(HttpExchange exchange, Req req) throws Exception; }

    /**
     * Requests are added on the server's thread while the test thread reads them, so a
     * copy-on-write list is used.
     */
    final List<Req> seen = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    LocalHttp(Answer answer) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so one handler records all requests.
        server.createContext("/", exchange -> {
            Req req = new Req();
            req.method = exchange.getRequestMethod();
            req.path = exchange.getRequestURI().getPath();
            req.query = exchange.getRequestURI().getRawQuery();
            req.cookie = exchange.getRequestHeaders().getFirst("Cookie");
            req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            req.userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            req.header = exchange.getRequestHeaders().getFirst("X-App");
            req.body = readAll(exchange.getRequestBody());
            // The request is recorded before the answer runs, so it is kept even if the answer
            // throws.
            seen.add(req);
            try {
                answer.answer(exchange, req);
            } catch (Exception e) {
                // The handler may only throw IOException, so failures from the answer are wrapped.
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    String url(String path) {
        // The real port is read from the bound address because the server was started on port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    Req last() {
        assertTrue("no request arrived", !seen.isEmpty());
        return seen.get(seen.size() - 1);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    static void send(HttpExchange exchange, int code, byte[] body, String... headerPairs) throws IOException {
        // The varargs must come in name/value pairs, added in the order given.
        for (int i = 0; i < headerPairs.length; i += 2) exchange.getResponseHeaders().add(headerPairs[i], headerPairs[i + 1]);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    static void send(HttpExchange exchange, int code, String body, String... headerPairs) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8), headerPairs);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Polls against a 10 s wall-clock deadline. Idling runs any tasks posted to the main
        // looper, and the 20 ms sleep lets background threads make progress.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle and check catch a condition that became true at the deadline. Otherwise the
        // test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The multipart body both WebUtils send for a "title" field and a "photo" file catch.png. */
    static byte[] multipart(String title, String fileType, byte[] file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The boundary is "*****" and the body starts with CRLF. The blank line after each part's
        // headers separates them from the part's content.
        out.write(("\r\n--*****\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title
                + "\r\n--*****\r\nContent-Disposition: form-data; name=\"photo\";filename=\"catch.png\"\r\n"
                + "Content-Type: " + fileType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(file);
        out.write("\r\n--*****--\r\n".getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /** Bytes 0..n-1 of a repeating pattern, more than one 1024-byte chunk. */
    static byte[] pattern(int n) {
        byte[] b = new byte[n];
        // Each byte is i*7+3 cut to 8 bits: i=0 gives 3, and i=40 gives 283, which stores as 27.
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 7 + 3);
        return b;
    }
}
