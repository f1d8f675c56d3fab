/*
 * Exercises a product's detail screen in MainActivity against the test shop server. openFromList
 * syncs, shows the category list, taps the product's row and waits until the view pager has an
 * adapter, which is when the tabs exist. infoTab then finds the information tab among the detail's
 * child fragments. The tests cover the tab titles, the values loaded into each tab, adding to the
 * cart within the stock, the guest view with its image zoom, an unknown product code, and how the
 * zoom view fits an image set after its first measure.
 */
package com.braberel.ecommerce.view.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.MainFragment;
import com.braberel.ecommerce.view.access.MainAccess;
import com.braberel.ecommerce.view.product.ProductListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.store.core.dialogs.UnitSelectorDialogFragment;
import app.view.product.ImageGridAdapter;
import io.realm.Realm;
import server.ShopTest;

/** A product's detail inside MainActivity, opened from its category's list: tabs, add, images. */
public class ProductDetailMainFragmentTest extends ShopTest {
    private MainActivity main;


    /** Opens the list of a category, taps the product's row and waits for its details. */
    private ProductDetailMainFragment openFromList(String category, String code) {
        assertNull(sync());
        main = startMain();
        main.showFragment(ProductListFragment.newInstance(category));
        rowWith(((ProductListFragment) content(main)).productsDetailRecyclerView, "Ref. " + code).performClick();
        ProductDetailMainFragment detail = (ProductDetailMainFragment) content(main);
        // The pager adapter is set once the details have loaded, and waiting on it is what lets
        // the tabs and their views be read.
        await(() -> detail.viewPager.getAdapter() != null);
        return detail;
    }

    /**
     * Returns null when no child fragment is the information tab.
     */
    private static ProductDetailInformationFragment infoTab(ProductDetailMainFragment detail) {
        for (Fragment tab : detail.getChildFragmentManager().getFragments()) {
            if (tab instanceof ProductDetailInformationFragment) return (ProductDetailInformationFragment) tab;
        }
        return null;
    }

    @Test
    public void theDetailsLoadIntoTheTabsAndAddChecksTheStock() {
        signIn("ana@laespiga.es", "espiga2024");
        ProductDetailMainFragment detail = openFromList("PAN-BAR", "P1001");
        assertEquals(3, detail.tabLayout.getTabCount());
        assertEquals("Información", detail.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Ficha técnica", detail.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Nutrientes", detail.tabLayout.getTabAt(2).getText().toString());
        assertEquals("200 - 220", Product.findByCode("P1001").getCookingTemperature());
        assertEquals("Barra rústica de masa madre 280 g", main.toolbarTitle.getText().toString());
        ProductDetailInformationFragment info = infoTab(detail);
        assertEquals("P1001", info.productCodeTextView.getText().toString());
        assertEquals("21.60 €", info.productPriceTextView.getText().toString());
        // The energy value is changed to text in a Realm transaction before the nutrients tab is
        // shown, and that tab then displays "--" for the value.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Product.findByCode("P1001").setEnergyKcal("n/d"); // text where a number is due
        realm.commitTransaction();
        realm.close();
        // The looper is idled after each tab switch so the page's views exist before findViewById
        // looks for them.
        detail.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView certificates = detail.viewPager.findViewById(R.id.tecnic_data_sheet_certificates_grid_view);
        List<String> images = ((ImageGridAdapter) certificates.getAdapter()).urls;
        assertEquals(Arrays.asList("cert-ifs.png", "cert-brc.png", "cert-12m.png", "cert-18.png"),
                images.stream().map(url -> url.substring(url.lastIndexOf('/') + 1)).collect(Collectors.toList()));
        detail.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("--", ((TextView) detail.viewPager.findViewById(R.id.product_nutrients_energetic_value_100)).getText().toString());

        // Adding shows the counter with one unit, stores a one-unit OrderLine and sets the
        // activity's badge to 1.
        detail.addProductLayout.performClick();
        await(() -> detail.counterUnitsLayout.getVisibility() == View.VISIBLE);
        assertEquals("1", detail.counterUnitsTxt.getText().toString());
        assertEquals(1, OrderLine.findByItemCode("P1001").getQuantity());
        assertEquals("1", main.trolleyCountItems.getText().toString());

        detail.counterUnitsLayout.performClick();
        pickUnits(main, 121); // one more than the stock
        assertEquals(main.getString(R.string.product_no_stock_error), awaitMessage());
        // The refused quantity leaves the line at 1.
        assertEquals(1, OrderLine.findByItemCode("P1001").getQuantity());
        // Clears the recorded alerts so that the next message checked is the one from this
        // attempt.
        ShadowAlertDialog.reset();
        detail.counterUnitsLayout.performClick();
        View picker = shownDialog(main, UnitSelectorDialogFragment.class).getView();
        type(picker, R.id.unit_selector_dialog_editTxt, "99999999999"); // past an int
        picker.findViewById(R.id.unit_selector_dialog_closeBtn).performClick();
        assertEquals(main.getString(R.string.product_no_stock_error), awaitMessage());
        assertEquals(1, OrderLine.findByItemCode("P1001").getQuantity());
        detail.counterUnitsLayout.performClick();
        pickUnits(main, 120); // all the stock
        await(() -> OrderLine.findByItemCode("P1001").getQuantity() == 120);

        // back on the detail later, the counter shows the line; 0 removes it
        main.onBackPressed();
        // A new detail for the same code reads the existing line, so the counter starts at 120 and
        // the add button is not used.
        main.showFragment(ProductDetailMainFragment.newInstance("P1001"));
        ProductDetailMainFragment again = (ProductDetailMainFragment) content(main);
        await(() -> again.viewPager.getAdapter() != null);
        assertEquals("120", again.counterUnitsTxt.getText().toString());
        again.counterUnitsLayout.performClick();
        // Picking 0 deletes the line, brings back the add button and hides the badge.
        pickUnits(main, 0);
        assertNull(OrderLine.findByItemCode("P1001"));
        assertEquals(View.VISIBLE, again.addProductLayout.getVisibility());
        assertEquals(View.GONE, main.trolleyCountItems.getVisibility());
    }

