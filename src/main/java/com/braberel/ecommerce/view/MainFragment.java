/*
 * Home screen of tiles that report the tapped tile's view id to the host activity, which must
 * implement OnMainFragmentListener. On each resume, updateViews reads the current user to set two
 * flags. It swaps the icons and labels of the products and usual-purchase tiles, moves five
 * guidelines, shows or hides the brand logos and updates the new-product and promotion counters.
 * The click handlers for the two swappable tiles read the same flags, so what a tile shows and the
 * id it reports stay matched.
 */
package com.braberel.ecommerce.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;

import app.view.main.ToolbarController;

public class MainFragment extends Fragment {

	@BindView(R.id.fragment_main_fripan_logo) public ImageView fripanLogo;
	@BindView(R.id.fragment_main_frida_logo) public ImageView fridaLogo;
	@BindView(R.id.fragment_main_yaya_maria_logo) public ImageView yayaMariaLogo;
	@BindView(R.id.fragment_main_news_counter) public TextView newsCounter;
	@BindView(R.id.fragment_main_promotions_counter) public TextView promotionCounter;
	@BindView(R.id.guide_line_top1) public Guideline glT1;
	@BindView(R.id.guide_line_top2) public Guideline glT2;
	@BindView(R.id.guide_line_center) public Guideline glc;
	@BindView(R.id.guideline_bottom_1) public Guideline glb1;
	@BindView(R.id.guideline_bottom2) public Guideline glb2;
	@BindView(R.id.fragment_main_products) public ImageView products;
	@BindView(R.id.fragment_main_usual_purchase) public ImageView usualPurchase;
	@BindView(R.id.fragment_main_tv_usual_purchase) public TextView tvUsualPurchase;
	@BindView(R.id.fragment_main_tv_products) public TextView tvProducts;
	@BindView(R.id.fragment_main_new) public ImageView news;
	@BindView(R.id.fragment_main_favourites) public ImageView favouriteList;
	@BindView(R.id.fragment_main_promotions) public ImageView promotions;
	@BindView(R.id.fragment_main_my_list) public ImageView myLists;
	@BindView(R.id.fragment_main_my_orders) public ImageView myOrders;

	/**
	 * Both flags are written only by updateViews and read by the two swappable click handlers; a
	 * guest counts as logged in but has usual purchase disabled.
	 */
	public boolean isLoggedIn, usualPurchaseDisabled;

