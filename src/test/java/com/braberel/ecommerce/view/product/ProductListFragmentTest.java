/*
 * Exercises a category's product list in MainActivity against the test shop server. open syncs,
 * starts the activity and shows a ProductListFragment for one category; the helpers then drive its
 * controls through the views a user would tap. The sort and filter buttons sit in row 0 of the
 * list, and each dialog is looked up on the activity, used, and closed with its own button. Cart
 * and favourite changes are checked in the views and in the local OrderLine and MyList records,
 * and favouritesOnServer reads the server's copy over HTTP. The helpers rely on open having set
 * main and list first.
 */
package com.braberel.ecommerce.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.braberel.ecommerce.R;
import com.braberel.ecommerce.dialogfragments.FilterDialogFragment;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.access.MainAccess;

import org.json.JSONArray;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ui.dialog.DialogUtils;
import app.store.core.dialogs.SortDialogFragment;
import app.store.core.dialogs.UnitSelectorDialogFragment;
import server.ShopServer;
import server.ShopTest;

/** A category's product list inside MainActivity: sort, filter, add to the cart, like. */
public class ProductListFragmentTest extends ShopTest {
    private MainActivity main;
    private ProductListFragment list;


    private void open(String category) {
        assertNull(sync());
        main = startMain();
        main.showFragment(ProductListFragment.newInstance(category));
        list = (ProductListFragment) content(main);
    }

    /**
     * Returns the references of the adapter's items in display order, so the assertions compare
     * the order as well as the contents.
     */
    private List<String> shown() {
        List<String> codes = new ArrayList<>();
        for (Object product : list.productsAdapter.items) codes.add(((app.product.list.ProductItem) product).getReference());
        return codes;
    }

    /**
     * Finds the row by its visible reference text, so it works wherever a sort or filter has moved
     * the product.
     */
    private View product(String code) {
        return rowWith(list.productsDetailRecyclerView, "Ref. " + code);
    }

    /**
     * Used for taps whose effect must be on screen before the next step reads it.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets a debounced button take the next tap
    }

    private void sortBy(String option) {
        // The sort button is in row 0, the list's header row; the chosen option is matched by its
        // label.
        click(row(list.productsDetailRecyclerView, 0).findViewById(R.id.categories_btn_order));
        SortDialogFragment sort = shownDialog(main, SortDialogFragment.class);
        click(rowWith(sort.getView().findViewById(R.id.sort_dialog_recycler_view), option));
    }

    /** Opens the filter, ticks options of one group (by their names), goes back to the groups. */
    private FilterDialogFragment filter(String group, String... options) {
        click(row(list.productsDetailRecyclerView, 0).findViewById(R.id.categories_btn_filter));
        FilterDialogFragment dialog = shownDialog(main, FilterDialogFragment.class);
        // A null group opens the dialog without touching any option, for callers that only need
        // its header buttons, such as reload.
        if (group != null) {
            click(rowWith(dialog.rvFilter, group));
            for (String option : options) click(rowWith(dialog.rvOptions, option));
            // Going back to the groups leaves the dialog open so the caller can press OK or
            // reload.
            click(dialog.backBtnOption);
        }
        return dialog;
    }

    @Test
    public void sortsByEachOfTheFourOrders() {
        open("PAN");
        sortBy("Precio más bajo"); // by the price of a piece
        assertEquals(Arrays.asList("P1002", "P1003", "P1001", "P1005", "P1004"), shown());
        sortBy("Precio más alto");
        assertEquals(Arrays.asList("P1004", "P1005", "P1001", "P1003", "P1002"), shown());
        sortBy("Novedades");
        assertEquals(Arrays.asList("P1004", "P1001", "P1005", "P1003", "P1002"), shown());
        sortBy("Recomendados");
        // After Recomendados the stored sortOption is 0.
        assertEquals(Arrays.asList("P1001", "P1002", "P1004", "P1005", "P1003"), shown());
        assertEquals(0, list.sortOption);
    }

