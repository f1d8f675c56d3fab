/*
 * Completes the removal of a list. On success it deletes the local MyList whose id is listId. If
 * the detail fragment is still set, it then closes the progress dialog and leaves the detail
 * screen. Errors of either kind go through showError, which does nothing when view is null.
 */
package app.ui.callbacks.mylist;

import androidx.fragment.app.FragmentManager;

import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;

import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import io.realm.Realm;

import org.json.JSONObject;

public class MyListDetailCallback implements RemoteRequest.RemoteListener {
    public interface ListDetailView {
    }

    public MyListDetailFragment view;
    public int listId;

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        this.showError(response);
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        this.showError(response);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // listId must name a stored list, since deleteFromRealm is called on the lookup result
        // without a check.
        MyList.findByIdNoCopy(this.listId).deleteFromRealm();
        realm.commitTransaction();
        realm.close();
        // The local deletion runs even when there is no view, so stored data follows the server
        // whether or not the screen is still shown.
        if (this.view != null) {
            DialogUtils.dismiss(DialogUtils.progressDialog);
            // Pops the detail screen off the back stack
            FragmentManager fragmentManager = view.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    public final void showError(String response) {
        if (this.view != null) {
            String errorMessage = MasterData.getErrorMessage(response);
            DialogUtils.dismiss(DialogUtils.progressDialog);
            DialogUtils.showMessage(view.getContext(), errorMessage);
        }
    }
}
