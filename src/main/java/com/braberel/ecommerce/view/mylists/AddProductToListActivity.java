/*
 * Lets the user choose one of the saved lists in group 0 and add the product code passed in the
 * intent to it. onCreate reads the code and builds the list adapter. onResume attaches this
 * activity as the presenter's view and reloads the lists. The confirm handler in the view binding
 * saves the selected list through the presenter, which answers through onSaved or onSaveError.
 * onPause clears the presenter's view reference again, so onResume and onPause must stay paired.
 */
package com.braberel.ecommerce.view.mylists;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MyList;

import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import app.ui.callbacks.mylist.MyListEditCallback;

public class AddProductToListActivity extends AppCompatActivity implements MyListEditCallback.ListEditView {
	/**
	 * Stays null when the intent has no extras.
	 */
	public String productCode;
	public AddProductsToListAdapter adapter;
	public MyListEditCallback presenter;

	@BindView(R.id.add_products_list_rv_options) public RecyclerView rvList;
	@BindView(R.id.green_header_cancel_btn) public TextView btnCancel;
	@BindView(R.id.green_header_title) public TextView tvGreenTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product_to_list);
		ButterKnife.bind(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			productCode = extras.getString("productCode");
		}

		tvGreenTitle.setText(getString(R.string.add_to_list_title));

		adapter = new AddProductsToListAdapter();

		rvList.addItemDecoration(new DividerItemDecoration(rvList.getContext(), DividerItemDecoration.VERTICAL));
		rvList.setAdapter(adapter);

		presenter = new MyListEditCallback();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.view = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.view = this;

		// Reload the lists and preselect the first one
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MyList> query = realm.where(MyList.class);
		query.equalTo("group.id", 0);
		// copyFromRealm copies the results before the Realm is closed, so the adapter's objects
		// stay readable afterwards and edits to them do not write to the database.
		List<MyList> lists = realm.copyFromRealm(query.findAll());
		realm.close();
		adapter.lists = lists;
		// The first list is preselected only when there is one.
		if (!lists.isEmpty()) {
			adapter.selectedList = lists.get(0);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaved(boolean removed) {
		// Closes the progress dialog opened by the confirm handler and ignores the removed flag,
		// so every successful save closes the screen.
		DialogUtils.dismiss(DialogUtils.progressDialog);
		finish();
	}

	@Override
	public void onSaveError(String errorMessage) {
		// The screen stays open after an error, so the user can pick another list or confirm
		// again.
		DialogUtils.dismiss(DialogUtils.progressDialog);
		DialogUtils.showToast(this, errorMessage);
	}
}
