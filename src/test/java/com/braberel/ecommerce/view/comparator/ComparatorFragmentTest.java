/*
 * Drives the product comparator in MainActivity through the product detail's compare button, which
 * marks products as comparable in the local Realm store. Product.findComparable() is the state
 * both screens share, so steps check the screen and that count together. The test fills two of the
 * three slots and removes one, so the rest shift left. It then fills all three slots and is
 * refused a fourth. Finally it clears everything through the comparator bar's cancel button and
 * its confirmation dialog.
 */
package com.braberel.ecommerce.view.comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Filter;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.productdetail.ProductDetailInformationFragment;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import io.realm.Realm;
import server.ShopTest;

/** The comparator inside MainActivity, fed from the products' details. */
public class ComparatorFragmentTest extends ShopTest {
    /**
     * Set by the test before compare() runs; compare() opens fragments in it.
     */
    private MainActivity main;


    /** Opens a product's detail and taps "compare" on its information tab. */
    private void compare(String code) {
        main.showFragment(ProductDetailMainFragment.newInstance(code));
        ProductDetailMainFragment detail = (ProductDetailMainFragment) content(main);
        // The pager's adapter is set asynchronously, and no tab fragments exist before then, so
        // the loop below would find nothing to tap.
        await(() -> detail.viewPager.getAdapter() != null);
        // Only the information tab holds the compare button; other child fragments are passed
        // over.
        for (Fragment tab : detail.getChildFragmentManager().getFragments()) {
            if (tab instanceof ProductDetailInformationFragment) ((ProductDetailInformationFragment) tab).btnCompare.performClick();
        }
        // Runs queued main-thread work, so the snackbar and the stored mark exist when the caller
        // looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoMarkedProductsCompareSideBySideRemoveOpenARefusedFourthAndClearAll() {
        signIn("ana@laespiga.es", "espiga2024");
        // Products and their filters must be synced into Realm before any detail can open.
        assertNull(sync());
        main = startMain();
        compare("P1001");
        compare("P1002");
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick(); // "go to the comparator"
        ComparatorFragment comparator = (ComparatorFragment) content(main);
        assertEquals(View.VISIBLE, main.comparatorBar.getVisibility());
        assertEquals("Baguette tradicional 250 g", comparator.tvNameItem1.getText().toString());
        assertEquals("Barra rústica de masa madre 280 g", comparator.tvNameItem2.getText().toString());
        // Prices and temperature ranges are compared as the formatted strings the comparator
        // builds, currency and degree sign included.
        assertEquals("17.5 €", comparator.tvRowPriceItem1.getText().toString());
        assertEquals("21.6 €", comparator.tvRowPriceItem2.getText().toString());
        assertEquals("210 - 230 º", comparator.tvRowBakedTempItem1.getText().toString());
        assertFalse(comparator.ckMotherDoughtItem1.isChecked());
        assertTrue(comparator.ckMotherDoughtItem2.isChecked());
        // The empty third slot's header is INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, comparator.headerItem3.getVisibility());

        // Removing slot 1 shifts the second product into slot 1, hides slot 2 and leaves one
        // comparable product in the store.
        comparator.btnRemoveItem1.performClick();
        assertEquals("Barra rústica de masa madre 280 g", comparator.tvNameItem1.getText().toString());
        assertEquals(View.INVISIBLE, comparator.headerItem2.getVisibility());
        assertEquals(1, Product.findComparable().size());
        comparator.btnGoItem1.performClick();
        assertEquals("P1001", ((ProductDetailMainFragment) content(main)).productCode);

        compare("P1002");
        compare("P1003");
        // The filter and the energy value are written straight into Realm in one transaction,
        // giving the third slot known data to check. The instance from getDefaultInstance is
        // closed again afterwards.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Filter sourdough = realm.createObject(Filter.class); // the English code for mother dough
        sourdough.code = "SOURDOUGH";
        Product chapata = Product.findByCode("P1003");
        chapata.getFilters().add(sourdough);
        // A non-numeric energy value, which the comparator shows as "--" further down.
        chapata.setEnergyKcal("n/d");
        realm.commitTransaction();
        realm.close();
        compare("P1004"); // a fourth
        // All three slots are taken, so the fourth mark is refused with the full-comparator
        // message and the count stays at 3.
        assertEquals(main.getString(R.string.comparator_dialoig_full_message), shownMessage());
        assertEquals(3, Product.findComparable().size());

        // A fresh comparator instance is shown so it reads the products as they now stand in
        // Realm.
        main.showFragment(ComparatorFragment.newInstance());
        comparator = (ComparatorFragment) content(main);
        assertEquals(View.VISIBLE, comparator.headerItem3.getVisibility());
        assertEquals("Chapata de aceite de oliva 220 g", comparator.tvNameItem3.getText().toString());
        assertTrue(comparator.ckMotherDoughtItem3.isChecked());
        assertFalse(comparator.ckWithoutFatsItem3.isChecked());
        assertEquals("--", comparator.tvRowEnergeticValueItem3.getText().toString());
        main.findViewById(R.id.comparator_bar_cancel_btn).performClick();
        // Declining the clear-all dialog leaves every mark in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, Product.findComparable().size());
        shadowOf(Looper.getMainLooper()).idle(); // the toolbar's button takes the next tap
        main.findViewById(R.id.comparator_bar_cancel_btn).performClick();
        // Confirming clears all marks. After the idle, the shown comparator has an empty first
        // name and a hidden first header.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Product.findComparable().isEmpty());
        assertEquals("", comparator.tvNameItem1.getText().toString());
        assertEquals(View.INVISIBLE, comparator.headerItem1.getVisibility());
    }
}
