package app.ui.callbacks.mylist;

import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.MyListGroup;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;
import app.endpoint.ServiceUrls;

import io.realm.Realm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One callback serves both saving a list and removing a product from one. removing records which
 * request was sent last and is passed to onSaved.
 */
public class MyListEditCallback implements RemoteRequest.RemoteListener {
    public interface ListEditView {
        void onSaved(boolean removed);

        void onSaveError(String error);
    }

    public ListEditView view;
    /**
     * True after removeProduct and false after saveList. The view receives it as the removed flag.
     */
    public boolean removing = false;

    @Override
    public void onUnauthorized(RemoteRequest request, String response) {
        if (this.view != null) {
            String errorMessage = MasterData.getErrorMessage(response);
            this.view.onSaveError(errorMessage);
        }
    }

    @Override
    public void onError(RemoteRequest request, String response) {
        if (this.view != null) {
            String errorMessage = MasterData.getErrorMessage(response);
            this.view.onSaveError(errorMessage);
        }
    }

    @Override
    public void onSuccess(RemoteRequest request, JSONObject response) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            // The id in the response decides whether an existing local list is updated or a new
            // one is created. New lists go into the default group before their fields are filled
            // from JSON.
            int listId = response.getInt("id");
            MyList list = MyList.findByIdNoCopy(listId);
            if (list == null) {
                list = realm.createObject(MyList.class);
                list.setGroup(MyListGroup.findDefault());
            }
            list.parseJson(response);
            realm.commitTransaction();
            if (this.view != null) {
                this.view.onSaved(this.removing);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Cancelling drops any partly applied change, so no half-filled list remains.
            realm.cancelTransaction();
            if (this.view != null) {
                String genericError = MasterData.getErrorMessage("603");
                this.view.onSaveError(genericError);
            }
        } finally {
            realm.close();
        }
    }

    /**
     * removing is set before sending, so a successful reply reaches the view as onSaved(true).
     */
    public void removeProduct(int listId, String productCode) {
        this.removing = true;
        CustomUser user = CustomUser.findCurrent();
        // For example, client id 7, list 3 and product "P1002" give baseUrl + "/lists/7/3/P1002".
        String url = String.format("%s%s%d/%d/%s", ServiceUrls.baseUrl, "/lists/", user.resolveClientId(), listId, productCode);
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.method = "DELETE";
        options.url = url;
        options.user = user;
        new RemoteRequest(this).send(options);
    }

    /**
     * Each of productCodes is sent with quantity 1. An empty list sends an empty products
     * array.
     */
    public final void saveList(int listId, String listName, List<String> productCodes) {
        JSONObject payload = new JSONObject();
        // removing is cleared before sending, so onSaved reports a save, not a removal.
        this.removing = false;
        try {
            payload.put("name", listName);
            payload.put("id", listId);
            JSONArray products = new JSONArray();
            for (String productCode : productCodes) {
                JSONObject product = new JSONObject();
                product.put("code", productCode);
                product.put("quantity", 1);
                products.put(product);
            }
            payload.put("products", products);
        } catch (JSONException e) {
            if (view != null) {
                String genericError = MasterData.getErrorMessage("603");
                view.onSaveError(genericError);
            }
        }
        CustomUser user = CustomUser.findCurrent();
        // For example, client id 7 gives baseUrl + "/lists/7/".
        String url = String.format("%s%s%d/", ServiceUrls.baseUrl, "/lists/", user.resolveClientId());
        HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
        options.method = "POST";
        options.url = url;
        options.user = user;
        options.body = payload;
        new RemoteRequest(this).send(options);
    }
}
