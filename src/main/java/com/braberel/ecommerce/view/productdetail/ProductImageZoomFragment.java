/*
 * Shows product images full screen in a swipeable pager, opening on a chosen one. The list and
 * start index come from the productImageUrl and position arguments that openImageZoom writes;
 * without arguments the pager gets an empty list and starts at 0.
 */
package com.braberel.ecommerce.view.productdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;

import app.view.product.ImageSliderAdapter;

import java.util.ArrayList;

public class ProductImageZoomFragment extends Fragment {

    @BindView(R.id.image_pager) public ViewPager viewPager;

    public ArrayList<String> imageUrls = new ArrayList<>();
    public int initialPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args == null) { return; }
        if (args.containsKey("productImageUrl")) {
            imageUrls = args.getStringArrayList("productImageUrl");
        }

        if (args.containsKey("productImageUrl")) {
            initialPosition = args.getInt("position");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        final View rootView = inflater.inflate(R.layout.fragment_product_image_zoom, container, false);

        ButterKnife.bind(this, rootView);

        // The start index goes to both the adapter and the pager; ViewPager clamps a negative item
        // to the first page, so an index of -1 opens the first image.
        viewPager.setAdapter(new ImageSliderAdapter(getContext(), imageUrls, initialPosition));
        // Opens on the image that was tapped.
        viewPager.setCurrentItem(initialPosition);

        return rootView;
    }

}
