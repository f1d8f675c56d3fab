package com.braberel.ecommerce.view.purchase;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.view.access.CreateNewCustomerActivity;

import app.common.ui.dialog.DialogUtils;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import data.local.RealmTransaction;
import data.local.RealmTransactions;

import app.endpoint.ServiceUrls;
import app.cart.OrderManager;
import app.checkout.OrderValidationCallback;

/**
 * Binds the fragment's views and wires the click actions. Each handler reads the target's fields
 * at click time, so the assignment order here does not matter for them.
 */
public class FinalizePurchaseFragment_ViewBinding implements Unbinder {

  public FinalizePurchaseFragment_ViewBinding(FinalizePurchaseFragment target, View source) {
    target.deliveryPointName = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_title, "field 'deliveryPointName'", TextView.class);
    target.deliveryPointAddress = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_street, "field 'deliveryPointAddress'", TextView.class);
    target.deliveryPointCity = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_city, "field 'deliveryPointCity'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finalize_purchase_date_layout, "field 'deliveryDateLayout' and method 'showDatesAction'");
    ConstraintLayout deliveryDateLayout = Utils.castView(view, R.id.finalize_purchase_date_layout, "field 'deliveryDateLayout'", ConstraintLayout.class);
    // The debouncing listener drops a repeated click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The selector opens only when more than one date exists. Its result comes back under
        // request code 1111.
        boolean _result = target.hasMultipleDeliveryDates;
        if (_result) {
          Intent intent = new Intent(target.getContext(), SelectDeliveryDateActivity.class);
          target.startActivityForResult(intent, 1111);
        }
      }
    });
    target.deliveryDate = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_date, "field 'deliveryDate'", TextView.class);
    target.dateArrow = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_date_arrow, "field 'dateArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.finalize_purchase_payament_layout, "field 'payamentMethodLayout' and method 'showPaymentMethodAction'");
    ConstraintLayout payamentMethodLayout = Utils.castView(view, R.id.finalize_purchase_payament_layout, "field 'payamentMethodLayout'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hasMultiplePaymentMethods) {
          // The order here must match onPaymentMethodSelected: index 0 is COHAB and any other
          // index is VISA.
          String[] paymentStrings = new String[] {
                  target.getString(R.string.finalize_purchase_payment_method_selector_COHAB),
                  target.getString(R.string.finalize_purchase_payment_method_selector_visa)
          };

          ArrayAdapter<String> paymentsAdapter = new ArrayAdapter<>(target.getContext(), android.R.layout.select_dialog_item);
          paymentsAdapter.add(paymentStrings[0]);
          paymentsAdapter.add(paymentStrings[1]);

          AlertDialog.Builder paymentForMethod = new AlertDialog.Builder(target.getContext());
          // Dismissing the dialog leaves the payment method unchanged.
          paymentForMethod.setCancelable(true);

          paymentForMethod.setAdapter(paymentsAdapter, (dialog, which) -> target.onPaymentMethodSelected(paymentStrings[0], paymentStrings[1], dialog, which));

          paymentForMethod.show();
        }
      }
    });
    target.payamentMethod = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_payment_method, "field 'payamentMethod'", TextView.class);
    target.paymentArrow = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_payment_method_arrow, "field 'paymentArrow'", ImageView.class);
    target.totalNoTaxValue = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_total_no_tax_value, "field 'totalNoTaxValue'", TextView.class);
    target.totalTaxesValue = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_total_tax_value, "field 'totalTaxesValue'", TextView.class);
    target.totalChargesValue = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_palets_value, "field 'totalChargesValue'", TextView.class);
    target.totalSaveValue = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_save_value, "field 'totalSaveValue'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_total_price, "field 'totalPrice'", TextView.class);
    target.totalTax = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_tax, "field 'totalTax'", TextView.class);
    target.totalCharges = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_palets, "field 'totalCharges'", TextView.class);
    target.totalChargesMessage = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_palets_message, "field 'totalChargesMessage'", TextView.class);
    target.totalUnits = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_number_of_products, "field 'totalUnits'", TextView.class);
    target.saveLine = Utils.findRequiredView(source, R.id.finalize_purchase_line1, "field 'saveLine'");
    target.saveTitle = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_save, "field 'saveTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finalize_purchase_final_btn, "field 'finalizePurshase' and method 'finalizePurchaseAction'");
    Button finalizePurshase = Utils.castView(view, R.id.finalize_purchase_final_btn, "field 'finalizePurshase'", Button.class);
    // The typed coupon text is saved to the header before checkout, even when it is empty or was
    // never validated.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Save the coupon code typed by the user in the model
        RealmTransaction tx = RealmTransactions.startTransaction();
        tx.begin();
        target.orderManager.getOrderHeader().setCouponCode(target.couponTxt.getText().toString());
        tx.commit();
        tx.close();

        // A guest user has to register first; otherwise the order is sent
        if (CustomUser.findCurrent().isGuest()) {
          Intent doLoginIntent = new Intent(target.getContext(), CreateNewCustomerActivity.class);
          target.startActivityForResult(doLoginIntent, 3030);
        } else {
          // The progress dialog is closed later by setCheckoutEnabled, showError or
          // showValidationErrors.
          DialogUtils.showProgress(target.getContext());
          target.purchasePresenter.sendOrderRequest("CHECKOUT", null);
        }
      }
    });
    target.couponTxt = Utils.findRequiredViewAsType(source, R.id.finalize_purchase_payment_coupon_txt, "field 'couponTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finalize_purchase_payment_validate_coupon_btn, "field 'validateCouponBtn' and method 'validateCouponAction'");
    target.validateCouponBtn = Utils.castView(view, R.id.finalize_purchase_payment_validate_coupon_btn, "field 'validateCouponBtn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Nothing happens when the field is empty.
        if (!TextUtils.isEmpty(target.couponTxt.getText())) {
          DialogUtils.showProgress(target.getContext());
          OrderValidationCallback couponPresenter = target.couponPresenter;
          String couponCode = target.couponTxt.getText().toString();

          // Ask the server to validate the coupon for the current user
          CustomUser user = CustomUser.findCurrent();
          // The URL is built from BASE_URL + "/orders/coupon/" + client id + "/" + the encoded
          // code. For client 42 and code "A B" the tail is "/orders/coupon/42/A%20B".
          String url = String.format("%s%s%s/%s", ServiceUrls.BASE_URL, "/orders/coupon/", user.resolveClientId(),
                  Uri.encode(couponCode));
          HttpRequest.RequestOptions params = new HttpRequest.RequestOptions();
          params.url = url;
          params.user = user;
          params.method = "GET";
          // The response goes to couponPresenter.
          new RemoteRequest(couponPresenter).send(params);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.finalize_purchase_payment_iv_remove, "field 'removeCupon' and method 'removeCouponAction'");
    target.removeCupon = Utils.castView(view, R.id.finalize_purchase_payment_iv_remove, "field 'removeCupon'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        OrderManager orderManager = OrderManager.getInstance();

        // The model is reset only when a header exists, but the field below is cleared either way.
        if (orderManager.getOrderHeader() != null) {
          RealmTransaction tx = RealmTransactions.startTransaction();
          tx.begin();
          orderManager.getOrderHeader().setCouponCode("");
          orderManager.getOrderHeader().setCouponValid(false);
          tx.commit();
          tx.close();
        }

        // The text is cleared before refreshCouponState, so the field returns to its editable
        // state.
        target.couponTxt.getText().clear();
        target.refreshCouponState();

        // Restart checkout without a coupon
        DialogUtils.showProgress(target.getContext());
        // The order is rechecked without a coupon. The progress dialog is shown first so the
        // presenter callbacks can dismiss it.
        target.purchasePresenter.recheckOrder();
      }
    });
  }

  /**
   * Nothing is released, and the fragment keeps its view references.
   */
  @Override
  public void unbind() {
    // No bindings to release
  }
}
