/*
 * Shows a page in the inherited web view and sets the host activity's toolbar. The host must
 * implement ToolbarController, otherwise onAttach throws. The url comes from the fragment's
 * arguments in onCreate. It is loaded again on every onResume, after the web view's clients and
 * settings have been applied. A url whose last dot-separated part is pdf is opened through an
 * embedded document viewer instead of being loaded directly.
 */
package app.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import app.view.main.ToolbarController;

import java.util.regex.Pattern;

public class WebFragment extends app.web.WebFragment {

    public ToolbarController host;

    public String pageUrl;

    public WebFragment() {
        super();
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ToolbarController)
            host = (ToolbarController) context;
        else
            throw new IllegalArgumentException(context.toString() + " must implement Observer");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "url" argument is required. Without it pageUrl stays null and onResume fails when
        // splitting it.
        if (getArguments() != null)
            pageUrl = getArguments().getString("url");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load the selected fragment url
        String currentUrl = webView.getUrl();
        String url = pageUrl;
        // New clients are installed on each resume, replacing any set on an earlier resume.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAllowFileAccess(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Example: a url ending in doc.pdf splits into parts whose last is "pdf", so it is
        // wrapped. One ending in doc.PDF is not wrapped, because the comparison is case sensitive.
        String[] parts = url.split(Pattern.quote("."));
        if (parts.length != 0 && parts[parts.length-1].equals("pdf")) {
            url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
        }
        webView.loadUrl(url);
        // host is only non-null after a successful onAttach.
        if (host != null)
            host.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR, "");
    }
}
