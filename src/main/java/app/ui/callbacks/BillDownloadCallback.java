package app.ui.callbacks;

import android.widget.Toast;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.view.myorders.MyOrderDetailFragment;

import app.download.network.RemoteRequest;

import app.common.ui.dialog.DialogUtils;

import org.json.JSONObject;

/**
 * Only gives feedback
 */
public class BillDownloadCallback implements RemoteRequest.RemoteListener {
    public interface BillView {
    }

    /**
     * Static slot for a shared instance. Nothing in this class assigns it.
     */
    public static BillDownloadCallback instance;
    public BillDownloadCallback.BillView view;

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        // A rejected session is reported like any other failure: the progress dialog closes and
        // the server message is shown.
        this.onError(request, response);
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        String errorMessage = MasterData.getErrorMessage(response);
        // The view must be a MyOrderDetailFragment, or the cast throws ClassCastException. If it
        // is unset, the NullPointerException comes before the progress dialog is dismissed.
        MyOrderDetailFragment mvOrderFragment = (MyOrderDetailFragment) this.view;
        if (mvOrderFragment == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(mvOrderFragment.getContext(), errorMessage);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        MyOrderDetailFragment mvOrderFragment = (MyOrderDetailFragment) this.view;
        if (mvOrderFragment == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(mvOrderFragment.getContext(), mvOrderFragment.getString(R.string.my_orders_detail_download_bill_ok), 0).show();
    }
}
