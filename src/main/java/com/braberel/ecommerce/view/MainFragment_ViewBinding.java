/*
 * Binds MainFragment's nineteen view fields in a single constructor: three logos, two counters,
 * five guidelines, seven tile images and two tile labels. Each lookup requires the id to exist
 * with the expected type. The guideline fields must be bound before updateViews changes their
 * layout params. No click listeners are set here, because the fragment wires its own.
 */
package com.braberel.ecommerce.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call throws an exception naming the field when the id is absent or
   * has another type, so a layout missing any of these views fails during binding.
   */
  public MainFragment_ViewBinding(MainFragment target, View source) {
    target.fripanLogo = Utils.findRequiredViewAsType(source, R.id.fragment_main_fripan_logo, "field 'fripanLogo'", ImageView.class);
    target.fridaLogo = Utils.findRequiredViewAsType(source, R.id.fragment_main_frida_logo, "field 'fridaLogo'", ImageView.class);
    target.yayaMariaLogo = Utils.findRequiredViewAsType(source, R.id.fragment_main_yaya_maria_logo, "field 'yayaMariaLogo'", ImageView.class);
    target.newsCounter = Utils.findRequiredViewAsType(source, R.id.fragment_main_news_counter, "field 'newsCounter'", TextView.class);
    target.promotionCounter = Utils.findRequiredViewAsType(source, R.id.fragment_main_promotions_counter, "field 'promotionCounter'", TextView.class);
    // The five guidelines must be ConstraintLayout children, because updateViews casts their
    // layout params to ConstraintLayout.LayoutParams.
    target.glT1 = Utils.findRequiredViewAsType(source, R.id.guide_line_top1, "field 'glT1'", Guideline.class);
    target.glT2 = Utils.findRequiredViewAsType(source, R.id.guide_line_top2, "field 'glT2'", Guideline.class);
    target.glc = Utils.findRequiredViewAsType(source, R.id.guide_line_center, "field 'glc'", Guideline.class);
    target.glb1 = Utils.findRequiredViewAsType(source, R.id.guideline_bottom_1, "field 'glb1'", Guideline.class);
    target.glb2 = Utils.findRequiredViewAsType(source, R.id.guideline_bottom2, "field 'glb2'", Guideline.class);
    // products and usualPurchase are bound to their own ids; their swapped roles come only from
    // the fragment's click handlers and updateViews.
    target.products = Utils.findRequiredViewAsType(source, R.id.fragment_main_products, "field 'products'", ImageView.class);
    target.usualPurchase = Utils.findRequiredViewAsType(source, R.id.fragment_main_usual_purchase, "field 'usualPurchase'", ImageView.class);
    target.tvUsualPurchase = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_usual_purchase, "field 'tvUsualPurchase'", TextView.class);
    target.tvProducts = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_products, "field 'tvProducts'", TextView.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.fragment_main_new, "field 'news'", ImageView.class);
    target.favouriteList = Utils.findRequiredViewAsType(source, R.id.fragment_main_favourites, "field 'favouriteList'", ImageView.class);
    target.promotions = Utils.findRequiredViewAsType(source, R.id.fragment_main_promotions, "field 'promotions'", ImageView.class);
    target.myLists = Utils.findRequiredViewAsType(source, R.id.fragment_main_my_list, "field 'myLists'", ImageView.class);
    target.myOrders = Utils.findRequiredViewAsType(source, R.id.fragment_main_my_orders, "field 'myOrders'", ImageView.class);
  }

  /**
   * Nothing is released here, so the fragment's fields keep pointing at the views.
   */
  @Override
  public void unbind() {
  }
}
