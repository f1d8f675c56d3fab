/*
 * Formats a localized string resource in which every Amount argument is shown as currency text,
 * with its fraction digits drawn smaller and raised. formatAmounts finds each amount's fraction
 * digits, scales the minor-unit value and formats it in the context's locale. It then drops the
 * currency symbol and number into the amount_format resource and marks the part after the decimal
 * separator with AmountSuperscriptSpan. Arguments that are not Amount pass through unchanged.
 * After the outer resource is formatted, the spanned amount texts are put back in by searching for
 * their plain text.
 */
package app.amount;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

import com.adyen.checkout.core.model.Amount;

import app.amount.common.CurrencyDigits;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class AmountFormatter {

    /**
     * args mirrors formatArgs index for index, and prepared keeps the spanned amounts in argument
     * order so their spans can be restored at the end.
     */
    public static CharSequence formatAmounts(Context context, int resId, Object... formatArgs) {
        List<CharSequence> prepared = new ArrayList<>();
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < formatArgs.length; i++) {

            Object arg = formatArgs[i];
            if (arg instanceof Amount) {
                Amount amount = (Amount) arg;
                long value = amount.getValue();
                String currency = amount.getCurrency();
                // For example, "eur " becomes "EUR". This cleaned code is used only for the
                // fraction-digit lookups, while the symbol lookup below uses the raw string.
                String currencyCode = currency.toUpperCase(Locale.US).replaceAll("[^A-Z]", "");

                int digits;
                CurrencyDigits currencyDigits;
                try {
                    currencyDigits = CurrencyDigits.valueOf(currencyCode);
                    digits = currencyDigits.fractionDigits;
                } catch (IllegalArgumentException exception) {
                    try {
                        // Currency returns -1 for pseudo-currencies, so Math.max clamps that to 0
                        // fraction digits.
                        digits = Math.max(Currency.getInstance(currencyCode).getDefaultFractionDigits(), 0);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        digits = 0; // non-ISO 4217 currency, fall back to default
                    }
                }
                // The value is in minor units: 1234 with 2 digits gives 12.34, and with 0 digits
                // gives 1234.
                BigDecimal amountDecimal = BigDecimal.valueOf(value, digits);
                Locale locale;
                // getLocales exists from API 24 (N); older releases expose only the single locale
                // field.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    locale = context.getResources().getConfiguration().locale;
                } else {
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                }
                int decimalPlaces = amountDecimal.scale();
                NumberFormat formatter = DecimalFormat.getInstance(locale);
                // Minimum and maximum are both set to the scale so trailing zeros stay: 1200 with
                // 2 digits prints "12.00", not "12".
                formatter.setMinimumFractionDigits(decimalPlaces);
                formatter.setMaximumFractionDigits(decimalPlaces);

                try {
                    Currency instance = Currency.getInstance(currency);
                    currency = instance.getSymbol(locale);
                    // When the locale has no symbol, getSymbol returns the code itself. The throw
                    // lands in the empty catch, and currency keeps that code. If the raw string is
                    // not a known currency, currency keeps the raw string.
                    if (currency.equals(instance.getCurrencyCode())) {
                        throw new IllegalArgumentException("Missing currency symbol for " + currency);
                    }
                } catch (IllegalArgumentException | NullPointerException e) {
                    // if invalid currency or the passed currency can't be used as symbol
                }
                String amountText = formatter.format(amountDecimal);
                SpannableStringBuilder formattedAmount = new SpannableStringBuilder(
                        context.getString(ResourceIds.amount_format, currency, amountText));

                char separator = DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
                // The backslash makes a '.' separator literal in the regex. For "€12.34" the parts
                // are "€12" and "34", so the span covers 4 to 6. With 0 digits there is one part
                // and no span. Any text that follows the number in the format falls inside
                // parts[1] and is raised too.
                String[] parts = formattedAmount.toString().split("\\" + separator);
                if (parts.length == 2) {
                    int separatorIndex = parts[0].length() + 1;
                    int decimalIndex = separatorIndex + parts[1].length();
                    formattedAmount.setSpan(new AmountSuperscriptSpan(), separatorIndex,
                            decimalIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                args[i] = formattedAmount;
                prepared.add(formattedAmount);
            } else {
                args[i] = arg;
            }
        }
        // getString formats through String.format, which turns each CharSequence into plain text
        // and loses its spans. The loop then swaps the first matching text for the spanned copy.
        SpannableStringBuilder spannable = new SpannableStringBuilder(context.getString(resId, args));
        for (CharSequence holder : prepared) {
            int index = spannable.toString().indexOf(holder.toString());
            if (index >= 0) {
                spannable.replace(index, index + holder.length(), holder);
            }
        }
        return spannable;
    }

    public static final class AmountSuperscriptSpan extends SuperscriptSpan {

        /**
         * Shrinks the text to 70% and shifts it up by 90% of the drop in ascent. For example, an
         * ascent of -20 that becomes -14 gives -18 + 12.6 = -5.4, which truncates to -5 px added
         * to the current shift.
         */
        public final void applySuperscript(TextPaint p) {
            float ascent = p.ascent();
            p.setTextSize(p.getTextSize() * 0.7F);
            Paint.FontMetrics fontMetrics = p.getFontMetrics();
            p.baselineShift = (int) (ascent - (ascent * 0.1F)
                    - (fontMetrics.ascent - (fontMetrics.ascent * 0.1F)) + p.baselineShift);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            applySuperscript(tp);
        }

        /**
         * Measuring applies the same change as drawing, so the measured width matches what is
         * drawn.
         */
        @Override
        public void updateMeasureState(TextPaint p) {
            applySuperscript(p);
        }
    }
}
