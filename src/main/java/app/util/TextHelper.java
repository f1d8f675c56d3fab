/*
 * Static one-line helpers that join strings and StringBuilders, read TextInputLayout text, wire a
 * numpad key, start a Realm query and inflate views. Each helper is independent and keeps no
 * state.
 */
package app.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.ui.internal.card.NumpadView;
import com.google.android.material.textfield.TextInputLayout;

import app.payment.card.NumpadCallback;
import app.store.keyvalue.KeyValueStore;
import app.store.supplier.ValueSupplier;

import io.realm.Realm;

import io.realm.RealmQuery;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    /**
     * Integer arithmetic: the product is divided with truncation, then d is added. For (3, 5, 2,
     * 1): 15 / 2 = 7, plus 1 gives 8. A c of 0 throws ArithmeticException.
     */
    public static int multiplyOffset(int a, int b, int c, int d) {
        return (a * b / c + d);
    }
    public static int sumLengthOffset(String s, int o) {
        // String.valueOf turns null into "null", so sumLengthOffset(null, 1) returns 5.
        return (String.valueOf(s).length() + o);
    }
    /**
     * The Fragment is joined through its toString.
     */
    public static String concatFragment(String a, Fragment b, String c) { return (a + b + c); }
    public static String appendString(String a, String b) { return (a + b); }
    public static String appendTwo(String a, String b, String c) { return (a + b + c); }
    /**
     * The builder keeps both appended strings, and the whole builder content is returned, not just
     * the two added strings.
     */
    public static String appendPair(StringBuilder builder, String first, String second) { builder.append(first); builder.append(second); return builder.toString(); }
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) { builder.append(parser.getPositionDescription()); builder.append(suffix); return (builder.toString()); }
    public static StringBuilder newBuilder(String s) { return new StringBuilder().append(s); }
    public static StringBuilder newBuilder(String a, String b) { return new StringBuilder(a).append(b); }
    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {builder.append(a);builder.append(b);builder.append(c);builder.append(d);}
    public static String appendNum(String s, int a) { return (s+a); }
    /**
     * The capacity only presizes the builder; the result is the four values joined in order.
     */
    public static String buildString(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }
    /**
     * The value is stored before supplier.get runs, so the supplier can see it.
     */
    public static Object putThenGet(Long value, KeyValueStore store, String key, ValueSupplier supplier) { store.put(key, value); return supplier.get(); }
    public static String buildString(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }
    /**
     * Adds a leading space, then the view, adapter, layout manager and context, each through
     * toString.
     */
    public static String appendDescription(RecyclerView view, StringBuilder builder) { builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext()); return (builder.toString()); }
    public static boolean isFieldEmpty(TextInputLayout layout) {
        // True when the field's text is null or has zero length.
        return TextUtils.isEmpty(layout.getEditText().getText());
    }
    public static String getFieldText(TextInputLayout layout) {
        return ( layout.getEditText().getText().toString()  );
    }
    public static void bind(NumpadView numpad, char key, NumpadCallback callback, View view) {
        // Each call gives the view its own listener that sends the captured key with the numpad.
        view.setOnClickListener(v -> callback.onKeyClicked(numpad, key));
    }
    /**
     * The query is built only on queryRealm.
     */
    public static RealmQuery createRealmQuery(Realm realm, Realm queryRealm, Class clazz) {
        return queryRealm.where(clazz);
    }
    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        // Inflates with the parent's context; attach decides whether the inflated view is added to
        // root.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }
}