    @Test
    public void aFilteredListKeepsTheChosenOrder() {
        open("PAN");
        sortBy("Precio más bajo");
        // The filter is applied on top of the price sort, so the two high-fibre products come out
        // as P1005 before P1004, the reverse of their unsorted order in the next test.
        click(filter("Características", "Alto en fibra").getView().findViewById(R.id.green_header_ok_btn));
        assertEquals(Arrays.asList("P1005", "P1004"), shown());
    }

    @Test
    public void filtersByOneTypeByTwoTypesAndClearingRestoresTheList() {
        open("PAN");
        FilterDialogFragment dialog = filter("Características", "Alto en fibra");
        // Row 0 of the groups now shows the ticked option as its subtitle before OK is pressed.
        assertEquals("Alto en fibra", ((TextView) row(dialog.rvFilter, 0).findViewById(R.id.filter_dialog_cell_subtitle)).getText().toString());
        click(dialog.getView().findViewById(R.id.green_header_ok_btn));
        assertEquals(Arrays.asList("P1004", "P1005"), shown());
        // options of one type widen the list, another type narrows it
        click(filter("Características", "Masa madre").getView().findViewById(R.id.green_header_ok_btn));
        // Worked through: fibre alone gives P1004 and P1005; adding masa madre in the same group
        // adds P1001; the Formato group then keeps only the precooked ones, P1001 and P1004.
        assertEquals(Arrays.asList("P1001", "P1004", "P1005"), shown());
        click(filter("Formato", "Precocido").getView().findViewById(R.id.green_header_ok_btn));
        assertEquals(Arrays.asList("P1001", "P1004"), shown());
        // The header count follows the filtered list, 2, not the category's five products.
        assertEquals("2 productos en Panadería", ((TextView) row(list.productsDetailRecyclerView, 0).findViewById(R.id.categories_sumarize_layout)).getText().toString());

        dialog = filter(null);
        // Reload followed by OK brings back all five products and leaves selectedFilters empty.
        click(dialog.getView().findViewById(R.id.fragment_filter_dialog_reload));
        click(dialog.getView().findViewById(R.id.green_header_ok_btn));
        assertEquals(5, shown().size());
        assertTrue(list.selectedFilters.isEmpty());
    }

    @Test
    public void addsFromARowTakesUnitsFromThePickerAndZeroRemovesTheLine() {
        signIn("ana@laespiga.es", "espiga2024");
        open("PAN-BAR");
        // A signed-in user's add button puts one unit in the cart; the line is awaited because it
        // is not asserted to exist as soon as the tap returns.
        click(product("P1001").findViewById(R.id.product_cell_btn_add));
        await(() -> OrderLine.findByItemCode("P1001") != null);
        assertEquals("1", main.trolleyCountItems.getText().toString());
        assertEquals("1", ((TextView) product("P1001").findViewById(R.id.product_cell_product_units)).getText().toString());

        // Choosing 3 in the picker sets the quantity to 3, not 1 + 3, and the cart badge follows.
        click(product("P1001").findViewById(R.id.product_cell_product_units_layout));
        UnitSelectorDialogFragment picker = shownDialog(main, UnitSelectorDialogFragment.class);
        click(rowWith(picker.getView().findViewById(R.id.unit_selector_dialog_recyclerView), "3"));
        await(() -> OrderLine.findByItemCode("P1001").getQuantity() == 3);
        assertEquals("3", main.trolleyCountItems.getText().toString());

        click(product("P1001").findViewById(R.id.product_cell_product_units_layout));
        // Picking 0 removes the line: the cart is empty, the badge is hidden and the row shows its
        // add button again.
        pickUnits(main, 0);
        assertTrue(OrderLine.findAll().isEmpty());
        assertEquals(View.GONE, main.trolleyCountItems.getVisibility());
        assertEquals(View.VISIBLE, product("P1001").findViewById(R.id.product_cell_btn_add).getVisibility());
    }

