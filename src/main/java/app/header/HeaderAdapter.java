/*
 * Supplies a RecyclerView with at most one header cell, whose text view shows the adapter's
 * headerText. The item count depends only on headerText. The owner assigns that field and notifies
 * the adapter to show, change or hide the cell. The position is ignored when binding.
 */
package app.header;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;

public class HeaderAdapter extends RecyclerView.Adapter {

    // Types and enums

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView bannerText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerText = itemView.findViewById(R.id.header_cell_tv_banner);
        }
    }

    // Data model

    public String headerText = "";

    // View methods

    @Override
    public int getItemCount() {
        // The header cell is only shown when there is text to display
        return !TextUtils.isEmpty(headerText) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.cell_header_flag;
        return new HeaderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // headerText is read at bind time, so assigning it later changes the shown text only after
        // the adapter is notified and rebinds.
        headerHolder.bannerText.setText(headerText);
    }
}
