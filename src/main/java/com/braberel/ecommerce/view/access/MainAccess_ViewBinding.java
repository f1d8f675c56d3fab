/*
 * Fills MainAccess's three view fields from the inflated layout by id, using
 * findRequiredViewAsType, which throws if a view is missing or of the wrong type. The header,
 * logo, brand message, line and three brand logo lookups only require those views to exist; their
 * results go into locals and are dropped.
 */
package com.braberel.ecommerce.view.access;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.google.android.material.tabs.TabLayout;

import xyz.santeri.wvp.WrappingViewPager;

public class MainAccess_ViewBinding implements Unbinder {
  @SuppressWarnings("unchecked")
  public MainAccess_ViewBinding(MainAccess target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'mViewPager'", WrappingViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.main_access_toolbar_back_btn, "field 'backButton'", LinearLayout.class);
    // These lookups are kept only so that a layout lacking any of these ids fails at bind time.
    ConstraintLayout accessHeaderLayout = Utils.findRequiredViewAsType(source, R.id.main_access_header, "field 'accessHeaderLayout'", ConstraintLayout.class);
    ImageView logo = Utils.findRequiredViewAsType(source, R.id.main_acces_braberel_logo, "field 'logo'", ImageView.class);
    TextView brandMessage = Utils.findRequiredViewAsType(source, R.id.main_acces_braberel_message, "field 'brandMessage'", TextView.class);
    Utils.findRequiredView(source, R.id.main_acces_white_line, "field 'line'");
    ImageView firstBrandLogo = Utils.findRequiredViewAsType(source, R.id.main_acces_fripan_logo, "field 'firstBrandLogo'", ImageView.class);
    ImageView secondBrandLogo = Utils.findRequiredViewAsType(source, R.id.main_acces_frida_logo, "field 'secondBrandLogo'", ImageView.class);
    ImageView thirdBrandLogo = Utils.findRequiredViewAsType(source, R.id.main_acces_yaya_maria_logo, "field 'thirdBrandLogo'", ImageView.class);
  }

  /**
   * Nothing is released, so the activity's fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
