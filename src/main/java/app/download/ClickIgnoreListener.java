package app.download;

import android.content.DialogInterface;

public final class ClickIgnoreListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick (final DialogInterface dialog, final int which) {}
}
