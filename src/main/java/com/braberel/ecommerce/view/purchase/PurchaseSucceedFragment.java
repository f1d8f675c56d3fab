/*
 * Shows the summary of the order that has just been placed, then removes that order from the local
 * Realm. onAttach requires a ToolbarController host. onCreateView reads the OrderManager header,
 * the order lines, the current user's delivery point and the totals, and fills the views. It then
 * deletes the header and every order line in one transaction and asks the host to refresh its
 * menu. The details panel starts expanded, and a tap on the header toggles it through
 * orderDetailsExpanded and updateOrderDetails. onResume applies the minimal toolbar while the
 * fragment is attached.
 */
package com.braberel.ecommerce.view.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.PriceUtils;

import app.purchase.SucceedPurchaseAdapter;
import app.view.main.ToolbarController;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.view.MainFragment;

import app.cart.OrderManager;

import io.realm.BaseRealm;
import io.realm.Realm;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * Thank you page shown after a purchase.
 *
 */
public class PurchaseSucceedFragment extends Fragment {

    public boolean orderDetailsExpanded;
    /**
     * Set in onAttach and cleared in onDetach. Every use is null-checked.
     */
    public ToolbarController listener;

    @BindView(R.id.purchase_succeed_home_btn)
    public Button homeBtn;
    @BindView(R.id.purchase_succedd_order_header_layout)
    public ConstraintLayout orderHeaderLayout;
    @BindView(R.id.purchase_succeed_count_products)
    public TextView productsCount;
    @BindView(R.id.purchase_succeed_details)
    public TextView orderDetailTitle;
    @BindView(R.id.purchase_succeed_details_ic)
    public ImageView icArrow;
    @BindView(R.id.purchase_succeed_order_layout)
    public LinearLayout purchaseLayout;
    @BindView(R.id.purchase_succeed_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.purchase_succeed_address_title)
    public TextView deliveryPointTitle;
    @BindView(R.id.purchase_succeed_street)
    public TextView deliveryPointAddress;
    @BindView(R.id.purchase_succeed_city)
    public TextView deliveryPointCity;
    @BindView(R.id.purchase_succeed_date)
    public TextView deliveryDateTxt;
    @BindView(R.id.purchase_succeed_payment_method)
    public TextView paymentMethod;
    @BindView(R.id.purchase_succeed_tax)
    public TextView totalTaxes;
    @BindView(R.id.purchase_succeed_palets)
    public TextView totalCharges;
    @BindView(R.id.purchase_succeed_accumulated)
    public TextView totalAccumulated;
    @BindView(R.id.purchase_succeed_save)
    public TextView totalSave;
    @BindView(R.id.purchase_succeed_line1)
    public View saveLine;
    @BindView(R.id.purchase_succeed_total_tax_value)
    public TextView totalTaxValue;
    @BindView(R.id.purchase_succeed_palets_value)
    public TextView totalChargesValue;
    @BindView(R.id.purchase_succeed_accumulated_value)
    public TextView totalAccumulatedValue;
    @BindView(R.id.purchase_succeed_save_value)
    public TextView totalSaveValue;
    @BindView(R.id.purchase_succeed_total_price)
    public TextView totalPriceValue;
    @BindView(R.id.purchase_succeed_total_no_tax_value)
    public TextView totalPriceNoTaxValue;
    @BindView(R.id.purchase_succeed_number_of_products)
    public TextView numProducts;
    @BindView(R.id.purchase_succeed_order_num_txt)
    public TextView orderCodeTxt;

    // --------------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------------

    public final void updateOrderDetails() {
        // Expanded shows the order panel with an up arrow and the hide text; collapsed hides it
        // with a down arrow and the show text.
        if (orderDetailsExpanded) {
            this.purchaseLayout.setVisibility(View.VISIBLE);
            this.icArrow.setImageResource(R.drawable.ic_arrow_up_grey);
            this.orderDetailTitle.setText(R.string.purchase_succeed_hide_order);
        } else {
            this.purchaseLayout.setVisibility(View.GONE);
            this.icArrow.setImageResource(R.drawable.ic_arrow_down_grey);
            this.orderDetailTitle.setText(R.string.purchase_succeed_show_order);
        }
    }

