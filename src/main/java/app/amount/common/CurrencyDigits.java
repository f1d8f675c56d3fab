package app.amount.common;

/**
 * Fraction digits of the currencies whose payment amounts use another number of minor-unit digits
 * than ISO 4217 gives them; AmountFormatter takes every other currency's digits from
 * java.util.Currency.
 */
public enum CurrencyDigits {
    CLP(2),
    CVE(0),
    ISK(2);

    public final int fractionDigits;

    CurrencyDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }
}
