/*
 * Dialog click listener whose onClick ignores the click and all its arguments.
 */
package app.download;

import android.content.DialogInterface;

public final class ClickNoopListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick (final DialogInterface dialog, final int which) {
    }
}
