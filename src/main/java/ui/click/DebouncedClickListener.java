/*
 * Ignores repeated clicks. A static flag lets one click through to onSafeClick and is reset by a
 * Runnable posted to the clicked view. The flag is shared by every subclass, so one click blocks
 * clicks on all such views until the Runnable runs.
 */
package ui.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static boolean clickEnabled = true;
    public static final Runnable enableClicks = () -> clickEnabled = true;

    @Override
    public final void onClick(View view) {
        if (clickEnabled) {
            clickEnabled = false;
            view.post(enableClicks);
            onSafeClick(view);
        }
    }

    public abstract void onSafeClick(View view);
}
