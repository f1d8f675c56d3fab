/*
 * Builds the shared cart screen that concrete subclasses complete with getPurchaseItems and
 * finalizePurchase. onCreateView binds the views and attaches one adapter per list, then runs
 * refreshDeliveryPoint, loadRecommendedProducts and updateTotals in that order. onUpdate repeats
 * those three calls, while onCartChanged repeats only updateTotals. Tapping the delivery block
 * opens DeliveryPointMapActivity with request code 1001, and onActivityResult turns a different
 * returned code into a confirm dialog whose yes answer reaches onDeliveryPointSelected. The
 * fragment stays in the DeliveryPointManager singleton's listener list from onAttach to onDetach.
 */
package com.braberel.ecommerce.view.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cart.DeliveryPointManager;
import app.cart.OrderManager;
import app.product.list.ProductItem;
import app.product.list.BaseProductListFragment;
import app.purchase.PurchaseItemAdapter;
import app.purchase.RecommendedProductsAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.search.SearchFragment;

import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Purchase page.
 *
 */
public abstract class PurchaseFragment extends BaseProductListFragment implements DeliveryPointManager.DeliveryListener, RecommendedProductsAdapter.RecommendedProductsListener {

    /**
     * Fields bound by ButterKnife must not be private. PurchaseFragment_ViewBinding assigns all of
     * them when onCreateView calls ButterKnife.bind, and sets them to null in unbind.
     */
    @BindView(R.id.purchase_delivery_point)
    public LinearLayout deliveryPointLayout;
    @BindView(R.id.purchase_delivery_text)
    public TextView deliveryPointName;
    @BindView(R.id.purchase_delivery_pretext)
    public TextView deliveryPointTitle;
    @BindView(R.id.purchase_recomended_products_recycler_view)
    public RecyclerView recommendedProductRecyclerView;
    @BindView(R.id.purchase_recomended_products_txt)
    public TextView recomendedProductsTxt;
    @BindView(R.id.purchase_order_products_recycler_view)
    public RecyclerView usualPurchaseProductRecyclerView;
    @BindView(R.id.purchase_number_of_products)
    public TextView numberOfproducts;
    @BindView(R.id.purchase_total_price)
    public TextView purchasePrice;
    @BindView(R.id.purchase_total_save_value)
    public TextView totalSaveValue;
    @BindView(R.id.purchase_order_total_acumulated)
    public TextView totalAccumlated;
    @BindView(R.id.purchase_order_finalize)
    public Button finalizePurchaseBtn;
    @BindView(R.id.purchase_order_keep_shopping)
    public Button keepShoppingBtn;

    public PurchaseItemAdapter purchaseItemAdapter;
    public RecommendedProductsAdapter recommendedAdapter;
    /**
     * Replaced by a new list on every loadRecommendedProducts call rather than cleared, so the
     * adapter keeps its old reference until the list is assigned to it again. Each loaded product
     * starts paired with false.
     */
    public List<Pair<Product, Boolean>> recommendedProducts = new ArrayList<>();

    // --------------------------------------------------------------------------
    // Virtuals
    // --------------------------------------------------------------------------

    public abstract List<ProductItem> getPurchaseItems();
    /**
     * Runs from the debounced click listener that PurchaseFragment_ViewBinding installs on
     * finalizePurchaseBtn; this class adds no other handler to that button.
     */
    public abstract void finalizePurchase();
    /**
     * Runs when the user answers yes in the confirm dialog from onActivityResult, and dialog and
     * which are not read. It resets the title, because refreshDeliveryPoint may have replaced
     * it with the empty-state text.
     */
    public void onDeliveryPointSelected(final DeliveryPoint point, final DialogInterface dialog, final int which) {
        this.deliveryPointTitle.setText(getString(R.string.purchase_delivery));
        this.deliveryPointName.setText(point.nameOrEmpty());
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DeliveryPointManager.getInstance().selectDeliveryPoint(point.getCode());
    }

    // --------------------------------------------------------------------------
    // Fragment
    // --------------------------------------------------------------------------

    @Override
    public void onUpdate() {
        // Refreshes in the same order as onCreateView, with updateTotals last so it reassigns
        // whatever list loadRecommendedProducts has just built.
        DialogUtils.dismiss(DialogUtils.progressDialog);
        refreshDeliveryPoint();
        loadRecommendedProducts();
        updateTotals();

        if (this.listener != null) this.listener.refreshCartBadge(false);
    }

