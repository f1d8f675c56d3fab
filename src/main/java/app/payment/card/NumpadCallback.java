package app.payment.card;

import com.adyen.checkout.ui.internal.card.NumpadView;

/**
 * Told which key of a numpad was tapped.
 */
public interface NumpadCallback {
    void onKeyClicked(NumpadView numpad, char key);
}
