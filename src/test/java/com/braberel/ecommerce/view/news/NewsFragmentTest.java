/*
 * Drives the news screen of MainActivity under Robolectric against the test shop server that
 * ShopTest provides. openHome builds the activity before each test, and openNews taps the home
 * tile and returns the fragment from the content frame. shown idles the main looper first so that
 * a fragment committed by a click is in place before it is read. The tests check the list's rows
 * before and after sync, the banner's link into a web page, and the promotions entry, which is
 * hidden for a guest and shown after sign-in.
 */
package com.braberel.ecommerce.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.webview.WebFragment;
import server.ShopTest;

/** The news, opened from the home tile of MainActivity. */
public class NewsFragmentTest extends ShopTest {
    private MainActivity main;

    @Before
    public void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling the main looper first runs pending fragment transactions, so the lookup sees the
     * fragment that a click just committed and not the previous one.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private NewsFragment openNews() {
        main.findViewById(R.id.fragment_main_new).performClick();
        return (NewsFragment) shown();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bannersAndNewProductsShowABannerOpensItsPageAndAUserGetsThePromotions() {
        assertNull(sync());
        NewsFragment news = openNews();
        // 2 banners, the count, the 4 new products by name
        assertEquals(7, news.rvProductNews.getAdapter().getItemCount());
        // Rows 0 and 1 are the banners, so row 2 is the count header and row 3 is the first new
        // product.
        assertEquals("¡ 4 novedades!", text(row(news.rvProductNews, 2), R.id.header_cell_tv_banner));
        assertEquals("Barra rústica de masa madre 280 g (40 /ud)", text(row(news.rvProductNews, 3), R.id.product_cell_title));
        assertEquals(View.GONE, news.layPromotions.getVisibility());

        // Row 1 is the second banner; its image opens a WebFragment whose loaded URL is built from
        // the server's root URL.
        row(news.rvProductNews, 1).findViewById(R.id.banner_iv_image).performClick();
        WebFragment page = (WebFragment) shown();
        assertEquals(server.rootUrl() + "/pages/desayunos", shadowOf(page.webView).getLastLoadedUrl());

        // Signing in and syncing happen while the web page is on top; going back to the news then
        // shows the promotions entry, and it leads to PromotionsFragment.
        signIn("ana@laespiga.es", "espiga2024");
        assertNull(sync());
        main.onBackPressed();
        news = (NewsFragment) shown();
        assertEquals(View.VISIBLE, news.layPromotions.getVisibility());
        news.layPromotions.performClick();
        assertTrue(shown() instanceof PromotionsFragment);
    }

    @Test
    public void beforeTheDataTheNewsSayThereAreNoneAndFillWhenTheSyncEnds() {
        // No sync has run yet, so the list starts empty with the no-data message visible; after
        // the sync the same fragment fills in without being reopened.
        NewsFragment news = openNews();
        assertEquals(0, news.rvProductNews.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, news.tvNoLoggedMessage.getVisibility());
        assertNull(sync());
        assertEquals(View.GONE, news.tvNoLoggedMessage.getVisibility());
        assertEquals(7, news.rvProductNews.getAdapter().getItemCount());
    }
}
