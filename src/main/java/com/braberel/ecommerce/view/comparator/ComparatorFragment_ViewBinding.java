/*
 * Wires the comparator fragment's views from an already inflated layout onto its fields, looking
 * each one up by resource id and casting it to its widget class. The layout is read as three
 * side-by-side item columns. Each of items 1 to 3 has a header with an image, a name, a remove
 * button and a go button. Below that, each item has one text view per value row and one check box
 * per yes-or-no attribute. All the work happens once in the constructor, which must run after the
 * view hierarchy exists and before the fragment reads any of these fields, while unbind does
 * nothing.
 */
package com.braberel.ecommerce.view.comparator;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

/**
 * Implements Butterknife's Unbinder so the fragment can keep this object and call unbind later. It
 * holds no state of its own, since every lookup result is written straight onto the target.
 */
public class ComparatorFragment_ViewBinding implements Unbinder {

    /**
     * Each Utils.findRequiredViewAsType call searches the given view's subtree for the id and
     * throws IllegalStateException if the view is absent or of another class. The quoted string is
     * used only in that message. Lookups run top to bottom, so a failure leaves earlier fields set
     * and later ones untouched. For example, a layout without iv_item_2 fails after the four item
     * 1 header views are assigned, with a message naming field 'ivItem2'. Because fields are
     * assigned directly, they cannot be private on ComparatorFragment.
     */
    public ComparatorFragment_ViewBinding(final ComparatorFragment target, View view) {
        // Item 1 header column takes its image, remove button, name and go button first; the next
        // eight lines repeat the same four views for items 2 and 3, in that order.
        target.ivItem1 = Utils.findRequiredViewAsType(view, R.id.iv_item_1, "field 'ivItem1'", ImageView.class);
        target.btnRemoveItem1 = Utils.findRequiredViewAsType(view, R.id.btn_remove_item_1, "field 'btnRemoveItem1'", Button.class);
        target.tvNameItem1 = Utils.findRequiredViewAsType(view, R.id.tv_name_item_1, "field 'tvNameItem1'", TextView.class);
        target.btnGoItem1 = Utils.findRequiredViewAsType(view, R.id.btn_go_item_1, "field 'btnGoItem1'", Button.class);
        target.ivItem2 = Utils.findRequiredViewAsType(view, R.id.iv_item_2, "field 'ivItem2'", ImageView.class);
        target.btnRemoveItem2 = Utils.findRequiredViewAsType(view, R.id.btn_remove_item_2, "field 'btnRemoveItem2'", Button.class);
        target.tvNameItem2 = Utils.findRequiredViewAsType(view, R.id.tv_name_item_2, "field 'tvNameItem2'", TextView.class);
        target.btnGoItem2 = Utils.findRequiredViewAsType(view, R.id.btn_go_item_2, "field 'btnGoItem2'", Button.class);
        target.ivItem3 = Utils.findRequiredViewAsType(view, R.id.iv_item_3, "field 'ivItem3'", ImageView.class);
        target.btnRemoveItem3 = Utils.findRequiredViewAsType(view, R.id.btn_remove_item_3, "field 'btnRemoveItem3'", Button.class);
        target.tvNameItem3 = Utils.findRequiredViewAsType(view, R.id.tv_name_item_3, "field 'tvNameItem3'", TextView.class);
        target.btnGoItem3 = Utils.findRequiredViewAsType(view, R.id.btn_go_item_3, "field 'btnGoItem3'", Button.class);
        // Row labels are looked up (and thus required) but not kept on the fragment
        TextView tvRowNamePriceName = Utils.findRequiredViewAsType(view, R.id.tv_row_name_price_name, "field 'tvRowNamePriceName'", TextView.class);
        // Price row values, one text view per item column. These ids spell the column as _item_1,
        // with an underscore before the digit, the same as the header ids above.
        target.tvRowPriceItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_price_item_1, "field 'tvRowPriceItem1'", TextView.class);
        target.tvRowPriceItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_price_item_2, "field 'tvRowPriceItem2'", TextView.class);
        target.tvRowPriceItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_price_item_3, "field 'tvRowPriceItem3'", TextView.class);
        // Second price row, with ids prefixed tv_row_ud_price, laid out like the first: a required
        // label lookup followed by one value view per item in column order.
        TextView tvRowUdPriceName = Utils.findRequiredViewAsType(view, R.id.tv_row_ud_price_name, "field 'tvRowUdPriceName'", TextView.class);
        target.tvRowUdPriceItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_ud_price_item_1, "field 'tvRowUdPriceItem1'", TextView.class);
        target.tvRowUdPriceItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_ud_price_item_2, "field 'tvRowUdPriceItem2'", TextView.class);
        target.tvRowUdPriceItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_ud_price_item_3, "field 'tvRowUdPriceItem3'", TextView.class);
        // Size row, following the same label-then-three-values pattern.
        TextView tvRowNameSize = Utils.findRequiredViewAsType(view, R.id.tv_row_name_size, "field 'tvRowNameSize'", TextView.class);
        target.tvRowSizeItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_size_item_1, "field 'tvRowSizeItem1'", TextView.class);
        target.tvRowSizeItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_size_item_2, "field 'tvRowSizeItem2'", TextView.class);
        target.tvRowSizeItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_size_item_3, "field 'tvRowSizeItem3'", TextView.class);
        TextView tvRowNameWeight = Utils.findRequiredViewAsType(view, R.id.tv_row_name_weight, "field 'tvRowNameWeight'", TextView.class);
        // From the weight row on, item ids drop the underscore before the digit
        // (tv_row_weight_item1, not tv_row_weight_item_1). The R.id constant must exist for the
        // code to compile, but the view must also be present in this particular inflated layout or
        // the lookup throws at runtime.
        target.tvRowWeightItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_weight_item1, "field 'tvRowWeightItem1'", TextView.class);
        target.tvRowWeightItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_weight_item2, "field 'tvRowWeightItem2'", TextView.class);
        target.tvRowWeightItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_weight_item3, "field 'tvRowWeightItem3'", TextView.class);
        TextView tvRowNameQuantity = Utils.findRequiredViewAsType(view, R.id.tv_row_name_quantity, "field 'tvRowNameQuantity'", TextView.class);
        target.tvRowQuantityItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_quantity_item1, "field 'tvRowQuantityItem1'", TextView.class);
        target.tvRowQuantityItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_quantity_item2, "field 'tvRowQuantityItem2'", TextView.class);
        target.tvRowQuantityItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_quantity_item3, "field 'tvRowQuantityItem3'", TextView.class);
        // Only this one label lookup comes before the next four value rows: baked temperature,
        // defrost time, baked time and position. None of those rows has its own label view
        // required here.
        TextView tvRowNameSheetBaked = Utils.findRequiredViewAsType(view, R.id.tv_row_name_sheet_baked, "field 'tvRowNameSheetBaked'", TextView.class);
        target.tvRowBakedTempItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_baked_temp_item1, "field 'tvRowBakedTempItem1'", TextView.class);
        target.tvRowBakedTempItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_baked_temp_item2, "field 'tvRowBakedTempItem2'", TextView.class);
        target.tvRowBakedTempItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_baked_temp_item3, "field 'tvRowBakedTempItem3'", TextView.class);
        target.tvRowDefrostTimeItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_defrost_time_item1, "field 'tvRowDefrostTimeItem1'", TextView.class);
        target.tvRowDefrostTimeItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_defrost_time_item2, "field 'tvRowDefrostTimeItem2'", TextView.class);
        target.tvRowDefrostTimeItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_defrost_time_item3, "field 'tvRowDefrostTimeItem3'", TextView.class);
        target.tvRowBakedTimeItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_baked_time_item1, "field 'tvRowBakedTimeItem1'", TextView.class);
        target.tvRowBakedTimeItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_baked_time_item2, "field 'tvRowBakedTimeItem2'", TextView.class);
        target.tvRowBakedTimeItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_baked_time_item3, "field 'tvRowBakedTimeItem3'", TextView.class);
        // Position values close the group of four rows that sit under the sheet-baked label; like
        // the rest, the three lookups go item 1, item 2, item 3.
        target.tvRowPositionItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_position_item1, "field 'tvRowPositionItem1'", TextView.class);
        target.tvRowPositionItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_position_item2, "field 'tvRowPositionItem2'", TextView.class);
        target.tvRowPositionItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_position_item3, "field 'tvRowPositionItem3'", TextView.class);
        // Check box block, with one box per item for each attribute, always in groups of three in
        // column order. Adding an attribute means adding three fields on the fragment and three
        // lookups here, with ids that match the layout exactly.
        target.ckNaturalItem1 = Utils.findRequiredViewAsType(view, R.id.ck_natural_item1, "field 'ckNaturalItem1'", CheckBox.class);
        target.ckNaturalItem2 = Utils.findRequiredViewAsType(view, R.id.ck_natural_item2, "field 'ckNaturalItem2'", CheckBox.class);
        target.ckNaturalItem3 = Utils.findRequiredViewAsType(view, R.id.ck_natural_item3, "field 'ckNaturalItem3'", CheckBox.class);
        target.ckHighInFiberItem1 = Utils.findRequiredViewAsType(view, R.id.ck_high_in_fiber_item1, "field 'ckHighInFiberItem1'", CheckBox.class);
        target.ckHighInFiberItem2 = Utils.findRequiredViewAsType(view, R.id.ck_high_in_fiber_item2, "field 'ckHighInFiberItem2'", CheckBox.class);
        target.ckHighInFiberItem3 = Utils.findRequiredViewAsType(view, R.id.ck_high_in_fiber_item3, "field 'ckHighInFiberItem3'", CheckBox.class);
        target.ckOliveOilItem1 = Utils.findRequiredViewAsType(view, R.id.ck_olive_oil_item1, "field 'ckOliveOilItem1'", CheckBox.class);
        target.ckOliveOilItem2 = Utils.findRequiredViewAsType(view, R.id.ck_olive_oil_item2, "field 'ckOliveOilItem2'", CheckBox.class);
        target.ckOliveOilItem3 = Utils.findRequiredViewAsType(view, R.id.ck_olive_oil_item3, "field 'ckOliveOilItem3'", CheckBox.class);
        target.ckFiberSourceItem1 = Utils.findRequiredViewAsType(view, R.id.ck_fiber_source_item1, "field 'ckFiberSourceItem1'", CheckBox.class);
        target.ckFiberSourceItem2 = Utils.findRequiredViewAsType(view, R.id.ck_fiber_source_item2, "field 'ckFiberSourceItem2'", CheckBox.class);
        target.ckFiberSourceItem3 = Utils.findRequiredViewAsType(view, R.id.ck_fiber_source_item3, "field 'ckFiberSourceItem3'", CheckBox.class);
        target.ckCleanLabelItem1 = Utils.findRequiredViewAsType(view, R.id.ck_clean_label_item1, "field 'ckCleanLabelItem1'", CheckBox.class);
        target.ckCleanLabelItem2 = Utils.findRequiredViewAsType(view, R.id.ck_clean_label_item2, "field 'ckCleanLabelItem2'", CheckBox.class);
        target.ckCleanLabelItem3 = Utils.findRequiredViewAsType(view, R.id.ck_clean_label_item3, "field 'ckCleanLabelItem3'", CheckBox.class);
        // The ids and field names in this group use the spelling mother_dought, and the layout
        // must carry exactly these ids for the lookups to succeed.
        target.ckMotherDoughtItem1 = Utils.findRequiredViewAsType(view, R.id.ck_mother_dought_item1, "field 'ckMotherDoughtItem1'", CheckBox.class);
        target.ckMotherDoughtItem2 = Utils.findRequiredViewAsType(view, R.id.ck_mother_dought_item2, "field 'ckMotherDoughtItem2'", CheckBox.class);
        target.ckMotherDoughtItem3 = Utils.findRequiredViewAsType(view, R.id.ck_mother_dought_item3, "field 'ckMotherDoughtItem3'", CheckBox.class);
        target.ckWithoutColorantsItem1 = Utils.findRequiredViewAsType(view, R.id.ck_without_colorants_item1, "field 'ckWithoutColorantsItem1'", CheckBox.class);
        target.ckWithoutColorantsItem2 = Utils.findRequiredViewAsType(view, R.id.ck_without_colorants_item2, "field 'ckWithoutColorantsItem2'", CheckBox.class);
        target.ckWithoutColorantsItem3 = Utils.findRequiredViewAsType(view, R.id.ck_without_colorants_item3, "field 'ckWithoutColorantsItem3'", CheckBox.class);
        target.ckMixtoItem1 = Utils.findRequiredViewAsType(view, R.id.ck_mixto_item1, "field 'ckMixtoItem1'", CheckBox.class);
        target.ckMixtoItem2 = Utils.findRequiredViewAsType(view, R.id.ck_mixto_item2, "field 'ckMixtoItem2'", CheckBox.class);
        target.ckMixtoItem3 = Utils.findRequiredViewAsType(view, R.id.ck_mixto_item3, "field 'ckMixtoItem3'", CheckBox.class);
        // Without-fats, without-salt, without-preservatives and less-salt are four separate
        // attributes. Each has its own three check boxes, so a layout that merges two of them
        // fails at the first missing id.
        target.ckWithoutFatsItem1 = Utils.findRequiredViewAsType(view, R.id.ck_without_fats_item1, "field 'ckWithoutFatsItem1'", CheckBox.class);
        target.ckWithoutFatsItem2 = Utils.findRequiredViewAsType(view, R.id.ck_without_fats_item2, "field 'ckWithoutFatsItem2'", CheckBox.class);
        target.ckWithoutFatsItem3 = Utils.findRequiredViewAsType(view, R.id.ck_without_fats_item3, "field 'ckWithoutFatsItem3'", CheckBox.class);
        target.ckWithoutSaltItem1 = Utils.findRequiredViewAsType(view, R.id.ck_without_salt_item1, "field 'ckWithoutSaltItem1'", CheckBox.class);
        target.ckWithoutSaltItem2 = Utils.findRequiredViewAsType(view, R.id.ck_without_salt_item2, "field 'ckWithoutSaltItem2'", CheckBox.class);
        target.ckWithoutSaltItem3 = Utils.findRequiredViewAsType(view, R.id.ck_without_salt_item3, "field 'ckWithoutSaltItem3'", CheckBox.class);
        target.ckWithoutPreservativesItem1 = Utils.findRequiredViewAsType(view, R.id.ck_without_preservatives_item1, "field 'ckWithoutPreservativesItem1'", CheckBox.class);
        target.ckWithoutPreservativesItem2 = Utils.findRequiredViewAsType(view, R.id.ck_without_preservatives_item2, "field 'ckWithoutPreservativesItem2'", CheckBox.class);
        target.ckWithoutPreservativesItem3 = Utils.findRequiredViewAsType(view, R.id.ck_without_preservatives_item3, "field 'ckWithoutPreservativesItem3'", CheckBox.class);
        target.ckLessSaltItem1 = Utils.findRequiredViewAsType(view, R.id.ck_less_salt_item1, "field 'ckLessSaltItem1'", CheckBox.class);
        target.ckLessSaltItem2 = Utils.findRequiredViewAsType(view, R.id.ck_less_salt_item2, "field 'ckLessSaltItem2'", CheckBox.class);
        target.ckLessSaltItem3 = Utils.findRequiredViewAsType(view, R.id.ck_less_salt_item3, "field 'ckLessSaltItem3'", CheckBox.class);
        // Nutrition rows come back to text views, three per row in item order. They cover
        // energetic value, food fiber, salt, satured fatty acids, carbohydrates and fats; the
        // fatty acid ids keep the satured spelling.
        target.tvRowEnergeticValueItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_energetic_value_item1, "field 'tvRowEnergeticValueItem1'", TextView.class);
        target.tvRowEnergeticValueItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_energetic_value_item2, "field 'tvRowEnergeticValueItem2'", TextView.class);
        target.tvRowEnergeticValueItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_energetic_value_item3, "field 'tvRowEnergeticValueItem3'", TextView.class);
        target.tvRowFoodFiberItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_food_fiber_item1, "field 'tvRowFoodFiberItem1'", TextView.class);
        target.tvRowFoodFiberItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_food_fiber_item2, "field 'tvRowFoodFiberItem2'", TextView.class);
        target.tvRowFoodFiberItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_food_fiber_item3, "field 'tvRowFoodFiberItem3'", TextView.class);
        target.tvRowSaltItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_salt_item1, "field 'tvRowSaltItem1'", TextView.class);
        target.tvRowSaltItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_salt_item2, "field 'tvRowSaltItem2'", TextView.class);
        target.tvRowSaltItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_salt_item3, "field 'tvRowSaltItem3'", TextView.class);
        target.tvRowSaturedFattyAcidsItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_satured_fatty_acids_item1, "field 'tvRowSaturedFattyAcidsItem1'", TextView.class);
        target.tvRowSaturedFattyAcidsItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_satured_fatty_acids_item2, "field 'tvRowSaturedFattyAcidsItem2'", TextView.class);
        target.tvRowSaturedFattyAcidsItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_satured_fatty_acids_item3, "field 'tvRowSaturedFattyAcidsItem3'", TextView.class);
        target.tvRowCarbohydratesItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_carbohydrates_item1, "field 'tvRowCarbohydratesItem1'", TextView.class);
        target.tvRowCarbohydratesItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_carbohydrates_item2, "field 'tvRowCarbohydratesItem2'", TextView.class);
        target.tvRowCarbohydratesItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_carbohydrates_item3, "field 'tvRowCarbohydratesItem3'", TextView.class);
        target.tvRowFatsItem1 = Utils.findRequiredViewAsType(view, R.id.tv_row_fats_item1, "field 'tvRowFatsItem1'", TextView.class);
        target.tvRowFatsItem2 = Utils.findRequiredViewAsType(view, R.id.tv_row_fats_item2, "field 'tvRowFatsItem2'", TextView.class);
        target.tvRowFatsItem3 = Utils.findRequiredViewAsType(view, R.id.tv_row_fats_item3, "field 'tvRowFatsItem3'", TextView.class);
        // Header containers for the three item columns, typed as RelativeLayout. If the layout
        // uses a different container class for any of them, the cast check throws instead of
        // returning a wrongly typed view.
        target.headerItem1 = Utils.findRequiredViewAsType(view, R.id.comparator_header_item1, "field 'headerItem1'", RelativeLayout.class);
        target.headerItem2 = Utils.findRequiredViewAsType(view, R.id.comparator_header_item2, "field 'headerItem2'", RelativeLayout.class);
        target.headerItem3 = Utils.findRequiredViewAsType(view, R.id.comparator_header_item3, "field 'headerItem3'", RelativeLayout.class);
        // Table holding the price rows, found under comparator_lay_prices and typed as
        // TableLayout. This is the last lookup, so every field listed here is set on the fragment
        // only when this call succeeds.
        target.tablePrices = Utils.findRequiredViewAsType(view, R.id.comparator_lay_prices, "field 'tablePrices'", TableLayout.class);
    }

    /**
     * Calling unbind changes nothing: the fragment's fields keep the views assigned in the
     * constructor, and calling it again has the same effect as calling it once.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
