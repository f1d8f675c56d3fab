/*
 * Stand-in for the shop's server: the state and the endpoint logic behind ShopServer (which holds
 * the HTTP side and the notes on every endpoint). All state lives in memory, filled from the seed;
 * a new instance is a fresh shop.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class ShopData {

    /** One HTTP answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Ends a request with an error answer. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static final class User {
        String email, sha1, name, surname, language;
        int defaultClient;
        boolean guest;
        final LinkedHashSet<Integer> points = new LinkedHashSet<>();
    }

    static final class ShopList {
        int id;
        String name;
        final LinkedHashSet<String> codes = new LinkedHashSet<>();
    }

    static final class Line {
        String code, promotion;
        int quantity;
        BigDecimal price;
    }

    static final class Order {
        int number, client;
        String email, deliveryDate, status, paymentMethod, token, payload;
        Instant date;
        BigDecimal total, noTaxes;
        final List<Line> lines = new ArrayList<>();
    }

    static final String JSON = "application/json; charset=utf-8";
    static final String FAVOURITES = "Favoritos";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final Pattern AUTHORISED = Pattern.compile("\"resultCode\"\\s*:\\s*\"authorised\"", Pattern.CASE_INSENSITIVE);

    final JSONObject seed;
    final String root;
    final BigDecimal taxRate;
    final Map<String, JSONObject> products = new LinkedHashMap<>();
    final Map<String, JSONObject> promotions = new LinkedHashMap<>();
    final Map<String, JSONObject> coupons = new HashMap<>();
    final Map<Integer, JSONObject> customers = new LinkedHashMap<>();
    final Map<String, Integer> stock = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, List<ShopList>> lists = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Set<String> usedCoupons = new HashSet<>();
    final Set<String> images = new HashSet<>();
    final List<JSONObject> contacts = new ArrayList<>();
    final List<JSONObject> resets = new ArrayList<>();
    final List<JSONObject> bills = new ArrayList<>();
    int nextOrder = 1, nextList = 1, nextClient;

    ShopData(JSONObject seed, String root) throws JSONException {
        this.seed = seed;
        this.root = root;
        taxRate = new BigDecimal(seed.getString("tax_rate"));
        for (JSONObject p : objects(seed.getJSONArray("products"))) {
            products.put(p.getString("code"), p);
            stock.put(p.getString("code"), p.getInt("stock"));
        }
        for (JSONObject p : objects(seed.getJSONArray("promotions"))) {
            promotions.put(p.getString("id"), p);
        }
        for (JSONObject c : objects(seed.getJSONArray("coupons"))) {
            coupons.put(c.getString("code").toUpperCase(Locale.ROOT), c);
        }
        for (JSONObject c : objects(seed.getJSONArray("customers"))) {
            customers.put(c.getInt("code"), new JSONObject(c.toString()));
        }
        nextClient = seed.getJSONObject("new_client").getInt("first_code");
        for (JSONObject u : objects(seed.getJSONArray("users"))) {
            User user = new User();
            user.email = u.getString("email");
            user.sha1 = u.has("password_sha1") ? u.getString("password_sha1") : sha1Hex(u.getString("password"));
            user.name = u.getString("name");
            user.surname = u.getString("surname");
            user.language = u.getString("language");
            user.defaultClient = u.getInt("default_client");
            for (int code : ints(u.getJSONArray("points"))) {
                user.points.add(code);
            }
            users.put(user.email.toLowerCase(Locale.ROOT), user);
        }
        JSONObject seedLists = seed.getJSONObject("lists");
        for (Iterator<String> it = seedLists.keys(); it.hasNext(); ) {
            String client = it.next();
            List<ShopList> own = new ArrayList<>();
            for (JSONObject l : objects(seedLists.getJSONArray(client))) {
                ShopList list = new ShopList();
                list.id = l.getInt("id");
                list.name = l.getString("name");
                JSONArray codes = l.getJSONArray("products");
                for (int i = 0; i < codes.length(); i++) {
                    list.codes.add(codes.getString(i));
                }
                nextList = Math.max(nextList, list.id + 1);
                own.add(list);
            }
            lists.put(Integer.valueOf(client), own);
        }
        for (JSONObject o : objects(seed.getJSONArray("orders"))) {
            Order order = new Order();
            order.number = o.getInt("number");
            order.client = o.getInt("client");
            order.date = Instant.parse(o.getString("date"));
            order.deliveryDate = o.getString("delivery_date");
            order.status = o.getString("status");
            order.paymentMethod = o.getString("payment_method");
            BigDecimal subtotal = BigDecimal.ZERO;
            for (int i = 0; i < o.getJSONArray("lines").length(); i++) {
                JSONArray l = o.getJSONArray("lines").getJSONArray(i);
                Line line = line(l.getString(0), l.getInt(1), price(products.get(l.getString(0))), null);
                order.lines.add(line);
                subtotal = subtotal.add(line.price.multiply(BigDecimal.valueOf(line.quantity)));
            }
            BigDecimal[] totals = totals(terms(customers.get(order.client)), subtotal, BigDecimal.ZERO);
            order.noTaxes = totals[1];
            order.total = totals[3];
            orders.add(order);
            nextOrder = Math.max(nextOrder, order.number + 1);
        }
        collectImages(seed);
        images.add("lista.png");
    }

    // ---------------------------------------------------------------------------------------
    // Routing
    // ---------------------------------------------------------------------------------------

    Reply serve(String method, List<String> path, String auth, String bodyText, Map<String, String> query) throws Exception {
        if (path.size() == 2 && path.get(0).equals("images") && images.contains(path.get(1))) {
            expect(method, "GET");
            return new Reply(200, "image/png", png(path.get(1)));
        }
        if (path.size() == 2 && path.get(0).equals("pages")) {
            expect(method, "GET");
            return page(path.get(1));
        }
        if (path.size() < 3 || !path.get(0).equals("shop.wsp")) {
            throw fail(404, "404");
        }
        String language = path.get(1);
        List<String> s = path.subList(2, path.size());
        int n = s.size();
        switch (s.get(0)) {
            case "data":
                if (n == 2 && s.get(1).equals("master_data")) {
                    expect(method, "GET");
                    optionalUser(auth);
                    return ok(masterData());
                }
                if (n == 2 && s.get(1).equals("certificates")) {
                    expect(method, "GET");
                    optionalUser(auth);
                    return ok(certificates());
                }
                if (n == 3 && s.get(1).equals("categories")) {
                    expect(method, "GET");
                    optionalUser(auth);
                    feedClient(s.get(2));
                    return ok(categories());
                }
                break;
            case "catalog":
                if (n == 3 && s.get(1).equals("usual")) {
                    expect(method, "GET");
                    User user = requireUser(auth);
                    return ok(usual(clientOf(user, s.get(2))));
                }
                if (n == 2 || n == 3) {
                    expect(method, "GET");
                    optionalUser(auth);
                    feedClient(s.get(1));
                    return ok(n == 2 ? catalog() : productDetails(product(s.get(2))));
                }
                if (n == 4 && s.get(3).equals("stock")) {
                    expect(method, "GET");
                    clientOf(requireUser(auth), s.get(1));
                    JSONObject product = product(s.get(2));
                    return ok(new JSONObject().put("code", product.getString("code")).put("quantity", (int) stock.get(product.getString("code"))));
                }
                break;
            case "promotions":
                if (n == 3 && s.get(1).equals("banners")) {
                    expect(method, "GET");
                    optionalUser(auth);
                    feedClient(s.get(2));
                    return ok(banners());
                }
                if (n == 2) {
                    expect(method, "GET");
                    clientOf(requireUser(auth), s.get(1));
                    return ok(promotionsFeed());
                }
                break;
            case "orders":
                return orders(method, s, requireUser(auth), bodyText, query);
            case "lists":
                return lists(method, s, requireUser(auth), bodyText);
            case "delivery_points":
                return deliveryPoints(method, s, requireUser(auth), bodyText);
            case "user":
                return user(method, s, auth, bodyText, language);
            default:
                break;
        }
        throw fail(404, "404");
    }

    // ---------------------------------------------------------------------------------------
    // User endpoints
    // ---------------------------------------------------------------------------------------

    Reply user(String method, List<String> s, String auth, String bodyText, String language) throws JSONException {
        String what = s.size() > 1 ? s.get(1) : "";
        if (what.equals("login") && s.size() == 2) {
            expect(method, "GET");
            return ok(userJson(requireUser(auth)));
        }
        if (what.equals("reset") && s.size() == 3) {
            expect(method, "GET");
            User user = users.get(s.get(2).toLowerCase(Locale.ROOT));
            if (user == null) {
                throw fail(404, "USR003");
            }
            resets.add(new JSONObject().put("email", user.email).put("date", STAMP.format(Instant.now())));
            return ok(new JSONObject());
        }
        if (s.size() != 2) {
            throw fail(404, "404");
        }
        if (what.equals("new")) {
            expect(method, "POST");
            return ok(userJson(register(body(bodyText), language)));
        }
        if (what.equals("update")) {
            expect(method, "POST");
            User user = requireUser(auth);
            JSONObject body = body(bodyText);
            String name = required(body, "name"), email = required(body, "email");
            User other = users.get(email.toLowerCase(Locale.ROOT));
            if (other != null && other != user) {
                throw fail(409, "USR001");
            }
            users.remove(user.email.toLowerCase(Locale.ROOT));
            user.name = name;
            user.surname = body.optString("surname", user.surname);
            user.email = email;
            if (!body.optString("password").isEmpty()) {
                user.sha1 = sha1Hex(body.optString("password"));
            }
            users.put(email.toLowerCase(Locale.ROOT), user);
            return ok(userJson(user));
        }
        if (what.equals("contact")) {
            expect(method, "POST");
            User user = optionalUser(auth);
            JSONObject body = body(bodyText);
            JSONObject message = new JSONObject();
            for (String key : new String[]{"name", "surname", "email", "subject", "message"}) {
                message.put(key, required(body, key));
            }
            message.put("origin", body.optString("origin"));
            message.put("user", user == null ? JSONObject.NULL : user.email);
            message.put("date", STAMP.format(Instant.now()));
            contacts.add(message);
            return ok(new JSONObject());
        }
        throw fail(404, "404");
    }

    /** New customer (postal code: a guest account) or existing customer (code + tax id). */
    User register(JSONObject body, String language) throws JSONException {
        User user = new User();
        user.name = required(body, "name");
        user.surname = required(body, "surname");
        user.email = required(body, "email");
        user.sha1 = sha1Hex(required(body, "password"));
        user.language = language;
        if (users.containsKey(user.email.toLowerCase(Locale.ROOT))) {
            throw fail(409, "USR001");
        }
        if (body.has("default_client")) {
            int code = body.optInt("default_client");
            JSONObject customer = customers.get(code);
            if (customer == null || customer.optBoolean("guest") || !customer.getString("tax_id").equalsIgnoreCase(body.optString("billing_code").trim())) {
                throw fail(404, "USR002");
            }
            user.defaultClient = code;
        } else {
            required(body, "postal_code");
            user.defaultClient = guestClient(language);
            user.guest = true;
        }
        user.points.add(user.defaultClient);
        users.put(user.email.toLowerCase(Locale.ROOT), user);
        return user;
    }

    int guestClient(String language) throws JSONException {
        String found = null;
        for (JSONArray row : arrays(seed.getJSONObject("master_data").getJSONArray("guests"))) {
            if (row.getString(0).equals(language.toUpperCase(Locale.ROOT)) || (found == null && row.getString(0).equals("ES"))) {
                found = row.getString(1);
            }
        }
        return Integer.parseInt(found == null ? "415739" : found);
    }

    JSONObject userJson(User user) throws JSONException {
        return new JSONObject().put("name", user.name).put("surname", user.surname).put("default_client", user.defaultClient)
                .put("language", user.language).put("email", user.email).put("is_guest", user.guest);
    }

    // ---------------------------------------------------------------------------------------
    // Delivery points
    // ---------------------------------------------------------------------------------------

    Reply deliveryPoints(String method, List<String> s, User user, String bodyText) throws JSONException {
        if (s.size() == 1 && method.equals("GET")) {
            JSONArray points = new JSONArray();
            for (int code : user.points) {
                points.put(point(customers.get(code)));
            }
            return ok(points);
        }
        if (s.size() == 1) {
            expect(method, "POST");
            JSONObject body = body(bodyText);
            JSONObject customer = customers.get(body.optInt("code", -1));
            if (customer == null || customer.optBoolean("guest") || !customer.getString("tax_id").equalsIgnoreCase(body.optString("tax_id").trim())) {
                throw fail(404, "DP001");
            }
            int code = customer.getInt("code");
            if (user.points.contains(code)) {
                throw fail(409, "DP002");
            }
            if (user.guest) {
                // A guest who adds a real customer point becomes that customer.
                user.points.clear();
                user.guest = false;
                user.defaultClient = code;
            }
            user.points.add(code);
            return ok(point(customer));
        }
        if (s.size() == 2) {
            expect(method, "DELETE");
            int code = number(s.get(1));
            if (!user.points.contains(code)) {
                throw fail(404, "404");
            }
            if (user.points.size() == 1 || customers.get(code).optBoolean("guest")) {
                throw fail(409, "DP003");
            }
            user.points.remove(code);
            if (user.defaultClient == code) {
                user.defaultClient = user.points.iterator().next();
            }
            return ok(new JSONObject());
        }
        throw fail(404, "404");
    }

    JSONObject point(JSONObject c) throws JSONException {
        JSONObject point = new JSONObject();
        for (String key : new String[]{"name", "trade_name", "tax_id", "telephone", "address", "postal_code", "city", "province", "brand"}) {
            point.put(key, c.getString(key));
        }
        point.put("code", c.getInt("code"));
        JSONObject terms = terms(c);
        JSONObject type = new JSONObject().put("type", terms.getString("type")).put("min_amount", terms.getInt("min_amount"))
                .put("min_charge", terms.getInt("min_charge")).put("charge", terms.getInt("charge"))
                .put("payment_method", new JSONArray(terms.getJSONArray("payment_method").toString()))
                .put("dates", new JSONArray(dates(terms)));
        return point.put("order_types", new JSONArray().put(type));
    }

    JSONObject terms(JSONObject customer) throws JSONException {
        return seed.getJSONObject("terms").getJSONObject(customer.getString("terms"));
    }

    /** The next delivery dates (yyyy-MM-dd) on the point's weekdays, after the lead days. */
    List<String> dates(JSONObject terms) throws JSONException {
        Set<Integer> days = new HashSet<>(ints(terms.getJSONArray("days")));
        List<String> dates = new ArrayList<>();
        LocalDate day = LocalDate.now().plusDays(seed.getInt("lead_days"));
        for (int i = 0; i < 90 && dates.size() < seed.getInt("date_count"); i++, day = day.plusDays(1)) {
            if (days.contains(day.getDayOfWeek().getValue())) {
                dates.add(day.toString());
            }
        }
        return dates;
    }

    // ---------------------------------------------------------------------------------------
    // Catalogue feeds
    // ---------------------------------------------------------------------------------------

    JSONArray masterData() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject tables = seed.getJSONObject("master_data");
        for (Iterator<String> it = tables.keys(); it.hasNext(); ) {
            String table = it.next();
            for (JSONArray row : arrays(tables.getJSONArray(table))) {
                rows.put(new JSONObject().put("table", table).put("key", row.getString(0)).put("value", row.getString(1)));
            }
        }
        return rows;
    }

    JSONArray certificates() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : objects(seed.getJSONArray("certificates"))) {
            rows.put(new JSONObject(c.toString()).put("image", image(c.getString("image"))));
        }
        return rows;
    }

    JSONArray categories() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : objects(seed.getJSONArray("categories"))) {
            rows.put(new JSONObject().put("code", c.getString("code")).put("name", c.getString("name"))
                    .put("parent_code", c.getString("parent")).put("order", c.getString("order"))
                    .put("image_big", image(c.getString("image"))).put("image_small", image(c.getString("image"))));
        }
        return rows;
    }

    JSONArray catalog() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject p : products.values()) {
            rows.put(productJson(p));
        }
        return rows;
    }

    JSONObject productJson(JSONObject p) throws JSONException {
        JSONArray pictures = new JSONArray();
        for (int i = 0; i < p.getJSONArray("images").length(); i++) {
            pictures.put(image(p.getJSONArray("images").getString(i)));
        }
        JSONArray filters = new JSONArray();
        JSONObject known = seed.getJSONObject("filters");
        for (int i = 0; i < p.getJSONArray("filters").length(); i++) {
            String code = p.getJSONArray("filters").getString(i);
            filters.put(new JSONObject().put("code", code).put("type", known.getJSONArray(code).getString(0))
                    .put("description", known.getJSONArray(code).getString(1)));
        }
        return new JSONObject().put("code", p.getString("code")).put("name", p.getString("name"))
                .put("description", p.getString("description")).put("image_small", image(p.getString("image")))
                .put("images", pictures).put("category", p.getString("category")).put("price", price(p).toPlainString())
                .put("units", p.getInt("units")).put("unit_price", unitPrice(p, price(p)))
                .put("is_new", p.getBoolean("is_new")).put("is_recommended", p.getBoolean("is_recommended")).put("filters", filters);
    }

    JSONObject productDetails(JSONObject p) throws JSONException {
        JSONObject details = productJson(p);
        JSONObject keys = seed.getJSONObject("details_keys");
        for (int i = 0; i < keys.getJSONArray("baking").length(); i++) {
            details.put(keys.getJSONArray("baking").getString(i), p.getJSONArray("baking").getInt(i));
        }
        for (int i = 0; i < keys.getJSONArray("nutrition").length(); i++) {
            details.put(keys.getJSONArray("nutrition").getString(i), p.getJSONArray("nutrition").getString(i));
        }
        return details.put("allergens_ingedient", p.getJSONArray("allergens")).put("allergens_contamination", p.getJSONArray("traces"))
                .put("qualities", p.getJSONArray("qualities"))
                .put("durability_terms", p.has("durability") ? p.getJSONArray("durability") : new JSONArray())
                .put("delivery_temperatures", p.has("temperatures") ? p.getJSONArray("temperatures") : new JSONArray());
    }

    JSONArray banners() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject b : objects(seed.getJSONArray("banners"))) {
            rows.put(new JSONObject().put("image", image(b.getString("image"))).put("url", root + "/pages/" + b.getString("page")));
        }
        return rows;
    }

    Reply page(String name) throws JSONException {
        for (JSONObject b : objects(seed.getJSONArray("banners"))) {
            if (b.getString("page").equals(name)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.getString("title") + "</title></head><body><h1>"
                        + b.getString("title") + "</h1><p>" + b.getString("text") + "</p><img src=\"" + image(b.getString("image")) + "\"></body></html>";
                return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        throw fail(404, "404");
    }

    JSONArray promotionsFeed() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject pr : promotions.values()) {
            rows.put(promotionJson(pr, false).put("name", pr.getString("name")).put("image", image(pr.getString("image")))
                    .put("detail", pr.getString("detail")));
        }
        return rows;
    }

    /** A promotion with its items, priced at the promotion's prices. */
    JSONObject promotionJson(JSONObject pr, boolean itemTotals) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONArray item : arrays(pr.getJSONArray("items"))) {
            JSONObject p = products.get(item.getString(0));
            BigDecimal price = new BigDecimal(item.getString(2));
            JSONObject row = new JSONObject().put("code", item.getString(0)).put("name", p.getString("name"))
                    .put("image_small", image(p.getString("image"))).put("quantity", item.getInt(1))
                    .put("price", price.toPlainString()).put("unit_price", unitPrice(p, price));
            if (itemTotals) {
                row.put("total_price", price.multiply(BigDecimal.valueOf(item.getInt(1))).toPlainString());
            }
            items.put(row);
        }
        return new JSONObject().put("id", pr.getString("id")).put("total_price", promotionTotal(pr).toPlainString()).put("products", items);
    }

    BigDecimal promotionTotal(JSONObject pr) throws JSONException {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONArray item : arrays(pr.getJSONArray("items"))) {
            total = total.add(new BigDecimal(item.getString(2)).multiply(BigDecimal.valueOf(item.getInt(1))));
        }
        return total;
    }

    /** The client's usual products: those of its orders, most often ordered first, at their mean quantity. */
    JSONArray usual(int client) throws JSONException {
        Map<String, int[]> seen = new LinkedHashMap<>();
        for (Order order : orders) {
            if (order.client == client && !order.status.equals("3")) {
                for (Line line : order.lines) {
                    int[] counts = seen.computeIfAbsent(line.code, k -> new int[2]);
                    counts[0]++;
                    counts[1] += line.quantity;
                }
            }
        }
        List<Map.Entry<String, int[]>> sorted = new ArrayList<>(seen.entrySet());
        sorted.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, int[]> e : sorted) {
            int mean = Math.max(1, Math.round((float) e.getValue()[1] / e.getValue()[0]));
            rows.put(new JSONObject().put("code", e.getKey()).put("quantity", mean));
        }
        return rows;
    }

    // ---------------------------------------------------------------------------------------
    // Orders, coupons, payment, bills
    // ---------------------------------------------------------------------------------------

    Reply orders(String method, List<String> s, User user, String bodyText, Map<String, String> query) throws JSONException {
        int n = s.size();
        if (n == 4 && s.get(1).equals("coupon")) {
            expect(method, "GET");
            int client = clientOf(user, s.get(2));
            return ok(new JSONObject().put("code", s.get(3)).put("valid", couponValid(s.get(3), client, null)));
        }
        if (n == 4 && s.get(1).equals("recipt")) {
            expect(method, "GET");
            int client = clientOf(user, s.get(2));
            Order order = order(client, s.get(3));
            if (order.status.equals("3")) {
                throw fail(404, "ORD404");
            }
            bills.add(new JSONObject().put("client", client).put("number", order.number).put("email", user.email));
            return ok(new JSONObject().put("number", order.number).put("email", user.email));
        }
        if (n == 2) {
            int client = clientOf(user, s.get(1));
            if (method.equals("GET")) {
                JSONArray rows = new JSONArray();
                for (Order order : orders) {
                    if (order.client == client && !order.status.equals("3")) {
                        rows.put(historyJson(order));
                    }
                }
                return ok(rows);
            }
            expect(method, "POST");
            return placeOrder(user, client, body(bodyText));
        }
        if (n == 4 && s.get(3).equals("session")) {
            expect(method, "GET");
            Order order = order(clientOf(user, s.get(1)), s.get(2));
            if (!order.status.equals("3")) {
                throw fail(409, "ORPAY002");
            }
            String token = query.getOrDefault("token", "");
            if (token.isEmpty()) {
                throw fail(400, "400");
            }
            order.token = token;
            return ok(new JSONObject().put("session", session(order, user, query.getOrDefault("channel", ""))));
        }
        if (n == 3) {
            expect(method, "PUT");
            Order order = order(clientOf(user, s.get(1)), s.get(2));
            String payload = query.getOrDefault("payload", "");
            if (payload.isEmpty() && !bodyText.trim().isEmpty()) {
                payload = body(bodyText).optString("payload");
            }
            if (payload.isEmpty()) {
                throw fail(400, "400");
            }
            if (order.status.equals("3")) {
                if (!authorised(payload)) {
                    throw fail(402, "ORPAY001");
                }
                order.status = "1";
                order.payload = payload;
            }
            return ok(new JSONObject().put("number", order.number).put("status", order.status));
        }
        throw fail(404, "404");
    }

    Order order(int client, String number) {
        for (Order order : orders) {
            if (order.client == client && String.valueOf(order.number).equals(number)) {
                return order;
            }
        }
        throw fail(404, "ORD404");
    }

    JSONObject historyJson(Order order) throws JSONException {
        JSONArray lines = new JSONArray();
        for (Line line : order.lines) {
            JSONObject p = products.get(line.code);
            lines.put(new JSONObject().put("code", line.code).put("name", p.getString("name")).put("quantity", line.quantity)
                    .put("image_small", image(p.getString("image"))).put("price", line.price.doubleValue())
                    .put("unit_price", new BigDecimal(unitPrice(p, line.price)).doubleValue())
                    .put("total_price", line.price.multiply(BigDecimal.valueOf(line.quantity)).doubleValue()));
        }
        return new JSONObject().put("number", order.number).put("date", STAMP.format(order.date)).put("delivery_date", order.deliveryDate)
                .put("status", order.status).put("price", order.total.doubleValue()).put("client", order.client)
                .put("payment_method", order.paymentMethod).put("products", lines);
    }

    /** POST /orders/{client}: prices the order (CHECK) or also places it (CHECKOUT). */
    Reply placeOrder(User user, int client, JSONObject body) throws JSONException {
        String action = body.optString("action");
        boolean checkout = action.equals("CHECKOUT");
        if (!checkout && !action.equals("CHECK")) {
            throw fail(400, "400");
        }
        JSONObject terms = terms(customers.get(client));
        JSONArray errors = new JSONArray();
        boolean changed = false;

        // Lines: known products only, one line per code.
        Map<String, Integer> quantities = new LinkedHashMap<>();
        for (JSONObject line : objects(body.optJSONArray("products"))) {
            String code = line.optString("code");
            if (!products.containsKey(code)) {
                errors.put(error("PRODUCTS", "ORVAL0023", code));
                changed = true;
            } else if (line.optInt("quantity") > 0) {
                quantities.merge(code, line.optInt("quantity"), Integer::sum);
            }
        }
        List<JSONObject> promos = new ArrayList<>();
        for (JSONObject promo : objects(body.optJSONArray("promotions"))) {
            JSONObject known = promotions.get(promo.optString("id"));
            if (known == null) {
                errors.put(error("PROMOTIONS", "ORVAL0023", promo.optString("id")));
                changed = true;
            } else if (!promos.contains(known)) {
                promos.add(known);
            }
        }

        // Stock: promotions take theirs first, then the lines are cut to what is left.
        Map<String, Integer> taken = new HashMap<>();
        for (Iterator<JSONObject> it = promos.iterator(); it.hasNext(); ) {
            JSONObject promo = it.next();
            boolean fits = true;
            for (JSONArray item : arrays(promo.getJSONArray("items"))) {
                fits &= taken.getOrDefault(item.getString(0), 0) + item.getInt(1) <= stock.get(item.getString(0));
            }
            if (fits) {
                for (JSONArray item : arrays(promo.getJSONArray("items"))) {
                    taken.merge(item.getString(0), item.getInt(1), Integer::sum);
                }
            } else {
                it.remove();
                errors.put(error("PRODUCTS", "ORVAL0020", promo.getString("name")));
                changed = true;
            }
        }
        for (Iterator<Map.Entry<String, Integer>> it = quantities.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> e = it.next();
            int free = stock.get(e.getKey()) - taken.getOrDefault(e.getKey(), 0);
            if (e.getValue() > free) {
                errors.put(error("PRODUCTS", "ORVAL0020", products.get(e.getKey()).getString("name")));
                changed = true;
                if (free <= 0) {
                    it.remove();
                } else {
                    e.setValue(free);
                }
            }
        }

        // Totals.
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> e : quantities.entrySet()) {
            subtotal = subtotal.add(price(products.get(e.getKey())).multiply(BigDecimal.valueOf(e.getValue())));
        }
        for (JSONObject promo : promos) {
            subtotal = subtotal.add(promotionTotal(promo));
        }
        String coupon = couponCode(body.opt("coupon"));
        boolean valid = coupon != null && couponValid(coupon, client, subtotal);
        BigDecimal discount = valid ? discount(coupons.get(coupon.toUpperCase(Locale.ROOT)), subtotal) : BigDecimal.ZERO;
        BigDecimal[] totals = totals(terms, subtotal, discount);
        BigDecimal accumulated = totals[1];
        String month = LocalDate.now(ZoneOffset.UTC).toString().substring(0, 7);
        for (Order order : orders) {
            if (order.client == client && !order.status.equals("3") && STAMP.format(order.date).startsWith(month)) {
                accumulated = accumulated.add(order.noTaxes);
            }
        }
        String date = body.optString("date");
        String payment = body.optString("payment_method");
        JSONObject header = new JSONObject().put("action", action).put("id", "").put("type", terms.getString("type"))
                .put("payment_method", payment).put("date", date)
                .put("coupon", coupon == null ? JSONObject.NULL : new JSONObject().put("code", coupon).put("valid", valid))
                .put("total_price_no_taxes", totals[1].toPlainString()).put("total_discount", discount.setScale(2).toPlainString())
                .put("total_charge", totals[0].toPlainString()).put("total_taxes", totals[2].toPlainString())
                .put("total_acumulated", accumulated.toPlainString()).put("total_price", totals[3].toPlainString());
        if (changed) {
            return corrected(header, quantities, promos, errors);
        }
        if (!checkout) {
            return ok(header);
        }

        // CHECKOUT: the order must meet the point's terms.
        JSONObject newClient = body.optJSONObject("new_client");
        if (quantities.isEmpty() && promos.isEmpty()) {
            errors.put(error("PRODUCTS", "ORVAL0017", ""));
        }
        if (user.guest && newClient == null) {
            errors.put(error("CLIENT", "ORVAL0024", ""));
        }
        if (newClient != null) {
            String taxId = newClient.optString("tax_id").trim();
            if (newClient.optString("name").trim().isEmpty() || taxId.isEmpty()) {
                errors.put(error("CLIENT", "USR004", ""));
            }
            for (JSONObject customer : customers.values()) {
                if (!taxId.isEmpty() && customer.getString("tax_id").equalsIgnoreCase(taxId)) {
                    errors.put(error("CLIENT", "ORVAL0025", taxId));
                    break;
                }
            }
        }
        if (totals[3].compareTo(BigDecimal.valueOf(terms.getInt("min_amount"))) < 0) {
            errors.put(error("TOTAL", "ORVAL0018", String.valueOf(terms.getInt("min_amount"))));
        }
        if (!dates(terms).contains(date)) {
            errors.put(error("DATE", "ORVAL0019", date));
        }
        if (!strings(terms.getJSONArray("payment_method")).contains(payment)) {
            errors.put(error("PAYMENT", "ORVAL0022", payment));
        }
        if (coupon != null && !valid) {
            errors.put(error("COUPON", "ORVAL0021", coupon));
        }
        if (errors.length() > 0) {
            return corrected(header, quantities, promos, errors);
        }
        if (newClient != null) {
            client = newCustomer(user, newClient);
        }
        Order order = new Order();
        order.number = nextOrder++;
        order.client = client;
        order.email = user.email;
        order.date = Instant.now();
        order.deliveryDate = date;
        order.paymentMethod = payment;
        // Cash on delivery is confirmed at once; any other method waits for its payment.
        order.status = payment.equals("COHAB") ? "1" : "3";
        order.noTaxes = totals[1];
        order.total = totals[3];
        for (Map.Entry<String, Integer> e : quantities.entrySet()) {
            order.lines.add(line(e.getKey(), e.getValue(), price(products.get(e.getKey())), null));
        }
        for (JSONObject promo : promos) {
            for (JSONArray item : arrays(promo.getJSONArray("items"))) {
                order.lines.add(line(item.getString(0), item.getInt(1), new BigDecimal(item.getString(2)), promo.getString("id")));
            }
        }
        for (Line line : order.lines) {
            stock.merge(line.code, -line.quantity, Integer::sum);
        }
        if (valid && coupons.get(coupon.toUpperCase(Locale.ROOT)).optBoolean("single_use")) {
            usedCoupons.add(client + ":" + coupon.toUpperCase(Locale.ROOT));
        }
        orders.add(order);
        return ok(header.put("id", String.valueOf(order.number)));
    }

    /** The refused order: header, the corrected lines and promotions, and the reasons. */
    Reply corrected(JSONObject header, Map<String, Integer> quantities, List<JSONObject> promos, JSONArray errors) throws JSONException {
        JSONArray lines = new JSONArray();
        for (Map.Entry<String, Integer> e : quantities.entrySet()) {
            JSONObject p = products.get(e.getKey());
            lines.put(new JSONObject().put("code", e.getKey()).put("quantity", (int) e.getValue()).put("name", p.getString("name"))
                    .put("image_small", image(p.getString("image"))).put("price", price(p).toPlainString()).put("unit_price", unitPrice(p, price(p))));
        }
        JSONArray promoRows = new JSONArray();
        for (JSONObject promo : promos) {
            promoRows.put(promotionJson(promo, true));
        }
        header.put("products", lines).put("promotions", promoRows).put("errors", errors);
        return new Reply(409, JSON, header.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** charge, total without taxes, taxes, total; each with 2 decimals. */
    BigDecimal[] totals(JSONObject terms, BigDecimal subtotal, BigDecimal discount) throws JSONException {
        BigDecimal goods = subtotal.subtract(discount);
        BigDecimal charge = goods.signum() > 0 && goods.compareTo(BigDecimal.valueOf(terms.getInt("min_charge"))) < 0
                ? BigDecimal.valueOf(terms.getInt("charge")) : BigDecimal.ZERO;
        BigDecimal noTaxes = goods.add(charge).setScale(2, RoundingMode.HALF_UP);
        BigDecimal taxes = noTaxes.multiply(taxRate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return new BigDecimal[]{charge.setScale(2), noTaxes, taxes, noTaxes.add(taxes)};
    }

    /** Makes the guest's new client (from the order's new_client) and makes the user its owner. */
    int newCustomer(User user, JSONObject info) throws JSONException {
        JSONObject address = info.optJSONObject("shipping_address") == null ? new JSONObject() : info.optJSONObject("shipping_address");
        int code = nextClient++;
        JSONObject customer = new JSONObject().put("code", code).put("tax_id", info.optString("tax_id").trim())
                .put("name", info.optString("name")).put("trade_name", info.optString("trade_name")).put("telephone", info.optString("telephone"))
                .put("address", address.optString("address")).put("postal_code", address.optString("postal_code"))
                .put("city", address.optString("city")).put("province", address.optString("province"))
                .put("brand", seed.getJSONObject("new_client").getString("brand"))
                .put("terms", seed.getJSONObject("new_client").getString("terms")).put("details", info);
        customers.put(code, customer);
        user.points.clear();
        user.points.add(code);
        user.defaultClient = code;
        user.guest = false;
        return code;
    }

    static String couponCode(Object coupon) {
        String code = coupon instanceof JSONObject ? ((JSONObject) coupon).optString("code") : coupon instanceof String ? (String) coupon : "";
        return code.trim().isEmpty() ? null : code.trim();
    }

    /** Known, not expired, for this client, not used yet when single use, and (with a subtotal) reached its minimum. */
    boolean couponValid(String code, int client, BigDecimal subtotal) throws JSONException {
        JSONObject coupon = coupons.get(code.trim().toUpperCase(Locale.ROOT));
        if (coupon == null) {
            return false;
        }
        if (coupon.has("expires") && LocalDate.now().isAfter(LocalDate.parse(coupon.getString("expires")))) {
            return false;
        }
        if (coupon.has("clients") && !ints(coupon.getJSONArray("clients")).contains(client)) {
            return false;
        }
        if (coupon.optBoolean("single_use") && usedCoupons.contains(client + ":" + coupon.getString("code").toUpperCase(Locale.ROOT))) {
            return false;
        }
        return subtotal == null || !coupon.has("min") || subtotal.compareTo(new BigDecimal(coupon.getString("min"))) >= 0;
    }

    static BigDecimal discount(JSONObject coupon, BigDecimal subtotal) throws JSONException {
        BigDecimal off = coupon.has("percent")
                ? subtotal.multiply(new BigDecimal(coupon.getString("percent"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                : new BigDecimal(coupon.getString("amount"));
        return off.min(subtotal).setScale(2, RoundingMode.HALF_UP);
    }

    /** A payload is paid when it (plain, or Base64 of it) holds "resultCode":"Authorised" (any case). */
    static boolean authorised(String payload) {
        String text = payload.trim();
        if (!text.startsWith("{")) {
            String b64 = text.replace(' ', '+');
            for (Base64.Decoder decoder : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder(), Base64.getMimeDecoder()}) {
                try {
                    text = new String(decoder.decode(b64), StandardCharsets.UTF_8);
                    break;
                } catch (IllegalArgumentException ignored) {
                    // try the next alphabet
                }
            }
        }
        return AUTHORISED.matcher(text).find();
    }

    /** The payment session: Base64 of a JSON in the shape of an Adyen payment session for this order. */
    String session(Order order, User user, String channel) throws JSONException {
        Instant now = Instant.now();
        String base = root + "/checkoutshopper/";
        long cents = order.total.movePointRight(2).longValueExact();
        JSONObject payment = new JSONObject().put("countryCode", "ES").put("reference", String.valueOf(order.number))
                .put("sessionValidity", STAMP.format(now.plusSeconds(3600)))
                .put("amount", new JSONObject().put("value", cents).put("currency", "EUR"))
                .put("returnUrl", "app://braberel").put("shopperLocale", "es_ES").put("shopperReference", user.email);
        String data = Base64.getEncoder().encodeToString((order.number + ":" + order.client + ":" + order.token).getBytes(StandardCharsets.UTF_8));
        JSONObject method = new JSONObject().put("type", "scheme").put("name", "Tarjeta").put("paymentMethodData", data);
        JSONObject session = new JSONObject().put("generationtime", STAMP.format(now)).put("checkoutshopperBaseUrl", base)
                .put("initiationUrl", base + "services/PaymentInitiation/v1/initiate")
                .put("disableRecurringDetailUrl", base + "services/PaymentInitiation/v1/disableRecurringDetail")
                .put("paymentData", data).put("payment", payment).put("paymentMethods", new JSONArray().put(method))
                .put("channel", channel).put("environment", "test");
        return Base64.getEncoder().encodeToString(session.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------
    // Lists (list -1 is the favourites list that "like" fills)
    // ---------------------------------------------------------------------------------------

    Reply lists(String method, List<String> s, User user, String bodyText) throws JSONException {
        if (s.size() < 2) {
            throw fail(404, "404");
        }
        List<ShopList> own = listsOf(clientOf(user, s.get(1)));
        if (s.size() == 2 && method.equals("GET")) {
            JSONArray rows = new JSONArray();
            for (ShopList list : own) {
                rows.put(listJson(list));
            }
            return ok(new JSONArray().put(new JSONObject().put("id", 0).put("name", "Mis listas").put("lists", rows)));
        }
        if (s.size() == 2) {
            // Id 0 makes a new list; another id renames the list and adds the products to it.
            expect(method, "POST");
            JSONObject body = body(bodyText);
            int id = body.optInt("id");
            String name = body.optString("name").trim();
            List<String> codes = new ArrayList<>();
            for (JSONObject product : objects(body.optJSONArray("products"))) {
                product(product.optString("code"));
                codes.add(product.optString("code"));
            }
            ShopList list;
            if (id == 0) {
                if (name.isEmpty()) {
                    throw fail(400, "LST002");
                }
                list = new ShopList();
                list.id = nextList++;
                own.add(list);
            } else {
                list = list(own, id);
            }
            if (!name.isEmpty()) {
                list.name = name;
            }
            list.codes.addAll(codes);
            return ok(listJson(list));
        }
        expect(method, "DELETE");
        ShopList list = list(own, number(s.get(2)));
        if (s.size() == 4) {
            list.codes.remove(s.get(3));
            return ok(listJson(list));
        }
        if (s.size() != 3) {
            throw fail(404, "404");
        }
        if (list.id == -1) {
            throw fail(409, "LST003");
        }
        own.remove(list);
        return ok(new JSONObject().put("id", list.id));
    }

    List<ShopList> listsOf(int client) {
        List<ShopList> own = lists.computeIfAbsent(client, k -> new ArrayList<>());
        if (own.stream().noneMatch(l -> l.id == -1)) {
            ShopList favourites = new ShopList();
            favourites.id = -1;
            favourites.name = FAVOURITES;
            own.add(0, favourites);
        }
        return own;
    }

    ShopList list(List<ShopList> own, int id) {
        for (ShopList list : own) {
            if (list.id == id) {
                return list;
            }
        }
        throw fail(404, "LST001");
    }

    JSONObject listJson(ShopList list) throws JSONException {
        JSONArray rows = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String code : list.codes) {
            rows.put(new JSONObject().put("code", code).put("quantity", 1));
            total = total.add(price(products.get(code)));
        }
        String picture = list.codes.isEmpty() ? "lista.png" : products.get(list.codes.iterator().next()).getString("image");
        return new JSONObject().put("id", list.id).put("name", list.name).put("image", image(picture))
                .put("total_price", total.setScale(2).toPlainString()).put("products", rows);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    User optionalUser(String auth) {
        return auth == null || auth.isEmpty() ? null : requireUser(auth);
    }

    /** The user named by Basic email:sha1hex(password), or 401. */
    User requireUser(String auth) {
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1);
                int colon = pair.indexOf(':');
                User user = colon < 0 ? null : users.get(pair.substring(0, colon).toLowerCase(Locale.ROOT));
                if (user != null && user.sha1.equalsIgnoreCase(pair.substring(colon + 1))) {
                    return user;
                }
            } catch (IllegalArgumentException ignored) {
                // not Base64: refused below
            }
        }
        throw fail(401, "401");
    }

    /** A client of the user (one of its delivery points), or 403. */
    int clientOf(User user, String segment) {
        int client = number(segment);
        if (!user.points.contains(client)) {
            throw fail(403, "403");
        }
        return client;
    }

    /** Catalogue feeds answer any known client, guests included. */
    void feedClient(String segment) {
        if (!customers.containsKey(number(segment))) {
            throw fail(404, "404");
        }
    }

    JSONObject product(String code) {
        JSONObject product = products.get(code);
        if (product == null) {
            throw fail(404, "ORVAL0023");
        }
        return product;
    }

    static int number(String segment) {
        try {
            return Integer.parseInt(segment);
        } catch (NumberFormatException e) {
            throw fail(404, "404");
        }
    }

    static void expect(String method, String wanted) {
        if (!method.equals(wanted)) {
            throw fail(405, "405");
        }
    }

    static JSONObject body(String text) {
        try {
            return new JSONObject(text.trim().isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            throw fail(400, "400");
        }
    }

    static String required(JSONObject body, String key) {
        String value = body.optString(key).trim();
        if (value.isEmpty()) {
            throw fail(400, "USR004");
        }
        return value;
    }

    static JSONObject error(String key, String code, String value) throws JSONException {
        return new JSONObject().put("key", key).put("description", code).put("value", value);
    }

    static Line line(String code, int quantity, BigDecimal price, String promotion) {
        Line line = new Line();
        line.code = code;
        line.quantity = quantity;
        line.price = price;
        line.promotion = promotion;
        return line;
    }

    static BigDecimal price(JSONObject product) throws JSONException {
        return new BigDecimal(product.getString("price"));
    }

    static String unitPrice(JSONObject product, BigDecimal price) throws JSONException {
        return price.divide(BigDecimal.valueOf(product.getInt("units")), 2, RoundingMode.HALF_UP).toPlainString();
    }

    String image(String name) {
        return root + "/images/" + name;
    }

    void collectImages(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                collectImages(((JSONObject) value).get(it.next()));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                collectImages(((JSONArray) value).get(i));
            }
        } else if (value instanceof String && ((String) value).endsWith(".png")) {
            images.add((String) value);
        }
    }

    static Reply ok(Object json) {
        return new Reply(200, JSON, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Fail fail(int status, String code) {
        return new Fail(new Reply(status, JSON, ("{\"error_code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8)));
    }

    static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.get(i) instanceof JSONObject) {
                items.add(array.getJSONObject(i));
            }
        }
        return items;
    }

    static List<JSONArray> arrays(JSONArray array) throws JSONException {
        List<JSONArray> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONArray(i));
        }
        return items;
    }

    static List<Integer> ints(JSONArray array) throws JSONException {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getInt(i));
        }
        return items;
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
        return items;
    }

    static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 32x32 PNG of one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int size = 32, rgb = 0x606060 | (name.hashCode() & 0x9f9f9f);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        out.write(intBytes(data.length));
        out.write(head);
        out.write(data);
        out.write(intBytes((int) crc.getValue()));
    }

    static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
