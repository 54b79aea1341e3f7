/*
 * Robolectric tests that drive the app's WvMWebView through the WebViewClient and WebChromeClient
 * it installs, taken from Robolectric shadows. Each test checks what follows: URLs loaded, dialogs
 * shown, activities started for a result, and calls made back to the page or to a
 * CallBackReturnWvM. Most tests begin with startMain(), which resets the app's singletons and
 * static member data and then launches the intro and main screens as the launcher would;
 * startPopup() opens the pop-up browser on top of that. File picks are answered by feeding results
 * to the host activity with receiveResult, and they pass through the crop screen wherever the app
 * starts one. Work posted to the main looper runs when the tests idle it, which is why the helpers
 * idle after clicks and page events.
 */
package com.altavo.utils.Library.WVM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavo.android.fishlove.activity.IntroActivity;
import com.altavo.android.fishlove.activity.MainActivity;
import com.altavo.android.fishlove.activity.NewWebBrowserActivity;
import com.altavo.android.fishlove.utils.Global;
import com.altavo.android.fishlove.utils.MemberData;
import com.altavo.utils.Library.AppLinker;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.WebUtilsCookieSet;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Web page support (WVM) inside the main page and the pop-up browser. */
@RunWith(RobolectricTestRunner.class)
public class WvMTest {

    /**
     * Every page URL here is built under the app's own root, which is the kind of link the web
     * view is expected to load itself.
     */
    private static final String SITE = Global.URL_ROOT;
    /**
     * The location permissions the geolocation prompt is expected to request, in this order.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /** The app's own start: the launcher's IntroActivity, its permissions granted, then the MainActivity it opens. */
    private static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        LocalMemory.create(app);   // AppLinker.remove() writes to it
        AppLinker.remove();        // a new process: no singleton of an earlier run is left
        WebUtilsCookieSet.remove();
        LocalMemory.remove();
        MemberData.clear();
        // A fixed ANDROID_ID is stored in the secure settings so that code reading the device id
        // finds a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e1f7b2d4c60");
        // The intro screen is built from the package's launch intent, and setup() takes it through
        // create, start and resume.
        Activity intro = Robolectric.buildActivity(IntroActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // This is the permission request the intro made while starting. Every permission in it is
        // granted to the app before the result is delivered, and new int[n] is all zeros, which
        // equals PERMISSION_GRANTED, so each entry reads as granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The main screen is built from the intent the intro started after the grant.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // ReadyActivity's splash
        return main;
    }

