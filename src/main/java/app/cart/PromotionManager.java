/*
 * Adds a promotion's items to the cart only after stock is confirmed for each. setPromotion maps
 * every item to its promotion quantity and starts a chain. applyNextItem asks a StockChecker about
 * one item, and onStockAvailable moves on to the next. When all are checked, each line is written
 * through OrderManager.updateLine and the listener receives the quantities. The iterator and map
 * are shared, so a new setPromotion replaces any check still running.
 */
package app.cart;

import app.product.stock.StockChecker;
import app.product.list.ProductItem;

import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.PromotionItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PromotionManager implements StockChecker.StockListener {

    public static PromotionManager instance;

    public StockChecker stockChecker;

    public PromotionListener listener;

    public Map<ProductItem, Integer> quantities;

    /**
     * Walks the keys of quantities, which is a HashMap, so items are checked in no fixed order.
     */
    public Iterator pendingItems;

    public interface PromotionListener {
        void onQuantitiesUpdated(Map<ProductItem, Integer> quantities);
        void onPromotionError(String error);
        void onOutOfStock();
    }

    public final void applyNextItem() {
        if (pendingItems.hasNext()) {
            ProductItem product = (ProductItem) pendingItems.next();
            Integer quantity = quantities.get(product);
            if (quantity != null)
                stockChecker.checkStock(product, quantity);
        } else {
            OrderManager manager = OrderManager.getInstance();
            for (ProductItem product : quantities.keySet()) {
                Integer quantity = quantities.get(product);
                if (quantity != null)
                    manager.updateLine(product, quantity);
            }
            if (listener != null)
                listener.onQuantitiesUpdated(quantities);
        }
    }

    public final void startUpdate() {
        pendingItems = quantities.keySet().iterator();
        stockChecker = new StockChecker();
        stockChecker.listener = this;
        applyNextItem();
    }

    public void setPromotion(Promotion promotion) {
        quantities = new HashMap<>();
        for (Object item : promotion.getProducts()) {
            PromotionItem promotionItem = (PromotionItem)item;
            quantities.put(promotionItem, promotionItem.getQuantity());
        }
        startUpdate();
    }

    public static PromotionManager getInstance() {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    /**
     * Out of stock or an error ends the chain: no further items are checked and no lines are
     * written.
     */
    @Override
    public void onOutOfStock() {
        if (listener != null)
            listener.onOutOfStock();

    }

    @Override
    public void onStockAvailable(ProductItem product, int quantity) {
        applyNextItem();
    }

    @Override
    public void onError(String error) {
        if (listener != null)
            listener.onPromotionError(error);
    }
}
