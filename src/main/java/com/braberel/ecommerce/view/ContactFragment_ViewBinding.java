/*
 * Binds the seven ContactFragment view fields by looking each id up in the inflated view and
 * casting it to the field's type. Binding happens once, in the constructor, and unbind does
 * nothing, so the fields keep their views.
 */
package com.braberel.ecommerce.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.google.android.material.textfield.TextInputLayout;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType fails with an exception naming the field when the id is missing from
   * the layout or the view has another type.
   */
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'nameLayout'", TextInputLayout.class);
    target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.contact_last_name, "field 'lastNameLayout'", TextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.contact_email, "field 'emailLayout'", TextInputLayout.class);
    target.topicLayout = Utils.findRequiredViewAsType(source, R.id.contact_topic, "field 'topicLayout'", TextInputLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.contact_message, "field 'messageLayout'", TextInputLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.fragment_contact_layout_call, "field 'callLayout'", LinearLayout.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.contact_btn_send, "field 'sendButton'", Button.class);
  }

  /**
   * Nothing is released here, so the fragment's fields still point at the old views after
   * unbinding.
   */
  @Override
  public void unbind() {
  }
}
