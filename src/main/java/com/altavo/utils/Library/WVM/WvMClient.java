/*
 * Routes a WebView's link and load events to one registered callback object.
 * shouldOverrideUrlLoading sorts each link in a fixed order. A wvm-scheme link is parsed by
 * runCommand into a host-plus-path command and sent to the matching callback method. A link whose
 * path ends in an allowed extension is left to the WebView. Any other link is offered to the
 * callback and, if declined, loaded again with the callback's headers. The callback must be set
 * with setOnCallBackReturnWvMClient before the WebView reports its first link or page event,
 * because every handler calls it.
 */
package com.altavo.utils.Library.WVM;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient of WvMWebView and WvMOpenWindow: hands a page's events to CallBackReturnWvMClient.
 * <pre>
 * - a link the page takes goes to shouldOverrideUrlLoading; one the callback doesn't take loads
 *   with the headers addHeaders gives
 * - a link whose file extension is allowed for download is left to the WebView's download
 *   listener, not loaded as a page
 * - a finished page goes to onPageFinished, a failed load to pageErrorConnectFail
 * - window and browser commands the page sends as links:
 *     wvm://browser/close                       closeBrowser()
 *     wvm://browser/reload                      reloadBrowser()
 *     wvm://window/open?url=URL                 openDirectOpenWindow(URL)
 *     wvm://window/close                        closeDirectOpenWindow()
 *     wvm://window/close?url=URL                closeDirectOpenWindowReturnUrl(URL)
 *     wvm://file/upload?type=IMAGE|VIDEO|FILE&accept=MIME&capture=CAPTURE
 *                                               openFileUpload(type, MIME, CAPTURE)
 * </pre>
 */
public class WvMClient extends WebViewClient {

    private static final String DEBUG_LOG = "[WvMClient]";
    /**
     * Compared with equals against the parsed scheme, so only links that begin with exactly "wvm:"
     * are treated as commands.
     */
    private static final String COMMAND_SCHEME = "wvm";

    /**
     * The upload link's type value is turned into one of these by valueOf, so it must be IMAGE,
     * VIDEO or FILE, spelled and cased exactly.
     */
    public enum UploadType { IMAGE, VIDEO, FILE }

    public interface CallBackReturnWvMClient {
        public void closeBrowser();
        public void pageErrorConnectFail();
        public void reloadBrowser();
        public void closeDirectOpenWindow();
        public void closeDirectOpenWindowReturnUrl(String url);
        public void onPageFinished();
        public void openDirectOpenWindow(String url);
        /**
         * Returns true when the host has handled the link itself; false lets this client load it
         * with the added headers.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url, Uri uri);
        public void openFileUpload(UploadType uploadType, String acceptType, String capture);
        /**
         * Receives an empty HashMap on each call and returns the map whose entries are sent as
         * request headers.
         */
        public Map<String, String> addHeaders(Map<String, String> headers);
    }

    private Context mContext = null;
    private CallBackReturnWvMClient mCallBackReturnWvMClient = null;
    /**
     * Extensions are given without the leading dot and matched case-insensitively; null means no
     * link counts as a download.
     */
    private String[] allowDownloadFileExtList = null;

    public WvMClient(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list on each call; calling with no arguments stores an empty array, so no
     * link matches.
     */
    public void setWvMAllowDownloadFileExt(String... extList) {
        this.allowDownloadFileExtList = extList;
    }

    public void setOnCallBackReturnWvMClient(CallBackReturnWvMClient callBackReturnWvMClient) {
        this.mCallBackReturnWvMClient = callBackReturnWvMClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(DEBUG_LOG, "[shouldOverrideUrlLoading] " + url);
        Uri uri = Uri.parse(url);

        if (COMMAND_SCHEME.equals(uri.getScheme())) {
            runCommand(uri);
            return true;
        }
        // Returning false lets the WebView go on with this URL itself, so the addHeaders headers
        // are not sent with it.
        if (isAllowDownloadFile(uri)) {
            return false;
        }
        if (mCallBackReturnWvMClient.shouldOverrideUrlLoading(view, url, uri)) {
            return true;
        }
        // Loading here is what attaches the extra headers; returning true afterwards stops the
        // WebView from also requesting the same URL without them.
        view.loadUrl(url, mCallBackReturnWvMClient.addHeaders(new HashMap<String, String>()));
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(DEBUG_LOG, "[onPageFinished] " + url);
        mCallBackReturnWvMClient.onPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Whatever the error code, the callback only gets pageErrorConnectFail; the code and
        // description appear only in the log.
        Log.d(DEBUG_LOG, "[onReceivedError] " + errorCode + " " + description + " : " + failingUrl);
        mCallBackReturnWvMClient.pageErrorConnectFail();
    }

    /**
     * Only the path is tested, so a query is ignored: "/files/a.PDF?x=1" with "pdf" gives path
     * "/files/a.PDF", lowercased to end in ".pdf", so it matches.
     */
    private boolean isAllowDownloadFile(Uri uri) {
        String path = uri.getPath();
        if (allowDownloadFileExtList == null || path == null) return false;
        for (String ext : allowDownloadFileExtList) {
            if (ext != null && path.toLowerCase().endsWith("." + ext.toLowerCase())) return true;
        }
        return false;
    }

    private void runCommand(Uri uri) {
        String command = uri.getHost() + uri.getPath();
        String url = uri.getQueryParameter("url");

        if (command.equals("browser/close")) {
            mCallBackReturnWvMClient.closeBrowser();
        } else if (command.equals("browser/reload")) {
            mCallBackReturnWvMClient.reloadBrowser();
        } else if (command.equals("window/open")) {
            mCallBackReturnWvMClient.openDirectOpenWindow(url);
        } else if (command.equals("window/close")) {
            // Whether the url query parameter is present decides which close callback runs; its
            // value arrives already decoded by getQueryParameter.
            if (url == null) {
                mCallBackReturnWvMClient.closeDirectOpenWindow();
            } else {
                mCallBackReturnWvMClient.closeDirectOpenWindowReturnUrl(url);
            }
        } else if (command.equals("file/upload")) {
            // When accept or capture is left out of the query, the callback receives null for it.
            mCallBackReturnWvMClient.openFileUpload(UploadType.valueOf(uri.getQueryParameter("type")),
                    uri.getQueryParameter("accept"), uri.getQueryParameter("capture"));
        } else {
            Log.d(DEBUG_LOG, "[runCommand] unknown : " + uri);
        }
    }
}
