/*
 * Wires ProductDetailMainFragment's bound views: when its onCreateView calls ButterKnife.bind,
 * this constructor finds each id in the inflated fragment_product_main layout and assigns the
 * field of the given type. A missing id or a view of another type makes findRequiredViewAsType
 * throw, so every id here must exist in that layout with a matching type.
 */
package com.braberel.ecommerce.view.productdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.google.android.material.tabs.TabLayout;

public class ProductDetailMainFragment_ViewBinding implements Unbinder {
    /**
     * The quoted field names only appear in the exception message when a lookup fails.
     */
    public ProductDetailMainFragment_ViewBinding(ProductDetailMainFragment target, View view) {
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.fragment_product_tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.fragment_product_page_container, "field 'viewPager'", ViewPager.class);
        target.addProductLayout = Utils.findRequiredViewAsType(view, R.id.product_information_btn_add, "field 'addProductLayout'", LinearLayout.class);
        target.counterUnitsLayout = Utils.findRequiredViewAsType(view, R.id.product_cell_product_units_layout, "field 'counterUnitsLayout'", LinearLayout.class);
        target.counterUnitsTxt = Utils.findRequiredViewAsType(view, R.id.product_cell_product_units, "field 'counterUnitsTxt'", TextView.class);
        target.ivIconBtnAdd = Utils.findRequiredViewAsType(view, R.id.product_information_iv_add, "field 'ivIconBtnAdd'", ImageView.class);
        target.tvButonAdd = Utils.findRequiredViewAsType(view, R.id.product_information_tv_add, "field 'tvButonAdd'", TextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are kept; nothing to release.
    }
}
