/*
 * Shows an order summary before checkout: the delivery point's address, the delivery date, the
 * payment method, the totals, the product count and the coupon state. All of it is read from the
 * shared OrderManager header and from the delivery point of the current user's client id. onAttach
 * requires a ToolbarController host and creates the two presenters. onStart and onStop attach and
 * detach this fragment as their view, so presenter callbacks reach it only while it is started.
 * onCreateView fills the screen once. refreshDeliveryDate, refreshTotals and refreshCouponState
 * re-read the header after a date result or a presenter callback. Every change this class makes to
 * the header happens inside a Realm transaction on the default instance.
 */
package com.braberel.ecommerce.view.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.PriceUtils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;

import app.cart.OrderManager;
import app.view.main.ToolbarController;
import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;

import androidx.core.text.HtmlCompat;

import app.checkout.CartSyncCallback;
import app.checkout.OrderValidationCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass that shows an order summary before user confirms the purchase.
 */
public class FinalizePurchaseFragment extends Fragment implements CartSyncCallback.CheckoutView, OrderValidationCallback.OrderValidationView {

    @BindView(R.id.finalize_purchase_title)
    public TextView deliveryPointName;
    @BindView(R.id.finalize_purchase_street)
    public TextView deliveryPointAddress;
    @BindView(R.id.finalize_purchase_city)
    public TextView deliveryPointCity;
    @BindView(R.id.finalize_purchase_date)
    public TextView deliveryDate;
    @BindView(R.id.finalize_purchase_date_arrow)
    public ImageView dateArrow;
    @BindView(R.id.finalize_purchase_payment_method)
    public TextView payamentMethod;
    @BindView(R.id.finalize_purchase_payment_method_arrow)
    public ImageView paymentArrow;
    @BindView(R.id.finalize_purchase_total_no_tax_value)
    public TextView totalNoTaxValue;
    @BindView(R.id.finalize_purchase_tax)
    public TextView totalTax;
    @BindView(R.id.finalize_purchase_palets)
    public TextView totalCharges;
    @BindView(R.id.finalize_purchase_save_value)
    public TextView totalSaveValue;
    @BindView(R.id.finalize_purchase_save)
    public TextView saveTitle;
    @BindView(R.id.finalize_purchase_line1)
    public View saveLine;
    @BindView(R.id.finalize_purchase_palets_message)
    public TextView totalChargesMessage;
    @BindView(R.id.finalize_purchase_number_of_products)
    public TextView totalUnits;
    @BindView(R.id.finalize_purchase_payment_coupon_txt)
    public EditText couponTxt;
    @BindView(R.id.finalize_purchase_payment_validate_coupon_btn)
    public Button validateCouponBtn;
    @BindView(R.id.finalize_purchase_payment_iv_remove)
    public ImageView removeCupon;
    @BindView(R.id.finalize_purchase_total_tax_value)
    public TextView totalTaxesValue;
    @BindView(R.id.finalize_purchase_palets_value)
    public TextView totalChargesValue;
    @BindView(R.id.finalize_purchase_total_price)
    public TextView totalPrice;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Callers check it for null
     * because callbacks can arrive after detach.
     */
    public ToolbarController navigationListener;
    /**
     * True when the delivery point has more than one payment method. It hides the payment arrow,
     * and the binding reads it to decide whether the payment chooser opens.
     */
    public boolean hasMultiplePaymentMethods;
    /**
     * True when the delivery point has more than one delivery date. It hides the date arrow, and
     * the binding reads it to decide whether the date selector starts.
     */
    public boolean hasMultipleDeliveryDates;
    /**
     * Assigned in onCreateView. The refresh methods dereference it, so they must not run before
     * the view is created.
     */
    public OrderManager orderManager;
    public CartSyncCallback purchasePresenter;
    public OrderValidationCallback couponPresenter;

    public FinalizePurchaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host that does not implement ToolbarController makes the attach throw.
        if (context instanceof ToolbarController) {
            navigationListener = (ToolbarController) context;
        } else {
            throw new IllegalStateException(context.toString()
                    + " must implement Observer");
        }

