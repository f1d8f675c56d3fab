/*
 * Shows the delivery dates of the current user's delivery point as a list of radio rows, where
 * only one row can be selected at a time. The selection is kept in selectedPosition. On the first
 * binding, the row matching the order header's date becomes selected. After that, a click on a row
 * or on its radio button moves the selection, rebinds every row, and writes the chosen date string
 * into the hosting SelectDeliveryDateActivity.
 */
package app.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.view.purchase.SelectDeliveryDateActivity;

import app.cart.OrderManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeliveryDateAdapter extends RecyclerView.Adapter {

    public DeliveryDateListener listener;
    public List<String> dates;
    /**
     * -1 means no row has been chosen yet. While it stays -1, bind checks each row against the
     * order header's date instead of against this index.
     */
    public int selectedPosition = -1;

    public DeliveryDateAdapter() {
        this.dates = DeliveryPoint.findByCode(CustomUser.findCurrent().resolveClientId())
                .datesOrEmpty();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeliveryDateHolder) holder).bind(dates.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_delivery_date, parent, false);

        return new DeliveryDateHolder(view);
    }

    public class DeliveryDateHolder extends RecyclerView.ViewHolder {

        public RadioButton radio;
        public TextView title;

        public DeliveryDateHolder(View itemView) {
            super(itemView);

            this.radio = itemView.findViewById(R.id.cell_delivery_date_radio_button);
            this.title = itemView.findViewById(R.id.cell_delivery_date_title);
        }

        public void bind(String dateString) {
            try {
                // The incoming string must be in yyyy-MM-dd form. The title becomes the full
                // weekday name in the device locale, then the same date as dd/MM/yyyy. On a
                // ParseException the title is not set, so it keeps whatever text the view already
                // had.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = simpleDateFormat.parse(dateString);

                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

                String dayName = dayFormat.format(date.getTime());
                String dateLabel = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
                this.title.setText(String.format("%s %s", dayName, dateLabel));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Check if previously selected

            boolean checked = dateString.equals(OrderManager.getInstance()
                    .getOrderHeader().getDate());
            // The first row whose date equals the stored order date claims the selection. Rows
            // bound before that claim are checked only if they match the order date.
            if (selectedPosition == -1) {
                if (checked) {
                    selectedPosition = getAdapterPosition();
                }
                this.radio.setChecked(checked);
            } else {
                // Once a position is stored, the order date is ignored, and only the row at that
                // adapter position is checked.
                this.radio.setChecked(selectedPosition == getAdapterPosition());
            }

            this.itemView.setOnClickListener(v -> {
                onDateSelected(dateString, v);
            });

            this.radio.setOnClickListener(v -> {
                onRadioSelected(dateString, v);
            });
        }

        /**
         * Rebinding every row unchecks the previous radio. The listener is cast to
         * SelectDeliveryDateActivity, so any other non-null implementor would throw
         * ClassCastException.
         */
        public void onDateSelected(String date, View v) {
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();

            if (listener != null) {
                ((SelectDeliveryDateActivity) listener).selectedDeliveryDate = date;
            }
        }

        /**
         * Same effect as onDateSelected, but reached from the radio button, whose own click does
         * not reach the row's listener.
         */
        public void onRadioSelected(String date, View v) {
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();

            if (listener != null) {
                ((SelectDeliveryDateActivity) listener).selectedDeliveryDate = date;
            }
        }
    }

    /**
     * Declares no methods. The adapter reaches the activity by casting the listener instead.
     */
    public interface DeliveryDateListener {

    }
}
