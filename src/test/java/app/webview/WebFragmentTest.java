package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.braberel.ecommerce.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.ShopTest;

/** The web page screen inside MainActivity, as a banner opens it. */
public class WebFragmentTest extends ShopTest {

    private static WebFragment open(MainActivity main, String url) {
        WebFragment page = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        page.setArguments(arguments);
        main.showFragment(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void loadsItsUrlAndAPdfThroughTheViewer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String page = server.rootUrl() + "/pages/masa-madre";
        WebFragment shown = open(main, page);
        assertEquals(page, shadowOf(shown.webView).getLastLoadedUrl());
        // a link in the page opens in it; a page without a title is loaded once more, not forever
        assertFalse(shadowOf(shown.webView).getWebViewClient().shouldOverrideUrlLoading(shown.webView, (WebResourceRequest) null));
        android.webkit.WebView untitled = new android.webkit.WebView(main);
        for (int i = 0; i < 3; i++) shadowOf(shown.webView).getWebViewClient().onPageFinished(untitled, page);
        assertEquals(1, shadowOf(untitled).getReloadInvocations());
        String pdf = server.rootUrl() + "/docs/ficha.pdf";
        WebFragment viewer = open(main, pdf);
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + pdf, shadowOf(viewer.webView).getLastLoadedUrl());

        // the page's title names the screen up to its first dot
        shadowOf(viewer.webView).getWebChromeClient().onReceivedTitle(viewer.webView, "Ficha técnica. Braberel");
        assertEquals("Ficha técnica", main.toolbarTitle.getText().toString());
    }
}