        // Initialize purchase controller
        purchasePresenter = new CartSyncCallback();
        // Both presenters exist from attach, but they get this fragment as their view only in
        // onStart.
        couponPresenter = new OrderValidationCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finalize_purchase, container, false);

        ButterKnife.bind(this, view);

        // point is dereferenced without a check, so a delivery point must exist for the current
        // client's code.
        DeliveryPoint point = DeliveryPoint.findByCode(CustomUser.findCurrent().resolveClientId());

        deliveryPointName.setText(point.nameOrEmpty());
        deliveryPointAddress.setText(point.addressOrEmpty());
        // The point's province is turned into a display name through MasterData before it is
        // formatted.
        String provinceName = MasterData.getProvinceValue(point.provinceOrEmpty());
        // For postal code "12345", city "Springfield" and province name "North" the second address
        // line reads "12345 Springfield, North".
        String addressLine2 = String.format("%s %s, %s", point.postalCodeOrEmpty(), point.cityOrEmpty(), provinceName);
        deliveryPointCity.setText(addressLine2);

        // Checks if can select other dates
        int datesLength = point.datesOrEmpty().size();
        // A single date gives false, so refreshDeliveryDate hides the arrow and the binding never
        // opens the selector.
        hasMultipleDeliveryDates = datesLength > 1;

        // Checks if can select other payment methods
        List<?> deliveryPaymentMethods = point.getPaymentMethods() == null ? new ArrayList<>() : point.getPaymentMethods();
        int nMethods = deliveryPaymentMethods.size();
        hasMultiplePaymentMethods = nMethods > 1;

        // Get the current order
        orderManager = OrderManager.getInstance();

        // Update delivery dates
        refreshDeliveryDate();

        // Update payment method description
        String paymentMethod = orderManager.getOrderHeader().getPaymentMethod();
        // Any other value, including null, shows the "not defined" text.
        if ("COHAB".equals(paymentMethod)) {
            payamentMethod.setText(getString(R.string.finalize_purchase_COHAB));
        } else if ("VISA".equals(paymentMethod)) {
            payamentMethod.setText(getString(R.string.finalize_purchase_Visa));
        } else {
            payamentMethod.setText(getString(R.string.finalize_purchase_payment_not_defined));
        }

        // Remove arrow if there is no another payment method
        if (!hasMultiplePaymentMethods) {
            paymentArrow.setVisibility(View.GONE);
        }

        // Update totals
        refreshTotals();

        // Update palet costs description
        CharSequence totalPaletsStr = HtmlCompat.fromHtml(getString(R.string.finalize_purchase_total_palets), HtmlCompat.FROM_HTML_MODE_LEGACY);
        totalCharges.setText(totalPaletsStr);
        // The charge is formatted as a plain integer with a leading space; a charge of 5 gives " 5
        // €".
        String paletLegend = String.format(" %d €", point.getCharge());
        CharSequence totalPaletsMessageStr = HtmlCompat.fromHtml(getString(R.string.finalize_purchase_total_palets_message), HtmlCompat.FROM_HTML_MODE_LEGACY);
        totalChargesMessage.setText(totalPaletsMessageStr);
        // append keeps the styled HTML message and adds the plain legend after it.
        totalChargesMessage.append(paletLegend);

        // Setup coupon
        couponTxt.setText(orderManager.getOrderHeader().getCouponCode());
        // Runs after the coupon text is restored because it checks that field's text as well as
        // the header flag.
        refreshCouponState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = getResources().getString(R.string.finalize_purchase_title);
        // The listener is checked because onResume can run after a host that failed to attach.
        if (navigationListener != null) {
            navigationListener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The views are attached here and cleared in onStop, so presenter results that arrive
        // while the fragment is stopped do not touch its views.
        couponPresenter.view = this;
        purchasePresenter.view = this;
    }

    @Override
    public void onStop() {
        super.onStop();

        purchasePresenter.view = null;
        couponPresenter.view = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        navigationListener = null;
    }

    // Shows the selected delivery date
    public final void refreshDeliveryDate() {
        String formattedDate = orderManager.getOrderHeader().getFormattedDateWithDay();

        // A null date shows the placeholder text instead.
        if (formattedDate == null) {
            deliveryDate.setText(getString(R.string.finalize_purchase_date_not_defined));
        } else {
            deliveryDate.setText(formattedDate);
        }

        // Remove arrow if there is no other available date
        if (!hasMultipleDeliveryDates) {
            // The arrow is only ever hidden here; this method never makes it visible again.
            dateArrow.setVisibility(View.GONE);
        }
    }

    // Update totals
    public final void refreshTotals() {
        OrderHeader header = orderManager.getOrderHeader();

        // taxes holds the tax total and charges the extra charge. Both are parsed from the
        // header's strings.
        BigDecimal taxes = PriceUtils.parseDecimal(header.getTotalTaxes());
        // Taxes and charge are parsed from the header's strings by PriceUtils, while the discount
        // and the pre-tax total come from the header already as decimals.
        BigDecimal charges = PriceUtils.parseDecimal(header.getTotalCharge());
        BigDecimal discount = header.getTotalDiscountAsDecimal();

        // The default locale sets the decimal separator: 12.5 shows as "12,50 €" in a
        // comma-decimal locale and "12.50 €" otherwise.
        totalNoTaxValue.setText(String.format(Locale.getDefault(), "%.2f €", header.getTotalPriceNoTaxesAsDecimal()));
        totalPrice.setText(String.format(Locale.getDefault(), "%.2f €", PriceUtils.parseDecimal(header.getTotalPrice())));

        // Number of products with correct plural usage
        int units = OrderLine.findAll().size();
        // Exactly 1 uses the singular string; 0 and anything above 1 use the plural.
        String unitsWithText = units == 1 ? getString(R.string.finalize_purchase_product) : getString(R.string.finalize_purchase_products);
        totalUnits.setText( String.format(Locale.getDefault(),"%d %s", units, unitsWithText));

        // compareTo is used instead of equals, so a zero with any scale, such as 0.00, counts as
        // zero. BigDecimal.equals also compares scale.
        if (taxes.compareTo(new BigDecimal("0")) == 0) {
            totalTax.setVisibility(View.GONE);
            totalTaxesValue.setVisibility(View.GONE);
        } else {
            totalTax.setVisibility(View.VISIBLE);
            totalTaxesValue.setVisibility(View.VISIBLE);
            totalTaxesValue.setText(String.format(Locale.getDefault(), "%.2f €", taxes));
        }

        if (charges.compareTo(new BigDecimal("0")) == 0) {
            totalCharges.setVisibility(View.GONE);
            totalChargesValue.setVisibility(View.GONE);
            totalChargesMessage.setVisibility(View.GONE);
        } else {
            totalCharges.setVisibility(View.VISIBLE);
            totalChargesMessage.setVisibility(View.VISIBLE);
            totalChargesValue.setVisibility(View.VISIBLE);
            totalChargesValue.setText(String.format(Locale.getDefault(), "%.2f €", charges));
        }

        if (discount.compareTo(new BigDecimal("0")) == 0) {
            totalSaveValue.setVisibility(View.GONE);
            saveLine.setVisibility(View.GONE);
            saveTitle.setVisibility(View.GONE);
        } else {
            totalSaveValue.setVisibility(View.VISIBLE);
            saveLine.setVisibility(View.VISIBLE);
            saveTitle.setVisibility(View.VISIBLE);
            // The discount is shown with a leading minus; 3.5 becomes "- 3.50 €".
            totalSaveValue.setText(String.format(Locale.getDefault(), "- %.2f €", discount));
        }
    }

    // Toggles visibility of values depending on coupon data
    public final void refreshCouponState(){
        // Locking needs both a valid flag in the header and non-empty text. A valid flag with an
        // empty field leaves the field editable.
        if(orderManager.getOrderHeader().isCouponValid() && !TextUtils.isEmpty(couponTxt.getText())){
            validateCouponBtn.setVisibility(View.GONE);
            removeCupon.setVisibility(View.VISIBLE);
            couponTxt.setEnabled(false);
            // The background is removed so the locked code reads as plain text.
            couponTxt.setBackground(null);
        }else{
            validateCouponBtn.setVisibility(View.VISIBLE);
            removeCupon.setVisibility(View.GONE);
            couponTxt.setEnabled(true);
            // getContext() must be non-null here, so this runs only while the fragment is
            // attached.
            couponTxt.setBackground(getContext().getDrawable(R.drawable.border_grey_background_white));
        }
    }
    // Updates the selected payment method in model and description
    public void onPaymentMethodSelected(String cohabText, String visaText, DialogInterface dialog, int which) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        OrderHeader header = orderManager.getOrderHeader();
        if (which == 0) {
            payamentMethod.setText(cohabText);
            header.setPaymentMethod("COHAB");
        } else {
            payamentMethod.setText(visaText);
            header.setPaymentMethod("VISA");
        }

        realm.commitTransaction();
        realm.close();
    }

    // Once order is sent successfully, leads to "Purchase succeed" screen
    @Override
    public void showOrderResult(boolean placed) {
        if (placed) {
            // Show custom template if payment method is COHAB
            if("COHAB".equals(orderManager.getOrderHeader().getPaymentMethod())) {
                DialogUtils.dismiss(DialogUtils.progressDialog);
                if (navigationListener != null) {
                    navigationListener.showFragment(new PurchaseSucceedFragment());
                }
            }else{
                if (navigationListener != null) {
                    navigationListener.startPaymentSession();
                }
            }
        } else {
            // A failed placement closes the progress and redraws the totals from the current
            // header.
            DialogUtils.dismiss(DialogUtils.progressDialog);

            refreshTotals();
        }
    }

    @Override
    public void showError(String message, boolean canContinue) {
        // Refresh totals and coupon state, then show the error
        refreshTotals();
        refreshCouponState();

        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(getContext(), message);
    }

    @Override
    public void showValidationErrors(List<String> errors, boolean canContinue) {
        // Refresh totals and coupon state, then show the errors
        refreshTotals();
        refreshCouponState();

        DialogUtils.dismiss(DialogUtils.progressDialog);

        // Show all errors
        String[] errorsArr = new String[errors.size()];
        // toArray fills the pre-sized array, turning the error list into the string array that
        // setItems needs.
        errorsArr = errors.toArray(errorsArr);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(errorsArr, null);
        builder.setPositiveButton("Ok", (dialog, id) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Update selected delivery date according to the response of the delivery date selector
        if (requestCode == 1111
                && resultCode == Activity.RESULT_OK) {
            String savedDate = data.getStringExtra("returnDeliveryDate");

            // Update delivery date with a new one
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // The new date is written into the header inside a transaction, and then
            // refreshDeliveryDate redraws it.
            orderManager.getOrderHeader().setDate(savedDate);
            realm.commitTransaction();
            realm.close();

            // Get updated date
            refreshDeliveryDate();

        } else if (requestCode == 3030
                && resultCode == Activity.RESULT_OK) {
            // Once the user has logged in or registered, continue as a completed checkout
            DialogUtils.showProgress(getContext());
            // Progress is shown first because the COHAB branch of showOrderResult dismisses it.
            showOrderResult(true);
        }
    }

}