    // --------------------------------------------------------------------------
    // Fragment
    // --------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of host makes attachment fail with an IllegalStateException.
        if (context instanceof ToolbarController) {
            this.listener = (ToolbarController)context;
        } else {
            throw new IllegalStateException(context.toString() + " must implement Observer");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_purchase_succeed, container, false);
        ButterKnife.bind(this, view);

        // The header and lines are read and displayed before the delete block further down removes
        // them.
        OrderManager orderManager = OrderManager.getInstance();
        List<OrderLine> orderLines = OrderLine.findAll();
        OrderHeader header = orderManager.getOrderHeader();

        // Formatted in the default locale, e.g. three lines give 3 followed by the articles
        // string.
        this.productsCount.setText(String.format("%d %s", orderLines.size(), getString(R.string.purchase_succeed_articles)));
        SucceedPurchaseAdapter adapter = new SucceedPurchaseAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The adapter receives the list through its public field, so notifyDataSetChanged is
        // needed before it draws anything.
        adapter.orderLines = orderLines;
        adapter.notifyDataSetChanged();

        // Same lookup as PurchaseFragment.refreshDeliveryPoint: the user's resolved client ID is
        // used as the delivery point code.
        DeliveryPoint point = DeliveryPoint.findByCode(CustomUser.findCurrent().resolveClientId());

        this.deliveryPointTitle.setText(point.nameOrEmpty());
        this.deliveryPointAddress.setText(point.addressOrEmpty());
        // provinceOrEmpty is resolved through MasterData.getProvinceValue. The line then reads
        // postal code, city, a comma and the province, e.g. 12345, X and Y give 12345 X, Y.
        String provinceName = MasterData.getProvinceValue(point.provinceOrEmpty());
        String citySummary = String.format("%s %s, %s", point.postalCodeOrEmpty(), point.cityOrEmpty(), provinceName);
        this.deliveryPointCity.setText(citySummary);

        // The date and the order code come from the same header; the code line is the order-code
        // label, a space, then the header ID.
        String date = header.getFormattedDateWithDay();
        this.deliveryDateTxt.setText(date);

        String orderCode = header.getId();
        this.orderCodeTxt.setText(String.format("%s %s",getString(R.string.purchase_succeed_order_code), orderCode));

        String paymentMethodCode = header.getPaymentMethod();
        // Only the exact code COHAB selects its label. Any other value, null included, shows the
        // Visa text, since equals is called on the literal.
        if ("COHAB".equals(paymentMethodCode)) {
            this.paymentMethod.setText(getString(R.string.finalize_purchase_COHAB));
        } else {
            this.paymentMethod.setText(getString(R.string.finalize_purchase_Visa));
        }

        // The three string totals go through PriceUtils.parseDecimal, while the discount already
        // arrives as a BigDecimal from the header.
        BigDecimal totalTaxesValue = PriceUtils.parseDecimal(header.getTotalTaxes());
        BigDecimal totalChargeValue = PriceUtils.parseDecimal(header.getTotalCharge());
        BigDecimal totalAccumulatedValue = PriceUtils.parseDecimal(header.getTotalAccumulated());
        BigDecimal totalSaveValue = header.getTotalDiscountAsDecimal();

        // The pre-tax and final totals are always shown; the four amounts below are hidden along
        // with their labels when they compare equal to zero.
        this.totalPriceNoTaxValue.setText(String.format(Locale.getDefault(), "%.2f €", header.getTotalPriceNoTaxesAsDecimal()));
        this.totalPriceValue.setText(String.format(Locale.getDefault(), "%.2f €", PriceUtils.parseDecimal(header.getTotalPrice())));
        String product = getString(R.string.finalize_purchase_products);
        // Counted again before the delete block, so it matches productsCount above.
        this.numProducts.setText(String.format(Locale.getDefault(), "%d %s", OrderLine.findAll().size(), product));