    public void loadRecommendedProducts() {
        recommendedProducts = new ArrayList<>();
        // Each call opens a Realm reference that the close below gives back. The query keeps only
        // products whose isRecommended field is true.
        final Realm realm = Realm.getDefaultInstance();
        final RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("isRecommended", Boolean.TRUE);
        // copyFromRealm makes unmanaged copies, which stay readable after realm.close, so the
        // adapter can still use them later.
        for (final Product product : realm.copyFromRealm(query.findAll())) {
            recommendedProducts.add(Pair.create(product, false));
        }
        realm.close();

        // With no recommended products, the title and list are hidden and the adapter is not
        // touched here. updateTotals still hands it the empty list afterwards, including when
        // onCartChanged calls it on its own.
        if (recommendedProducts.isEmpty()) {
            this.recomendedProductsTxt.setVisibility(View.GONE);
            this.recommendedProductRecyclerView.setVisibility(View.GONE);
        }  else {
            this.recomendedProductsTxt.setVisibility(View.VISIBLE);
            this.recommendedProductRecyclerView.setVisibility(View.VISIBLE);
            this.recommendedAdapter.recommended = recommendedProducts;
            this.recommendedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the current user's resolved client ID as the delivery point code. With no user, the
     * whole delivery block is hidden. A user without a matching point gets a blank name and the
     * empty-state title. Otherwise the point's name is shown and the title is left unchanged.
     */
    public void refreshDeliveryPoint() {
        final CustomUser user = CustomUser.findCurrent();
        if (user != null) {
            final DeliveryPoint point = DeliveryPoint.findByCode(user.resolveClientId());
            if (point != null) {
                this.deliveryPointName.setText(point.nameOrEmpty());
            } else {
                this.deliveryPointName.setText("");
                this.deliveryPointTitle.setText(getString(R.string.purchase_delivery_empty));
            }
        } else {
            this.deliveryPointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the summary bar from Realm (line count, pre-tax total from the OrderManager
     * header, and discount), then refills purchaseItemAdapter.
     */
    public void updateTotals() {
        this.recommendedAdapter.recommended = recommendedProducts;
        this.recommendedAdapter.notifyDataSetChanged();
        final int itemsCount = OrderLine.findAll().size();

        // Only a count of exactly 1 takes the singular string; 0 and 2 both use the plural. For
        // example, itemsCount 3 gives "3 " followed by the plural text.
        final String products = itemsCount == 1? getResources().getString(R.string.purchase_product) : getResources().getString(R.string.purchase_products);
        this.numberOfproducts.setText(String.format(Locale.getDefault(), "%d %s", itemsCount, products));

        final OrderHeader header = OrderManager.getInstance().getOrderHeader();
        // The Formatter rounds the BigDecimal half-up to two places in the device locale, e.g.
        // 12.345 prints as 12.35 € under an English locale and 12,35 € under a Spanish one.
        this.purchasePrice.setText(String.format(Locale.getDefault(), "%.2f €", header.getTotalPriceNoTaxesAsDecimal()));

        final BigDecimal totalSaveValueDecimal = header.getTotalDiscountAsDecimal();
        // compareTo ignores scale, so a discount stored as 0.00 also counts as zero and hides the
        // line, where equals would not.
        if (new BigDecimal("0").compareTo(totalSaveValueDecimal) == 0) {
            this.totalSaveValue.setVisibility(View.GONE);
        } else {
            this.totalSaveValue.setVisibility(View.VISIBLE);
            // A discount of 4.5 becomes the save label, a space, then -4.50 € followed by a
            // trailing space.
            this.totalSaveValue.setText(String.format(Locale.getDefault(), "%s -%.2f € ", getString(R.string.purchase_save), totalSaveValueDecimal));
        }
        // The purchase items are fetched again from the subclass on every refresh.
        this.purchaseItemAdapter.setItems(getPurchaseItems());
    }

    // --------------------------------------------------------------------------
    // Fragment Override
    // --------------------------------------------------------------------------

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1001 matches the request code used when the delivery block opens
        // DeliveryPointMapActivity; cancelled results and other requests are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            int currentCode = CustomUser.findCurrent().resolveClientId();
            int selectedCode = data.getIntExtra("returnDeliveryPoint", -1);
            // Picking the point already in use shows no dialog, and so does an unknown code that
            // the lookup below cannot find.
            if (selectedCode != currentCode) {
                DeliveryPoint point = DeliveryPoint.findByCode(selectedCode);
                if (point == null) return;
                // The second listener captures the point and passes it to onDeliveryPointSelected.
                // The first listener does nothing, so that answer leaves the current point in
                // place.
                DialogUtils.showConfirmDialog(
                    getActivity(),
                    "",
                    getString(R.string.my_account_start_sync_message),
                    getString(R.string.no),
                    getString(R.string.yes),
                    (dialog, which) -> {}, (dialog, which) -> onDeliveryPointSelected(point, dialog, which), false);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // This registration is undone in onDetach.
        DeliveryPointManager.getInstance().listeners.add(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        ButterKnife.bind(this, view);

        // Both adapters must exist before the refresh calls below, which write to
        // recommendedAdapter and purchaseItemAdapter.
        this.purchaseItemAdapter = new PurchaseItemAdapter(this);
        this.usualPurchaseProductRecyclerView.setAdapter(this.purchaseItemAdapter);
        this.recommendedAdapter = new RecommendedProductsAdapter(this);
        this.recommendedProductRecyclerView.setAdapter(this.recommendedAdapter);

        refreshDeliveryPoint();
        loadRecommendedProducts();
        updateTotals();

        // Without a current user, the finalize button is hidden here; refreshDeliveryPoint has
        // already hidden the delivery block in that case.
        if (CustomUser.findCurrent() == null) {
            finalizePurchaseBtn.setVisibility(View.GONE);
        }

        this.keepShoppingBtn.setOnClickListener((View v) -> {
            if (PurchaseFragment.this.listener != null) {
                PurchaseFragment.this.listener.showFragment(new SearchFragment());
            }
        });

        this.deliveryPointLayout.setOnClickListener((View v) -> {
            // The map is offered only when there is a choice; with zero or one delivery point the
            // tap is ignored.
            if (DeliveryPoint.findAll().size() > 1) {
                startActivityForResult(new Intent(getContext(), DeliveryPointMapActivity.class), 1001);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The manager is a singleton, so without this removal its list would keep holding the
        // detached fragment.
        DeliveryPointManager.getInstance().listeners.remove(this);
    }

    // --------------------------------------------------------------------------
    // Cart Listener
    // --------------------------------------------------------------------------

    @Override
    public void onCartChanged() {
        super.onCartChanged();
        updateTotals();
    }

    // --------------------------------------------------------------------------
    // Delivery Point Listener
    // --------------------------------------------------------------------------

    @Override
    public void onDeliveryPointError(String msg) {
    }

    /**
     * Both DeliveryListener callbacks are empty, so manager events leave this screen as it is;
     * onDeliveryPointSelected writes the chosen name itself.
     */
    @Override
    public void onDeliveryPointChanged() {
    }
}
