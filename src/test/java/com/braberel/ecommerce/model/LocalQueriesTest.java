/*
 * Checks the model's local queries against the catalogue that a sync puts on the device: the
 * category tree, search by name and by code, how filters combine, the province lookup, and the
 * cart's line and header totals. The @Before step syncs first, so every test reads the same stored
 * data. The order test also stores a user on the device before it uses the OrderManager singleton.
 */
package com.braberel.ecommerce.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import app.cart.OrderManager;
import io.realm.Realm;
import server.ShopTest;

public class LocalQueriesTest extends ShopTest {

    @Before
    public void syncCatalogue() {
        sync();
    }

    /**
     * Collects each product's reference into a sorted set, so assertions compare codes regardless
     * of query order or repeats.
     */
    private static TreeSet<String> codes(List<Product> products) {
        TreeSet<String> codes = new TreeSet<>();
        for (Product product : products) codes.add(product.getReference());
        return codes;
    }

    /**
     * Finds each filter by its code in the default Realm and keeps a detached copy, so the list is
     * still usable after the Realm is closed. Each code is expected to name a stored filter.
     */
    private static List<Filter> filters(String... codes) {
        Realm realm = Realm.getDefaultInstance();
        List<Filter> filters = new ArrayList<>();
        for (String code : codes) filters.add(realm.copyFromRealm(realm.where(Filter.class).equalTo("code", code).findFirst()));
        realm.close();
        return filters;
    }

    @Test
    public void categoryTreeAndSearch() {
        TreeSet<String> descendants = new TreeSet<>();
        for (Categories category : Categories.findDescendants("PAN")) descendants.add(category.getCode());
        assertEquals(new TreeSet<>(Arrays.asList("PAN-BAR", "PAN-ESP")), descendants);
        assertEquals(5, Product.findByCategory("PAN").size());
        // the plural "barras" finds "Barra rústica"; codes match by part
        assertEquals(new TreeSet<>(Arrays.asList("P1001")), codes(Product.searchByName("BARRAS")));
        assertEquals(5, Product.findAllByCode("P10").size());
    }

    @Test
    public void filtersAreOredWithinATypeAndAndedAcrossTypes() {
        Categories bread = Categories.findByCode("PAN");
        // Per the test's name, MASAMADRE and ALTOFIBRA share a type and are ORed, which gives
        // three products. PRECOCIDO belongs to another type and is ANDed with them, which cuts the
        // set to P1001 and P1004. An empty filter list leaves the whole category of five.
        assertEquals(new TreeSet<>(Arrays.asList("P1001", "P1004", "P1005")),
                codes(Product.findByFiltersAndCategory(filters("MASAMADRE", "ALTOFIBRA"), bread)));
        assertEquals(new TreeSet<>(Arrays.asList("P1001", "P1004")),
                codes(Product.findByFiltersAndCategory(filters("MASAMADRE", "ALTOFIBRA", "PRECOCIDO"), bread)));
        assertEquals(5, Product.findByFiltersAndCategory(new ArrayList<>(), bread).size());
    }

    @Test
    public void aProvinceNameGivesItsKeyOrNothing() {
        // The lookup runs from a province name to its key, so "Lisboa" gives "PT".
        assertEquals("PT", MasterData.getProvinceName("Lisboa"));
        assertEquals("", MasterData.getProvinceName("Atlántida"));
    }

    @Test
    public void orderLinesAndHeaderTotals() {
        storeUser("ana@laespiga.es", "espiga2024", 100201);
        OrderManager orders = OrderManager.getInstance();
        orders.updateLine(Product.findDetachedByCode("P1001"), 2);
        orders.updateLine(Product.findDetachedByCode("P1002"), 1);
        // Two units of P1001 total 43.20, so one unit costs 21.60. P1002 adds 17.50, which makes
        // the header 43.20 + 17.50 = 60.70 before taxes.
        assertEquals("43.20", OrderLine.findByItemCode("P1001").getTotalPrice().toString());
        assertEquals("60.70", orders.getOrderHeader().getTotalPriceNoTaxes());

        // A quantity of zero removes the line instead of keeping an empty one. That leaves only
        // P1002, so the header drops to 17.50.
        orders.updateLine(Product.findDetachedByCode("P1001"), 0);
        assertEquals(1, OrderLine.findAll().size());
        assertEquals("17.50", orders.getOrderHeader().getTotalPriceNoTaxes());
    }
}
