/*
 * Reports how a bill download request on a MyOrderDetailFragment turned out. On failure it closes
 * the shared progress dialog and shows the server's error text in a message dialog. On success it
 * closes the dialog and shows a short toast. view must be set before the reply arrives, because
 * both paths read it.
 */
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

    public static BillDownloadCallback instance;
    public MyOrderDetailFragment view;

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        // Unauthorized replies get no handling of their own; they show the same message dialog as
        // any other failure.
        this.onError(request, response);
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        String errorMessage = MasterData.getErrorMessage(response);
        // If the view is unset, the NullPointerException comes before the progress dialog is
        // dismissed.
        if (view == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        DialogUtils.showMessage(view.getContext(), errorMessage);
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        if (view == null) {
            throw new NullPointerException();
        }
        DialogUtils.dismiss(DialogUtils.progressDialog);
        // The toast text is read from the fragment's resources, so the fragment must still be
        // attached when the reply arrives.
        Toast.makeText(view.getContext(), view.getString(R.string.my_orders_detail_download_bill_ok), Toast.LENGTH_SHORT).show();
    }
}
