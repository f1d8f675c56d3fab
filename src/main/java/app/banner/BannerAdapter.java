/*
 * Feeds a RecyclerView with banner cells. Each bound cell records its banner's image key and asks
 * the shared DownloadManager for that image for the current user. Taps on the image are sent to
 * the adapter's click listener with the banner's url. The view holder is itself the download
 * callback, so results arrive on it directly and are checked against imageKey before any view is
 * touched. The owner sets the banners list and the listener as public fields. The listener must be
 * set before a cell is tapped, because the click path calls it without a null check.
 */
package app.banner;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.Banner;
import com.braberel.ecommerce.model.CustomUser;

import app.download.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {

    // Types and enums

    public interface BannerClickListener {
        public void onBannerSelected(String url);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder implements DownloadManager.DownloadCallback {

        /**
         * Image key of the banner last bound here. A recycled holder can still get results for a
         * banner it showed earlier, so callbacks carrying any other key are ignored.
         */
        public String imageKey;
        public ImageView image;
        public ProgressBar progress;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image     = itemView.findViewById(R.id.banner_iv_image);
            progress  = itemView.findViewById(R.id.banner_pb_loading);
        }

        public static void bind(BannerViewHolder holder, Banner banner, BannerClickListener bannerListener) {
            holder.imageKey = banner.getImage();
            holder.progress.animate();
            // The holder is passed as the callback, so onSuccess or onError later runs on this
            // same holder with the requested key.
            DownloadManager.getInstance().download(holder.imageKey, CustomUser.findCurrent(), holder);
            // The listener captured here is the adapter's value at bind time. Assigning
            // adapter.listener later only affects cells bound after that.
            holder.image.setOnClickListener(view -> onBannerClicked(bannerListener, banner, view));
        }

        public static void onBannerClicked(BannerClickListener bannerListener, Banner banner, View view) {
            bannerListener.onBannerSelected(banner.getUrl());
        }

        @Override
        public void onSuccess(String itemId, Uri localFile) {
            // Example: a holder bound to key A is recycled and rebound to key B. A late success
            // for A fails this check, so B's cell is left untouched.
            if (itemId.equals(imageKey)) {
                image.setImageURI(localFile);
                progress.invalidate();
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(String itemId) {
            // A matching failure only hides the spinner. No image is set, so the ImageView keeps
            // the drawable it already holds.
            if (itemId.equals(imageKey)) {
                // Image could not be downloaded.
                progress.invalidate();
                progress.setVisibility(View.GONE);
            }
        }
    }

    // Data model

    public List<Banner> banners = new ArrayList<>();
    public BannerClickListener listener;

    // View methods

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.cell_banner;
        return new BannerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes banners directly, so the list must not change without the adapter
        // being notified.
        BannerViewHolder.bind((BannerViewHolder) holder, banners.get(position), listener);
    }
}
