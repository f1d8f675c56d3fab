/*
 * Fills RememberPassword's toolbar, cancel text, OK button and email layout from the source view.
 * Each lookup is required, so a missing id or wrong type throws before onCreate uses them.
 */
package com.braberel.ecommerce.view.access;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

public class RememberPassword_ViewBinding implements Unbinder {
  @SuppressWarnings("unchecked")
  public RememberPassword_ViewBinding(RememberPassword target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.rememberPasswordToolbar, "field 'mToolbar'", Toolbar.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.rememberPasswordCancelBtn, "field 'mBtnCancel'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.rememberPasswordOkBtn, "field 'mBtnOk'", Button.class);
    target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.remember_password_email_layout, "field 'emailWrapper'", TextInputLayout.class);
  }

  /**
   * Empty, so the bound fields stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