    @Test
    public void anUnknownProductShowsItsMessageAndLeadsHome() {
        assertNull(sync());
        main = startMain();
        main.showFragment(ProductDetailMainFragment.newInstance("P9999"));
        content(main);
        // The unknown code ends in an alert, and its positive button returns to MainFragment.
        assertEquals("Producto no disponible:", awaitMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(content(main) instanceof MainFragment);
        main.showFragment(new ProductDetailInformationFragment()); // a tab without its product
        assertTrue(content(main) instanceof ProductDetailInformationFragment);
    }

    @Test
    public void aGuestSeesNoPriceAndTheImageStripOpensTheZoomViewerOnTheTappedImage() {
        ProductDetailMainFragment detail = openFromList("PAN-BAR", "P1001");
        ProductDetailInformationFragment info = infoTab(detail);
        // Without sign-in, the add button reads see-price, the price is hidden, and tapping add
        // starts MainAccess.
        assertEquals(main.getString(R.string.product_list_cell_see_price), detail.tvButonAdd.getText().toString());
        assertEquals(View.GONE, info.productPriceTextView.getVisibility());
        detail.addProductLayout.performClick();
        assertEquals(MainAccess.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(2, info.imageAdapter.getItemCount());
        // Tapping the second of the two strip images opens the zoom viewer at that same image,
        // index 1, whose URL ends in p1001-b.png.
        row(info.imageProductRecyclerView, 1).findViewById(R.id.product_information_cell_image).performClick();
        ProductImageZoomFragment zoom = (ProductImageZoomFragment) content(main);
        assertEquals(2, zoom.viewPager.getAdapter().getCount());
        assertTrue(zoom.imageUrls.get(zoom.viewPager.getCurrentItem()).endsWith("/p1001-b.png"));

        main.onBackPressed();
        // The information tab switches product in place, so compare stores P1002 and not P1001 as
        // the first comparable.
        info.onProductSelected("P1002"); // another product shown in the same tab
        info.btnCompare.performClick();
        assertEquals("P1002", Product.findComparable().get(0).getReference());
    }

    @Test
    public void aSquareZoomViewFitsAnImageThatArrivesAfterItsFirstMeasure() {
        // Worked example: the view is measured as a 400 square before it has an image; the 200 by
        // 100 bitmap set afterwards is scaled by 2 to fit the width, and the second measure must
        // give content of 400 by 200.
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
        int square = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(square, square);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(square, square);
        assertEquals(400, view.contentWidth, 0.01);
        assertEquals(200, view.contentHeight, 0.01);
    }
}
