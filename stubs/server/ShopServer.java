/*
 * Stand-in for the shop's server (the real one cannot be had): a small working replacement on the
 * JDK's com.sun.net.httpserver, listening on the loopback address at an ephemeral port, serving
 * every endpoint the app calls from seed.json beside this file. The logic is in ShopData.
 *
 * The app is pointed here with the system property "braberel.server" = baseUrl(), i.e.
 * "http://127.0.0.1:<port>/shop.wsp/"; the app appends its language ("es") and the paths below.
 * Any language segment is accepted.
 *
 * Credentials: header "Authorization: Basic base64(email:sha1hex(password))". Marked "user" below:
 * 401 {"error_code":"401"} without valid credentials; "opt": credentials, when sent, must be valid.
 * A {client} of a user endpoint must be one of the user's delivery points (else 403).
 * Errors answer {"error_code": code}, codes listed in master data table "errors" (POST /orders is
 * the exception: see there). Unknown paths: 404 {"error_code":"404"}; wrong method: 405.
 *
 *  GET    data/master_data/                  opt   [{table,key,value}] (errors, order_state, guests, paises, provinces...)
 *  GET    data/certificates/                 opt   [{name,description,image,order}] (quality certificates)
 *  GET    data/categories/{client}           opt   [{code,name,parent_code,order,image_big,image_small}]
 *  GET    catalog/{client}                   opt   [{code,name,description,image_small,images,category,price,units,unit_price,is_new,is_recommended,filters}]
 *  GET    catalog/{client}/{code}            opt   the product plus its details (Product.parseDetails)
 *  GET    catalog/{client}/{code}/stock/     user  {code,quantity}
 *  GET    catalog/usual/{client}             user  [{code,quantity}] from the client's past orders
 *  GET    promotions/banners/{client}        opt   [{image,url}] (url = a page of this server)
 *  GET    promotions/{client}                user  [{id,name,image,detail,total_price,products[...]}]
 *  GET    orders/{client}                    user  order history [{number,date,delivery_date,status,price,client,products}]
 *  POST   orders/{client}                    user  {action:"CHECK"|"CHECKOUT", payment_method, date, coupon{code}, products[{code,quantity}],
 *                                                  promotions[{id}], new_client?}: prices the lines from the catalogue, applies the
 *                                                  coupon and the point's charge and taxes, checks stock. 200: the OrderHeader JSON
 *                                                  (action, id, type, payment_method, date, coupon, total_*). 409: the same header plus
 *                                                  the corrected products/promotions and errors [{key,description(error code),value}]
 *                                                  (no error_code). CHECKOUT also checks the minimum amount, date, payment method,
 *                                                  coupon, and records the order: COHAB at once (status "1"), other methods wait for
 *                                                  payment (status "3", not listed in the history). new_client (guest) makes a client.
 *  GET    orders/coupon/{client}/{code}      user  {code,valid}
 *  GET    orders/recipt/{client}/{number}/   user  bill request for a known order, else 404 ORD404
 *  GET    orders/{client}/{order}/session/?channel=&token=   user  {session}: Base64 of an Adyen-shaped payment session JSON
 *                                                  (payment.reference = order number, payment.amount.value = cents)
 *  PUT    orders/{client}/{order}/?channel=&payload=         user  marks the order paid ONLY for a paid payload: a payload is
 *                                                  paid when it, or its Base64 decoding, is text holding "resultCode":"Authorised"
 *                                                  (value in any case). Otherwise 402 ORPAY001. Already paid: 200.
 *  GET    lists/{client}                     user  [{id:0,name,lists[{id,name,image,total_price,products[{code}]}]}]; list -1 = favourites
 *  POST   lists/{client}/                    user  {id,name,products[{code}]}: id 0 creates; another id renames and ADDS the products
 *                                                  (the "like" sends id -1 with one code). Answers the list.
 *  DELETE lists/{client}/{id}                user  deletes a list (not -1)
 *  DELETE lists/{client}/{id}/{code}         user  removes one product (unlike); answers the list
 *  GET    delivery_points/                   user  the user's points (DeliveryPoint.parseJson; dates computed from today)
 *  POST   delivery_points/                   user  {code,tax_id} of a known customer: added to the user; answers the point
 *  DELETE delivery_points/{code}             user  removes one (not the last one)
 *  GET    user/login/                        user  {name,surname,default_client,language,email,is_guest}
 *  POST   user/new/                          -     {name,surname,email,password,postal_code} (guest account on the guest client) or
 *                                                  {default_client,name,surname,email,password,billing_code} (customer code + tax id)
 *  GET    user/reset/{email}                 -     {} for a known email, else 404 USR003
 *  POST   user/update/                       user  {name,surname,email,password}: answers the user
 *  POST   user/contact/                      opt   {name,surname,email,subject,message,origin}: recorded
 *  GET    /images/{name}                     opt   a generated one-colour PNG for every image name in the seed (outside shop.wsp)
 *  GET    /pages/{name}                      -     the small HTML page a banner links to
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShopServer {

    /** The system property that points the app here (ServiceUrls). */
    public static final String PROPERTY = "braberel.server";

    private static ShopServer shared;

    private final HttpServer http;
    private final String seedText;
    private final String root;
    private ShopData data;

    private ShopServer(String seedText) throws IOException, JSONException {
        this.seedText = seedText;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        root = "http://" + host + ":" + http.getAddress().getPort();
        data = new ShopData(new JSONObject(seedText), root);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the seed beside this file (see {@link #seedText()}). */
    public static ShopServer start() {
        return start(seedText());
    }

    /** Starts a server on the given seed JSON text. */
    public static ShopServer start(String seedJson) {
        try {
            return new ShopServer(seedJson);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("shop server stand-in could not start", e);
        }
    }

    /** One server for the whole run, started on first use; sets {@link #PROPERTY} to its base URL. */
    public static synchronized ShopServer shared() {
        if (shared == null) {
            shared = start();
        }
        System.setProperty(PROPERTY, shared.baseUrl());
        return shared;
    }

    /** "http://127.0.0.1:PORT/shop.wsp/": the value for {@link #PROPERTY}. */
    public String baseUrl() {
        return root + "/shop.wsp/";
    }

    /** "http://127.0.0.1:PORT". */
    public String rootUrl() {
        return root;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        synchronized (ShopServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    /** Back to the seed: users, points, lists, orders, stock, coupons and records. */
    public synchronized void reset() {
        try {
            data = new ShopData(new JSONObject(seedText), root);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // State inspection for tests
    // ---------------------------------------------------------------------------------------

    /** Every order of a client, as the history feed writes it, including those waiting for payment (status "3"). */
    public synchronized List<JSONObject> orders(int client) {
        List<JSONObject> found = new ArrayList<>();
        try {
            for (ShopData.Order order : data.orders) {
                if (order.client == client) {
                    found.add(data.historyJson(order));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** The messages sent with user/contact/, each {name,surname,email,subject,message,origin,user,date}. */
    public synchronized List<JSONObject> contactMessages() {
        return new ArrayList<>(data.contacts);
    }

    /** The password resets asked for, each {email,date}. */
    public synchronized List<JSONObject> resetRequests() {
        return new ArrayList<>(data.resets);
    }

    /** The bills asked for, each {client,number,email}. */
    public synchronized List<JSONObject> billRequests() {
        return new ArrayList<>(data.bills);
    }

    public synchronized int stock(String code) {
        return data.stock.getOrDefault(code, 0);
    }

    /** The user as login answers it plus "points" (the client codes), or null. */
    public synchronized JSONObject user(String email) {
        ShopData.User user = data.users.get(email.toLowerCase(Locale.ROOT));
        try {
            return user == null ? null : data.userJson(user).put("points", new JSONArray(user.points));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Authorization header value the app sends for these credentials. */
    public static String basicAuth(String email, String password) {
        String pair = email + ":" + ShopData.sha1Hex(password);
        return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        ShopData.Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            List<String> path = new ArrayList<>();
            for (String segment : uri.getPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(segment);
                }
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = data.serve(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path, auth, body, query(uri.getRawQuery()));
            }
        } catch (ShopData.Fail fail) {
            reply = fail.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = ShopData.fail(500, "500").reply;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /**
     * The seed: the file named by system property "braberel.server.seed", else class path resource
     * "server/seed.json", else the file stubs/server/seed.json under the working directory.
     */
    public static String seedText() {
        try {
            String named = System.getProperty(PROPERTY + ".seed");
            if (named != null) {
                return Files.readString(new File(named).toPath());
            }
            try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("server/seed.json")) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return Files.readString(new File("stubs/server/seed.json").toPath());
        } catch (IOException e) {
            throw new IllegalStateException("shop server seed not found", e);
        }
    }

    /** Runs the stand-in on its own and prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
