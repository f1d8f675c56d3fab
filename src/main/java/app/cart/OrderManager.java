/*
 * Keeps the cart stored in Realm as one OrderHeader with OrderLine rows, and keeps the header
 * total equal to the sum of the lines. updateLine is the write path for quantities. It finds the
 * line for a product or promotion item, deletes it when the quantity drops to zero, otherwise
 * creates or updates it, then re-sums every line into the header. Promotion lines are linked by
 * promotion code, so removing one removes the whole promotion. applyPromotion feeds each promotion
 * item through updateLine.
 */
package app.cart;

import app.product.list.ProductItem;

import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.PromotionItem;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;

import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class OrderManager {

    public static OrderManager instance;

    /**
     * Besides creating the shared instance, every call makes sure an empty header exists once a
     * user is signed in.
     */
    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        if (instance.getOrderHeader() == null && CustomUser.findCurrent() != null)
            OrderHeader.createEmpty();
        return instance;
    }

    public void updateLine(ProductItem product, int quantity) {
        String promotionCode = null;
        boolean selected = false;
        // A promotion item brings its promotion's code and marks the line as a promotion line.
        if (product instanceof PromotionItem) {
            promotionCode = ((PromotionItem)product).getPromotion().getCode();
            selected = true;
        }
        OrderLine line = findLine(product);
        // A zero or negative quantity deletes an existing line, and for a promotion item every
        // line of that promotion goes. The total is then recomputed.
        if (quantity <= 0 && line != null) {
            removeLine(line, promotionCode);
            recalculateTotal();
            return;
        }
        // Se crea una línea nueva si no existe, o si es de la misma promoción pero ha cambiado el precio
        if (line == null || (selected && line.isPromotionLine()
                && line.getItemCode().equals(product.getImageSmall())
                && line.getPromotionCode().equals(promotionCode)
                && !line.getTotalPrice().equals(product.getPriceForQuantity(quantity)))) {
            // The header is created here as well, because the new line is attached to it.
            if (getOrderHeader() == null)
                OrderHeader.createEmpty();
            final OrderHeader header = getOrderHeader();
            Realm newLineRealm = Realm.getDefaultInstance();
            newLineRealm.beginTransaction();
            line = newLineRealm.createObject(OrderLine.class);
            line.setItemCode(product.getReference());
            line.setQuantity(quantity);
            line.setOrderHeader(header);
            line.setPromotionLine(selected);
            line.setPrice(product.getPriceForQuantity(quantity).toString());
            if (promotionCode != null)
                line.setPromotionCode(promotionCode);
            newLineRealm.commitTransaction();
            newLineRealm.close();
        }
        // This runs for new and existing lines alike, so the stored price always follows the
        // current quantity.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        line.setQuantity(quantity);
        line.setPromotionLine(selected);
        line.setPrice(product.getPriceForQuantity(quantity).toString());
        realm.commitTransaction();
        realm.close();
        OrderHeader header = getOrderHeader();
        Realm totalRealm = Realm.getDefaultInstance();
        totalRealm.beginTransaction();
        // The total is the plain sum of line totals; e.g. lines of 2.50 and 4.00 give 6.50.
        List<OrderLine> lines = OrderLine.findAll();
        BigDecimal total = new BigDecimal("0");
        for (OrderLine orderLine : lines) {
            total = total.add(orderLine.getTotalPrice());
        }
        header.setTotalPriceNoTaxesFromDecimal(total);
        totalRealm.commitTransaction();
        totalRealm.close();
    }

    public void applyPromotion(Promotion promotion) {
        RealmList<PromotionItem> products = promotion.getProducts();
        // If any item of the promotion already has a promotion line, nothing is added, so the
        // promotion is not applied twice.
        if (isPromotionApplied(promotion)) return;
        for (PromotionItem item : products) {
            updateLine(item, item.getQuantity());
        }
    }

    public void recalculateTotal() {
        if (getOrderHeader() == null) return;
        // The first pass drops lines whose product or promotion item can no longer be found. The
        // second pass sums what is left.
        for (OrderLine item : OrderLine.findAllUnsorted()) {
            // a line removed with its promotion earlier in this loop is gone
            if (!item.isValid()) continue;
            ProductItem product;
            String itemCode = item.getItemCode();
            if (item.isPromotionLine()) {
                product = PromotionItem.findByOrderLine(item);
            } else {
                product = Product.findDetachedByCode(itemCode);
            }
            if (product == null) removeLine(item, item.getPromotionCode());
        }
        BigDecimal total = new BigDecimal("0");
        for (OrderLine line : OrderLine.findAllUnsorted()) {
            total = total.add(line.getTotalPrice());
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        getOrderHeader().setTotalPriceNoTaxesFromDecimal(total);
        realm.commitTransaction();
        realm.close();
    }

    public final void removeLine(OrderLine line, String promotionCode) {
        // With a promotion code, every line sharing it is deleted, each in its own transaction,
        // and the passed line itself is not used.
        if (promotionCode != null) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery query = realm.where(OrderLine.class);
            query.equalTo("promotionCode", promotionCode, Case.SENSITIVE);
            Iterator iterator = query.findAll().iterator();
            while (iterator.hasNext()) {
                OrderLine item = (OrderLine) iterator.next();
                Realm deleteRealm = Realm.getDefaultInstance();
                deleteRealm.beginTransaction();
                item.deleteFromRealm();
                deleteRealm.commitTransaction();
                deleteRealm.close();
            }
        } else {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            line.deleteFromRealm();
            realm.commitTransaction();
            realm.close();
        }
    }

    public OrderHeader getOrderHeader() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(OrderHeader.class).findFirst();
    }

    /**
     * Counts units, not lines: lines with quantities 2 and 3 give 5.
     */
    public int getItemCount() {
        List<OrderLine> lines = OrderLine.findAll();
        int totalQuantity = 0;
        for (OrderLine line : lines)
            totalQuantity += line.getQuantity();
        return totalQuantity;
    }

    /**
     * Plain products are matched with a null promotion code. So the same product bought alone and
     * inside a promotion stays on separate lines.
     */
    public OrderLine findLine(ProductItem product) {
        if (product instanceof PromotionItem) {
            return OrderLine.findByItemCodeAndPromotionCode(product.getReference(), ((PromotionItem)product).getPromotion().getCode());
        } else {
            return OrderLine.findByItemCodeAndPromotionCode(product.getReference(), null);
        }
    }

    public boolean isPromotionApplied(Promotion promotion) {
        for (PromotionItem item : promotion.getProducts()) {
            OrderLine line = findLine(item);
            if (line != null && line.isPromotionLine()) return true;
        }
        return false;
    }

}
