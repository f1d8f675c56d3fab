/*
 * Binds a NewsFragment to its inflated layout: it fills the product list, empty-message, divider
 * and title fields. The promotions layout is both stored as a field and given a debounced click
 * that opens a PromotionsFragment through the fragment's listener. unbind is empty, so the fields
 * stay set.
 */
package com.braberel.ecommerce.view.news;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.promotions.PromotionsFragment;

import app.view.main.ToolbarController;

public class NewsFragment_ViewBinding implements Unbinder {
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    target.rvProductNews = Utils.findRequiredViewAsType(source, R.id.news_rv_products, "field 'rvProductNews'", RecyclerView.class);
    target.tvNoLoggedMessage = Utils.findRequiredViewAsType(source, R.id.news_tv_no_logged_message, "field 'tvNoLoggedMessage'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.news_v_line, "field 'vLine'");
    target.tvInterestingTitle = Utils.findRequiredViewAsType(source, R.id.news_tv_interesting_message, "field 'tvInterestingTitle'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that this view
    // is a ConstraintLayout.
    View view = Utils.findRequiredView(source, R.id.news_lay_promotions, "field 'layPromotions' and method 'promotionsAction'");
    target.layPromotions = Utils.castView(view, R.id.news_lay_promotions, "field 'layPromotions'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read at click time rather than bind time, so a listener attached after
        // binding is still used, and a null one makes the click do nothing.
        ToolbarController listener = target.listener;
        if (listener != null) {
          listener.showFragment(new PromotionsFragment());
        }
      }
    });
  }

  @Override
  public void unbind() {
  }
}
