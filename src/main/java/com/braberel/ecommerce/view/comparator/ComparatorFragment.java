/*
 * Shows up to three products side by side in a comparison table, one column per product, and lets
 * the user remove a product or open its detail screen. The host activity must implement
 * ToolbarController; onAttach enforces this, and the host is later used for the toolbar and for
 * navigation. onCreateView binds the views and blanks every column. Each onResume reloads the list
 * from Product.findComparable(), clears all columns, then fills one column per product through
 * populateItems. removeProduct and clearComparison change the same products list and redraw from
 * it.
 */
package com.braberel.ecommerce.view.comparator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Filter;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.productdetail.ProductDetailMainFragment;

import app.cart.ComparableProductReset;
import app.download.manager.DownloadManager;
import app.view.main.ToolbarController;
import app.view.main.ToolbarController.ToolbarStyle;
import ui.comparator.ItemOneImageListener;
import ui.comparator.ItemTwoImageListener;
import ui.comparator.ItemThreeImageListener;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComparatorFragment extends Fragment {

    /**
     * There are no arguments, since the content comes from Product.findComparable() in onResume.
     */
    public static Fragment newInstance() {
        return new ComparatorFragment();
    }
    /**
     * Each of these sets holds the filter codes that turn on one checkbox row. hasAnyCode matches
     * a product's filter codes exactly, including case, against one set, so having any single code
     * in a set is enough to check that row.
     */
    public static final Set<String> saltFreeCodes = new HashSet<>(
            Arrays.asList("SINSAL ES", "SALTFREE", "SANSSEL FR")
    );
    public static final Set<String> withoutFatsCodes = new HashSet<>(
            Arrays.asList("SINGRASHID")
    );
    public static final Set<String> motherDoughCodes = new HashSet<>(
            Arrays.asList("MASAMADRE", "SOURDOUGH", "LEVAIN", "SOURDOUGU")
    );
    public static final Set<String> cleanLabelCodes = new HashSet<>(
            Arrays.asList("CLEANLABEL", "CLEANLABL", "CLEANLABUS")
    );
    public static final Set<String> highFiberCodes = new HashSet<>(
            Arrays.asList("ALTOFIBRA", "RICHFIBER", "RICHEFIBRE", "RICHINFIBU")
    );
    public static final Set<String> fiberSourceCodes = new HashSet<>(
            Arrays.asList("FUENTEFIBR", "SOURCEFIBR", "SOURCFIBRE", "SOURCEFIBU")
    );
    public static final Set<String> oliveOilCodes = new HashSet<>(
            Arrays.asList("ACEITEOLIV", "OLIVEOIL", "HUILEOLIVE", "OLIVEOILUS")
    );
    /**
     * This set drives the ckMixtoItem checkboxes (layout ids ck_mhz_item_N) in populateItems, so
     * changing it changes that row.
     */
    public static final Set<String> sustainablePalmCodes = new HashSet<>(
            Arrays.asList("PALMASOSTE", "SUSTAIPALM", "SUSPALM FR", "SUSTPALMUS")
    );
    public static final Set<String> colorantFreeCodes = new HashSet<>(
            Arrays.asList("SINCOLARTI", "NOARTIFCOL", "COLARTI FR", "NOARTIFCOU")
    );
    public static final Set<String> preservativeFreeCodes = new HashSet<>(
            Arrays.asList("SINCONSERV", "NOPRESERVA", "SANSCONSER", "NOPRESERUS")
    );
    public static final Set<String> reducedSaltCodes = new HashSet<>(
            Arrays.asList("REDSEL FR", "SALTREDUSA", "REDUCIDSAL", "SALTREDUCE")
    );
    public static final Set<String> naturalCodes = new HashSet<>(
            Arrays.asList("100%NAT ES", "100%NAT EN", "100%NAT FR", "100%NATUSA")
    );

    /**
     * Set in onAttach to the host activity. It is used to style the toolbar in onResume and to
     * show the detail fragment in openProductDetail, and both places check for null before using
     * it.
     */
    public ToolbarController comparatorListener;
    public ComparableProductReset comparatorController;

    /**
     * "#0.##" keeps at most two decimals and always one integer digit. For example, 3.5 gives
     * "3.5", 2.456 gives "2.46" and 0.5 gives "0.5".
     */
    public DecimalFormat priceFormat = new DecimalFormat("#0.##");
    /**
     * Keeps at most one decimal, and DecimalFormat rounds half-even by default. For example, 24.56
     * gives "24.6", 1.25 gives "1.2" and 6.0 gives "6".
     */
    public DecimalFormat oneDecimalFormat = new DecimalFormat("#0.#");
    /**
     * Drops all decimals with half-even rounding. For example, 1046.6 gives "1047" and 2.5 gives
     * "2".
     */
    public DecimalFormat wholeNumberFormat = new DecimalFormat("#0");

    /**
     * The view fields come in three groups whose suffix 1, 2 or 3 is the column for products index
     * 0, 1 or 2. ButterKnife fills them in onCreateView, so no method that touches them may run
     * before the view exists.
     */
    @BindView(R.id.btn_go_item_1) public Button btnGoItem1;
    @BindView(R.id.btn_go_item_2) public Button btnGoItem2;
    @BindView(R.id.btn_go_item_3) public Button btnGoItem3;
    @BindView(R.id.btn_remove_item_1) public Button btnRemoveItem1;
    @BindView(R.id.btn_remove_item_2) public Button btnRemoveItem2;
    @BindView(R.id.btn_remove_item_3) public Button btnRemoveItem3;
    @BindView(R.id.ck_cleanlabel_item_1) public CheckBox ckCleanLabelItem1;
    @BindView(R.id.ck_cleanlabel_item_2) public CheckBox ckCleanLabelItem2;
    @BindView(R.id.ck_cleanlabel_item_3) public CheckBox ckCleanLabelItem3;
    @BindView(R.id.ck_fibersource_item_1) public CheckBox ckFiberSourceItem1;
    @BindView(R.id.ck_fibersource_item_2) public CheckBox ckFiberSourceItem2;
    @BindView(R.id.ck_fibersource_item_3) public CheckBox ckFiberSourceItem3;
    @BindView(R.id.ck_high_in_fiber_item_1) public CheckBox ckHighInFiberItem1;
    @BindView(R.id.ck_high_in_fiber_item_2) public CheckBox ckHighInFiberItem2;
    @BindView(R.id.ck_high_in_fiber_item_3) public CheckBox ckHighInFiberItem3;
    @BindView(R.id.ck_less_salt_item_1) public CheckBox ckLessSaltItem1;
    @BindView(R.id.ck_less_salt_item_2) public CheckBox ckLessSaltItem2;
    @BindView(R.id.ck_less_salt_item_3) public CheckBox ckLessSaltItem3;
    @BindView(R.id.ck_mhz_item_1) public CheckBox ckMixtoItem1;
    @BindView(R.id.ck_mhz_item_2) public CheckBox ckMixtoItem2;
    @BindView(R.id.ck_mhz_item_3) public CheckBox ckMixtoItem3;
    @BindView(R.id.ck_mother_dought_item_1) public CheckBox ckMotherDoughtItem1;
    @BindView(R.id.ck_mother_dought_item_2) public CheckBox ckMotherDoughtItem2;
    @BindView(R.id.ck_mother_dought_item_3) public CheckBox ckMotherDoughtItem3;
    @BindView(R.id.ck_natural_item_1) public CheckBox ckNaturalItem1;
    @BindView(R.id.ck_natural_item_2) public CheckBox ckNaturalItem2;
    @BindView(R.id.ck_natural_item_3) public CheckBox ckNaturalItem3;
    @BindView(R.id.ck_oliveoil_item_1) public CheckBox ckOliveOilItem1;
    @BindView(R.id.ck_oliveoil_item_2) public CheckBox ckOliveOilItem2;
    @BindView(R.id.ck_oliveoil_item_3) public CheckBox ckOliveOilItem3;
    @BindView(R.id.ck_without_colorants_item_1) public CheckBox ckWithoutColorantsItem1;
    @BindView(R.id.ck_without_colorants_item_2) public CheckBox ckWithoutColorantsItem2;
    @BindView(R.id.ck_without_colorants_item_3) public CheckBox ckWithoutColorantsItem3;
    @BindView(R.id.ck_without_fats_item_1) public CheckBox ckWithoutFatsItem1;
    @BindView(R.id.ck_without_fats_item_2) public CheckBox ckWithoutFatsItem2;
    @BindView(R.id.ck_without_fats_item_3) public CheckBox ckWithoutFatsItem3;
    @BindView(R.id.ck_without_preservatives_item_1) public CheckBox ckWithoutPreservativesItem1;
    @BindView(R.id.ck_without_preservatives_item_2) public CheckBox ckWithoutPreservativesItem2;
    @BindView(R.id.ck_without_preservatives_item_3) public CheckBox ckWithoutPreservativesItem3;
    @BindView(R.id.ck_without_salt_item_1) public CheckBox ckWithoutSaltItem1;
    @BindView(R.id.ck_without_salt_item_2) public CheckBox ckWithoutSaltItem2;
    @BindView(R.id.ck_without_salt_item_3) public CheckBox ckWithoutSaltItem3;
    @BindView(R.id.item_header_1) public RelativeLayout headerItem1;
    @BindView(R.id.item_header_2) public RelativeLayout headerItem2;
    @BindView(R.id.item_header_3) public RelativeLayout headerItem3;
    @BindView(R.id.iv_item_1) public ImageView ivItem1;
    @BindView(R.id.iv_item_2) public ImageView ivItem2;
    @BindView(R.id.iv_item_3) public ImageView ivItem3;
    @BindView(R.id.table_prices) public TableLayout tablePrices;
    @BindView(R.id.tv_name_items_1) public TextView tvNameItem1;
    @BindView(R.id.tv_name_items_2) public TextView tvNameItem2;
    @BindView(R.id.tv_name_items_3) public TextView tvNameItem3;
    @BindView(R.id.tv_row_baked_temp_item_1) public TextView tvRowBakedTempItem1;
    @BindView(R.id.tv_row_baked_temp_item_2) public TextView tvRowBakedTempItem2;
    @BindView(R.id.tv_row_baked_temp_item_3) public TextView tvRowBakedTempItem3;
    @BindView(R.id.tv_row_baked_time_item_1) public TextView tvRowBakedTimeItem1;
    @BindView(R.id.tv_row_baked_time_item_2) public TextView tvRowBakedTimeItem2;
    @BindView(R.id.tv_row_baked_time_item_3) public TextView tvRowBakedTimeItem3;
    @BindView(R.id.tv_row_carbohydrates_item_1) public TextView tvRowCarbohydratesItem1;
    @BindView(R.id.tv_row_carbohydrates_item_2) public TextView tvRowCarbohydratesItem2;
    @BindView(R.id.tv_row_carbohydrates_item_3) public TextView tvRowCarbohydratesItem3;
    @BindView(R.id.tv_row_defrost_time_item_1) public TextView tvRowDefrostTimeItem1;
    @BindView(R.id.tv_row_defrost_time_item_2) public TextView tvRowDefrostTimeItem2;
    @BindView(R.id.tv_row_defrost_time_item_3) public TextView tvRowDefrostTimeItem3;
    @BindView(R.id.tv_row_energetic_value_item_1) public TextView tvRowEnergeticValueItem1;
    @BindView(R.id.tv_row_energetic_value_item_2) public TextView tvRowEnergeticValueItem2;
    @BindView(R.id.tv_row_energetic_value_item_3) public TextView tvRowEnergeticValueItem3;
    @BindView(R.id.tv_row_fats_item_1) public TextView tvRowFatsItem1;
    @BindView(R.id.tv_row_fats_item_2) public TextView tvRowFatsItem2;
    @BindView(R.id.tv_row_fats_item_3) public TextView tvRowFatsItem3;
    @BindView(R.id.tv_row_food_fiber_item_1) public TextView tvRowFoodFiberItem1;
    @BindView(R.id.tv_row_food_fiber_item_2) public TextView tvRowFoodFiberItem2;
    @BindView(R.id.tv_row_food_fiber_item_3) public TextView tvRowFoodFiberItem3;
    @BindView(R.id.tv_row_position_item_1) public TextView tvRowPositionItem1;
    @BindView(R.id.tv_row_position_item_2) public TextView tvRowPositionItem2;
    @BindView(R.id.tv_row_position_item_3) public TextView tvRowPositionItem3;
    @BindView(R.id.tv_row_price_item_1) public TextView tvRowPriceItem1;
    @BindView(R.id.tv_row_price_item_2) public TextView tvRowPriceItem2;
    @BindView(R.id.tv_row_price_item_3) public TextView tvRowPriceItem3;
    @BindView(R.id.tv_row_quantity_item_1) public TextView tvRowQuantityItem1;
    @BindView(R.id.tv_row_quantity_item_2) public TextView tvRowQuantityItem2;
    @BindView(R.id.tv_row_quantity_item_3) public TextView tvRowQuantityItem3;
    @BindView(R.id.tv_row_salt_item_1) public TextView tvRowSaltItem1;
    @BindView(R.id.tv_row_salt_item_2) public TextView tvRowSaltItem2;
    @BindView(R.id.tv_row_salt_item_3) public TextView tvRowSaltItem3;
    @BindView(R.id.tv_row_satured_fatty_acids_item_1) public TextView tvRowSaturedFattyAcidsItem1;
    @BindView(R.id.tv_row_satured_fatty_acids_item_2) public TextView tvRowSaturedFattyAcidsItem2;
    @BindView(R.id.tv_row_satured_fatty_acids_item_3) public TextView tvRowSaturedFattyAcidsItem3;
    @BindView(R.id.tv_row_size_item_1) public TextView tvRowSizeItem1;
    @BindView(R.id.tv_row_size_item_2) public TextView tvRowSizeItem2;
    @BindView(R.id.tv_row_size_item_3) public TextView tvRowSizeItem3;
    @BindView(R.id.tv_row_ud_price_item_1) public TextView tvRowUdPriceItem1;
    @BindView(R.id.tv_row_ud_price_item_2) public TextView tvRowUdPriceItem2;
    @BindView(R.id.tv_row_ud_price_item_3) public TextView tvRowUdPriceItem3;
    @BindView(R.id.tv_row_weight_item_1) public TextView tvRowWeightItem1;
    @BindView(R.id.tv_row_weight_item_2) public TextView tvRowWeightItem2;
    @BindView(R.id.tv_row_weight_item_3) public TextView tvRowWeightItem3;

    /**
     * Holds at most three products, because onResume rejects larger lists. It stays null until the
     * first onResume, and populateItems, removeProduct and clearComparison all dereference it.
     * removeProduct and clearComparison change it in place, so the list from
     * Product.findComparable() must accept remove and clear.
     */
    public List<Product> products;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the type here makes a wrong host fail as soon as it attaches, instead of later
        // when the toolbar or navigation is first used.
        if (context instanceof ToolbarController) {
            this.comparatorListener = (ToolbarController) context;
        } else {
            throw new IllegalArgumentException("the activity isn't OnComparatorFragmentListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a reference to the shared ComparableProductReset singleton for the life of this
        // fragment.
        this.comparatorController = ComparableProductReset.INSTANCE;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_comparator, container, false);

        // Binding has to come before clearItemViews, which writes to every bound field.
        ButterKnife.bind(this, view);
        // Starts with all three headers INVISIBLE and every cell empty, so no layout placeholder
        // text shows before onResume fills the columns.
        this.clearItemViews(); // init items

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        // The list is read again on every resume, so products marked or unmarked as comparable
        // while this screen was not in front show up when it returns.
        List<Product> comparableProducts = Product.findComparable();
        // The layout has exactly three columns. A fourth product has no views to fill, and
        // populateItems would also reject it in its default branch.
        if (comparableProducts.size() > 3) {
            throw new IllegalArgumentException("ComparatorController has more 3 items to compare");
        }
        this.products = comparableProducts;

        // toolbar
        if (comparatorListener != null) {
            // Passes null as the second argument and asks the host to apply the comparator toolbar
            // style each time the screen resumes.
            comparatorListener.setToolbar(ToolbarStyle.COMPARATOR_FRAGMENT, null);
        }

        // items
        this.clearItemViews();
        this.populateItems();

        // prices
        CustomUser currentCustomUser = CustomUser.findCurrent();
        // Hides the whole price table when nobody is logged in. Nothing in this class sets it back
        // to VISIBLE, so it stays hidden for this view even if a user is found on a later resume.
        if (currentCustomUser == null) {
            this.tablePrices.setVisibility(View.GONE);
        }
    }

    /**
     * Case labels fall through on purpose. Entering at the current size fills that column and
     * every column below it. For example, two products enter at case 2 and fill columns 2 and 1,
     * leaving column 3 as clearItemViews left it. An empty list returns before the switch, so the
     * default branch only sees sizes above three. Callers must clear the views first, because this
     * method never blanks a column.
     */
    public final void populateItems() {
        if (products.isEmpty()) {
            return;
        }

        switch (products.size()) {
            case 3:
                // The local is effectively final, which lets the click lambdas below capture this
                // exact Product instance. removeProduct relies on that when it removes it from the
                // list.
                Product product3 = products.get(2);
                this.tvNameItem3.setText(product3.getName());
                this.headerItem3.setVisibility(View.VISIBLE);
                this.btnRemoveItem3.setOnClickListener(v -> removeProduct(product3));
                this.btnGoItem3.setOnClickListener(v -> openProductDetail(product3));
                // Starts an image load for the small image through the shared DownloadManager and
                // passes the current user, which may be null since onResume only checks for a user
                // afterwards. The result goes to ItemThreeImageListener, which is given this
                // fragment.
                DownloadManager.getInstance().download(
                        product3.getImageSmall(),
                        CustomUser.findCurrent(),
                        new ItemThreeImageListener(this)
                );

                // Price and unit price use priceFormat plus a euro suffix. For example, 3.5 shows
                // "3.5 €" and 2.456 shows "2.46 €".
                this.tvRowPriceItem3.setText(String.format("%s €", this.priceFormat.format(product3.getPrice())));
                this.tvRowUdPriceItem3.setText(String.format("%s €", this.priceFormat.format(product3.getUnitPrice())));
                this.tvRowSizeItem3.setText(String.format("%s cm", this.oneDecimalFormat.format(product3.getLongitude())));
                // The OrEmpty getters return a string that is pasted in as is. An empty value
                // still gets its unit, so the cell reads " gr", unlike the setGramText rows
                // further down.
                this.tvRowWeightItem3.setText(String.format("%s gr", product3.weightOrEmpty()));
                // %d only accepts an integral value from getUnits. A floating-point value would
                // throw IllegalFormatConversionException here.
                this.tvRowQuantityItem3.setText(String.format("%d ud.", product3.getUnits()));
                this.tvRowBakedTempItem3.setText(String.format("%s º", product3.cookingTemperatureOrEmpty()));
                this.tvRowDefrostTimeItem3.setText(String.format("%s min", product3.thawingTemperatureOrEmpty()));
                this.tvRowBakedTimeItem3.setText(String.format("%s min", product3.cookingTimeOrEmpty()));
                this.tvRowPositionItem3.setText(product3.paletLayoutOrEmpty());

                // Each checkbox is set to true or false on every pass, so it does not depend on
                // the state clearItemViews left behind.
                ckNaturalItem3.setChecked(hasAnyCode(product3, naturalCodes));
                ckHighInFiberItem3.setChecked(hasAnyCode(product3, highFiberCodes));
                ckOliveOilItem3.setChecked(hasAnyCode(product3, oliveOilCodes));
                ckFiberSourceItem3.setChecked(hasAnyCode(product3, fiberSourceCodes));
                ckCleanLabelItem3.setChecked(hasAnyCode(product3, cleanLabelCodes));
                ckMotherDoughtItem3.setChecked(hasAnyCode(product3, motherDoughCodes));
                ckWithoutColorantsItem3.setChecked(hasAnyCode(product3, colorantFreeCodes));
                ckMixtoItem3.setChecked(hasAnyCode(product3, sustainablePalmCodes));
                ckWithoutFatsItem3.setChecked(hasAnyCode(product3, withoutFatsCodes));
                ckWithoutSaltItem3.setChecked(hasAnyCode(product3, saltFreeCodes));
                ckWithoutPreservativesItem3.setChecked(hasAnyCode(product3, preservativeFreeCodes));
                ckLessSaltItem3.setChecked(hasAnyCode(product3, reducedSaltCodes));

                // Fiber, salt and saturated fats go through setGramText, which leaves an empty
                // value blank and rounds to one decimal. Carbohydrates and fats below are pasted
                // raw with " gr" appended.
                String fiber3 = product3.fiberOrEmpty();
                setGramText(tvRowFoodFiberItem3, fiber3);

                String salt3 = product3.saltOrEmpty();
                setGramText(tvRowSaltItem3, salt3);

                String saturated3 = product3.saturatedFatsOrEmpty();
                setGramText(tvRowSaturedFattyAcidsItem3, saturated3);

                this.tvRowCarbohydratesItem3.setText(String.format("%s gr", product3.carbohydratesOrEmpty()));
                this.tvRowFatsItem3.setText(String.format("%s gr", product3.fatsOrEmpty()));

                // Energy is combined into one "kj/kcal" cell by setEnergyText, which rounds each
                // part to a whole number.
                String kj3 = product3.energyKjOrEmpty();
                String kcal3 = product3.energyKcalOrEmpty();
                setEnergyText(tvRowEnergeticValueItem3, kj3, kcal3);

            // Case 3 has no break, so execution continues here to fill column 2 as well.
            case 2:
                Product product2 = products.get(1);
                this.headerItem2.setVisibility(View.VISIBLE);
                this.tvNameItem2.setText(product2.getName());
                this.btnRemoveItem2.setOnClickListener(v -> removeProduct(product2));
                this.btnGoItem2.setOnClickListener(v -> openProductDetail(product2));
                DownloadManager.getInstance().download(
                        product2.getImageSmall(),
                        CustomUser.findCurrent(),
                        new ItemTwoImageListener(this)
                );

                this.tvRowPriceItem2.setText(String.format("%s €", this.priceFormat.format(product2.getPrice())));
                this.tvRowUdPriceItem2.setText(String.format("%s €", this.priceFormat.format(product2.getUnitPrice())));
                this.tvRowSizeItem2.setText(String.format("%s cm", this.oneDecimalFormat.format(product2.getLongitude())));
                this.tvRowWeightItem2.setText(String.format("%s gr", product2.weightOrEmpty()));
                this.tvRowQuantityItem2.setText(String.format("%d ud.", product2.getUnits()));
                this.tvRowBakedTempItem2.setText(String.format("%s º", product2.cookingTemperatureOrEmpty()));
                this.tvRowDefrostTimeItem2.setText(String.format("%s min", product2.thawingTemperatureOrEmpty()));
                this.tvRowBakedTimeItem2.setText(String.format("%s min", product2.cookingTimeOrEmpty()));
                this.tvRowPositionItem2.setText(product2.paletLayoutOrEmpty());

                ckNaturalItem2.setChecked(hasAnyCode(product2, naturalCodes));
                ckHighInFiberItem2.setChecked(hasAnyCode(product2, highFiberCodes));
                ckOliveOilItem2.setChecked(hasAnyCode(product2, oliveOilCodes));
                ckFiberSourceItem2.setChecked(hasAnyCode(product2, fiberSourceCodes));
                ckCleanLabelItem2.setChecked(hasAnyCode(product2, cleanLabelCodes));
                ckMotherDoughtItem2.setChecked(hasAnyCode(product2, motherDoughCodes));
                ckWithoutColorantsItem2.setChecked(hasAnyCode(product2, colorantFreeCodes));
                ckMixtoItem2.setChecked(hasAnyCode(product2, sustainablePalmCodes));
                ckWithoutFatsItem2.setChecked(hasAnyCode(product2, withoutFatsCodes));
                ckWithoutSaltItem2.setChecked(hasAnyCode(product2, saltFreeCodes));
                ckWithoutPreservativesItem2.setChecked(hasAnyCode(product2, preservativeFreeCodes));
                ckLessSaltItem2.setChecked(hasAnyCode(product2, reducedSaltCodes));

                String fiber2 = product2.fiberOrEmpty();
                setGramText(tvRowFoodFiberItem2, fiber2);

                String salt2 = product2.saltOrEmpty();
                setGramText(tvRowSaltItem2, salt2);

                String saturated2 = product2.saturatedFatsOrEmpty();
                setGramText(tvRowSaturedFattyAcidsItem2, saturated2);

                this.tvRowCarbohydratesItem2.setText(String.format("%s gr", product2.carbohydratesOrEmpty()));
                this.tvRowFatsItem2.setText(String.format("%s gr", product2.fatsOrEmpty()));

                String kj2 = product2.energyKjOrEmpty();
                String kcal2 = product2.energyKcalOrEmpty();
                setEnergyText(tvRowEnergeticValueItem2, kj2, kcal2);

            // Reached directly for one product, or by falling through from case 2 or case 3.
            // Column 1 always shows products index 0.
            case 1:
                Product product1 = products.get(0);
                this.headerItem1.setVisibility(View.VISIBLE);
                this.tvNameItem1.setText(product1.getName());
                this.btnRemoveItem1.setOnClickListener(v -> removeProduct(product1));
                this.btnGoItem1.setOnClickListener(v -> openProductDetail(product1));
                DownloadManager.getInstance().download(
                        product1.getImageSmall(),
                        CustomUser.findCurrent(),
                        new ItemOneImageListener(this)
                );

                this.tvRowPriceItem1.setText(String.format("%s €", this.priceFormat.format(product1.getPrice())));
                this.tvRowUdPriceItem1.setText(String.format("%s €", this.priceFormat.format(product1.getUnitPrice())));
                this.tvRowSizeItem1.setText(String.format("%s cm", this.oneDecimalFormat.format(product1.getLongitude())));
                this.tvRowWeightItem1.setText(String.format("%s gr", product1.weightOrEmpty()));
                this.tvRowQuantityItem1.setText(String.format("%d ud.", product1.getUnits()));
                this.tvRowBakedTempItem1.setText(String.format("%s º", product1.cookingTemperatureOrEmpty()));
                this.tvRowDefrostTimeItem1.setText(String.format("%s min", product1.thawingTemperatureOrEmpty()));
                this.tvRowBakedTimeItem1.setText(String.format("%s min", product1.cookingTimeOrEmpty()));
                this.tvRowPositionItem1.setText(product1.paletLayoutOrEmpty());
                ckNaturalItem1.setChecked(hasAnyCode(product1, naturalCodes));

                ckHighInFiberItem1.setChecked(hasAnyCode(product1, highFiberCodes));
                ckOliveOilItem1.setChecked(hasAnyCode(product1, oliveOilCodes));
                ckFiberSourceItem1.setChecked(hasAnyCode(product1, fiberSourceCodes));
                ckCleanLabelItem1.setChecked(hasAnyCode(product1, cleanLabelCodes));
                ckMotherDoughtItem1.setChecked(hasAnyCode(product1, motherDoughCodes));
                ckWithoutColorantsItem1.setChecked(hasAnyCode(product1, colorantFreeCodes));
                ckMixtoItem1.setChecked(hasAnyCode(product1, sustainablePalmCodes));
                ckWithoutFatsItem1.setChecked(hasAnyCode(product1, withoutFatsCodes));
                ckWithoutSaltItem1.setChecked(hasAnyCode(product1, saltFreeCodes));
                ckWithoutPreservativesItem1.setChecked(hasAnyCode(product1, preservativeFreeCodes));
                ckLessSaltItem1.setChecked(hasAnyCode(product1, reducedSaltCodes));

                String fiber1 = product1.fiberOrEmpty();
                setGramText(tvRowFoodFiberItem1, fiber1);

                String salt1 = product1.saltOrEmpty();
                setGramText(tvRowSaltItem1, salt1);

                String saturated1 = product1.saturatedFatsOrEmpty();
                setGramText(tvRowSaturedFattyAcidsItem1, saturated1);

                this.tvRowCarbohydratesItem1.setText(String.format("%s gr", product1.carbohydratesOrEmpty()));
                this.tvRowFatsItem1.setText(String.format("%s gr", product1.fatsOrEmpty()));

                String kj1 = product1.energyKjOrEmpty();
                String kcal1 = product1.energyKcalOrEmpty();
                setEnergyText(tvRowEnergeticValueItem1, kj1, kcal1);
                // This break stops the fall-through before the default branch, which would
                // otherwise throw for every valid size.
                break;

            // Only sizes above three get here, because zero returns early and onResume already
            // throws for those sizes.
            default:
                throw new IllegalArgumentException("Option not avaliable");
        }
    }
    /**
     * Collects the product's filter codes into a new set, keeps only those also in codes, and
     * reports whether any remain. For example, filters "OLIVEOIL" and "ABC" checked against
     * oliveOilCodes leave {"OLIVEOIL"}, so the result is true. A product with no filters gives
     * false.
     */
    public final boolean hasAnyCode(Product product, Set<String> codes) {
        // The filters are copied into a new set because retainAll mutates its receiver. Calling it
        // on product.getFilters() directly would strip the product's own filters.
        Set<String> filters = new HashSet<>();
        for (Filter filter : product.getFilters()) {
            filters.add(filter.getCode());
        }
        filters.retainAll(codes);
        return !filters.isEmpty();
    }
    /**
     * Resets all three columns whatever the current list size, so it can run before populateItems
     * at any time. Headers become INVISIBLE rather than GONE, which keeps their space in the
     * layout. Button listeners are set to null so a hidden column cannot act on a product it no
     * longer shows.
     */
    public final void clearItemViews() {

        // item 1
        this.headerItem1.setVisibility(View.INVISIBLE);
        this.tvNameItem1.setText("");
        this.btnGoItem1.setOnClickListener(null);
        this.btnRemoveItem1.setOnClickListener(null);
        // Drops any image left from an earlier product so a column does not show the wrong picture
        // while a new download is pending.
        this.ivItem1.setImageDrawable(null);

        this.tvRowPriceItem1.setText("");
        this.tvRowUdPriceItem1.setText("");
        this.tvRowSizeItem1.setText("");
        this.tvRowWeightItem1.setText("");
        this.tvRowQuantityItem1.setText("");
        this.tvRowBakedTempItem1.setText("");
        this.tvRowDefrostTimeItem1.setText("");
        this.tvRowBakedTimeItem1.setText("");
        this.tvRowPositionItem1.setText("");
        ckNaturalItem1.setChecked(false);

        ckHighInFiberItem1.setChecked(false);
        ckOliveOilItem1.setChecked(false);
        ckFiberSourceItem1.setChecked(false);
        ckCleanLabelItem1.setChecked(false);
        ckMotherDoughtItem1.setChecked(false);
        ckWithoutColorantsItem1.setChecked(false);
        ckMixtoItem1.setChecked(false);
        ckWithoutFatsItem1.setChecked(false);
        ckWithoutSaltItem1.setChecked(false);
        ckWithoutPreservativesItem1.setChecked(false);
        ckLessSaltItem1.setChecked(false);

        tvRowEnergeticValueItem1.setText("");
        tvRowFoodFiberItem1.setText("");
        tvRowSaltItem1.setText("");
        tvRowSaturedFattyAcidsItem1.setText("");
        tvRowCarbohydratesItem1.setText("");
        tvRowFatsItem1.setText("");

        // item 2
        this.headerItem2.setVisibility(View.INVISIBLE);
        this.tvNameItem2.setText("");
        this.btnGoItem2.setOnClickListener(null);
        this.btnRemoveItem2.setOnClickListener(null);
        this.ivItem2.setImageDrawable(null);

        this.tvRowPriceItem2.setText("");
        this.tvRowUdPriceItem2.setText("");
        this.tvRowSizeItem2.setText("");
        this.tvRowWeightItem2.setText("");
        this.tvRowQuantityItem2.setText("");
        this.tvRowBakedTempItem2.setText("");
        this.tvRowDefrostTimeItem2.setText("");
        this.tvRowBakedTimeItem2.setText("");
        this.tvRowPositionItem2.setText("");
        ckNaturalItem2.setChecked(false);

        ckHighInFiberItem2.setChecked(false);
        ckOliveOilItem2.setChecked(false);
        ckFiberSourceItem2.setChecked(false);
        ckCleanLabelItem2.setChecked(false);
        ckMotherDoughtItem2.setChecked(false);
        ckWithoutColorantsItem2.setChecked(false);
        ckMixtoItem2.setChecked(false);
        ckWithoutFatsItem2.setChecked(false);
        ckWithoutSaltItem2.setChecked(false);
        ckWithoutPreservativesItem2.setChecked(false);
        ckLessSaltItem2.setChecked(false);

        tvRowEnergeticValueItem2.setText("");
        tvRowFoodFiberItem2.setText("");
        tvRowSaltItem2.setText("");
        tvRowSaturedFattyAcidsItem2.setText("");
        tvRowCarbohydratesItem2.setText("");
        tvRowFatsItem2.setText("");

        // item 3
        this.headerItem3.setVisibility(View.INVISIBLE);
        this.tvNameItem3.setText("");
        this.btnGoItem3.setOnClickListener(null);
        this.btnRemoveItem3.setOnClickListener(null);
        this.ivItem3.setImageDrawable(null);

        this.tvRowPriceItem3.setText("");
        this.tvRowUdPriceItem3.setText("");
        this.tvRowSizeItem3.setText("");
        this.tvRowWeightItem3.setText("");
        this.tvRowQuantityItem3.setText("");
        this.tvRowBakedTempItem3.setText("");
        this.tvRowDefrostTimeItem3.setText("");
        this.tvRowBakedTimeItem3.setText("");
        this.tvRowPositionItem3.setText("");
        ckNaturalItem3.setChecked(false);

        ckHighInFiberItem3.setChecked(false);
        ckOliveOilItem3.setChecked(false);
        ckFiberSourceItem3.setChecked(false);
        ckCleanLabelItem3.setChecked(false);
        ckMotherDoughtItem3.setChecked(false);
        ckWithoutColorantsItem3.setChecked(false);
        ckMixtoItem3.setChecked(false);
        ckWithoutFatsItem3.setChecked(false);
        ckWithoutSaltItem3.setChecked(false);
        ckWithoutPreservativesItem3.setChecked(false);
        ckLessSaltItem3.setChecked(false);

        tvRowEnergeticValueItem3.setText("");
        tvRowFoodFiberItem3.setText("");
        tvRowSaltItem3.setText("");
        tvRowSaturedFattyAcidsItem3.setText("");
        tvRowCarbohydratesItem3.setText("");
        tvRowFatsItem3.setText("");
    }

    /**
     * Opens the detail screen keyed only by product code. Nothing happens if no host listener is
     * set.
     */
    public final void openProductDetail(Product product) {
        if (comparatorListener != null) {
            Fragment fragment = ProductDetailMainFragment.newInstance(product.getProductCode());
            comparatorListener.showFragment(fragment);
        }
    }

    /**
     * Clears the views first, then the list. Unlike removeProduct it does not call
     * Product.setComparableByCode, so only this fragment's list and views are emptied.
     */
    public void clearComparison() {
        this.clearItemViews();
        this.products.clear();
    }
    /**
     * Clears and repopulates everything instead of blanking one column, because the remaining
     * products shift left. For example, removing index 0 of three moves the former second product
     * into column 1 and leaves column 3 empty.
     */
    public final void removeProduct(Product product) {
        this.clearItemViews();
        // unmark the product as comparable
        Product.setComparableByCode(product.getProductCode(), false);
        // List.remove uses equals. The product comes from the click lambda, which captured the
        // very instance held in this list.
        this.products.remove(product);
        // With the last product removed, the list is empty and populateItems returns at once,
        // leaving every column blank.
        this.populateItems();
    }

    /**
     * The cell shows "kj/kcal", with each part rounded to a whole number by wholeNumberFormat. For
     * example, "1046.6" and "250.2" give "1047/250". An empty part stays empty, so both empty
     * gives "/". A non-empty value that is not a number shows as "--".
     */
    public final void setEnergyText(TextView view, String kj, String kcal) {
        try {
            // Float.valueOf throws NumberFormatException for text that is not a number. The catch
            // below handles that, and an empty part is kept as an empty string without being
            // parsed.
            String formattedKj = kj.isEmpty() ? kj  : String.format("%s", wholeNumberFormat.format(Float.valueOf(kj)));
            String formattedKcal = kcal.isEmpty() ? kcal  : String.format("%s", wholeNumberFormat.format(Float.valueOf(kcal)));
            view.setText(String.format("%s/%s", formattedKj, formattedKcal));
        } catch (NumberFormatException e) {
            // A failure in either part replaces the whole cell. For example, kj "1046.6" with kcal
            // "n/a" shows "--", not "1047/--".
            view.setText("--");
        }
    }

    /**
     * An empty value leaves the cell blank, with no unit. Any other value is parsed as a float and
     * shown with one decimal and " gr", so "1.25" gives "1.2 gr" and "6.0" gives "6 gr". There is
     * no catch here, so text that is not a number throws NumberFormatException out of
     * populateItems.
     */
    public final void setGramText(TextView view, String value) {
        if (value.isEmpty()) {
            view.setText("");
        } else {
            String formatted = oneDecimalFormat.format(Float.valueOf(value));
            view.setText(String.format("%s gr", formatted));
        }
    }
}
