package app.payment.base;

/**
 * The screen that hosts a payment; payment methods handle their details through it.
 */
public interface PaymentComponent {
}
