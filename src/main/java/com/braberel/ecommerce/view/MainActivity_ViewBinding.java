/*
 * Binds MainActivity's toolbar, drawer, search and comparator-bar views and wires their click
 * handlers in a single constructor call. Each handler reads the activity's fields when clicked, so
 * those fields must be assigned before any click arrives. Clicks go through debouncing listeners.
 * The back and comparator OK buttons both go back, the menu opens the drawer, search and trolley
 * show fragments, and the comparator delete asks for confirmation before clearing.
 */
package com.braberel.ecommerce.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.search.SearchFragment;
import com.google.android.material.navigation.NavigationView;

import app.common.ui.dialog.DialogUtils;
import app.purchase.CartFragment;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Bound before the menu handler below, which opens this drawer through the target field.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.main_search, "field 'mSearchView'", SearchView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.main_navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.loginBar = Utils.findRequiredViewAsType(source, R.id.main_activity_popup_no_logged, "field 'loginBar'", ConstraintLayout.class);
    View view;
    // The view is looked up once and used twice: it is cast into the field and it also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.main_access_toolbar_back_btn, "field 'backButton' and method 'actionBack'");
    target.backButton = Utils.castView(view, R.id.main_access_toolbar_back_btn, "field 'backButton'", Button.class);
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so one fast double tap goes back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.main_access_toolbar_logo, "field 'imgLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_access_toolbar_menu_btn, "field 'menu' and method 'actionMenu'");
    // The menu view is kept only in a local variable; only its click listener stays attached to
    // it.
    ImageView menu = Utils.castView(view, R.id.main_access_toolbar_menu_btn, "field 'menu'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // GravityCompat.START opens the drawer from the leading edge, which is the left side in
        // left-to-right layouts and the right side in right-to-left ones.
        target.mDrawerLayout.openDrawer(GravityCompat.START);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.main_access_toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_access_toolbar_search, "field 'searchBtn' and method 'actionSearch'");
    target.searchBtn = Utils.castView(view, R.id.main_access_toolbar_search, "field 'searchBtn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A new SearchFragment instance is created on every tap.
        target.showFragment(new SearchFragment());
      }
    });
    view = Utils.findRequiredView(source, R.id.main_access_toolbar_trolley, "field 'trolleyBtn' and method 'actionTrolley'");
    target.trolleyBtn = Utils.castView(view, R.id.main_access_toolbar_trolley, "field 'trolleyBtn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The cart opens only when at least one OrderLine is stored; tapping with an empty cart
        // does nothing.
        if (!OrderLine.findAll().isEmpty()) {
          target.showFragment(new CartFragment());
        }
      }
    });
    target.trolleyCountItems = Utils.findRequiredViewAsType(source, R.id.main_access_toolbar_trolley_count_items, "field 'trolleyCountItems'", TextView.class);
    target.layTrolley = Utils.findRequiredViewAsType(source, R.id.main_access_toolbar_lay_trolley, "field 'layTrolley'", ConstraintLayout.class);
    // The main layout and the content frame are looked up but not stored on the target, so these
    // lookups only require that the views exist.
    LinearLayout mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.comparatorBar = Utils.findRequiredViewAsType(source, R.id.comparator_bar, "field 'comparatorBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.comparator_bar_ok_btn, "field 'comparatorBarBtnOk' and method 'actionBackComparator'");
    TextView comparatorBarBtnOk = Utils.castView(view, R.id.comparator_bar_ok_btn, "field 'comparatorBarBtnOk'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The comparator OK button behaves exactly like the toolbar back button.
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.comparator_bar_cancel_btn, "field 'comparatorBarBtnDelete' and method 'actionDeleteComparator'");
    TextView comparatorBarBtnDelete = Utils.castView(view, R.id.comparator_bar_cancel_btn, "field 'comparatorBarBtnDelete'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Deleting the comparator is not immediate: a dialog asks first, and only its OK button
        // calls onComparatorClearConfirmed.
        String title = target.getString(R.string.comparator_dialor_trash_title);
        String message = target.getString(R.string.comparator_dialog_trash_message);
        DialogInterface.OnClickListener listener = (dialog, which) -> target.onComparatorClearConfirmed(dialog, which);
        // The cancel button gets a null listener, so dismissing the dialog with cancel leaves the
        // comparator unchanged.
        DialogUtils.showConfirmDialog(target, title, message, target.getString(android.R.string.ok),
            target.getString(android.R.string.cancel), listener, null);
      }
    });
    FrameLayout container = Utils.findRequiredViewAsType(source, R.id.main_content_frame, "field 'container'", FrameLayout.class);
  }

  /**
   * Nothing is released here; listeners and fields stay attached to their views.
   */
  @Override
  public void unbind() {
  }
}
