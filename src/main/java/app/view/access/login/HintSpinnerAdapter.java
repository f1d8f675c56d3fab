/*
 * Backs a spinner whose first entry is a hint that cannot be chosen. addAll puts a hint string
 * from resources in front of the items. The drop-down paints row 0 grey and every other row black,
 * and isEnabled blocks picking position 0. The hint only appears when items arrive through addAll
 * as a List; the constructor passes its list through unchanged.
 */
package app.view.access.login;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braberel.ecommerce.R;

import java.util.Collection;
import java.util.List;

/**
 * Adaptador para el elemento spinner para seleccionar la provincia de residencia del usuario.
 *
 */
public class HintSpinnerAdapter extends ArrayAdapter<String> {

    public HintSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public void addAll(Collection<? extends String> collection) {
        // The hint goes into the caller's own list, so that list must accept add. Any other
        // Collection type is added with no hint.
        if (collection instanceof List<?>) {
            ((List) collection).add(0, getContext().getString(R.string.new_customer_hint_province));
        }
        super.addAll(collection);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.hintGrey));
        } else {
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
