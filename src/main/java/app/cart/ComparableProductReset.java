package app.cart;

import com.braberel.ecommerce.model.Product;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Iterator;

public class ComparableProductReset {

    public static ComparableProductReset INSTANCE = new ComparableProductReset();

    /**
     * Sets the comparable flag to false for every product with isComparable true; sorting by name only
     * fixes the order of the updates.
     */
    public void resetComparableFlags() {
        Realm realm = Realm.getDefaultInstance();
        // Productos marcados como comparables, ordenados por nombre
        RealmQuery query = realm.where(Product.class);
        query.equalTo("isComparable", Boolean.TRUE);
        Iterator iterator = query.findAll().sort("name").iterator();
        while (iterator.hasNext()) {
            Product.setComparableByCode(((Product) iterator.next()).getProductCode(), false);
        }
    }

}
