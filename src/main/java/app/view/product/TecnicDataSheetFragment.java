/*
 * Technical data sheet tab for one product. onCreate reads the product code from the arguments set
 * by ProductTabsAdapter. onCreateView then looks up the product, fills the size, weight, units,
 * temperatures, times and palet layout with their unit suffixes, and builds a grid of quality
 * certificate images. The certificate images are gathered by matching the product's smart terms,
 * durability terms and delivery temperatures by name against QualityCertificates.
 */
package app.view.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.QualityCertificates;

import io.realm.RealmList;

import java.util.ArrayList;

public class TecnicDataSheetFragment extends Fragment {

    public String productCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without arguments, productCode stays null and is passed as null to the product lookup.
        if (arguments != null) {
            productCode = arguments.getString("productCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_tecnic_data_sheet, container, false);
        TextView size = view.findViewById(R.id.tecnic_data_sheet_size);
        TextView weight = view.findViewById(R.id.tecnic_data_sheet_weight);
        TextView quantity = view.findViewById(R.id.tecnic_data_sheet_quantity);
        TextView bakedTemperature = view.findViewById(R.id.tecnic_data_sheet_baked_temp);
        TextView defrostTime = view.findViewById(R.id.tecnic_data_sheet_defrost_time);
        TextView bakedTime = view.findViewById(R.id.tecnic_data_sheet_baked_time);
        TextView disposition = view.findViewById(R.id.tecnic_data_sheet_disposition);
        // The view is filled from this single lookup and is not refreshed afterwards.
        Product product = Product.findDetachedByCode(productCode);
        size.setText(String.format("%s cm", product.getLongitude()));
        weight.setText(String.format("%s gr", product.weightOrEmpty()));
        quantity.setText(String.format("%s uds.", product.getUnits()));
        // Example: a cooking temperature string of "180" is shown as "180 ºC".
        bakedTemperature.setText(String.format("%s \u00baC", product.cookingTemperatureOrEmpty()));
        defrostTime.setText(String.format("%s min", product.thawingTemperatureOrEmpty()));
        bakedTime.setText(String.format("%s min.", product.cookingTimeOrEmpty()));
        disposition.setText(String.format("%s", product.paletLayoutOrEmpty()));

        RealmList<String> smartTerms = product.getSmartTerms();
        RealmList<String> durabilityTerms = product.getDurabilityTerms();
        RealmList<String> deliveryTemperatures = product.getDeliveryTemperatures();

        ArrayList<String> certificateUrls = new ArrayList<>();
        // Terms with no matching certificate are skipped. A certificate matched by several terms
        // adds its image once per match, so it can appear more than once in the grid.
        for (String smartTerm : smartTerms) {
            QualityCertificates certificate = QualityCertificates.findByName(smartTerm);
            if (certificate != null) {
                certificateUrls.add(certificate.getImage());
            }
        }
        for (String durabilityTerm : durabilityTerms) {
            QualityCertificates certificate = QualityCertificates.findByName(durabilityTerm);
            if (certificate != null) {
                certificateUrls.add(certificate.getImage());
            }
        }
        for (String deliveryTemperature : deliveryTemperatures) {
            QualityCertificates certificate = QualityCertificates.findByName(deliveryTemperature);
            if (certificate != null) {
                certificateUrls.add(certificate.getImage());
            }
        }


        GridView gridView = view.findViewById(R.id.tecnic_data_sheet_certificates_grid_view);
        // Images appear in the order smart terms, then durability terms, then delivery
        // temperatures, and the grid adapter downloads each one by URL.
        gridView.setAdapter(new ImageGridAdapter(getContext(), certificateUrls));
        return view;
    }
}
