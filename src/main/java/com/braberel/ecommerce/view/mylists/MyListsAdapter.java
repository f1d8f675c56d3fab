/*
 * Shows the user's saved lists as rows with a name, a product count, a total price and an
 * add-to-cart button. onCreateViewHolder inflates a row and binds its views, and onBindViewHolder
 * fills them from `lists` and attaches click handlers that capture that row's list. A row tap goes
 * to the fragment's onListSelected. The button adds each found product of the list to the cart
 * through OrderManager and then asks the fragment to show a toast.
 */
package com.braberel.ecommerce.view.mylists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.OrderManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;
import app.util.PriceUtils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;

import java.util.ArrayList;
import java.util.List;

public class MyListsAdapter extends RecyclerView.Adapter {
    /**
     * Rows are read from this list by position, and it starts empty.
     */
    public List<MyList> lists = new ArrayList<>();
    /**
     * Receives row taps and the toast request after a list is added to the cart. openList calls it
     * directly, so row taps need it set.
     */
    public MyListFragment listener;

    public MyListsAdapter(MyListFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyListsViewHolder myListsViewHolder = (MyListsViewHolder) viewHolder;
        MyList listItem = lists.get(position);

        myListsViewHolder.list = listItem;
        myListsViewHolder.context = myListsViewHolder.itemView.getContext();

        myListsViewHolder.listName.setText(listItem.getName());

        // The singular label is used only for exactly one code. One code shows "1 " plus the item
        // string, while 0 or 3 codes use the plural string.
        int size = listItem.getProductCodes().size();
        String unit = (size == 1) ? myListsViewHolder.context.getString(R.string.my_lists_adapter_item) : myListsViewHolder.context.getString(R.string.my_lists_adapter_items);
        myListsViewHolder.listCount.setText(String.format("%s %s", size, unit));
        myListsViewHolder.listTotalValue.setText(String.format("%s \u20AC", PriceUtils.parseDecimal(listItem.getTotalPrice())));

        // An empty list cannot be added to the cart
        if (myListsViewHolder.list.getProductCodes().isEmpty()) {
            // A recycled holder keeps the state that the previous row set, so each branch sets
            // both the colour and the enabled flag.
            myListsViewHolder.listBtnAdd.setBackgroundColor(ContextCompat.getColor(myListsViewHolder.context, R.color.mediumGrey));
            myListsViewHolder.listBtnAdd.setEnabled(false);
        } else {
            myListsViewHolder.listBtnAdd.setBackgroundColor(ContextCompat.getColor(myListsViewHolder.context, R.color.lightGreen));
            myListsViewHolder.listBtnAdd.setEnabled(true);
        }

        // Listeners are set again on every bind so that they capture this position's list and not
        // one from an earlier bind of a recycled holder.
        myListsViewHolder.itemView.setOnClickListener(v -> myListsViewHolder.openList(listItem, v));
        myListsViewHolder.listBtnAdd.setOnClickListener(v -> myListsViewHolder.addListToCart(listItem, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_item_my_list, viewGroup, false);
        return new MyListsViewHolder(view);
    }

    public class MyListsViewHolder extends RecyclerView.ViewHolder {
        public MyList list;
        public Context context;

        public MyListsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void openList(MyList list, View v) {
            listener.onListSelected(list);
        }

        public void addListToCart(MyList list, View v) {
            List<String> productsToAdd = list.getProductCodes();
            // For an empty list this returns before any cart change or toast, and the button is
            // already disabled for such lists.
            if (productsToAdd.isEmpty()) {
                return;
            }

            // Each code adds one unit. A code already in the cart with quantity 2 is updated to 3,
            // and a code with no cart line gets 1. A code whose product is not found is skipped,
            // and the toast still follows.
            for (String itemCode : productsToAdd) {
                Product product = Product.findDetachedByCode(itemCode);

                if (product != null) {
                    OrderLine orderLine =  OrderLine.findByItemCode(itemCode);
                    int quantity = 1;

                    if (orderLine != null) {
                        quantity = quantity + orderLine.getQuantity();
                    }

                    OrderManager.getInstance().updateLine(product, quantity);
                }
            }

            // The toast is shown only when a listener is set.
            if (listener != null) listener.showUpdatedToast();
        }

        /**
         * The generated binding fills these four fields when the constructor calls
         * ButterKnife.bind.
         */
        @BindView(R.id.item_my_list_name)
        public TextView listName;
        @BindView(R.id.item_my_list_count)
        public TextView listCount;
        @BindView(R.id.item_my_list_value)
        public TextView listTotalValue;
        @BindView(R.id.item_my_list_btn_add)
        public Button listBtnAdd;

    }

    public interface ListActionListener {
    }
}
