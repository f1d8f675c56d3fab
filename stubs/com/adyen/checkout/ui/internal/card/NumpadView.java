/* Stand-in for Adyen Checkout 2.x NumpadView (SDK not served on Maven Central): only used as a type. */
package com.adyen.checkout.ui.internal.card;

import android.content.Context;
import android.widget.LinearLayout;

public class NumpadView extends LinearLayout {

    public NumpadView(Context context) {
        super(context);
    }
}
