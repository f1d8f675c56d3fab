/*
 * Looks up each of PromotionDetailFragment's nine view fields by its layout id in the given root
 * view and stores it in the target. A lookup fails with an error naming the field when the id is
 * missing or the view has a different type. unbind does nothing, so the fields keep their views
 * until the next bind replaces them.
 */
package com.braberel.ecommerce.view.promotions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class PromotionDetailFragment_ViewBinding implements Unbinder {
  public PromotionDetailFragment_ViewBinding(
      PromotionDetailFragment target, View source) {
    // The quoted field name is used only in the failure message.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.promotion_detail_tv_code, "field 'tvCode'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.promotion_detail_tv_name, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.promotion_detail_tv_price, "field 'tvPrice'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.promotion_detail_tv_description, "field 'tvDescription'", TextView.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.promotion_detail_rv_items, "field 'rvItems'", RecyclerView.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.promotion_detail_lay_bottom, "field 'layBottom'", LinearLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.promotion_detail_tv_add, "field 'tvAdd'", TextView.class);
    target.tvUnits = Utils.findRequiredViewAsType(source, R.id.promotion_detail_tv_units, "field 'tvUnits'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.promotion_detail_iv_image, "field 'ivImage'", ImageView.class);
  }

  /**
   * Does not clear the bound fields.
   */
  @Override
  public void unbind() {
  }
}
