/*
 * Lists the locally stored delivery points in a RecyclerView, with one radio button checked at a
 * time. refresh loads all points, resets selectedPosition to -1 and rebinds. Each ViewHolder's
 * bind then uses the current user's client ids to decide which radio to check and whether to show
 * the favourite badge. A tap on a row or its radio stores the new position, rebinds every row and
 * reports the point's code to the listener; the edit button only reports the code.
 */
package app.view.delivery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;

import java.util.List;

/**
 * Adaptador para la lista de puntos de entrega que muestra los puntos en una lista.
 *
 */
public class DeliveryPointAdapter extends RecyclerView.Adapter {

    public interface DeliveryPointListener {
        void onDeliveryPointSelected(int deliveryPointId);
        void onDeliveryPointEdit(int deliveryPointId);
    }

    /**
     * Null until refresh runs, and getItemCount reads its size, so refresh must be called before
     * the list is shown.
     */
    public List<DeliveryPoint> deliveryPoints;
    /**
     * -1 means no choice has been made yet, so bind falls back to the user's client. Any other
     * value is the one row to check. As an int field it starts at 0 until refresh sets -1.
     */
    public int selectedPosition;

    public DeliveryPointListener listener;

    public DeliveryPointAdapter(DeliveryPointListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return deliveryPoints.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cell_my_account_delivery_point,
                parent,
                false);
        return new DeliveryPointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeliveryPointViewHolder dpHolder = (DeliveryPointViewHolder)holder;
        DeliveryPoint dp = deliveryPoints.get(position);
        dpHolder.bind(dp);
    }

    public void refresh() {
        this.deliveryPoints = DeliveryPoint.findAll();
        // Resetting to -1 makes the next bind pass choose the row again from the user's data
        // rather than a stale position.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public class DeliveryPointViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView streetText;
        public TextView cityText;
        public TextView favoriteBadge;
        public Button editButton;
        public RadioButton radioButton;

        public DeliveryPointViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.finalize_purchase_title);
            streetText = view.findViewById(R.id.finalize_purchase_street);
            cityText = view.findViewById(R.id.finalize_purchase_city);
            favoriteBadge = view.findViewById(R.id.my_account_delivery_cell_favorite_delivery_point);
            editButton = view.findViewById(R.id.my_account_delivery_cell_edit_btn);
            radioButton = view.findViewById(R.id.finalize_purchase_radio_button);
        }

        public void bind(DeliveryPoint dp) {
            boolean isClient = false;
            boolean isDefault = false;
            CustomUser user = CustomUser.findCurrent();
            titleText.setText(dp.nameOrEmpty());
            streetText.setText(dp.addressOrEmpty());
            cityText.setText(String.format("%s %s %s", dp.postalCodeOrEmpty(), dp.cityOrEmpty(), dp.provinceOrEmpty()));
            if (user != null) {
                int selectedClientId = user.getSelectedClientId();
                // The badge follows getSelectedClientId while the default radio follows
                // resolveClientId, so the two can mark different rows.
                isDefault = dp.getCode() == selectedClientId;
                int defaultClientId = user.resolveClientId();
                isClient = dp.getCode() == defaultClientId;
            }
            // Example: codes 10, 20 and 30, with resolveClientId returning 20. After refresh,
            // binding the second row sets selectedPosition to 1 and checks it, and rows bound
            // later take the else branch. With no user or no matching code, nothing is checked and
            // the value stays -1.
            if (selectedPosition == -1) {
                if (isClient) {
                    selectedPosition = getAdapterPosition();
                }
                radioButton.setChecked(isClient);
            } else {
                radioButton.setChecked(selectedPosition == getAdapterPosition());
            }
            if (!isDefault) {
                favoriteBadge.setVisibility(View.GONE);
            } else {
                favoriteBadge.setVisibility(View.VISIBLE);
            }
            editButton.setOnClickListener(v -> onEditClicked(dp, v));
            this.itemView.setOnClickListener(v -> onSelectClicked(dp, v));
            radioButton.setOnClickListener(v -> onRadioClicked(dp, v));
        }

        public void onEditClicked(DeliveryPoint dp, View v) {
            if (listener != null) {
                listener.onDeliveryPointEdit(dp.getCode());
            }
        }

        public void onSelectClicked(DeliveryPoint dp, View v) {
            // notifyDataSetChanged rebinds all rows so the previously checked radio is cleared;
            // then the listener gets the point's code.
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDeliveryPointSelected(dp.getCode());
            }
        }

        public void onRadioClicked(DeliveryPoint dp, View v) {
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDeliveryPointSelected(dp.getCode());
            }
        }
    }
}
