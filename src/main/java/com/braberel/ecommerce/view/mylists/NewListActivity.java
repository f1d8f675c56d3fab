/*
 * Screen where the user names a list to create, rename or duplicate. onCreate reads the mode from
 * the intent, plus the list unless it is creating one, and fills the header, field and button
 * texts. The OK and cancel handlers are set in its generated binding. The presenter is attached
 * only between onResume and onPause.
 */
package com.braberel.ecommerce.view.mylists;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.callbacks.mylist.MyListEditCallback;
import app.common.ui.dialog.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MyList;

/**
 * Names a list in one of three modes. The presenter's outcome comes back through `onSaved` or
 * `onSaveError`, which end or keep the screen.
 */
public class NewListActivity extends AppCompatActivity implements MyListEditCallback.ListEditView {
    @BindView(R.id.et_new_list_name)
    public EditText etNewListName;

    @BindView(R.id.tv_new_list_info_title)
    public TextView tvTitle;

    @BindView(R.id.green_header_title)
    public TextView headerTitle;

    @BindView(R.id.green_header_cancel_btn)
    public TextView cancelBtn;

    @BindView(R.id.green_header_ok_btn)
    public Button createBtn;

    /**
     * Loaded only for UPDATE and DUPLICATE, and stays null when creating.
     */
    public MyList list;

    public MyListEditCallback presenter;

    public ListMode mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_list);
        ButterKnife.bind(this);

        presenter = new MyListEditCallback();


        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras. "action" is the ordinal of ListMode, so 0 is CREATE, 1 is
        // UPDATE and 2 is DUPLICATE. Any other value throws ArrayIndexOutOfBoundsException.
        int action = bundle.getInt("action");

        mode = ListMode.values()[action];

        // Only an existing list is loaded for update or duplicate
        if (mode != ListMode.CREATE) {
            int listId = bundle.getInt("listId");
            // A list must be found for this id, because the branch below reads its name.
            list = MyList.findById(listId);
        }

        if (mode == ListMode.CREATE) {
            headerTitle.setText(R.string.new_list_header_title);
            createBtn.setText(R.string.new_list_header_ok_btn);
        } else {
            headerTitle.setText(list.getName());
            etNewListName.setText(list.getName());
            tvTitle.setText(getString(R.string.update_list_info_title));
            createBtn.setText(R.string.ok );
        }

        cancelBtn.setText(R.string.new_list_header_cancel_btn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the view stops results from reaching a paused screen. The binding's create
        // error path checks this field for null before reporting.
        presenter.view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.view = this;
    }

    @Override
    public void onSaved(boolean removed) {
        DialogUtils.dismiss(DialogUtils.progressDialog);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveError(String message) {
        setResult(RESULT_CANCELED);
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showError(this, message);
    }

    /**
     * The declaration order fixes the ordinals that "action" is decoded from, so reordering
     * changes which mode a caller's number selects.
     */
    public enum ListMode {
        CREATE,
        UPDATE,
        DUPLICATE
    }
}
