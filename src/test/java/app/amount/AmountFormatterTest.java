/*
 * Checks AmountFormatter.formatAmounts under Robolectric with a plain Application: an amount given
 * in minor units is written after the prefix text, with the currency's symbol or code and its
 * fraction digits.
 */
package app.amount;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.adyen.checkout.core.model.Amount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmountFormatterTest {

    /**
     * Builds an Amount that only reports a fixed value in minor units and a currency code.
     */
    private static Amount amount(long value, String currency) {
        return new Amount() {
            @Override
            public long getValue() {
                return value;
            }

            @Override
            public String getCurrency() {
                return currency;
            }
        };
    }

    @Test
    public void formatsWithTheCurrencysDigits() {
        Context context = RuntimeEnvironment.getApplication();
        // The same format resource is used in every case, so only the currency changes the output.
        int format = ResourceIds.amount_format;
        // EUR has 2 fraction digits, so 1230 minor units read as 12.30.
        assertEquals("Total: € 12.30",
                AmountFormatter.formatAmounts(context, format, "Total:", amount(1230, "EUR")).toString());
        // JPY has 0 fraction digits, so the same 1230 stays whole and gets a grouping separator:
        // 1,230.
        assertEquals("Total: ¥ 1,230",
                AmountFormatter.formatAmounts(context, format, "Total:", amount(1230, "JPY")).toString());
        // ISK is listed with 2 digits, unlike ISO 4217; it has no symbol of its own here.
        assertEquals("Total: ISK 12.30",
                AmountFormatter.formatAmounts(context, format, "Total:", amount(1230, "ISK")).toString());
        // a code in lower case keeps its digits; the symbol shows the code as given
        assertEquals("Total: eur 12.30",
                AmountFormatter.formatAmounts(context, format, "Total:", amount(1230, "eur")).toString());
    }
}
