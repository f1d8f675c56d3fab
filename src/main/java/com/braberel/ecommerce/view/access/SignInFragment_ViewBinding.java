/*
 * Fills SignInFragment's fields from the source view in two ways. The container, radio group and
 * button go through findRequiredViewAsType and must exist in the fragment layout. The form fields
 * go through findViewById and castView, which lets a null view through and type-checks only a view
 * it finds. Every field is assigned on every bind, so the fields of the form not attached at that
 * moment become null. That is why each submit in SignInFragment binds again before it reads its
 * own form.
 */
package com.braberel.ecommerce.view.access;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignInFragment_ViewBinding implements Unbinder {
  @SuppressWarnings("unchecked")
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    // Required views: a missing id or wrong class throws at once.
    target.mSiginContainer = Utils.findRequiredViewAsType(source, R.id.sigin_container, "field 'mSiginContainer'", FrameLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.sigin_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.sigin_button, "field 'registerBtn'", Button.class);
    // Optional lookup: at the first bind in onCreateView no form is attached yet, so this and the
    // later form fields are null until a submit binds again.
    target.codelWrapper = Utils.castView(source.findViewById(R.id.europCustomerCodeLayout), R.id.europCustomerCodeLayout, "field 'codelWrapper'", TextInputLayout.class);
    target.cifWrapper = Utils.castView(source.findViewById(R.id.europCustomerCIFLayout), R.id.europCustomerCIFLayout, "field 'cifWrapper'", TextInputLayout.class);
    target.nameWrapper = Utils.castView(source.findViewById(R.id.europCustomerNameLayout), R.id.europCustomerNameLayout, "field 'nameWrapper'", TextInputLayout.class);
    target.lastNamelWrapper = Utils.castView(source.findViewById(R.id.europCustomerLastNameLayout), R.id.europCustomerLastNameLayout, "field 'lastNamelWrapper'", TextInputLayout.class);
    target.emailWrapper = Utils.castView(source.findViewById(R.id.europCustomerEmailLayout), R.id.europCustomerEmailLayout, "field 'emailWrapper'", TextInputLayout.class);
    target.passwordlWrapper = Utils.castView(source.findViewById(R.id.europCustomerPasswordLayout), R.id.europCustomerPasswordLayout, "field 'passwordlWrapper'", TextInputLayout.class);
    target.repasswordlWrapper = Utils.castView(source.findViewById(R.id.europCustomerRepeatedPasswordLayout), R.id.europCustomerRepeatedPasswordLayout, "field 'repasswordlWrapper'", TextInputLayout.class);
    target.checkBox = Utils.castView(source.findViewById(R.id.europCustomerCheckConditions), R.id.europCustomerCheckConditions, "field 'checkBox'", CheckBox.class);
    // These new-customer fields are set only when form_new_customer is the attached form at bind
    // time.
    target.nameWrapper2 = Utils.castView(source.findViewById(R.id.new_customer_name_layout), R.id.new_customer_name_layout, "field 'nameWrapper2'", TextInputLayout.class);
    target.emailWrapper2 = Utils.castView(source.findViewById(R.id.new_customer_email_layout), R.id.new_customer_email_layout, "field 'emailWrapper2'", TextInputLayout.class);
    target.lastNameWrapper2 = Utils.castView(source.findViewById(R.id.new_customer_lastname_layout), R.id.new_customer_lastname_layout, "field 'lastNameWrapper2'", TextInputLayout.class);
    target.passwordWrapper2 = Utils.castView(source.findViewById(R.id.new_customer_password_layout), R.id.new_customer_password_layout, "field 'passwordWrapper2'", TextInputLayout.class);
    target.repasswordWrapper2 = Utils.castView(source.findViewById(R.id.new_customer_repeated_password_layout), R.id.new_customer_repeated_password_layout, "field 'repasswordWrapper2'", TextInputLayout.class);
    target.cpWrapper2 = Utils.castView(source.findViewById(R.id.new_customer_CP_layout), R.id.new_customer_CP_layout, "field 'cpWrapper2'", TextInputLayout.class);
    target.checkBox2 = Utils.castView(source.findViewById(R.id.new_customer_check_conditions), R.id.new_customer_check_conditions, "field 'checkBox2'", CheckBox.class);
  }

  /**
   * Empty, so the fragment keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