    @Test
    public void anOutOfStockProductOrAFailedCheckShowsItsMessageAndAddsNothing() {
        signIn("ana@laespiga.es", "espiga2024");
        open("BOL-HOJ");
        click(product("P2003").findViewById(R.id.product_cell_btn_add)); // none in stock
        assertEquals(main.getString(R.string.product_no_stock_error), awaitMessage());
        assertTrue(OrderLine.findAll().isEmpty());

        // With the server unreachable, the add ends in the connection message, with the progress
        // dialog gone and the cart still empty.
        pointAtDeadServer();
        click(product("P2001").findViewById(R.id.product_cell_btn_add));
        await(() -> main.getString(R.string.error_connection).equals(shownMessage()));
        assertNull(DialogUtils.progressDialog); // the progress closed
        assertTrue(OrderLine.findAll().isEmpty());
    }

    @Test
    public void aGuestSeesSeePriceAndIsSentToSignIn() {
        // There is no sign-in here, so the row shows the see-price label in place of the price and
        // hides the like button, and its add button starts MainAccess without adding anything.
        open("PAN-BAR");
        View row = product("P1001");
        assertEquals(main.getString(R.string.product_list_cell_see_price), ((TextView) row.findViewById(R.id.product_cell_btn_add)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.product_cell_price).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.product_cell_btn_like).getVisibility());
        click(row.findViewById(R.id.product_cell_btn_add));
        assertEquals(MainAccess.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(OrderLine.findAll().isEmpty());
    }

    /** The product codes of the client's favourites as the server has them. */
    private List<String> favouritesOnServer() throws Exception {
        // Queries the server directly with basic authentication, so the check does not depend on
        // the app's local copy of the lists.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "es/lists/100201").openConnection();
        connection.setRequestProperty("Authorization", ShopServer.basicAuth("ana@laespiga.es", "espiga2024"));
        try (InputStream in = connection.getInputStream()) {
            // The response is an array whose first element holds the lists.
            JSONArray lists = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getJSONArray("lists");
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < lists.length(); i++) {
                // Only the list with id -1 contributes codes; every other list is skipped.
                if (lists.getJSONObject(i).getInt("id") != -1) continue;
                JSONArray products = lists.getJSONObject(i).getJSONArray("products");
                for (int j = 0; j < products.length(); j++) codes.add(products.getJSONObject(j).getString("code"));
            }
            return codes;
        }
    }

    private String snackbar() {
        // findViewById gives null when no snackbar is shown, so this is called only after an
        // action that shows one.
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void likeAndUnlikeChangeTheFavouritesOnTheServerAndHere() throws Exception {
        signIn("ana@laespiga.es", "espiga2024");
        open("PAN-BAR");
        click(product("P1002").findViewById(R.id.product_cell_btn_like));
        // The like is checked three ways: in the local default list, in the server's favourites
        // and in the snackbar text.
        await(() -> MyList.findDefault().getProductCodes().contains("P1002"));
        assertTrue(favouritesOnServer().contains("P1002"));
        assertEquals(main.getString(R.string.favourite_snakbar_add_message), snackbar());

        click(product("P1002").findViewById(R.id.product_cell_btn_like));
        await(() -> !MyList.findDefault().getProductCodes().contains("P1002"));
        assertFalse(favouritesOnServer().contains("P1002"));
        // After the unlike, the default list holds exactly the two remaining favourites, in this
        // order.
        assertEquals(Arrays.asList("P2001", "P1001"), MyList.findDefault().getProductCodes());

        pointAtDeadServer(); // a failed like says so and changes nothing
        click(product("P1002").findViewById(R.id.product_cell_btn_like));
        await(() -> main.getString(R.string.error_connection).equals(shownMessage()));
        assertEquals(Arrays.asList("P2001", "P1001"), MyList.findDefault().getProductCodes());
    }
}
