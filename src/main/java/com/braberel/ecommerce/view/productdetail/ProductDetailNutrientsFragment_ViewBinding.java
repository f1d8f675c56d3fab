/*
 * Wires the eleven nutrient text fields of ProductDetailNutrientsFragment: ButterKnife.bind in its
 * onCreateView builds this class, and the constructor finds each id in fragment_product_nutrients
 * and assigns it as a TextView. findRequiredViewAsType throws when an id is missing or its view is
 * not a TextView, so the layout must contain all of them.
 */
package com.braberel.ecommerce.view.productdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class ProductDetailNutrientsFragment_ViewBinding implements Unbinder {
    /**
     * Every field gets its view here in one pass, so once bind returns the fragment can write to
     * any of them without null checks.
     */
    public ProductDetailNutrientsFragment_ViewBinding(ProductDetailNutrientsFragment target, View view) {
        target.energeticValue100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_energetic_value_100, "field 'energeticValue100'", TextView.class);
        target.fiber100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_fiber_100, "field 'fiber100'", TextView.class);
        target.salt100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_salt_100, "field 'salt100'", TextView.class);
        target.sugar100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_sugar_100, "field 'sugar100'", TextView.class);
        target.proteins100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_proteins_100, "field 'proteins100'", TextView.class);
        target.carbohydrates100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_carbohydrates_100, "field 'carbohydrates100'", TextView.class);
        target.fats100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_fats_100, "field 'fats100'", TextView.class);
        target.saturatedfats100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_saturatedfats_100, "field 'saturatedfats100'", TextView.class);
        target.monofats100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_monofats_100, "field 'monofats100'", TextView.class);
        target.polyfats100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_polyfats_100, "field 'polyfats100'", TextView.class);
        // The o3fats id feeds the field named o3fattAcids100; the quoted name must equal that
        // field name for the failure message to point at it.
        target.o3fattAcids100 = Utils.findRequiredViewAsType(view, R.id.product_nutrients_o3fats_100, "field 'o3fattAcids100'", TextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are kept; nothing to release.
    }
}
