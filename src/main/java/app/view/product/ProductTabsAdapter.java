/*
 * Pager adapter for the product detail tabs. The constructor decides once which tabs the product
 * gets. The information tab is always shown, the technical data sheet only if some technical field
 * has a value, and the nutrients tab only if some nutrient value is present and not "0.0". The
 * resulting tabs list drives the count, titles and fragments, so positions map to tabs through
 * that list rather than through the enum order. Each fragment gets only the product code in its
 * arguments.
 */
package app.view.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.productdetail.ProductDetailInformationFragment;
import com.braberel.ecommerce.view.productdetail.ProductDetailNutrientsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that manage the contents for each tab in the Product Detail Screen.
 */
public class ProductTabsAdapter extends FragmentStatePagerAdapter {

    public enum ProductTab {
        INFO,
        TECNIC,
        NUTRIENTS
    }

    /**
     * Tabs in display order; INFO is added first and always, so the list is never empty.
     */
    public List<ProductTab> tabs = new ArrayList<>();
    public Product product;
    public Context context;

    public ProductTabsAdapter(FragmentManager fragmentManager, Product product, Context context) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the visible tab is
        // resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.product = product;
        this.context = context;

        tabs.add(ProductTab.INFO);
        // Because && binds tighter than ||, this reads: longitude nonzero, or weight present and
        // not "0.0", or units nonzero. Example: longitude 0, weight "0.0" and units 0 give false
        // here, and the tab then depends on the strings checked on the next line.
        boolean tecnicTabNotEmpty = product.getLongitude() != 0 || !TextUtils.isEmpty(product.getWeight()) && !"0.0".equals(product.getWeight()) || product.getUnits() != 0;
        // A non-empty thawing temperature, cooking temperature, cooking time or palet layout
        // string also shows the tab; these are checked only for emptiness, not against "0.0".
        tecnicTabNotEmpty = tecnicTabNotEmpty || !TextUtils.isEmpty(product.thawingTemperatureOrEmpty()) || !TextUtils.isEmpty(product.cookingTemperatureOrEmpty()) || !TextUtils.isEmpty(product.cookingTimeOrEmpty()) || !TextUtils.isEmpty(product.paletLayoutOrEmpty());
        if (tecnicTabNotEmpty) {
            tabs.add(ProductTab.TECNIC);
        }

        // Nutrient values are strings; a value counts only if it is non-empty and not exactly
        // "0.0", so "0" or "0.00" would still show the tab. Example: every field "0.0" except a
        // salt of "1.2" gives true.
        boolean nutrientsTabNotEmpty =
                (!TextUtils.isEmpty(product.getEnergyKj()) && !"0.0".equals(product.getEnergyKj()))
                || (!TextUtils.isEmpty(product.getEnergyKcal()) && !"0.0".equals(product.getEnergyKcal()))
                || (!TextUtils.isEmpty(product.getFats()) && !"0.0".equals(product.getFats()))
                || (!TextUtils.isEmpty(product.getSaturatedFats()) && !"0.0".equals(product.getSaturatedFats()))
                || (!TextUtils.isEmpty(product.getMonounsaturatedFats()) && !"0.0".equals(product.getMonounsaturatedFats()))
                || (!TextUtils.isEmpty(product.getPolyunsaturatedFats()) && !"0.0".equals(product.getPolyunsaturatedFats()))
                || (!TextUtils.isEmpty(product.getCarbohydrates()) && !"0.0".equals(product.getCarbohydrates()))
                || (!TextUtils.isEmpty(product.getSugar()) && !"0.0".equals(product.getSugar()))
                || (!TextUtils.isEmpty(product.getFiber()) && !"0.0".equals(product.getFiber()))
                || (!TextUtils.isEmpty(product.getProteins()) && !"0.0".equals(product.getProteins()))
                || (!TextUtils.isEmpty(product.getSalt()) && !"0.0".equals(product.getSalt()));
        if (nutrientsTabNotEmpty) {
            tabs.add(ProductTab.NUTRIENTS);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from string resources looked up through the stored context.
        switch (tabs.get(position)) {
            case INFO:
                return context.getResources().getString(R.string.product_tab_information);
            case TECNIC:
                return context.getResources().getString(R.string.product_tab_data_sheet);
            case NUTRIENTS:
                return context.getResources().getString(R.string.product_tab_nutrients);
            default:
                // Reached only if a tab value without a case were added to the enum.
                throw new IllegalStateException("Option no valid.");
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Every tab receives just this code under "productCode"; TecnicDataSheetFragment reads it
        // back in onCreate.
        String productCode = product.getProductCode();
        switch (tabs.get(position)) {
            case INFO:
                fragment = new ProductDetailInformationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productCode", productCode);
                fragment.setArguments(bundle);
                return fragment;
            case TECNIC:
                fragment = new TecnicDataSheetFragment();
                bundle = new Bundle();
                bundle.putString("productCode", productCode);
                fragment.setArguments(bundle);
                return fragment;
            case NUTRIENTS:
                fragment = new ProductDetailNutrientsFragment();
                bundle = new Bundle();
                bundle.putString("productCode", productCode);
                fragment.setArguments(bundle);
                return fragment;
            default:
                throw new IllegalStateException("Option no valid.");
        }
    }
}
