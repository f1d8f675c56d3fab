/*
 * Grid adapter that shows a list of image URLs as fixed-size square thumbnails, downloading each
 * one through the shared DownloadManager for the current user. Cells are reused. The URL stored as
 * the view's tag decides whether a finished download may still be placed in the cell.
 */
package app.view.product;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;

import app.download.manager.DownloadManager;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * 60dp converted to pixels and rounded, for example 120 px on a screen with density 2.0.
     */
    public final int imageSize;
    public Context context;
    public List<String> urls;

    public ImageGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        imageSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics()));
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; cells are built straight from urls in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // A new cell gets its size, centre crop and 8-pixel padding once; a reused cell keeps
            // them.
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }
        final ImageView target = imageView;
        target.setTag(urls.get(position)); // a reused cell takes only its own position's image
        // A download is started on every bind, including when a cell is bound again to the same
        // URL.
        DownloadManager.getInstance().download(urls.get(position), CustomUser.findCurrent(), new DownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(String name, Uri uri) {
                if (name.equals(target.getTag())) target.setImageURI(uri);
            }

            @Override
            public void onError(String name) {
                // On failure the cell shows the no-image drawable.
                target.setImageDrawable(target.getResources().getDrawable(R.drawable.ic_no_available_85x65, null));
            }
        });
        return target;
    }

}
