/*
 * Fills PromotionsFragment's list, empty-message and divider views from the layout. It also makes
 * the news banner layout open NewsFragment through the fragment's toolbar listener when tapped. A
 * lookup fails with an error naming the field when the id is missing or the view has another type.
 */
package com.braberel.ecommerce.view.promotions;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.news.NewsFragment;

import app.view.main.ToolbarController;

public class PromotionsFragment_ViewBinding implements Unbinder {
  public PromotionsFragment_ViewBinding(final PromotionsFragment target, View source) {
    target.rvPromotions = Utils.findRequiredViewAsType(source, R.id.promotion_rv_promotions, "field 'rvPromotions'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.promotions_lay_news, "field 'layNewsBanner' and method 'actionNewBanner'");
    ConstraintLayout layNewsBanner = Utils.castView(view, R.id.promotions_lay_news, "field 'layNewsBanner'", ConstraintLayout.class);
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled, so a quick double tap opens NewsFragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read at tap time, so a tap while the fragment has no listener does
        // nothing.
        ToolbarController listener = target.listener;
        if (listener != null) {
          listener.showFragment(new NewsFragment());
        }
      }
    });
    target.tvNoPromotionMessage = Utils.findRequiredViewAsType(source, R.id.promotion_tv_no_logged_message, "field 'tvNoPromotionMessage'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.promotion_v_line, "field 'vLine'");
  }

  /**
   * Leaves the bound fields and the click listener in place.
   */
  @Override
  public void unbind() {
  }
}