        // compareTo ignores scale, so a stored 0.00 also hides the row.
        if (totalTaxesValue.compareTo(new BigDecimal("0")) == 0) {
            this.totalTaxes.setVisibility(View.GONE);
            this.totalTaxValue.setVisibility(View.GONE);
        } else {
            this.totalTaxes.setVisibility(View.VISIBLE);
            this.totalTaxValue.setVisibility(View.VISIBLE);
            this.totalTaxValue.setText(String.format(Locale.getDefault(), "%.2f €", totalTaxesValue));
        }
        if (totalChargeValue.compareTo(new BigDecimal("0")) == 0) {
            this.totalCharges.setVisibility(View.GONE);
            this.totalChargesValue.setVisibility(View.GONE);
        } else {
            this.totalCharges.setVisibility(View.VISIBLE);
            this.totalChargesValue.setVisibility(View.VISIBLE);
            this.totalChargesValue.setText(String.format(Locale.getDefault(), "%.2f €", totalChargeValue));
        }
        if (totalAccumulatedValue.compareTo(new BigDecimal("0")) == 0) {
            this.totalAccumulated.setVisibility(View.GONE);
            this.totalAccumulatedValue.setVisibility(View.GONE);
        } else {
            this.totalAccumulated.setVisibility(View.VISIBLE);
            this.totalAccumulatedValue.setVisibility(View.VISIBLE);
            this.totalAccumulatedValue.setText(String.format(Locale.getDefault(), "%.2f €", totalAccumulatedValue));
        }
        // The discount row also hides its divider, saveLine.
        if (totalSaveValue.compareTo(new BigDecimal("0")) == 0) {
            this.totalSaveValue.setVisibility(View.GONE);
            this.saveLine.setVisibility(View.GONE);
            this.totalSave.setVisibility(View.GONE);
        } else {
            this.totalSaveValue.setVisibility(View.VISIBLE);
            this.saveLine.setVisibility(View.VISIBLE);
            this.totalSave.setVisibility(View.VISIBLE);
            // Written with a space after the minus sign, e.g. 4.5 shows as - 4.50 € under an
            // English locale.
            this.totalSaveValue.setText(String.format(Locale.getDefault(), "- %.2f €", totalSaveValue));
        }

        // The header and every order line are deleted between the calls on this Realm instance,
        // which is closed right after. This runs after all displayed values have been read.
        BaseRealm realm = Realm.getDefaultInstance();
        // Realm rejects deletes outside a write transaction, so every delete here runs between
        // beginTransaction and commitTransaction.
        realm.beginTransaction();
        // Unlike the reads above, the header is null-checked before it is deleted.
        if (orderManager.getOrderHeader() != null) {
            orderManager.getOrderHeader().deleteFromRealm();
        }
        for (OrderLine line : OrderLine.findAllOrderLinesSorted()) {
            line.deleteFromRealm();
        }
        // Committing makes the deletions visible to later queries; the values shown above were
        // read earlier and stay on screen.
        realm.commitTransaction();
        realm.close();

        // Runs after the commit, once the order data has been removed.
        if (this.listener != null) this.listener.refreshMenu();

        // Every new view starts expanded, since the flag is not saved when the fragment is
        // recreated.
        this.orderDetailsExpanded = true;
        updateOrderDetails();

        this.orderHeaderLayout.setOnClickListener((View v) -> {
            // The flag is flipped first because updateOrderDetails only reads it.
            PurchaseSucceedFragment.this.orderDetailsExpanded = !PurchaseSucceedFragment.this.orderDetailsExpanded;
            updateOrderDetails();
        });

        // Asks the host to show a new MainFragment instance.
        this.homeBtn.setOnClickListener((View v) -> {
            if (PurchaseSucceedFragment.this.listener != null) {
                PurchaseSucceedFragment.this.listener.showFragment(MainFragment.newInstance());
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, the home button and onResume find no listener and do nothing.
        this.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the minimal toolbar every time onResume runs, as long as a host is still attached.
        if (this.listener != null) this.listener.setToolbar(ToolbarController.ToolbarStyle.MINIMAL_TOOLBAR, null);
    }
}
