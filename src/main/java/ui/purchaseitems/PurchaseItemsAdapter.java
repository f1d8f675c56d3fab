package ui.purchaseitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.view.mylists.MyListDetailFragment;

import app.ui.callbacks.mylist.MyListEditCallback;
import app.common.ui.dialog.DialogUtils;
import app.product.list.ProductListAdapter;
import app.purchase.PurchaseItemAdapter;

import java.util.List;

/**
 * Purchase-list adapter whose cells can remove a product from myList.
 */
public class PurchaseItemsAdapter extends PurchaseItemAdapter {
    public MyList myList;
    public MyListDetailFragment listener;


    public PurchaseItemsAdapter(MyListDetailFragment listener) {
        super(listener);
        this.listener = listener;

    }

    //Cargar el detalle de productos e información de la lista
    public void setItems(List<Product> products, MyList myList) {
        // myList is stored before setItems, so it is already in place if binding runs from that
        // call.
        this.myList = myList;
        super.setItems(products);
    }

    //Método para seleccionar la vista del Item y pasarsela al adapter y crear el viewholder
    @Override
    public PurchaseItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_purchase_item, viewGroup, false);
        return new PurchaseItemViewHolder(view);
    }

    public class PurchaseItemViewHolder extends PurchaseItemAdapter.PurchaseItemHolder implements MyListEditCallback.ListEditView {

        public PurchaseItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The loading dialog shown here is only closed in onSaved or onSaveError, so each delete has
         * to end in one of them.
         */
        @Override
        public void confirmRemove() {

            //Mostrar Loading de la operación
            DialogUtils.showProgress(context);

            // A new callback is created for each delete, so its reply reaches only this holder.
            MyListEditCallback callback = new MyListEditCallback();

            //Se guarda la referencia de la vista de esta clase en le callback
            callback.view = this;

            //Llamada al método removeProduct de MyListEditCallback pasandole el Id de la lista
            // y la key del producto, para borrar dicho elemento
            callback.removeProduct(myList.getId(), product.getReference());
        }

        //Respuesta correcta del borrado en MyListEditCallback
        @Override
        public void onSaved(boolean removed) {

            //Se oculta el popUp de Loading
            DialogUtils.dismiss(DialogUtils.progressDialog);

            //Si hay listener, se refresca la vista de la lista
            if (listener != null)
            {
                listener.refreshView();
            }
        }

        //Respuesta errónea del borrado en MyListEditCallback
        @Override
        public void onSaveError(String message) {

            //Se oculta el popUp de Loading
            DialogUtils.dismiss(DialogUtils.progressDialog);


            // Without a listener the error message is dropped once the loading dialog closes. The
            // message is shown with the fragment's context.
            if (listener != null) {
                Context context = listener.getContext();
                DialogUtils.showMessage(context, message);
            }


        }
    }

    public interface PurchaseListener extends ProductListAdapter.ProductListListener {
    }

}
