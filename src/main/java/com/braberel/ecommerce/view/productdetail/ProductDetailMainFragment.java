/*
 * Hosts the product detail screen and adds the product to the order. onAttach creates the
 * presenter and stock checker with this fragment as their listener, onCreate reads the product
 * code, and onCreateView binds the views and wires the add button and unit counter. onResume asks
 * the server for the details through requestProductDetails unless cacheState reports the pager as
 * already filled. The add button opens login when there is no current user and otherwise checks
 * stock for one unit, while the unit dialog checks stock for the chosen count; onStockAvailable
 * then writes the units to OrderManager and shows either the add button or the counter.
 */
package com.braberel.ecommerce.view.productdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.MainFragment;
import com.google.android.material.tabs.TabLayout;

import app.product.list.BaseFragment;
import app.product.list.ProductItem;
import app.product.stock.ProductDetailPresenter;
import app.product.stock.StockChecker;
import app.cart.OrderManager;
import app.endpoint.ServiceUrls;
import app.store.core.dialogs.UnitSelectorDialogFragment;
import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import java.util.Locale;

public class ProductDetailMainFragment extends BaseFragment implements ProductDetailPresenter.ProductDetailView, UnitSelectorDialogFragment.UnitChoiceListener, StockChecker.StockListener {

    @BindView(R.id.fragment_product_tab) public TabLayout tabLayout;
    @BindView(R.id.fragment_product_page_container) public ViewPager viewPager;
    @BindView(R.id.product_information_btn_add) public LinearLayout addProductLayout;
    @BindView(R.id.product_cell_product_units_layout) public LinearLayout counterUnitsLayout;
    @BindView(R.id.product_cell_product_units) public TextView counterUnitsTxt;
    @BindView(R.id.product_information_iv_add)
    public ImageView ivIconBtnAdd;
    @BindView(R.id.product_information_tv_add) public TextView tvButonAdd;

    public String productCode;

    /**
     * Handed to RemoteRequest as the handler of the details request; its view field points back
     * here from onAttach until onDetach.
     */
    public ProductDetailPresenter presenter;
    public StockChecker stockChecker;

    /**
     * Set once the details have filled the tabs; while the tabs are still shown, a resume does not
     * ask the server again.
     */
    public CacheState cacheState = new CacheState();

    /**
     * isValid checks only that the pager exists and has an adapter; loaded must also be true for
     * onResume to skip the request.
     */
    public class CacheState {
        public boolean loaded;

        public boolean isValid() {
            return viewPager != null && viewPager.getAdapter() != null;
        }
    }

