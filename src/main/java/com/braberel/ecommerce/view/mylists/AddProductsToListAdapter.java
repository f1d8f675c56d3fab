/*
 * Shows each list as a row with its name, product count and a checkbox that marks the single
 * selected list. Tapping a row or its checkbox stores that list in selectedList and redraws every
 * row, so only the chosen row shows as checked.
 */
package com.braberel.ecommerce.view.mylists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MyList;

import java.util.ArrayList;
import java.util.List;

public class AddProductsToListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Starts empty, so getItemCount returns 0 until the activity assigns the loaded lists.
	 */
	public List<MyList> lists = new ArrayList<>();
	/**
	 * Compared by reference while binding, so it must be one of the objects in lists. The
	 * activity's preselection of lists.get(0) meets this.
	 */
	public MyList selectedList;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_add_product_to_list, parent, false);
		return new ListsViewHolder(v);
	}

	public class ListsViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.add_product_to_list_tv_title) public TextView listName;
		@BindView(R.id.add_product_to_list_tv_count) public TextView listCount;
		@BindView(R.id.add_product_to_list_cb_active) public CheckBox chSelected;

		public ListsViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void selectRow(MyList list, View view) {
			selectedList = list;
			// Rebinds all rows, so the previously checked row is unchecked.
			notifyDataSetChanged();
		}

		public void selectCheckbox(MyList list, View view) {
			chSelected.setSelected(true);
			selectedList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		ListsViewHolder listHolder = (ListsViewHolder) holder;
		MyList list = lists.get(pos);
		listHolder.listName.setText(list.getName());
		// A list with three codes shows "3 " followed by the items label.
		listHolder.listCount.setText( String.format("%s %s", list.getProductCodes().size(), listHolder.itemView.getContext().getString(R.string.my_lists_adapter_items)));
		listHolder.chSelected.setChecked(selectedList == list);
		// Listeners are set again on each bind because holders are reused for other positions.
		// Each listener captures the list of the row being bound.
		listHolder.itemView.setOnClickListener( v -> listHolder.selectRow(list, v) );
		listHolder.chSelected.setOnClickListener( v -> listHolder.selectCheckbox(list, v) );
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}
}
