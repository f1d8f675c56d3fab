/*
 * Binds the add-to-list screen's views to the activity's fields and attaches its click handlers.
 * Cancel closes the screen. Confirm appends the product code to the selected list and hands the
 * list to the presenter. The new-list row opens NewListActivity in create mode. Each lookup fails
 * at once if the layout lacks the id.
 */
package com.braberel.ecommerce.view.mylists;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MyList;

import app.common.ui.dialog.DialogUtils;

import java.util.List;

public class AddProductToListActivity_ViewBinding implements Unbinder {
	public AddProductToListActivity_ViewBinding(
		final AddProductToListActivity target, View view)
	{
		View cancelView = Utils.findRequiredView(view, R.id.green_header_cancel_btn, "field 'btnCancel' and method 'closeActivity'");
		target.btnCancel = Utils.castView(cancelView, R.id.green_header_cancel_btn, "field 'btnCancel'", TextView.class);
		cancelView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.finish();
			}
		});

		// The confirm button is only looked up to attach its handler and is not stored on the
		// activity.
		View okView = Utils.findRequiredView(view, R.id.green_header_ok_btn, "field 'btnCreate' and method 'addProductActivity'");
		Button btnCreate = Utils.castView(okView, R.id.green_header_ok_btn, "field 'btnCreate'", Button.class);
		okView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				MyList selectedList = target.adapter.selectedList;
				// No list is selected only when onResume found no lists, so the user gets a
				// message and nothing is saved.
				if (selectedList == null) {
					DialogUtils.showMessage(target, target.getString(R.string.my_list_error_no_list_selected));
					return;
				}
				// The progress dialog shown here is closed by onSaved or onSaveError once the
				// presenter answers.
				DialogUtils.showProgress(target);
				// The selected list is a detached copy, so this only changes the copy until the
				// presenter saves it. The code is appended once, also when confirm is tapped again.
				List<String> codes = selectedList.getProductCodes();
				if (!codes.contains(target.productCode)) codes.add(target.productCode);
				// The full code list is passed, not just the new code, so the saved list keeps its
				// earlier products.
				target.presenter.saveList(selectedList.getId(), selectedList.getName(), codes);
			}
		});

		View newListView = Utils.findRequiredView(view, R.id.add_products_list_cl_new_list, "field 'cyCreateList' and method 'newListAction'");
		ConstraintLayout clNewList = Utils.castView(newListView, R.id.add_products_list_cl_new_list, "field 'cyCreateList'", ConstraintLayout.class);
		newListView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				Intent intent = new Intent(target.getApplicationContext(), NewListActivity.class);
				// Action 0 creates a new list
				intent.putExtra("action", 0);
				// MyListFragment.onActivityResult treats request code 1111 as a created list.
				target.startActivityForResult(intent, 1111);
			}
		});

		// The activity's onResume fills this RecyclerView, so it must be bound before onResume
		// runs.
		target.rvList = Utils.findRequiredViewAsType(view, R.id.add_products_list_rv_options, "field 'rvList'", RecyclerView.class);
		target.tvGreenTitle = Utils.findRequiredViewAsType(view, R.id.green_header_title, "field 'tvGreenTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		// This binding keeps no references, so there is nothing to release.
	}
}
