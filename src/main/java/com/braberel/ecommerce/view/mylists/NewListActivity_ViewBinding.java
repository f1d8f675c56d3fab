/*
 * Wires the list-naming screen's five views and its cancel and OK buttons. ButterKnife.bind in
 * onCreate runs this constructor, and the handlers read target.mode and target.list only when
 * clicked, after onCreate has set them. Cancel ends the activity with RESULT_CANCELED. OK hides
 * the keyboard and then either posts a new empty list itself or passes the name and product codes
 * to the presenter's saveList.
 */
package com.braberel.ecommerce.view.mylists;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.callbacks.mylist.MyListEditCallback;
import app.endpoint.ServiceUrls;
import app.common.ui.dialog.DialogUtils;

import butterknife.Unbinder;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NewListActivity_ViewBinding implements Unbinder {
    public NewListActivity_ViewBinding(final NewListActivity target, View view) {
        // The lookup throws if the view is absent, so the layout must include both header buttons.
        View cancelButton = Utils.findRequiredView(view, R.id.green_header_cancel_btn, "field 'cancelBtn' and method 'actionCancel'");
        target.cancelBtn = Utils.castView(cancelButton, R.id.green_header_cancel_btn, "field 'cancelBtn'", TextView.class);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                target.setResult(Activity.RESULT_CANCELED);
                target.finish();
            }
        });
        View okButton = Utils.findRequiredView(view, R.id.green_header_ok_btn, "field 'createBtn' and method 'actionCreateList'");
        target.createBtn = Utils.castView(okButton, R.id.green_header_ok_btn, "field 'createBtn'", Button.class);
        okButton.setOnClickListener(new DebouncedClickListener() {


            @Override
            public void onSafeClick(View v) {

                DialogUtils.hideKeyboard(target);
                NewListActivity.ListMode mode = target.mode;
                // Each mode sends something different. `CREATE` posts an empty list from here.
                // `DUPLICATE` calls `saveList` with id 0 and the loaded list's product codes.
                // `UPDATE` calls it with the list's own id.
                if (mode == NewListActivity.ListMode.CREATE) {
                    String name = target.etNewListName.getText().toString();
                    MyListEditCallback presenter = target.presenter;
                    // A new list is created empty on the server
                    JSONObject body = new JSONObject();
                    // Resets the presenter's removing flag before the presenter receives this
                    // create result.
                    presenter.removing = false;
                    try {
                        body.put("name", name);
                        // Id 0 is also what `DUPLICATE` passes to `saveList`, so both new-list
                        // paths send it.
                        body.put("id", 0);
                    } catch (JSONException e) {
                        if (presenter.view != null) {
                            String message = MasterData.getErrorMessage("603");
                            presenter.view.onSaveError(message);
                        }
                    }
                    CustomUser user = CustomUser.findCurrent();
                    // The URL is the base URL, then "/lists/", then the current user's client id,
                    // then a slash. Client id 7 gives the base URL plus "/lists/7/". A current
                    // user must exist here.
                    String url = String.format("%s%s%d/", ServiceUrls.baseUrl, "/lists/", user.resolveClientId());
                    HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
                    options.method = "POST";
                    options.url = url;
                    options.user = user;
                    options.body = body;
                    // The presenter is the request's callback, so it handles the response and
                    // reports to the activity through its view.
                    new RemoteRequest(presenter).send(options);
                } else if (mode == NewListActivity.ListMode.DUPLICATE) {
                    String name = target.etNewListName.getText().toString();
                    // The name comes from the text field, but the products are those of the loaded
                    // list, so the copy keeps all of them.
                    target.presenter.saveList(0, name, target.list.getProductCodes());
                } else if (mode == NewListActivity.ListMode.UPDATE) {
                    String name = target.etNewListName.getText().toString();
                    // Unlike DUPLICATE, this passes the list's own id together with its current
                    // product codes.
                    final int listId = target.list.getId();
                    target.presenter.saveList(listId, name, target.list.getProductCodes());
                }
            }
        });
        // These three fields have no click handler and are only looked up and cast.
        target.etNewListName = Utils.findRequiredViewAsType(view, R.id.et_new_list_name, "field 'etNewListName'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_new_list_info_title, "field 'tvTitle'", TextView.class);
        target.headerTitle = Utils.findRequiredViewAsType(view, R.id.green_header_title, "field 'headerTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // This binding keeps no references, so there is nothing to release.
    }
}
