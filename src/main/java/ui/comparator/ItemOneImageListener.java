/*
 * Sends the outcome of an image download to the first item image of the comparator fragment given
 * at construction. A success shows the downloaded URI and an error shows the no-available
 * placeholder. The tag is ignored, so any download reporting here sets that image.
 */
package ui.comparator;

import android.net.Uri;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.view.comparator.ComparatorFragment;

import app.download.manager.DownloadManager;

public class ItemOneImageListener implements DownloadManager.DownloadCallback {

    public final ComparatorFragment fragment;

    public ItemOneImageListener(ComparatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String tag, Uri data) {
        fragment.ivItem1.setImageURI(data);
    }

    @Override
    public void onError(String tag) {
        fragment.ivItem1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_no_available_85x65, null));
    }

}
