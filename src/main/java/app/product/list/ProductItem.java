/*
 * Read-only product data bound by the list adapter: image key, name, reference, prices and box
 * size.
 */
package app.product.list;

import java.math.BigDecimal;

public interface ProductItem {
    String getImageSmall();
    String getName();
    String getReference();
    BigDecimal getUnitPrice();
    BigDecimal getPrice();
    BigDecimal getPriceForQuantity(int i);
    int getUnitsPerBox();
}
