/*
 * Shows the user's lists in group 0, sorted by name, and opens a list's detail fragment when one
 * is chosen. The lists are reloaded from Realm on resume, on update and after a list is created
 * with request code 1111. Afterwards the new-list row and the list are hidden for guests. The
 * toolbar title is set only on resume.
 */
package com.braberel.ecommerce.view.mylists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MyList;

import app.product.list.BaseFragment;
import app.view.main.ToolbarController.ToolbarStyle;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

public class MyListFragment extends BaseFragment implements MyListsAdapter.ListActionListener {
	@BindView(R.id.my_list_rv_my_list) public RecyclerView rvMyList;
	@BindView(R.id.my_list_lay_new_list) public ConstraintLayout clNewList;

	/**
	 * Created in onCreateView. loadLists uses it, so loading must happen only after the view
	 * exists.
	 */
	public MyListsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_list, container, false);
		ButterKnife.bind(this, view);

		rvMyList.addItemDecoration(new DividerItemDecoration(rvMyList.getContext(), DividerItemDecoration.VERTICAL));

		adapter = new MyListsAdapter(this);
		rvMyList.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		Context ctx = requireContext();
		String title = ctx.getString(R.string.my_lists_title);
		if (listener != null) {
			listener.setToolbar(ToolbarStyle.FRAGMENT_TOOLBAR, title);
		}
		loadLists();
		// Runs after loadLists, so guests never see the reloaded rows.
		hideContentForGuest();
	}

	@Override
	public void onUpdate() {
		// Unlike onResume, this does not reset the toolbar title.
		loadLists();
		hideContentForGuest();
	}

	public final void hideContentForGuest() {
		// Hide option new list for Guest Users
		if (CustomUser.findCurrent() !=null && CustomUser.findCurrent().isGuest()) {
			clNewList.setVisibility(View.GONE);
			rvMyList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1111 is the request code used to create a new list
		if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
			// Other results, such as a cancelled creation, leave the shown lists unchanged.
			loadLists();
		}
	}

	public final void loadLists() {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MyList> query = realm.where(MyList.class);
		query.equalTo("group.id", 0);
		// Skip the list with id -1 and sort the rest by name
		query.notEqualTo("id", -1);
		query.sort("name", Sort.ASCENDING);
		// The copy is made before close, so the rows stay readable after the Realm is closed.
		adapter.lists = realm.copyFromRealm(query.findAll());
		realm.close();
		adapter.notifyDataSetChanged();
	}

	public void onListSelected(MyList list) {
		// Passes only the id. The detail fragment loads the list itself.
		MyListDetailFragment fragment = MyListDetailFragment.newInstance(list.getId());
		if (listener != null) {
			listener.showFragment(fragment);
		}
	}

	public void showUpdatedToast() {
		// Without a listener, neither the toast nor the badge refresh happens.
		if (listener != null) {
			String message = getString(R.string.new_list_update_toast);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			listener.refreshCartBadge(true);
		}
	}
}