    /**
     * The code travels as the "productCode" argument, which onCreate reads back.
     */
    public static ProductDetailMainFragment newInstance(String productCode) {
        ProductDetailMainFragment fragment = new ProductDetailMainFragment();
        Bundle args = new Bundle();
        args.putString("productCode", productCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cambia el texto y el icono del boton: si el usuario no esta
     * logeado muestra el texto de ver precio sin icono y si está logeado
     * muestra el texto y el icono de añadir.
     */
    public final void updateAddButton() {
        if(CustomUser.findCurrent() != null) {
            ivIconBtnAdd.setVisibility(View.VISIBLE);
            tvButonAdd.setText(getString(R.string.product_info_add));
        } else {
            ivIconBtnAdd.setVisibility(View.GONE);
            tvButonAdd.setText(getString(R.string.product_list_cell_see_price));
        }
    }

    /**
     * Both listeners are set here and cleared in onDetach, so results that arrive after it reach no
     * view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Presenter
        presenter = new ProductDetailPresenter();
        presenter.view = this;

        stockChecker = new StockChecker();
        stockChecker.listener = this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            productCode = args.getString("productCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout
        final View rootView = inflater.inflate(R.layout.fragment_product_main, container, false);
        ButterKnife.bind(this, rootView);

        // Updates the Add button with the correct layout according to the
        // logged user
        updateAddButton();

        // Listeners
        addProductLayout.setOnClickListener(view -> {
            // Without a current user the button reads as see price, so a tap opens login instead
            // of adding; with no host listener the tap does nothing.
            if (CustomUser.findCurrent() == null) {
                if (listener == null) {
                    return;
                }
                listener.openLogin();
            } else {
                DialogUtils.showProgress(hostContext);
                // A tap on the add button always asks for one unit; the outcome comes back through
                // this fragment's StockListener methods.
                stockChecker.checkStock(Product.findDetachedByCode(productCode), 1);
            }

        });

        counterUnitsLayout.setOnClickListener(this::showUnitsDialog);

        return rootView;
    }

    // Data Server connection
    public final void requestProductDetails() {

        // Loader
        DialogUtils.showProgress(hostContext);

        presenter.productCode = productCode;

        int clientId;
        HttpRequest.RequestOptions requestOptions = new HttpRequest.RequestOptions();
        CustomUser currentClient = CustomUser.findCurrent();

        // A logged-in user is sent as the request user with the resolved client id; otherwise the
        // localized guest value is parsed as the id, so it must be numeric text or parseInt
        // throws.
        if (currentClient != null) {
            clientId = currentClient.resolveClientId();
            requestOptions.user = currentClient;
        }else{
            clientId = Integer.parseInt(MasterData.getLocalizedGuestValue());
        }

        String baseUrl = ServiceUrls.baseUrl;
        // Example: client id 42 and product code A1 give the base URL followed by /catalog/42/A1.
        requestOptions.url = String.format("%s%s%d/%s", baseUrl, "/catalog/", clientId, presenter.productCode);
        requestOptions.method = "GET";

        RemoteRequest remoteRequest = new RemoteRequest(presenter);
        remoteRequest.send(requestOptions);
    }

    // Units Dialog
    public void showUnitsDialog(View view) {
        // The counter text becomes the dialog's starting value through Integer.parseInt, so it
        // must be a plain whole number, as onStockAvailable writes whenever it shows the counter.
        UnitSelectorDialogFragment dialog = UnitSelectorDialogFragment.newInstance(Integer.parseInt(counterUnitsTxt.getText().toString()));
        dialog.listener = this;
        dialog.show(getFragmentManager(), null);
    }



    /**
     * Matches DialogInterface.OnClickListener.onClick, so it can serve as a dialog button
     * callback; it swaps to MainFragment through the host listener and does nothing if that is
     * null.
     */
    public void openMainFragment(DialogInterface dialog, int which) {
        if (listener == null) { return; }
        listener.showFragment(new MainFragment());
    }

    // Download Data
    @Override
    public void onUpdate() {
        // Dismisses the shared progress dialog before requestProductDetails shows a new one, then
        // refreshes the button for the current user.
        DialogUtils.dismiss(DialogUtils.progressDialog);

        requestProductDetails();
        updateAddButton();
    }

    @Override
    public void onError(String message) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showError(hostContext, message);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cacheState.isValid() && cacheState.loaded) {
            return;
        }

        requestProductDetails();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.view = null;
        stockChecker.listener = null;
    }

    // Units Dialog
    @Override public void onUnitSelected(int units) {
        DialogUtils.showProgress(hostContext);
        // Obtenemos el producto
        Product product = Product.findDetachedByCode(productCode);
        stockChecker.checkStock(product, units);
    }

    @Override
    public void onStockAvailable(ProductItem item, int units) {
        DialogUtils.dismiss(DialogUtils.progressDialog);

        // Zero units brings back the add button and hides the counter; any other count hides the
        // button and shows the count in the counter.
        if (units == 0) {
            addProductLayout.setVisibility(View.VISIBLE);
            counterUnitsLayout.setVisibility(View.GONE);
            counterUnitsTxt.setText(String.format(Locale.getDefault(), "%.2f €", 0f));
        } else {
            addProductLayout.setVisibility(View.GONE);
            counterUnitsLayout.setVisibility(View.VISIBLE);
            counterUnitsTxt.setText(String.valueOf(units));
        }

        // The order line is set to the checked units, zero included, and the cart badge refreshes
        // only when the product is still stored and the host listener exists.
        OrderManager om = OrderManager.getInstance();

        Product product = Product.findDetachedByCode(productCode);
        if (product != null) {
            om.updateLine(product, units);
            if (listener != null) {
                listener.refreshCartBadge(true);
            }
        } else {
            // With no stored product the order is left as it was and a not-available message shows
            // instead.
            DialogUtils.showMessage(hostContext, hostContext.getString(R.string.product_not_avaliable));
        }
    }

    @Override
    public void onOutOfStock() {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // Mostramos el error de que no quedan unidades.
        String message = hostContext.getString(R.string.product_no_stock_error);
        DialogUtils.showError(hostContext, message);
    }
}
