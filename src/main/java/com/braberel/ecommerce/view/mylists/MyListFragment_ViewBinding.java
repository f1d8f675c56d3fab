/*
 * Binds the list screen's RecyclerView and new-list row. Tapping the row opens NewListActivity in
 * create mode, with the request code that MyListFragment.onActivityResult uses to reload the
 * lists.
 */
package com.braberel.ecommerce.view.mylists;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.ecommerce.R;

public class MyListFragment_ViewBinding implements Unbinder {
	public MyListFragment_ViewBinding(final MyListFragment target, View view) {
		// Fails at once if the layout has no new-list row. MyListFragment later hides this row for
		// guests.
		View newListBtn = Utils.findRequiredView(view, R.id.my_list_lay_new_list, "field 'clNewList' and method 'newListAction'");
		target.clNewList = Utils.castView(newListBtn, R.id.my_list_lay_new_list,  "field 'clNewList'", ConstraintLayout.class);
		newListBtn.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				Intent intent = new Intent(target.getActivity(), NewListActivity.class);
				// Action 0 creates a new list
				intent.putExtra("action", 0);
				// Request code 1111 must match the check in MyListFragment.onActivityResult, or
				// new lists appear only after the next resume.
				target.startActivityForResult(intent, 1111);
			}
		}) ;

		target.rvMyList = Utils.findRequiredViewAsType(view, R.id.my_list_rv_my_list, "field 'rvMyList'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		// This binding keeps no references, so there is nothing to release.
	}
}
