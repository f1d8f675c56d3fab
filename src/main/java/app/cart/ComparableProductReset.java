package app.cart;

import com.braberel.ecommerce.model.Product;

import g.a.x;

import io.realm.RealmQuery;

import java.util.Iterator;

public class ComparableProductReset {

    public static ComparableProductReset instance = new ComparableProductReset();

    /**
     * Sets availability to false for every product with isComparable true; sorting by name only
     * fixes the order of the updates.
     */
    public void resetComparableFlags() {
        x realm = x.N();
        realm.e();
        // Productos marcados como comparables, ordenados por nombre
        RealmQuery query = new RealmQuery<>(realm, Product.class);
        query.d("isComparable", Boolean.TRUE);
        Iterator iterator = query.g().l("name").iterator();
        while (iterator.hasNext()) {
            Product.setAvailabilityByCode(((Product) iterator.next()).getCode(), false);
        }
    }

}
