/*
 * Fills the four view fields of a MyListsAdapter list row from the inflated row view.
 * ButterKnife.bind in the holder's constructor runs this constructor, which looks up each id and
 * casts the view to TextView or Button.
 */
package com.braberel.ecommerce.view.mylists;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import butterknife.internal.Utils;

public class MyListsAdapter$MyListsViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup throws if the id is missing or is another view type, so the row layout must
     * contain all four views.
     */
    public MyListsAdapter$MyListsViewHolder_ViewBinding(MyListsAdapter.MyListsViewHolder myListsViewHolder, View view) {
        myListsViewHolder.listName = Utils.findRequiredViewAsType(view, R.id.item_my_list_name, "field 'listName'", TextView.class);
        myListsViewHolder.listCount = Utils.findRequiredViewAsType(view, R.id.item_my_list_count, "field 'listCount'", TextView.class);
        myListsViewHolder.listTotalValue = Utils.findRequiredViewAsType(view, R.id.item_my_list_value, "field 'listTotalValue'", TextView.class);
        myListsViewHolder.listBtnAdd = Utils.findRequiredViewAsType(view, R.id.item_my_list_btn_add, "field 'listBtnAdd'", Button.class);
    }

    @Override
    public void unbind() {
        // This binding keeps no references, so there is nothing to release.
    }
}
