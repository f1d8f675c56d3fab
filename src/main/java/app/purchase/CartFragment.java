/*
 * Shows the current order as a purchase screen. It extends PurchaseFragment and acts as the view
 * for a CartSyncCallback presenter that rechecks the order. The presenter is created and linked in
 * onAttach and unlinked in onDetach. When the view is created, or the cart changes while lines
 * remain, a progress dialog is shown and recheckOrder is called. The presenter answers through
 * showError, showValidationErrors or showOrderResult. Results that arrived while the screen was
 * not shown are read in onResume from the presenter's errors and pendingChanged fields, which are
 * then reset. finalizePurchase moves on only when the order total reaches the delivery point's
 * minimum amount.
 */
package app.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.PriceUtils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.PromotionItem;
import com.braberel.ecommerce.view.purchase.FinalizePurchaseFragment;
import com.braberel.ecommerce.view.purchase.PurchaseFragment;

import app.cart.OrderManager;
import app.checkout.CartSyncCallback;
import app.product.list.ProductItem;
import app.view.main.ToolbarController;

import app.common.ui.dialog.DialogUtils;

import io.realm.RealmObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartFragment extends PurchaseFragment implements CartSyncCallback.CheckoutView {

    public CartSyncCallback presenter;

    @Override
    public void showError(String message, boolean orderChanged) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(getActivity(), message);
        // orderChanged means the stored lines may differ from what is on screen. The parent
        // reloads them before the button state is recomputed from the stored lines. Totals are
        // refreshed in either case.
        if (orderChanged) {
            super.onCartChanged();
            updateFinalizeButton();
        }
        updateTotals();
    }

    @Override
    public void showOrderResult(boolean placed) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
    }

    @Override
    public void showValidationErrors(List<String> errors, boolean orderChanged) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // Each error becomes one row of the dialog's list. The null item listener gives the rows
        // no click action of their own.
        String[] arrayErrors = errors.toArray(new String[]{});
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(arrayErrors, null);
        DialogInterface.OnClickListener okListener = (dialog, which) -> dialog.dismiss();
        builder.setPositiveButton("Ok", okListener);
        builder.show();

        if (orderChanged) {
            super.onCartChanged();
            updateFinalizeButton();
        }
        updateTotals();
    }

    @Override
    public List<ProductItem> getPurchaseItems() {
        // A raw list, because it holds both promotion items and products as RealmObject values.
        List items = new ArrayList<>();
        for (OrderLine orderLine: OrderLine.findAllUnsorted()) {
            RealmObject realmObject = null;
            if (orderLine.isPromotionLine()) {
                realmObject = PromotionItem.findByOrderLine(orderLine);
            } else {
                realmObject = Product.findDetachedByCode(orderLine.getItemCode());
            }
            // A line whose promotion or product can no longer be found is removed from the order
            // instead of being shown. Reading the items therefore also prunes the cart.
            if (realmObject != null)
                items.add(realmObject);
            else
                OrderManager.getInstance().removeLine(orderLine, orderLine.getPromotionCode());
        }
        return items;
    }

    @Override
    public void finalizePurchase() {
        BigDecimal totalPrice = PriceUtils.parseDecimal(OrderManager.getInstance().getOrderHeader().getTotalPrice());
        CustomUser customUser = CustomUser.findCurrent();
        DeliveryPoint deliveryPoint = DeliveryPoint.findByCode(customUser.resolveClientId());
        int minimumAmount = deliveryPoint.getMinimumAmount();
        // Example: a total of 45.50 against a minimum of 50 compares below zero, so the message
        // naming 50 is shown. A total of exactly 50 passes, because equality counts as enough.
        boolean amountOk = totalPrice.compareTo(BigDecimal.valueOf(minimumAmount)) >= 0;
        if (amountOk)
            listener.showFragment(new FinalizePurchaseFragment());
        else {
            String msg = String.format(getString(R.string.purchase_order_price_insufficient), minimumAmount);
            DialogUtils.showMessage(getActivity(), msg);
        }
    }

    @Override
    public void updateTotals() {
        super.updateTotals();

        String totalAccumStr = OrderManager.getInstance().getOrderHeader().getTotalAccumulated();
        BigDecimal totalAccum = PriceUtils.parseDecimal(totalAccumStr);
        // compareTo is used instead of equals so that both 0 and 0.00 count as zero and hide the
        // label. BigDecimal.equals also compares scale.
        if (totalAccum.compareTo( new BigDecimal("0")) == 0) {
            totalAccumlated.setVisibility(View.GONE);
        }
        else {
            totalAccumlated.setVisibility(View.VISIBLE);
            totalAccumlated.setText(String.format(Locale.getDefault(), getString(R.string.purchase_total_acumulated), totalAccum));
        }
    }

    public final void updateFinalizeButton() {
        // Reads the stored order lines rather than the adapter, so the button follows the
        // persisted cart.
        boolean isEmpty = OrderLine.findAll().isEmpty();
        finalizePurchaseBtn.setEnabled(!isEmpty);
        if (!isEmpty)
            finalizePurchaseBtn.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.lightGreen));
        else
            finalizePurchaseBtn.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.grey));
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // Created here, before onCreateView runs, because onCreateView may call recheckOrder. The
        // back reference is cleared in onDetach, so the presenter stops holding this fragment once
        // it is detached.
        presenter = new CartSyncCallback();
        presenter.view = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View result = super.onCreateView(inflater, container, savedInstanceState);

        // Set up layout
        purchaseItemAdapter.showRemoveButton = true;
        // Cart rows can be removed, but their quantities cannot be edited on this screen.
        purchaseItemAdapter.quantityEditable = false;

        CustomUser user = CustomUser.findCurrent();
        boolean isEmpty = OrderLine.findAll().isEmpty();
        // The recheck is skipped when no user is logged in or the cart is empty. Otherwise the
        // total is recalculated and the header is filled from the delivery point before
        // recheckOrder runs.
        if (user != null && !isEmpty) {
            DialogUtils.showProgress(getActivity());
            OrderManager.getInstance().recalculateTotal();
            OrderManager.getInstance().getOrderHeader().fillFromDeliveryPoint();
            presenter.recheckOrder();
        }
        // Runs in every case, so an empty cart gets the disabled grey button straight away.
        updateFinalizeButton();
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.view = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fragment title
        String title = getResources().getString(R.string.order_purchase_title);
        if (listener != null)
            listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);

        // While the registry is syncing, presenter results are not consumed. They stay on the
        // presenter for a later resume.
        if (registry.isSyncing()) {
            return;
        }

        //
        // Handle the behaviour depending on whats the cart result status
        //
        List<String> checkoutErrors = presenter.errors;
        // The errors are taken and reset before anything is shown, so each batch is shown at most
        // once even if the fragment resumes again. This reset also happens while loading is true.
        presenter.errors = new ArrayList<>();
        if (presenter.loading)
            DialogUtils.showProgress(getActivity());
        else if (checkoutErrors.size() == 1) {
            boolean orderChanged = presenter.pendingChanged;
            presenter.pendingChanged = false;
            showError(checkoutErrors.get(0), orderChanged);
        }
        else if (!checkoutErrors.isEmpty()) {
            boolean orderChanged = presenter.pendingChanged;
            presenter.pendingChanged = false;
            showValidationErrors(checkoutErrors, orderChanged);
        }
        else
            DialogUtils.dismiss(DialogUtils.progressDialog);
    }

    @Override
    public void onCartChanged() {
        super.onCartChanged();
        updateFinalizeButton();
        // The minimum is checked against the server's total, so a changed cart is priced again.
        if (!OrderLine.findAll().isEmpty()) {
            DialogUtils.showProgress(getActivity());
            presenter.recheckOrder();
        }
    }
}