	/**
	 * Set in onAttach and cleared in onDetach, so taps after detaching are dropped in
	 * dispatchItemSelected.
	 */
	public OnMainFragmentListener listener;

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	// ----------------------------------------------------
	// Lifecycle Methods
	// ----------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_view, container, false);
		ButterKnife.bind(this, view);
		// When the usual purchase is not available, this tile shows the products icon and so
		// reports the products id. For example, a guest has isLoggedIn true and
		// usualPurchaseDisabled true, so a tap here dispatches products.getId().
		usualPurchase.setOnClickListener(v -> dispatchItemSelected(isLoggedIn && !usualPurchaseDisabled ? usualPurchase.getId() : products.getId()));
		news.setOnClickListener(v -> dispatchItemSelected(v.getId()));
		favouriteList.setOnClickListener(v -> dispatchItemSelected(v.getId()));
		promotions.setOnClickListener(v -> dispatchItemSelected(v.getId()));
		myLists.setOnClickListener(v -> dispatchItemSelected(v.getId()));
		// Mirror of the usualPurchase handler: with no user or a guest user, this tile shows the
		// usual-purchase icon and reports the usualPurchase id.
		products.setOnClickListener(v -> dispatchItemSelected(isLoggedIn && !usualPurchaseDisabled ? products.getId() : usualPurchase.getId()));
		myOrders.setOnClickListener(v -> dispatchItemSelected(v.getId()));
		return view;
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host without the interface fails at attach time, not at the first tap.
		if (context instanceof OnMainFragmentListener) {
			listener = (OnMainFragmentListener) context;
		} else {
			throw new IllegalArgumentException(context.toString()
					+ " must implement OnMainFragmentListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listener != null) listener.setToolbar(ToolbarController.ToolbarStyle.MAIN_TOOLBAR, null);
		// Refreshing on every resume picks up a login, logout or guest change made while the
		// fragment was hidden.
		updateViews();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	// ----------------------------------------------------
	// Events Methods
	// ----------------------------------------------------

	public final void dispatchItemSelected(int id) {
		if (listener != null) listener.onItemSelected(id);
	}

	public void updateViews() {
		isLoggedIn = CustomUser.findCurrent() != null;
		// isGuest is reached only when a user exists, because the ternary returns false for no
		// user before the second findCurrent call.
		usualPurchaseDisabled = isLoggedIn ? CustomUser.findCurrent().isGuest() : false;

		// asignamos los iconos
		Drawable usualPurchaseIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_btn_usual_purchase );
		String usualPurchaseTitle = getString(R.string.main_view_usual_purchase);
		String usualPurchaseShortTitle = getString(R.string.main_view_usual_purchase_short);

		// This icon is loaded through Context.getDrawable, while the usual-purchase icon goes
		// through ContextCompat; both return the drawable for the given id.
		Drawable productsIcon = requireContext().getDrawable(R.drawable.ic_btn_products);
		String productsTitle = getString(R.string.main_view_products);

		// Icons and labels swap together: with a full user each tile keeps its own icon and title.
		// With no user or a guest, usualPurchase shows products and products shows the short
		// usual-purchase title.
		if (isLoggedIn && !usualPurchaseDisabled) {
			usualPurchase.setImageDrawable(usualPurchaseIcon);
			products.setImageDrawable(productsIcon);
			tvProducts.setText(productsTitle);
			tvUsualPurchase.setText(usualPurchaseTitle);
		} else {
			usualPurchase.setImageDrawable(productsIcon);
			products.setImageDrawable(usualPurchaseIcon);
			tvProducts.setText(usualPurchaseShortTitle);
			tvUsualPurchase.setText(productsTitle);
		}



		ConstraintLayout.LayoutParams paramsT1 = (ConstraintLayout.LayoutParams) glT1.getLayoutParams();
		ConstraintLayout.LayoutParams paramsT2 = (ConstraintLayout.LayoutParams) glT2.getLayoutParams();
		ConstraintLayout.LayoutParams paramsC = (ConstraintLayout.LayoutParams) glc.getLayoutParams();
		ConstraintLayout.LayoutParams paramsB1 = (ConstraintLayout.LayoutParams) glb1.getLayoutParams();
		ConstraintLayout.LayoutParams paramsB2 = (ConstraintLayout.LayoutParams) glb2.getLayoutParams();
		// The guidelines' positions and the logos' visibility are set here
		if (CustomUser.findCurrent() == null){
			fripanLogo.setVisibility(View.VISIBLE);
			fridaLogo.setVisibility(View.VISIBLE);
			yayaMariaLogo.setVisibility(View.VISIBLE);

			// With no user, the guidelines spread almost edge to edge, from 0.01 to 0.91 of the
			// parent. With a user, the range is 0.1 to 0.9, and the centre line moves from 0.46 to
			// 0.5.
			paramsT1.guidePercent = 0.01f;
			paramsT2.guidePercent = 0.11f;
			paramsC.guidePercent = 0.46f;
			paramsB1.guidePercent = 0.81f;
			paramsB2.guidePercent = 0.91f;
		}else {
			paramsT1.guidePercent = 0.1f;
			paramsT2.guidePercent = 0.2f;
			paramsC.guidePercent = 0.5f;
			paramsB1.guidePercent = 0.8f;
			paramsB2.guidePercent = 0.9f;

			fripanLogo.setVisibility(View.GONE);
			fridaLogo.setVisibility(View.GONE);
			yayaMariaLogo.setVisibility(View.GONE);
		}
		// The params are written back to each guideline so the new guidePercent values take effect
		// in the next layout.
		glT1.setLayoutParams(paramsT1);
		glT2.setLayoutParams(paramsT2);
		glc.setLayoutParams(paramsC);
		glb1.setLayoutParams(paramsB1);
		glb2.setLayoutParams(paramsB2);

		int countOfProduct = Product.findNew().size();
		if (countOfProduct == 0) {
			// INVISIBLE rather than GONE keeps the badge's space, so the tile layout does not
			// shift when the count drops to zero.
			newsCounter.setVisibility(View.INVISIBLE);
		} else {
			newsCounter.setVisibility(View.VISIBLE);
			newsCounter.setText(String.valueOf(countOfProduct));
		}
		// Counts every stored promotion, while the news badge above counts only what
		// Product.findNew returns.
		int countOfPromotions = Promotion.findAll().size();
		if (countOfPromotions == 0) {
			promotionCounter.setVisibility(View.INVISIBLE);
		} else {
			promotionCounter.setVisibility(View.VISIBLE);
			promotionCounter.setText(String.valueOf(countOfPromotions));
		}
	}

	// ----------------------------------------------------
	// Callback Interfaces
	// ----------------------------------------------------

	public interface OnMainFragmentListener extends ToolbarController {
		/**
		 * Receives the tapped tile's view id, after the swap logic for the products and
		 * usual-purchase tiles has been applied.
		 */
		void onItemSelected(int id);
	}
}
