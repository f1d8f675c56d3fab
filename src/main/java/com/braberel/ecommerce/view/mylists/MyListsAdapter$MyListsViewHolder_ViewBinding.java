package com.braberel.ecommerce.view.mylists;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;

import ui.click.c_2;

public class MyListsAdapter$MyListsViewHolder_ViewBinding implements Unbinder {
    public MyListsAdapter$MyListsViewHolder_ViewBinding(MyListsAdapter.MyListsViewHolder myListsViewHolder, View view) {
        myListsViewHolder.listName = c_2.c(view, R.id.item_my_list_name, "field 'listName'", TextView.class);
        myListsViewHolder.listCount = c_2.c(view, R.id.item_my_list_count, "field 'listCount'", TextView.class);
        myListsViewHolder.listTotalValue = c_2.c(view, R.id.item_my_list_value, "field 'listTotalValue'", TextView.class);
        myListsViewHolder.listBtnAdd = c_2.c(view, R.id.item_my_list_btn_add, "field 'listBtnAdd'", Button.class);
    }
}
