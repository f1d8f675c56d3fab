/*
 * Keeps the parent's hint behaviour for the province spinner, then passes each row's TextView and
 * position to CreateNewCustomerActivity.tintHint. Calling it in both getDropDownView and getView
 * gives the open list and the closed selected view the same treatment. In the drop-down it runs
 * after the parent's grey or black colouring, so its changes are applied on top.
 */
package app.view.access.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberel.ecommerce.view.access.CreateNewCustomerActivity;

import java.util.List;

/**
 * Adaptador para el Spinner de provincias.
 *
 */
public class ProvinceSpinnerAdapter extends HintSpinnerAdapter {

    public final CreateNewCustomerActivity activity;

    public ProvinceSpinnerAdapter(CreateNewCustomerActivity activity, Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        CreateNewCustomerActivity.tintHint(activity, v, position, getContext());
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        CreateNewCustomerActivity.tintHint(activity, v, position, getContext());
        return v;
    }
}
