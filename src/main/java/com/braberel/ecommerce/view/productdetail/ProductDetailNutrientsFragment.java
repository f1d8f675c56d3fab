/*
 * Shows a product's nutrient values, read from the product stored under the productCode argument.
 * onCreate takes the code; onCreateView binds the views, looks the product up once and writes each
 * value through formatGrams, except energy, which shows kilocalories and kilojoules side by side.
 * Values are parsed as BigDecimal, so text that is not a plain decimal number shows as dashes
 * instead of stopping the screen.
 */
package com.braberel.ecommerce.view.productdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Product;

import java.math.BigDecimal;
import java.util.Locale;

public class ProductDetailNutrientsFragment extends Fragment {

    @BindView(R.id.product_nutrients_energetic_value_100) public TextView energeticValue100;
    @BindView(R.id.product_nutrients_fiber_100) public TextView fiber100;
    @BindView(R.id.product_nutrients_salt_100) public TextView salt100;
    @BindView(R.id.product_nutrients_sugar_100) public TextView sugar100;
    @BindView(R.id.product_nutrients_proteins_100) public TextView proteins100;
    @BindView(R.id.product_nutrients_carbohydrates_100) public TextView carbohydrates100;
    @BindView(R.id.product_nutrients_fats_100) public TextView fats100;
    @BindView(R.id.product_nutrients_saturatedfats_100) public TextView saturatedfats100;
    @BindView(R.id.product_nutrients_monofats_100) public TextView monofats100;
    @BindView(R.id.product_nutrients_polyfats_100) public TextView polyfats100;
    @BindView(R.id.product_nutrients_o3fats_100) public TextView o3fattAcids100;

    public String productCode;
    /**
     * A product must be stored for productCode before the view is created, since its getters are
     * called on it directly.
     */
    public Product product;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            productCode = args.getString("productCode");
        }
    }

    /**
     * new BigDecimal expects a dot as decimal mark whatever the locale, so 12.5 gives 12,50 gr. in
     * a comma locale, while 12,5 or an empty string throws and shows -- gr.
     */
    public final String formatGrams(String value) {
        try {
            return String.format(Locale.getDefault(), "%.2f gr.", new BigDecimal(value));
        } catch (NumberFormatException e) {
            return "-- gr.";
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout
        final View rootView = inflater.inflate(R.layout.fragment_product_nutrients, container, false);
        ButterKnife.bind(this, rootView);

        // Data
        product = Product.findDetachedByCode(productCode);

        String energyCal = product.energyKcalOrEmpty();
        String energyJoule = product.energyKjOrEmpty();

        // A missing energy value shows as 0, not "--"; non-numeric text shows as "--".
        if (energyCal.isEmpty()) {
            energyCal = "0";
        }

        if (energyJoule.isEmpty()) {
            energyJoule = "0";
        }

        try {
            // Example: 250 kcal and 1046 kJ show as 250.0/1046.0, with a comma decimal mark in
            // comma locales.
            energeticValue100.setText(String.format(Locale.getDefault(), "%.1f/%.1f",
                    new BigDecimal(energyCal),
                    new BigDecimal(energyJoule)));
        } catch (NumberFormatException e) {
            energeticValue100.setText("--");
        }
        fiber100.setText(formatGrams(product.fiberOrEmpty()));
        salt100.setText(formatGrams(product.saltOrEmpty()));
        String sugar = product.getSugar();
        // A null getter result is turned into an empty string first, because new BigDecimal with
        // null throws NullPointerException, which formatGrams does not catch; the empty string
        // then shows as -- gr.
        sugar100.setText(formatGrams(sugar == null ? "" : sugar));
        String proteins = product.getProteins();
        proteins100.setText(formatGrams(proteins == null ? "" : proteins));
        carbohydrates100.setText(formatGrams(product.carbohydratesOrEmpty()));
        fats100.setText(formatGrams(product.fatsOrEmpty()));
        saturatedfats100.setText(formatGrams(product.saturatedFatsOrEmpty()));
        String monoFats = product.getMonounsaturatedFats();
        monofats100.setText(formatGrams(monoFats == null ? "" : monoFats));
        String polyFats = product.getPolyunsaturatedFats();
        polyfats100.setText(formatGrams(polyFats == null ? "" : polyFats));
        String omega3 = product.getOmega3FattyAcids();
        o3fattAcids100.setText(formatGrams(omega3 == null ? "" : omega3));

        return rootView;
    }
}
