/*
 * Binds ProductImageZoomFragment's pager by id when ButterKnife.bind runs, throwing if the layout
 * has no ViewPager with that id.
 */
package com.braberel.ecommerce.view.productdetail;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class ProductImageZoomFragment_ViewBinding implements Unbinder {
    public ProductImageZoomFragment_ViewBinding(ProductImageZoomFragment target, View view) {
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.image_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Bound views are kept; nothing to release.
    }
}