    /** The pop-up browser as MainActivity opens it for a GET link. */
    private static NewWebBrowserActivity startPopup() {
        // For a GET, linkurl and params are expected to be joined as linkurl?params, which
        // pageEventsReachBothBrowsers checks.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewWebBrowserActivity.class)
                .putExtra("protocol", "get").putExtra("linkurl", SITE + "/board/write.php").putExtra("params", "no=3");
        NewWebBrowserActivity popup = Robolectric.buildActivity(NewWebBrowserActivity.class, open).setup().get();
        // Runs what the activity posted while starting, so the first load has been issued by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** The WebView reports the pop-up browser's page finished; its loading wait then ends. */
    private static void finishPage(NewWebBrowserActivity popup) throws InterruptedException {
        WebView web = popup.findViewById(R.id.xml_activity_main_wv_browser);
        SwipeRefreshLayout swipe = popup.findViewById(R.id.swipeContainer);
        // The client is handed the URL the view last loaded, as a real page finish would do.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Polls at most 100 times, 20 ms apart (about two seconds), idling the main looper each
        // round so posted work can run, and stops once the refresh spinner is off.
        for (int i = 0; i < 100 && swipe.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A caller's CallBackReturnWvM that writes down each call (with its arguments when they are plain values). */
    private static WvMWebView.CallBackReturnWvM recorder(List<String> calls) {
        // A dynamic proxy implements the interface, so every method is recorded without naming
        // each one.
        return (WvMWebView.CallBackReturnWvM) Proxy.newProxyInstance(WvMTest.class.getClassLoader(),
                new Class<?>[]{WvMWebView.CallBackReturnWvM.class}, (proxy, method, args) -> {
                    // Arguments are written down only when there are some and the first one is not
                    // a WebView; calls that carry the view are recorded by name alone.
                    boolean plain = args != null && !(args[0] instanceof WebView);
                    calls.add(method.getName() + (plain ? Arrays.toString(args) : ""));
                    // A proxy must not return null for a primitive boolean result, because
                    // unboxing it would throw, so those methods get false; every other method
                    // returns null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    /**
     * Minimal chooser parameters: one accept type, single-file open mode and no capture. Only the
     * accept type changes between tests.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /**
     * The click handler's effects may be posted, so the main looper is idled before the test
     * checks them.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The crop screen the host started runs, and its answer goes back to the host as Android would hand it. */
    private static void runCrop(Activity host) {
        // The next activity the host started for a result must be the crop screen.
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built with the very intent the host sent, so it sets its result from
        // that input.
        Activity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // receiveResult calls the host's onActivityResult with the crop screen's result code and
        // data, under the request code the host used.
        shadowOf(host).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Covers link handling and the page-finished event on the main screen's view, then the pop-up
     * browser's first load and its refresh spinner.
     */
    @Test
    public void pageEventsReachBothBrowsers() throws Exception {
        MainActivity main = startMain();
        WvMWebView web = main.findViewById(R.id.main_xml_web_body);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // a site link the page takes loads in the web view, with the extra headers
        web.setWvMAddHeader(new String[]{"X-Fishlove"}, new String[]{"app"});
        String page = SITE + "/board/list.php?no=3";
        // true means the client took the link over and loaded it in the view itself, with the
        // headers set above.
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("app", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Fishlove"));

        // a file with an allowed extension is left to the WebView's download listener
        web.setWvMAllowDownloadFileExt("hwp", "pdf");
        // Guide.PDF matches the allowed "pdf", so the extension check ignores case. Returning
        // false leaves the link to the WebView, and no new load happens.
        assertFalse(client.shouldOverrideUrlLoading(web, SITE + "/data/Guide.PDF"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The flag is cleared first so that only this onPageFinished call can set it.
        Global.IS_LOAD_MAIN_OPENED = false;
        client.onPageFinished(web, page);
        assertTrue(Global.IS_LOAD_MAIN_OPENED);

        NewWebBrowserActivity popup = startPopup();
        SwipeRefreshLayout swipe = popup.findViewById(R.id.swipeContainer);
        // The GET link's params are appended after a question mark.
        assertEquals(SITE + "/board/write.php?no=3", shadowOf((WebView) popup.findViewById(R.id.xml_activity_main_wv_browser)).getLastLoadedUrl());
        // The spinner shows while the first page loads and is off after finishPage.
        assertTrue(swipe.isRefreshing());
        finishPage(popup);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void commandsAndLoadErrorsReachTheCaller() {
        List<String> calls = new ArrayList<>();
        WvMWebView web = new WvMWebView(startMain()).setOnCallBackReturnWvM(recorder(calls));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A host-lookup failure is reported as pageErrorConnectFail; its arguments include the
        // WebView, so none are recorded.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", SITE);
        assertTrue(client.shouldOverrideUrlLoading(web, "wvm://browser/close"));
        // The query's type, accept and capture values reach openFileUpload as three strings, in
        // that order.
        assertTrue(client.shouldOverrideUrlLoading(web, "wvm://file/upload?type=IMAGE&accept=image/*&capture=camera"));
        // reload and window/close make no callback, which is why the list holds only three
        // entries. reload calls the view's reload() once, and window/close?url= loads the decoded
        // url in the same view.
        assertTrue(client.shouldOverrideUrlLoading(web, "wvm://browser/reload"));
        assertTrue(client.shouldOverrideUrlLoading(web, "wvm://window/close?url=" + Uri.encode(SITE + "/done.php")));

        assertEquals(Arrays.asList("pageErrorConnectFail", "closeBrowser", "openFileUpload[IMAGE, image/*, camera]"), calls);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(SITE + "/done.php", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A POST is sent off the UI thread, and its answer is shown with loadDataWithBaseURL once it
     * arrives.
     */
    @Test
    public void postPageIsShownWhenItsAnswerComesWithoutHoldingTheUiThread() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the OS pick a free port. The handler holds its answer on the latch for up to
        // five seconds, then echoes the request body inside a paragraph.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try { answer.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            byte[] page = ("<p>" + new String(exchange.getRequestBody().readAllBytes()) + "</p>").getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/form.php";
        WvMWebView web = new WvMWebView(startMain()).setWvMProtocol(WvMWebView.WebViewUtils_protocol.POST)
                .setWvMAddParameter(new String[]{"no"}, new String[]{"3"});

        web.loadUrlWvM(url);
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());   // the UI thread went on while the server was still answering
        answer.countDown();
        // Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper so the
        // posted load can run.
        for (int i = 0; i < 250 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        // The parameters went in the request body as no=3.
        assertEquals("<p>no=3</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The base URL is the page URL followed by "?" with nothing after it.
        assertEquals(url + "?", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    /**
     * Alert and confirm are shown as AlertDialogs, and their buttons answer the page's JsResult.
     */
    @Test
    public void jsAlertAndConfirmAnswerThePage() {
        MainActivity main = startMain();
        WvMWebView web = main.findViewById(R.id.main_xml_web_body);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();

        // Each JsResult's receiver records getResult() when the result is answered.
        assertTrue(chrome.onJsAlert(web, SITE, "saved", new JsResult(r -> answers.add(r.getResult()))));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("saved", shadowOf(alert).getMessage().toString());
        // OK on an alert confirms it, which adds true.
        click(alert, DialogInterface.BUTTON_POSITIVE);

        JsResult refused = new JsResult(r -> answers.add(r.getResult()));
        assertTrue(chrome.onJsConfirm(web, SITE, "delete?", refused));
        // Cancel on a confirm cancels the result, which the shadow records instead of calling the
        // receiver, so nothing is added. OK on the next confirm then adds the second true.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(refused).wasCancelled());   // Robolectric's JsResult records cancel() instead of answering
        chrome.onJsConfirm(web, SITE, "delete?", new JsResult(r -> answers.add(r.getResult())));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList(true, true), answers);
    }

    @Test
    public void popUpWindowsOpenAndClose() {
        MainActivity main = startMain();
        WvMWebView web = main.findViewById(R.id.main_xml_web_body);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // window.open: the page gets a new web view, shown in a WvMOpenWindow; its window.close() closes it
        Message msg = new Handler(Looper.getMainLooper()).obtainMessage();
        WebView.WebViewTransport transport = web.new WebViewTransport();
        msg.obj = transport;
        assertTrue(chrome.onCreateWindow(web, false, true, msg));
        WebView child = transport.getWebView();
        Dialog window = ShadowDialog.getLatestDialog();
        // The new view is placed in the dialog's browser container.
        assertTrue(window instanceof WvMOpenWindow && window.isShowing());
        assertSame(window.findViewById(R.id.xml_webbrowser_container), child.getParent());
        // The child's own chrome client answers window.close() by dismissing the dialog.
        shadowOf(child).getWebChromeClient().onCloseWindow(child);
        assertFalse(window.isShowing());

        // wvm://window/open: a window with a web view of its own, closed by its page's wvm://window/close
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wvm://window/open?url=" + Uri.encode(SITE + "/notice.php"));
        Dialog direct = ShadowDialog.getLatestDialog();
        assertTrue(direct instanceof WvMOpenWindow && direct.isShowing());
        // This window builds its own web view as the container's first child.
        WebView opened = (WebView) ((ViewGroup) direct.findViewById(R.id.xml_webbrowser_container)).getChildAt(0);
        // Only the start of the loaded URL is checked, so anything appended after the page address
        // still passes.
        assertTrue(shadowOf(opened).getLastLoadedUrl().startsWith(SITE + "/notice.php"));
        shadowOf(opened).getWebViewClient().shouldOverrideUrlLoading(opened, "wvm://window/close");
        assertFalse(direct.isShowing());

        // once it is closed, the main page's own file chooser gets its answer again
        List<Uri[]> got = new ArrayList<>();
        // Item 1 of the chooser opens the picker. A RESULT_CANCELED with no data must reach this
        // page's callback as null, exactly once.
        chrome.onShowFileChooser(web, got::add, accepting("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, got.size());
        assertNull(got.get(0));
    }

    /**
     * A window opened from a script-created window receives the file picked for it, and closing it
     * leaves the outer window's commands working.
     */
    @Test
    public void aWindowOpenedInsideAPopUpWindowGetsItsUploadThenLeavesThePopUpWorking() {
        MainActivity main = startMain();
        WvMWebView web = main.findViewById(R.id.main_xml_web_body);
        Message msg = new Handler(Looper.getMainLooper()).obtainMessage();
        WebView.WebViewTransport transport = web.new WebViewTransport();
        msg.obj = transport;
        // This is a script-opened window from the main page; its view has a client of its own.
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, msg);
        WebView popup = transport.getWebView();
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();

        // the pop-up's page opens a window of its own; a file picked there reaches that window's page
        popupClient.shouldOverrideUrlLoading(popup, "wvm://window/open?url=" + Uri.encode(SITE + "/upload.php"));
        Dialog inner = ShadowDialog.getLatestDialog();
        WebView innerWeb = (WebView) ((ViewGroup) inner.findViewById(R.id.xml_webbrowser_container)).getChildAt(0);
        List<Uri[]> got = new ArrayList<>();
        shadowOf(innerWeb).getWebChromeClient().onShowFileChooser(innerWeb, got::add, accepting("*/*"));
        Uri picked = Uri.parse("content://downloads/public_downloads/5");
        // The result goes to the main activity, which hands it to the innermost window's callback.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got.get(0));

        // its page closes it; the pop-up's page then gets its return URL and its reload
        shadowOf(innerWeb).getWebViewClient().shouldOverrideUrlLoading(innerWeb, "wvm://window/close");
        assertFalse(inner.isShowing());
        // The outer window's close?url= loads done.php in its view, and a reload there is counted
        // once.
        popupClient.shouldOverrideUrlLoading(popup, "wvm://window/close?url=" + Uri.encode(SITE + "/done.php"));
        assertEquals(SITE + "/done.php", shadowOf(popup).getLastLoadedUrl());
        popupClient.shouldOverrideUrlLoading(popup, "wvm://browser/reload");
        assertEquals(1, shadowOf(popup).getReloadInvocations());
    }

    /**
     * Main-screen upload: the chooser's two items, its cancel button, and a gallery pick that
     * passes through the crop screen.
     */
    @Test
    public void mainPageUploadsFromTheGalleryThroughTheCropStep() {
        MainActivity main = startMain();
        WvMWebView web = main.findViewById(R.id.main_xml_web_body);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri[]> got = new ArrayList<>();

        // the chooser's cancel answers the page with nothing
        assertTrue(chrome.onShowFileChooser(web, got::add, accepting("image/*")));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(choose).getItems().length);
        // The negative button answers the page with null, once.
        click(choose, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, got.size());
        assertNull(got.get(0));

        chrome.onShowFileChooser(web, got::add, accepting("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        Intent wanted = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A gallery result starts the crop screen instead of answering the page; after runCrop,
        // the page gets the picked Uri.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        runCrop(main);
        assertArrayEquals(new Uri[]{picked}, got.get(1));
    }

    /**
     * Pop-up browser uploads: a camera shot through the crop screen, several gallery images at
     * once, other accept types, and a chooser with no camera item.
     */
    @Test
    public void popUpBrowserUploadsACameraShotThroughTheCropStepAndManyFilesAtOnce() throws Exception {
        startMain();
        NewWebBrowserActivity popup = startPopup();
        finishPage(popup);
        WvMWebView web = popup.findViewById(R.id.xml_activity_main_wv_browser);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(popup.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(popup.getPackageManager()).addIntentFilterForActivity(camera, takesPictures);
        // The shot's file is created under this public folder root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // as on a device
        List<Uri[]> got = new ArrayList<>();

        // camera: the shot goes to a file shared through the FileProvider, then through the crop step
        chrome.onShowFileChooser(web, got::add, accepting("image/*"));
        // Item 0 is the camera. Its intent asks the camera to write to a FileProvider content Uri
        // under the app's authority.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult shot = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.altavo.android.fishlove.fileprovider", output.getAuthority());
        // The camera returns no data, since the shot is already in the output file.
        shadowOf(popup).receiveResult(shot.intent, Activity.RESULT_OK, null);
        runCrop(popup);
        assertEquals(1, got.get(0).length);
        // The cropped answer names the same file as the camera output, and that file exists on
        // disk.
        assertEquals(output.getLastPathSegment(), got.get(0)[0].getLastPathSegment());
        assertTrue(new File(got.get(0)[0].getPath()).isFile());

        // gallery: several images at once, handed over uncropped
        chrome.onShowFileChooser(web, got::add, accepting("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(popup).getNextStartedActivityForResult();
        // The gallery intent allows several picks.
        assertTrue(gallery.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Several picks arrive as ClipData. The page gets them in order and uncropped, and no crop
        // screen is started.
        shadowOf(popup).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{first, second}, got.get(1));
        assertNull(shadowOf(popup).getNextStartedActivityForResult());

        // any file type, and the video folder: the files picked at once reach the page too
        chrome.onShowFileChooser(web, got::add, accepting("*/*"));
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{first, second}, got.get(2));
        chrome.onShowFileChooser(web, got::add, accepting("video/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{first, second}, got.get(3));

        // no file can be made for a shot: only the folder is offered
        Path storage = Files.createTempDirectory("storage");
        Files.createSymbolicLink(storage.resolve(Environment.DIRECTORY_PICTURES), Paths.get("/proc"));   // a folder no file can be made in
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        chrome.onShowFileChooser(web, got::add, accepting("image/*"));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, shadowOf(choose).getItems().length);
        shadowOf(choose).clickOnItem(0);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(popup).getNextStartedActivityForResult().intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    /**
     * The geolocation prompt asks for fine and coarse location, then answers the page according to
     * the result.
     */
    @Test
    public void geolocationPromptAsksForLocationAndAnswersThePage() throws Exception {
        startMain();
        NewWebBrowserActivity popup = startPopup();
        finishPage(popup);
        WvMWebView web = popup.findViewById(R.id.xml_activity_main_wv_browser);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback page = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        int granted = PackageManager.PERMISSION_GRANTED;

        chrome.onGeolocationPermissionsShowPrompt(SITE, page);
        ShadowActivity.PermissionsRequest asked = shadowOf(popup).getLastRequestedPermission();
        assertArrayEquals(new String[]{FINE, COARSE}, asked.requestedPermissions);
        // With one permission refused, the page gets allow false and retain false.
        popup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, PackageManager.PERMISSION_DENIED});

        chrome.onGeolocationPermissionsShowPrompt(SITE, page);
        // A second prompt makes a new request. Its result is given with the first request's code,
        // and with both permissions granted the page gets true and true.
        assertNotSame(asked, shadowOf(popup).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        popup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});

        // Once both permissions are held, the third prompt is expected to answer true, with retain
        // false.
        chrome.onGeolocationPermissionsShowPrompt(SITE, page);
        assertEquals(Arrays.asList(SITE + " false false", SITE + " true true", SITE + " true false"), answers);
    }

    /**
     * Full-screen video goes into a holder on the window's decor view with FLAG_FULLSCREEN set,
     * and only one video is shown at a time.
     */
    @Test
    public void fullScreenVideoCoversTheWindowUntilClosed() {
        MainActivity main = startMain();
        WvMWebView web = main.findViewById(R.id.main_xml_web_body);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View video = new View(main);
        List<String> hidden = new ArrayList<>();

        chrome.onShowCustomView(video, () -> hidden.add("video"));
        ViewGroup holder = (ViewGroup) video.getParent();
        assertSame(main.getWindow().getDecorView(), holder.getParent());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // A second view is refused while one is shown: its hide callback runs at once, so "second"
        // is recorded first.
        chrome.onShowCustomView(new View(main), () -> hidden.add("second"));   // one at a time: refused

        // Closing returns true, runs the first video's hide callback, detaches the holder and
        // clears the flag. With nothing left on screen, a second call returns false.
        assertTrue(web.isCloseVideoFullScreen());
        assertEquals(Arrays.asList("second", "video"), hidden);
        assertNull(holder.getParent());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(web.isCloseVideoFullScreen());
    }

    /**
     * A WvMWebView made directly shows a ProgressBarDialog while loading and reports start and
     * stop to the caller, once each.
     */
    @Test
    public void loadingDialogShowsWhileLoadingOnlyWhenEnabled() {
        MainActivity main = startMain();
        List<String> calls = new ArrayList<>();
        WvMWebView web = new WvMWebView(main).setOnCallBackReturnWvM(recorder(calls));
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        chrome.onProgressChanged(web, 10);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressBarDialog && loading.isShowing());
        // Progress 60 neither adds a callback nor closes the dialog; 100 closes it and calls
        // stopLoading.
        chrome.onProgressChanged(web, 60);
        chrome.onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList("startLoading", "stopLoading"), calls);

        // the app's browsers turn it off
        WvMWebView mainWeb = main.findViewById(R.id.main_xml_web_body);
        shadowOf(mainWeb).getWebChromeClient().onProgressChanged(mainWeb, 10);
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
