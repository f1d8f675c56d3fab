package net.garrobex;

/**
 * Supplies the string returned by getTxVariant, which NetworkClient.buildWith takes as input.
 */
public interface TxVariantProvider {
    String getTxVariant();
}
