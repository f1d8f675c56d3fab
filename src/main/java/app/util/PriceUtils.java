package app.util;

import android.content.Context;

import com.braberel.ecommerce.model.Banner;
import com.braberel.ecommerce.model.Categories;
import com.braberel.ecommerce.model.CustomUser;
import com.braberel.ecommerce.model.DeliveryPoint;
import com.braberel.ecommerce.model.Filter;
import com.braberel.ecommerce.model.HistoryOrder;
import com.braberel.ecommerce.model.HistoryOrderItem;
import com.braberel.ecommerce.model.MasterData;
import com.braberel.ecommerce.model.MyList;
import com.braberel.ecommerce.model.MyListGroup;
import com.braberel.ecommerce.model.OrderHeader;
import com.braberel.ecommerce.model.OrderLine;
import com.braberel.ecommerce.model.Product;
import com.braberel.ecommerce.model.Promotion;
import com.braberel.ecommerce.model.PromotionItem;
import com.braberel.ecommerce.model.QualityCertificates;
import com.braberel.ecommerce.model.TimeStamp;
import com.braberel.ecommerce.model.UsualOrder;

import io.realm.Realm;
import io.realm.RealmModel;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Price texts as numbers, the application context, and clearing of the stored data.
 */
public class PriceUtils {
    /**
     * The application context, set once by AppDelegate.
     */
    public static Context context;

    /**
     * The tables that depend on the selected client: catalog, banners, promotions, usual order,
     * order history and lists. The sync fills them again.
     */
    public static final List<Class<? extends RealmModel>> CLIENT_DATA = Arrays.asList(
            Categories.class, Filter.class, Product.class, Banner.class, Promotion.class,
            PromotionItem.class, UsualOrder.class, HistoryOrder.class, HistoryOrderItem.class,
            MyListGroup.class, MyList.class);

    /**
     * Everything else: master data, delivery points, the cart and the user.
     */
    public static final List<Class<? extends RealmModel>> USER_DATA = Arrays.asList(
            MasterData.class, DeliveryPoint.class, QualityCertificates.class, TimeStamp.class,
            OrderLine.class, OrderHeader.class, CustomUser.class);

    /**
     * A price or amount text as a number: null or blank text, or text that is no number, gives 0.
     * The written scale is kept, so "3.00" gives 3.00.
     */
    public static BigDecimal parseDecimal(String text) {
        if (text == null || text.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Clears stored data. false: the client's data (after a client change, or a failed first
     * sync), so the next sync starts from empty; true: everything, the user included (a user who
     * is not remembered leaves, or a login is given up). Runs its own write.
     */
    public static void clearStoredData(boolean clearUser) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Class<? extends RealmModel> type : CLIENT_DATA) {
            realm.delete(type);
        }
        if (clearUser) {
            for (Class<? extends RealmModel> type : USER_DATA) {
                realm.delete(type);
            }
        }
        realm.commitTransaction();
        realm.close();
    }
}
