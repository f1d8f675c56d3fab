/*
 * Wires the bound view fields of ProductDetailInformationFragment: when ButterKnife.bind runs in
 * its onCreateView, this constructor finds each id in the inflated layout and assigns the matching
 * field. Utils.findRequiredViewAsType throws when an id is missing or its view has another type,
 * so the layout must hold every id listed here with the type its field declares. view1 and view2
 * are fetched with findRequiredView as plain View, as the fragment only toggles their visibility.
 */
package com.braberel.ecommerce.view.productdetail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class ProductDetailInformationFragment_ViewBinding implements Unbinder {
    /**
     * The quoted field names are only used in the message of that exception, so a renamed field
     * still binds but reports the old name on failure.
     */
    public ProductDetailInformationFragment_ViewBinding(ProductDetailInformationFragment target, View view) {
        target.imageProductRecyclerView = Utils.findRequiredViewAsType(view, R.id.product_information_images_recycler_view, "field 'imageProductRecyclerView'", RecyclerView.class);
        target.productCodeTextView = Utils.findRequiredViewAsType(view, R.id.product_information_product_code, "field 'productCodeTextView'", TextView.class);
        target.productNameTextView = Utils.findRequiredViewAsType(view, R.id.product_information_product_name, "field 'productNameTextView'", TextView.class);
        target.productOldPriceTextView = Utils.findRequiredViewAsType(view, R.id.product_information_old_price, "field 'productOldPriceTextView'", TextView.class);
        target.productSavePriceTextView = Utils.findRequiredViewAsType(view, R.id.product_information_save_price, "field 'productSavePriceTextView'", TextView.class);
        target.productPriceTextView = Utils.findRequiredViewAsType(view, R.id.product_information_price, "field 'productPriceTextView'", TextView.class);
        target.productUnitPrice = Utils.findRequiredViewAsType(view, R.id.product_information_unit_price, "field 'productUnitPrice'", TextView.class);
        target.productDescriptionTextView = Utils.findRequiredViewAsType(view, R.id.product_information_description, "field 'productDescriptionTextView'", TextView.class);
        target.btnCompare = Utils.findRequiredViewAsType(view, R.id.product_information_btn_compare, "field 'btnCompare'", Button.class);
        target.btnAddToList = Utils.findRequiredViewAsType(view, R.id.product_information_btn_add_to_list, "field 'btnAddToList'", Button.class);
        target.view1 = Utils.findRequiredView(view, R.id.product_information_v_view1, "field 'view1'");
        target.view2 = Utils.findRequiredView(view, R.id.product_information_v_view2, "field 'view2'");
    }

    @Override
    public void unbind() {
        // Bound views are kept; nothing to release.
    }
}
