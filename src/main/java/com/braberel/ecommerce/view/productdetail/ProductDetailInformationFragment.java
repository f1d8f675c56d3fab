/*
 * Shows one stored product: its code, name, prices, HTML description and a strip of images, with
 * buttons to compare it and to add it to a list. The code arrives as the productCode argument in
 * onCreate, or later through onProductSelected, and onCreateView binds the views and then calls
 * loadProduct, which looks the product up with Product.findDetachedByCode and fills every view
 * from it. onResume shows the add-to-list button only for a current user who is not a guest, while
 * prices need only a current user. Tapping an image calls openImageZoom, which passes the image
 * list and tapped index to ProductImageZoomFragment through MainActivity.
 */
package com.braberel.ecommerce.view.productdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.MainActivity;
import com.braberel.ecommerce.view.comparator.ComparatorFragment;
import com.braberel.ecommerce.view.mylists.AddProductToListActivity;
import com.google.android.material.snackbar.Snackbar;

import app.product.list.BaseProductListFragment;
import app.view.product.ProductImageRecyclerAdapter;
import app.common.ui.dialog.DialogUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements ProductImageListener so the image adapter, built with this fragment as its listener,
 * can call openImageZoom when an image is tapped.
 */
public class ProductDetailInformationFragment extends BaseProductListFragment implements ProductImageRecyclerAdapter.ProductImageListener {


    @BindView(R.id.product_information_images_recycler_view)
    public RecyclerView imageProductRecyclerView;
    @BindView(R.id.product_information_product_code)
    public TextView productCodeTextView;
    @BindView(R.id.product_information_product_name)
    public TextView productNameTextView;
    @BindView(R.id.product_information_old_price)
    public TextView productOldPriceTextView;
    @BindView(R.id.product_information_save_price)
    public TextView productSavePriceTextView;
    @BindView(R.id.product_information_price)
    public TextView productPriceTextView;
    @BindView(R.id.product_information_unit_price)
    public TextView productUnitPrice;
    @BindView(R.id.product_information_description)
    public TextView productDescriptionTextView;
    @BindView(R.id.product_information_btn_compare)
    public Button btnCompare;
    @BindView(R.id.product_information_btn_add_to_list)
    public Button btnAddToList;
    @BindView(R.id.product_information_v_view1)
    public View view1;
    @BindView(R.id.product_information_v_view2)
    public View view2;

    /**
     * Product shown here; loadProduct, openImageZoom, openAddToList and addToComparator all work
     * from this code.
     */
    public String productCode;
    public ProductImageRecyclerAdapter imageAdapter;
    /**
     * Kept because addToComparator needs a view to anchor its Snackbar to.
     */
    public View rootView;

    /**
     * Switches the screen to another product: the code is stored for the later actions and the
     * views are refilled with it.
     */
    @Override public void onProductSelected(String code) {
        productCode = code;
        loadProduct(code);
    }

    /**
     * Reads the product code here so it is set before onCreateView loads the product with it.
     */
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
        rootView = inflater.inflate(R.layout.fragment_product_information, container, false);
        ButterKnife.bind(this, rootView);

        // Images
        imageAdapter = new ProductImageRecyclerAdapter(new ArrayList<String>(), this);
        imageProductRecyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        btnCompare.setOnClickListener(v -> addToComparator());
        btnAddToList.setOnClickListener(this::openAddToList);

        // Runs after binding because loadProduct writes to the bound views and to imageAdapter.
        loadProduct(productCode);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        CustomUser currentUser = CustomUser.findCurrent();
        // A guest account counts as unregistered here even though it is a current user.
        boolean registeredUser = currentUser != null && !currentUser.isGuest();

        // view1 and view2 are shown exactly when the add-to-list button is hidden.
        if (registeredUser) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            btnAddToList.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            btnAddToList.setVisibility(View.GONE);
        }
    }

    /**
     * imageUrl is looked up among the product images; if it is not there, indexOf
     * passes -1 to the zoom screen. Nothing opens if the product cannot be found.
     */
    @Override
    public void openImageZoom(String imageUrl) {

        Fragment fragment = new ProductImageZoomFragment();
        Product product = Product.findDetachedByCode(productCode);

        if (product == null) {
            return;
        }

        RealmList<String> productImages = product.getImages();

        // Copied into an ArrayList because the Bundle takes an ArrayList of strings, not a
        // RealmList.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (String url : productImages) {
            imageUrls.add(url);
        }

        Bundle args = new Bundle();
        args.putStringArrayList("productImageUrl", imageUrls);
        args.putInt("position", imageUrls.indexOf(imageUrl));
        fragment.setArguments(args);

        ((MainActivity) getActivity()).showFragment(fragment);
    }

    /**
     * Also the button's click handler, hence the View parameter; the current code goes to
     * AddProductToListActivity as the productCode extra.
     */
    public void openAddToList(View view) {
        Intent intent = new Intent(getContext(), AddProductToListActivity.class);
        intent.putExtra("productCode", productCode);
        startActivity(intent);
    }

    public final void addToComparator() {
        // The comparator holds at most three products
        boolean available = Product.findComparable().size() < 3;
        // Example: with two products already marked, size is 2, so this one is marked and the
        // Snackbar shows; with three, nothing is marked and the full dialog opens.
        if (available) {
            Product.setComparableByCode(productCode, true);
        }


        if (!available) {
            String title = getString(R.string.comparator_dialog_full_title);
            String message = getString(R.string.comparator_dialoig_full_message);
            DialogUtils.showDialog(getActivity(), title, message);
        } else {
            String title = getString(R.string.comparator_dialog_new_item_title);
            String goToComparator = getString(R.string.product_info_compare_dialog_go_comparator);

            // The Snackbar action opens the comparator through the host listener and does nothing
            // when that listener is null.
            Snackbar.make(rootView, title, Snackbar.LENGTH_LONG).setAction(goToComparator, v -> {

                if (listener == null) {
                    return;
                }
                listener.showFragment(ComparatorFragment.newInstance());

            }).show();
        }
    }

    /**
     * Needs onCreateView to have run first, since it writes to the bound views and to
     * imageAdapter.
     */
    public void loadProduct(String code) {
        Product product = Product.findDetachedByCode(code);
        if (product == null) return; // no stored product: the screen stays empty

        // Prices show for any stored user, guests included, unlike the add-to-list check in onResume.
        // Old and saved prices are hidden in both branches. Formatting follows the default locale,
        // so 3.5 becomes "3,50 €" where the decimal mark is a comma.
        if(CustomUser.findCurrent() != null){
            productPriceTextView.setVisibility(View.VISIBLE);
            productPriceTextView.setText(String.format(Locale.getDefault(), "%.2f €", product.getPrice()));
            productUnitPrice.setVisibility(View.VISIBLE);
            productUnitPrice.setText(String.format(Locale.getDefault(), "%.2f € ud.", product.getUnitPrice()));
            productOldPriceTextView.setVisibility(View.GONE);
            productSavePriceTextView.setVisibility(View.GONE);
        }else{
            productPriceTextView.setVisibility(View.GONE);
            productUnitPrice.setVisibility(View.GONE);
            productOldPriceTextView.setVisibility(View.GONE);
            productSavePriceTextView.setVisibility(View.GONE);
        }

        productCodeTextView.setText(product.getProductCode());
        String uds = getString(R.string.product_list_cell_uds);
        // The title is the name followed by the unit count and the units label in parentheses, so
        // name Milk with 6 units gives Milk (6 plus the label).
        productNameTextView.setText(String.format("%s (%s %s)", product.getName(), product.getUnits(), uds));

        String desc = product.getDescription();
        // The description is rendered as HTML in legacy mode; a null description is replaced by an
        // empty string before fromHtml sees it.
        productDescriptionTextView.setText(HtmlCompat.fromHtml( desc != null ? desc : "", HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Replacing urls and notifying redraws the image strip with this product's images.
        imageAdapter.urls = product.getImages();
        imageAdapter.notifyDataSetChanged();
    }

}
