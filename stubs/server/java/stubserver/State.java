// Stand-in for the app's backend (the PHP scripts under temp2/temp, which cannot be had here):
// part of the replacement server in stubs/server, serving on loopback from in-memory state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend (the PHP scripts under temp2/temp): the in-memory state and the logic
 * of every script the app calls. Seeded from seed.json; nothing is stored on disk. A user is keyed
 * by the email, trimmed and lower-cased, whether it arrives as user_id or as email_id.
 */
final class State {

    private static final class User {
        String email, password, mobile, name, referral, session, coupon;
        /** The product of a Buy now that the next order takes alone; the bag is left as it is. */
        String buyNow;
        double wallet;
        JsonObject bank;
        final List<JsonObject> transactions = new ArrayList<>(), cashbacks = new ArrayList<>(),
                notes = new ArrayList<>(), addresses = new ArrayList<>(), packageAddresses = new ArrayList<>();
    }

    private static final class Line {
        int id, quantity;
        String user, pid;
        double price;
    }

    private static final class Order {
        int id, track = 1, units;
        String user, kind, date, status, payment, packageId, packageName;
        double total;
        final List<JsonObject> lines = new ArrayList<>();
    }

    private static final class Take {
        boolean paid, finished;
        String payment;
        final Map<Integer, String> answers = new HashMap<>();
        int marks;
        long started, ended;
    }

    private final double shipping, taxPercent, cashbackPercent, referralBonus;
    private final String terms;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            coupons = new LinkedHashMap<>(), packages = new LinkedHashMap<>(), packageProducts = new LinkedHashMap<>(),
            exams = new LinkedHashMap<>(), gifts = new LinkedHashMap<>();
    private final JsonArray shop, slots;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Line> bag = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> giftRequests = new ArrayList<>();
    /** "user|package id" -> "pending" or "active". */
    private final Map<String, String> packageStates = new HashMap<>();
    /** "user|package product id" -> chosen quantity. */
    private final Map<String, Integer> selections = new HashMap<>();
    /** "user|exam id" -> that user's sitting of the exam. */
    private final Map<String, Take> takes = new HashMap<>();
    private String lastFinishedExam;
    private int nextLine = 1, nextOrder = 1001, nextRequest = 1, nextNote = 1;

    State(JsonObject seed) {
        JsonObject billing = seed.getAsJsonObject("billing");
        shipping = billing.get("shipping").getAsDouble();
        taxPercent = billing.get("tax_percent").getAsDouble();
        cashbackPercent = billing.get("cashback_percent").getAsDouble();
        referralBonus = billing.get("referral_bonus").getAsDouble();
        terms = seed.get("terms").getAsString();
        shop = seed.getAsJsonArray("shop");
        slots = seed.getAsJsonArray("delivery_slots");
        index(seed, "categories", "id", categories);
        index(seed, "products", "id", products);
        index(seed, "packages", "id", packages);
        index(seed, "gifts", "gift_id", gifts);
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            coupons.put(e.getAsJsonObject().get("name").getAsString().toUpperCase(Locale.ROOT), e.getAsJsonObject());
        }
        for (JsonObject p : packages.values()) {
            for (JsonElement g : p.getAsJsonArray("groups")) {
                for (JsonElement pp : g.getAsJsonObject().getAsJsonArray("products")) {
                    JsonObject o = pp.getAsJsonObject();
                    o.addProperty("package_id", p.get("id").getAsString());
                    o.addProperty("group", g.getAsJsonObject().get("name").getAsString());
                    packageProducts.put(o.get("id").getAsString(), o);
                }
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject x = e.getAsJsonObject();
            long start = now + x.get("starts_in_minutes").getAsLong() * 60000L;
            x.addProperty("start", start);
            x.addProperty("end", start + x.get("lasts_minutes").getAsLong() * 60000L);
            exams.put(x.get("id").getAsString(), x);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("email").getAsString(), o.get("password").getAsString(),
                    o.get("mobile").getAsString(), o.get("name").getAsString(), "");
            if (o.has("wallet")) {
                credit(u, o.get("wallet").getAsDouble(), o.get("wallet_note").getAsString(), true);
            }
        }
    }

    /** Answers one script; null means the script is not served. */
    synchronized JsonElement handle(String script, String method, Map<String, String> p) {
        switch (script) {
            // users
            case "insert.php": return signup(p);
            case "loginapi.php": return login(p);
            case "forget.php": return forgot(p);
            // catalogue
            case "categories.php": case "cate.php": case "cate1.php": return topCategories();
            case "subcategories.php": return subcategories(p.get("cat_id"));
            case "shop.php": return shop;
            case "pc.php": return categoryProducts(p.get("id"), null);
            case "pc1.php": return categoryProducts(p.get("id"), user(p));
            case "searchapi.php": return productList(products.values(), null);
            case "dressslider.php": return gallery(p.get("id"));
            case "productdetails.php": return productDetails(p.get("productid"));
            case "variable.php": return variants(p.get("id"));
            // bag
            case "cartapi1.php": case "cartapi.php": return addToBag(user(p), p.get("pid"), p.get("session_id"));
            case "buyapi.php": return buyNow(user(p), p.get("pid"), p.get("session_id"));
            case "cartminus1.php": return productMinus(user(p), p.get("id"));
            case "cartplus.php": return linePlus(p.get("id"));
            case "cartminus.php": return lineMinus(p.get("id"));
            case "delbagitem.php": return deleteLine(p.get("id"));
            case "bag.php": return bagLines(user(p));
            case "count.php": return count(user(p));
            // checkout and orders
            case "useraddress.php": return addresses(user(p), false);
            case "shippingaddress.php": return addAddress(user(p), p, false);
            case "paddress.php": return addAddress(user(p), p, true);
            case "deliveryslots.php": return slots;
            case "neworders.php": return billing(user(p));
            case "coupons.php": return applyCoupon(user(p), p.get("coupon_name"));
            case "orders.php": return placeOrder(user(p), p.get("razorpayPaymentId"), p.get("amount"));
            case "ordersapi.php": return orderList(user(p), "shop");
            case "orderdetails.php": return orderDetails(user(p), p.get("order_id"));
            case "trackorder.php": return track(user(p), p.get("order_id"));
            // wallet
            case "walletbalance.php": return walletBalance(user(p));
            case "walletstransactions.php": return list(user(p) == null ? null : user(p).transactions);
            case "cashback.php": return list(user(p) == null ? null : user(p).cashbacks);
            case "dwallets.php": return setWallet(user(p), p.get("amount"));
            // packages
            case "packages.php": return packageList();
            case "checkpackage.php": return checkPackage(user(p), p.get("package_id"));
            case "packagedetails.php": return packageDetails(user(p), p.get("package_id"));
            case "packageactive.php": return "POST".equals(method)
                    ? activatePackage(user(p), p.get("package_id"), p.get("transaction_status"))
                    : reservePackage(user(p), p.get("package_id"));
            case "packageproducts.php": return packageProductList(user(p), p.get("package_id"));
            case "packageincrease.php": return choose(user(p), p.get("product_id"), 1);
            case "packagedecrease.php": return choose(user(p), p.get("product_id"), -1);
            case "packagesubmit.php": return submitPackage(user(p), p.get("package_id"));
            case "packageorders.php": return orderPackage(user(p), p.get("package_id"), p.get("status"));
            case "showorders.php": return orderList(user(p), "package");
            case "Return.php": return requestReturn(p.get("Orderid"));
            // exams
            case "examschedule.php": return examSchedule();
            case "checkuser.php": return checkUser(user(p), p.get("exam_id"));
            case "examusers.php": return payExam(user(p), p.get("exam_id"), p.get("transaction_status"));
            case "questions.php": return currentQuestion(user(p), p.get("exam_id"));
            case "nextquestion.php": return answer(user(p), p.get("exam_id"), p.get("question_id"), p.get("answer"));
            case "rank.php": return ranks();
            case "bankdetails.php": return saveBank(user(p), p.get("accno"), p.get("ifsc"), p.get("accname"));
            // gifts and the rest
            case "birthdaygifts.php": return giftList();
            case "insertrequest.php": return requestGift(user(p), p);
            case "ReturnRequest.php": return giftRequests(user(p));
            case "tc.php": return arr(obj("tc", terms));
            case "notifications.php": return list(user(p) == null ? null : user(p).notes);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject signup(Map<String, String> p) {
        String email = key(p.get("email_id")), mobile = trim(p.get("mobile")), password = p.get("password");
        if (blank(email) || blank(mobile) || blank(password)) {
            return obj("code", 0, "message", "Please fill in every field");
        }
        for (User u : users.values()) {
            if (u.email.equals(email) || u.mobile.equals(mobile)) {
                return obj("code", 0, "message", "Email or Phonenumber already exist");
            }
        }
        String referral = trim(p.get("shipaddress"));
        User u = newUser(email, password, mobile, trim(p.get("last_name")), referral == null ? "" : referral);
        for (User other : users.values()) {
            if (other != u && other.mobile.equals(referral)) {
                credit(u, referralBonus, "Referral bonus for code " + referral, true);
            }
        }
        return obj("code", 1, "message", "Account created, please sign in");
    }

    private JsonObject login(Map<String, String> p) {
        User u = users.get(key(p.get("email_id")));
        if (u == null || !u.password.equals(p.get("password"))) {
            return obj("code", 0, "message", "Invalid email or password");
        }
        u.session = UUID.randomUUID().toString();
        return obj("code", 1, "message", "Login successful", "email_id", u.email, "last_name", u.name,
                "mobile", u.mobile, "token", u.session);
    }

    private JsonObject forgot(Map<String, String> p) {
        User u = users.get(key(p.get("user_id")));
        if (u == null) {
            return obj("code", 0, "message", "No account found for this email");
        }
        note(u, "Password reset requested", 0);
        return obj("code", 1, "message", "A password reset link was sent to " + u.email);
    }

    private User newUser(String email, String password, String mobile, String name, String referral) {
        User u = new User();
        u.email = key(email);
        u.password = password;
        u.mobile = mobile;
        u.name = name == null ? "" : name;
        u.referral = referral;
        users.put(u.email, u);
        note(u, "Welcome " + u.name + ", your account is ready", 0);
        return u;
    }

    // ---------------------------------------------------------------- catalogue

    private JsonArray topCategories() {
        JsonArray a = new JsonArray();
        for (JsonObject c : categories.values()) {
            if (!c.has("parent")) {
                a.add(obj("category_id", s(c, "id"), "category_name", s(c, "name"), "category_image", s(c, "image")));
            }
        }
        return a;
    }

    private JsonArray subcategories(String catId) {
        JsonArray a = new JsonArray();
        for (JsonObject c : categories.values()) {
            if (c.has("parent") && s(c, "parent").equals(catId)) {
                a.add(obj("sub_category_id", s(c, "id"), "category_name", s(c, "name"),
                        "sub_cat_image", s(c, "image"), "parent_id", catId));
            }
        }
        return a;
    }

    /** The products of a category and of its sub-categories; with a user, each carries that user's bag quantity. */
    private JsonArray categoryProducts(String catId, User u) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            for (JsonElement c : p.getAsJsonArray("cats")) {
                JsonObject cat = categories.get(c.getAsString());
                if (c.getAsString().equals(catId) || (cat != null && cat.has("parent") && s(cat, "parent").equals(catId))) {
                    found.add(p);
                    break;
                }
            }
        }
        return productList(found, u);
    }

    private JsonArray productList(Iterable<JsonObject> list, User u) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) {
            JsonObject o = obj("pro_id", s(p, "id"), "pro_name", s(p, "name"), "pro_desc", s(p, "desc"),
                    "pro_price", s(p, "price"), "pro_image", s(p, "image"));
            if (u != null) {
                o.addProperty("quantity", String.valueOf(quantityOf(u, s(p, "id"))));
            }
            a.add(o);
        }
        return a;
    }

    private JsonArray gallery(String id) {
        JsonObject p = products.get(id);
        if (p == null) {
            return new JsonArray();
        }
        JsonObject o = new JsonObject();
        JsonArray images = p.getAsJsonArray("images");
        for (int i = 0; i < images.size() && i < 3; i++) {
            o.add("image" + (i + 1), images.get(i));
        }
        return arr(o);
    }

    private JsonArray productDetails(String id) {
        JsonObject p = products.get(id);
        return p == null ? new JsonArray() : arr(obj("pro_id", s(p, "id"), "pro_name", s(p, "name"),
                "pro_price", s(p, "price"), "pro_desc", s(p, "desc"), "pro_image", s(p, "image")));
    }

    /** The sizes of the product's family; each size is a product of its own. */
    private JsonArray variants(String id) {
        JsonArray a = new JsonArray();
        JsonObject p = products.get(id);
        if (p == null || !p.has("family")) {
            return a;
        }
        for (JsonObject v : products.values()) {
            if (v.has("family") && s(v, "family").equals(s(p, "family"))) {
                a.add(obj("pro_id", s(v, "id"), "attr_name", s(v, "name"), "var_img", s(v, "image"),
                        "quanity", s(v, "unit"), "pro_price", s(v, "price")));
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- bag

    private int quantityOf(User u, String pid) {
        Line l = lineOf(u, pid);
        return l == null ? 0 : l.quantity;
    }

    private Line lineOf(User u, String pid) {
        for (Line l : bag) {
            if (l.user.equals(u.email) && l.pid.equals(pid)) {
                return l;
            }
        }
        return null;
    }

    private Line line(String id) {
        for (Line l : bag) {
            if (String.valueOf(l.id).equals(trim(id))) {
                return l;
            }
        }
        return null;
    }

    /** Code 1: a new bag line; 2: one more on the existing line; 0: not added. */
    private JsonObject addToBag(User u, String pid, String session) {
        JsonObject p = products.get(pid);
        if (u == null || p == null) {
            return obj("code", 0, "quantity", 0, "message", "Item not added to cart");
        }
        if (session != null) {
            u.session = session;
        }
        if (money(s(p, "price")) <= 0) {
            return obj("code", 0, "quantity", quantityOf(u, pid), "message", "Out of stock");
        }
        Line l = lineOf(u, pid);
        int code = 2;
        if (l == null) {
            l = new Line();
            l.id = nextLine++;
            l.user = u.email;
            l.pid = pid;
            l.price = money(s(p, "price"));
            bag.add(l);
            code = 1;
        }
        l.quantity++;
        return obj("code", code, "quantity", l.quantity, "id", String.valueOf(l.id), "message", "Item added to cart");
    }

    /** Keeps the product as the user's pending Buy now, which the next order takes alone. */
    private JsonObject buyNow(User u, String pid, String session) {
        JsonObject p = products.get(pid);
        if (u == null || p == null || money(s(p, "price")) <= 0) {
            return obj("code", 0, "quantity", 0, "message", "Item can not be bought");
        }
        if (session != null) {
            u.session = session;
        }
        u.buyNow = pid;
        return obj("code", 1, "quantity", 1, "message", "Item ready to order");
    }

    private JsonObject productMinus(User u, String pid) {
        Line l = u == null ? null : lineOf(u, pid);
        if (l == null) {
            return obj("code", 0, "quantity", 0, "message", "Item is not in the bag");
        }
        if (--l.quantity == 0) {
            bag.remove(l);
        }
        return obj("code", 1, "quantity", l.quantity, "message", "Item removed from cart");
    }

    private JsonObject linePlus(String id) {
        Line l = line(id);
        if (l == null) {
            return obj("code", 0, "quantity", 0, "message", "Quantity not added");
        }
        l.quantity++;
        return obj("code", 1, "quantity", l.quantity, "message", "Quantity added");
    }

    /** Never below 1: the bag's delete button removes a line. */
    private JsonObject lineMinus(String id) {
        Line l = line(id);
        if (l == null || l.quantity <= 1) {
            return obj("code", 0, "quantity", l == null ? 0 : l.quantity, "message", "Quantity not Decreased");
        }
        l.quantity--;
        return obj("code", 1, "quantity", l.quantity, "message", "Quantity decreased");
    }

    private JsonObject deleteLine(String id) {
        Line l = line(id);
        if (l == null) {
            return obj("code", 0, "message", "Item not deleted");
        }
        bag.remove(l);
        return obj("code", 1, "message", "Item deleted");
    }

    /** The bag's own checkout starts here, so a pending Buy now is dropped. */
    private JsonArray bagLines(User u) {
        JsonArray a = new JsonArray();
        if (u != null) {
            u.buyNow = null;
        }
        for (Line l : u == null ? Collections.<Line>emptyList() : linesOf(u)) {
            JsonObject p = products.get(l.pid);
            a.add(obj("id", String.valueOf(l.id), "pid", l.pid, "pname", s(p, "name") + " " + s(p, "unit"),
                    "pimg", s(p, "image"), "quantity", String.valueOf(l.quantity), "price", fmt(l.price),
                    "total", fmt(l.price * l.quantity)));
        }
        return a;
    }

    private List<Line> linesOf(User u) {
        List<Line> list = new ArrayList<>();
        for (Line l : bag) {
            if (l.user.equals(u.email)) {
                list.add(l);
            }
        }
        return list;
    }

    private JsonArray count(User u) {
        int sum = 0;
        for (Line l : u == null ? Collections.<Line>emptyList() : linesOf(u)) {
            sum += l.quantity;
        }
        return arr(obj("quantity", sum == 0 ? null : String.valueOf(sum)));
    }

    // ---------------------------------------------------------------- checkout and orders

    private JsonArray addresses(User u, boolean forPackages) {
        return list(u == null ? null : forPackages ? u.packageAddresses : u.addresses);
    }

    private JsonObject addAddress(User u, Map<String, String> p, boolean forPackages) {
        if (u == null) {
            return obj("code", 0, "message", "Please sign in again");
        }
        JsonObject a = new JsonObject();
        for (String k : new String[]{"first_name", "last_name", "address", "country", "city", "pincode", "mobile_no"}) {
            a.addProperty(k, p.get(k) == null ? "" : p.get(k));
        }
        (forPackages ? u.packageAddresses : u.addresses).add(a);
        return obj("code", 1, "message", "Address saved");
    }

    private double bagTotal(User u) {
        double t = 0;
        for (Line l : linesOf(u)) {
            t += l.price * l.quantity;
        }
        return t;
    }

    /** The applied coupon's saving on this total, 0 when none applies. */
    private double discount(User u, double total) {
        JsonObject c = u.coupon == null ? null : coupons.get(u.coupon);
        if (c == null || total <= 0 || total < c.get("min").getAsDouble()) {
            return 0;
        }
        double d = c.has("percent") ? total * c.get("percent").getAsDouble() / 100 : c.get("flat").getAsDouble();
        return round(Math.min(d, total));
    }

    private JsonObject billing(User u) {
        if (u == null) {
            return obj("code", 0, "message", "Please sign in again");
        }
        double total = bagTotal(u), ship = total > 0 ? shipping : 0, tax = round(total * taxPercent / 100);
        double off = discount(u, total);
        return obj("code", 1, "total", fmt(total), "shipping", ship, "tax", tax, "discount", off,
                "coupon", off > 0 ? u.coupon : "", "wallet_balance", round(u.wallet), "grand", round(total + ship + tax - off));
    }

    private JsonObject applyCoupon(User u, String name) {
        if (u == null) {
            return obj("code", 0, "text", "Please sign in again");
        }
        JsonObject c = name == null ? null : coupons.get(name.trim().toUpperCase(Locale.ROOT));
        double total = bagTotal(u);
        if (c == null) {
            return obj("code", 0, "text", "Invalid coupon code");
        }
        if (total <= 0) {
            return obj("code", 0, "text", "Add items to your bag first");
        }
        if (total < c.get("min").getAsDouble()) {
            return obj("code", 0, "text", "Coupon " + s(c, "name") + " needs an order of at least Rs " + fmt(c.get("min").getAsDouble()));
        }
        u.coupon = s(c, "name");
        return obj("code", 1, "text", "Coupon " + u.coupon + " applied, you save Rs " + fmt(discount(u, total)));
    }

    /**
     * Turns the bag, or a pending Buy now alone (one unit), into an order of the amount paid,
     * clears what it ordered and the coupon, and pays the cashback.
     */
    private JsonObject placeOrder(User u, String payment, String amount) {
        if (u == null) {
            return obj("code", 0, "message", "Please sign in again");
        }
        List<Line> lines = linesOf(u);
        if (u.buyNow != null) {
            Line l = new Line();
            l.pid = u.buyNow;
            l.quantity = 1;
            l.price = money(s(products.get(l.pid), "price"));
            lines = Collections.singletonList(l);
            u.buyNow = null;
        }
        if (lines.isEmpty()) {
            return obj("code", 0, "message", "Your bag is empty");
        }
        Order o = newOrder(u, "shop");
        o.payment = blank(payment) ? "COD" : payment.trim();
        o.status = o.payment.equalsIgnoreCase("COD") ? "Cash on delivery" : "Paid";
        double paid = money(amount);
        o.total = paid > 0 ? paid : billing(u).get("grand").getAsDouble();
        for (Line l : lines) {
            JsonObject p = products.get(l.pid);
            o.lines.add(obj("pname", s(p, "name") + " " + s(p, "unit"), "pimg", s(p, "image"),
                    "quantity", String.valueOf(l.quantity), "price", fmt(l.price * l.quantity),
                    "status", o.status, "date", o.date, "cat_id", p.getAsJsonArray("cats").size() == 0 ? "" : p.getAsJsonArray("cats").get(0).getAsString()));
            o.units += l.quantity;
        }
        bag.removeAll(lines);
        u.coupon = null;
        note(u, "Order #" + o.id + " placed", o.total);
        double back = round(o.total * cashbackPercent / 100);
        if (back > 0) {
            credit(u, back, "Cashback on order #" + o.id, true);
        }
        return obj("code", 1, "order_id", String.valueOf(o.id), "message", "Order placed");
    }

    private Order newOrder(User u, String kind) {
        Order o = new Order();
        o.id = nextOrder++;
        o.user = u.email;
        o.kind = kind;
        o.date = now();
        orders.add(o);
        return o;
    }

    private Order order(User u, String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(trim(id)) && (u == null || o.user.equals(u.email))) {
                return o;
            }
        }
        return null;
    }

    private JsonArray orderList(User u, String kind) {
        JsonArray a = new JsonArray();
        for (int i = orders.size() - 1; u != null && i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user.equals(u.email) && o.kind.equals(kind)) {
                JsonObject first = o.lines.isEmpty() ? obj("pname", "", "pimg", "") : o.lines.get(0);
                String pname = s(first, "pname") + (o.lines.size() > 1 ? " and " + (o.lines.size() - 1) + " more" : "");
                a.add(obj("order_id", String.valueOf(o.id), "date", o.date, "total", fmt(o.total), "status", o.status,
                        "pname", kind.equals("package") ? o.packageName : pname, "pimg", s(first, "pimg"),
                        "payment", o.payment, "no_of_orders", String.valueOf(o.units),
                        "package_id", o.packageId == null ? "" : o.packageId));
            }
        }
        return a;
    }

    private JsonArray orderDetails(User u, String id) {
        Order o = order(u, id);
        JsonArray a = new JsonArray();
        for (JsonObject l : o == null || u == null ? Collections.<JsonObject>emptyList() : o.lines) {
            a.add(l);
        }
        return a;
    }

    private static final String[] STEPS = {"", "Booked", "Confirmed", "Packed", "Shipped", "Out for delivery"};

    private JsonObject track(User u, String id) {
        Order o = u == null ? null : order(u, id);
        return o == null ? obj("code", null, "status", "No such order") : obj("code", o.track, "status", STEPS[o.track]);
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject walletBalance(User u) {
        return u == null ? obj("code", 0, "wallet_balance", "0.00") : obj("code", 1, "wallet_balance", fmt(u.wallet));
    }

    /** The app sends the new balance; the difference is booked as a payment from or into the wallet. */
    private JsonObject setWallet(User u, String amount) {
        double balance = money(amount);
        if (u == null || balance < 0 || amount == null) {
            return obj("code", 0, "amount", u == null ? 0 : round(u.wallet));
        }
        double diff = round(balance - u.wallet);
        if (diff != 0) {
            u.transactions.add(0, obj("amount", fmt(Math.abs(diff)), "status", diff < 0 ? "Paid from wallet" : "Added to wallet", "date", now()));
            note(u, diff < 0 ? "Paid from wallet" : "Added to wallet", Math.abs(diff));
        }
        u.wallet = round(balance);
        return obj("code", 1, "amount", u.wallet);
    }

    private void credit(User u, double amount, String text, boolean cashback) {
        u.wallet = round(u.wallet + amount);
        u.transactions.add(0, obj("amount", fmt(amount), "status", text, "date", now()));
        if (cashback) {
            u.cashbacks.add(0, obj("amount", fmt(amount), "cash back descrption", text, "date", now()));
        }
        note(u, text, amount);
    }

    private void note(User u, String text, double amount) {
        u.notes.add(0, obj("notification_id", String.valueOf(nextNote++), "description", text, "amount", fmt(amount), "date", now()));
    }

    // ---------------------------------------------------------------- packages

    private JsonObject packageJson(JsonObject p) {
        return obj("package_id", s(p, "id"), "package_name", s(p, "name"), "package_details", s(p, "details"),
                "amount", s(p, "amount"), "package_image", s(p, "image"));
    }

    private JsonArray packageList() {
        JsonArray a = new JsonArray();
        for (JsonObject p : packages.values()) {
            a.add(packageJson(p));
        }
        return a;
    }

    private String packageState(User u, String id) {
        String st = packageStates.get(u.email + "|" + id);
        return st == null ? "none" : st;
    }

    /** 1: the user holds the package (active); 2: not bought yet. */
    private JsonObject checkPackage(User u, String id) {
        if (u == null || packages.get(id) == null) {
            return obj("code", 0, "status", "No such package");
        }
        String st = packageState(u, id);
        return obj("code", st.equals("active") ? 1 : 2, "status", st);
    }

    private JsonArray packageDetails(User u, String id) {
        JsonObject p = packages.get(id);
        if (p == null) {
            return new JsonArray();
        }
        JsonObject o = packageJson(p);
        o.addProperty("status", u == null ? "none" : packageState(u, id));
        return arr(o);
    }

    private JsonObject reservePackage(User u, String id) {
        if (u == null || packages.get(id) == null) {
            return obj("code", 0, "status", "No such package");
        }
        if (!packageState(u, id).equals("active")) {
            packageStates.put(u.email + "|" + id, "pending");
        }
        return obj("code", 1, "status", packageState(u, id));
    }

    private JsonObject activatePackage(User u, String id, String status) {
        JsonObject p = packages.get(id);
        if (u == null || p == null) {
            return obj("code", 0, "status", "No such package");
        }
        if (failed(status)) {
            return obj("code", 0, "status", packageState(u, id), "message", "Payment failed");
        }
        if (!packageState(u, id).equals("active")) {
            packageStates.put(u.email + "|" + id, "active");
            note(u, "Package " + s(p, "name") + " activated", money(s(p, "amount")));
        }
        return obj("code", 1, "status", "active");
    }

    private JsonArray packageProductList(User u, String id) {
        JsonArray a = new JsonArray();
        for (JsonObject pp : packageProducts.values()) {
            if (s(pp, "package_id").equals(id)) {
                a.add(obj("Product_must", s(pp, "group"), "product_id", s(pp, "id"), "product_name", s(pp, "name"),
                        "product_image", s(pp, "image"), "price", fmt(pp.get("price").getAsDouble()),
                        "quantity", String.valueOf(u == null ? 0 : chosen(u, s(pp, "id")))));
            }
        }
        return a;
    }

    private int chosen(User u, String productId) {
        Integer q = selections.get(u.email + "|" + productId);
        return q == null ? 0 : q;
    }

    private JsonObject choose(User u, String productId, int step) {
        if (u == null || packageProducts.get(productId) == null) {
            return obj("code", 0, "quantity", "0");
        }
        int q = Math.max(0, chosen(u, productId) + step);
        selections.put(u.email + "|" + productId, q);
        return obj("code", 1, "quantity", String.valueOf(q));
    }

    /** Units chosen beyond a group's limit are charged at their product's price, in list order. */
    private double extra(User u, JsonObject p) {
        double extra = 0;
        for (JsonElement g : p.getAsJsonArray("groups")) {
            int used = 0, limit = g.getAsJsonObject().get("limit").getAsInt();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("products")) {
                int q = chosen(u, s(e.getAsJsonObject(), "id"));
                int over = Math.max(0, used + q - Math.max(limit, used));
                extra += over * e.getAsJsonObject().get("price").getAsDouble();
                used += q;
            }
        }
        return round(extra);
    }

    private int units(User u, String packageId) {
        int n = 0;
        for (JsonObject pp : packageProducts.values()) {
            if (s(pp, "package_id").equals(packageId)) {
                n += chosen(u, s(pp, "id"));
            }
        }
        return n;
    }

    /** 1: the choice fits, confirm to order; 2: nothing to order; 3: pay the extra amount. */
    private JsonObject submitPackage(User u, String id) {
        JsonObject p = packages.get(id);
        if (u == null || p == null) {
            return obj("code", 2, "text", "No such package");
        }
        if (!packageState(u, id).equals("active")) {
            return obj("code", 2, "text", "Please buy this package before choosing products");
        }
        int n = units(u, id);
        if (n == 0) {
            return obj("code", 2, "text", "Please choose at least one product");
        }
        double extra = extra(u, p);
        if (extra > 0) {
            return obj("code", 3, "amount", fmt(extra), "text", "You chose more than the package includes. Pay Rs " + fmt(extra) + " extra to continue");
        }
        return obj("code", 1, "text", "Order the " + n + " chosen products of " + s(p, "name") + "?");
    }

    private JsonArray orderPackage(User u, String id, String status) {
        JsonObject p = packages.get(id);
        if (u == null || p == null || !"Yes".equalsIgnoreCase(trim(status)) || !packageState(u, id).equals("active") || units(u, id) == 0) {
            return new JsonArray();
        }
        Order o = newOrder(u, "package");
        o.packageId = id;
        o.packageName = s(p, "name");
        o.payment = "Package";
        o.status = "Booked";
        o.total = money(s(p, "amount")) + extra(u, p);
        for (JsonObject pp : packageProducts.values()) {
            int q = s(pp, "package_id").equals(id) ? chosen(u, s(pp, "id")) : 0;
            if (q > 0) {
                o.lines.add(obj("pname", s(pp, "name"), "pimg", s(pp, "image"), "quantity", String.valueOf(q),
                        "price", fmt(q * pp.get("price").getAsDouble()), "status", o.status, "date", o.date, "cat_id", s(pp, "group")));
                o.units += q;
                selections.remove(u.email + "|" + s(pp, "id"));
            }
        }
        note(u, "Package order #" + o.id + " placed", o.total);
        return orderList(u, "package");
    }

    private JsonObject requestReturn(String id) {
        Order o = order(null, id);
        if (o == null) {
            return obj("code", 0, "text", "No such order");
        }
        if (o.status.equals("Return requested")) {
            return obj("code", 0, "text", "Return already requested for order #" + o.id);
        }
        o.status = "Return requested";
        note(users.get(o.user), "Return requested for order #" + o.id, 0);
        return obj("code", 1, "text", "Return requested for order #" + o.id);
    }

    // ---------------------------------------------------------------- exams

    private JsonArray examSchedule() {
        JsonArray a = new JsonArray();
        for (JsonObject x : exams.values()) {
            a.add(obj("examid", s(x, "id"), "examname", s(x, "name"), "exam descrption", s(x, "desc"),
                    "examimg", s(x, "image"), "exam_fee", s(x, "fee"),
                    "examstarttime", time(x.get("start").getAsLong()), "examendtime", time(x.get("end").getAsLong())));
        }
        return a;
    }

    private Take take(User u, String examId) {
        String k = u.email + "|" + examId;
        if (!takes.containsKey(k)) {
            takes.put(k, new Take());
        }
        return takes.get(k);
    }

    /** 1: paid, go to the exam; 2: pay the fee; 3: written; 4: written and a prize won, bank details wanted. */
    private JsonObject checkUser(User u, String examId) {
        JsonObject x = exams.get(examId);
        if (u == null || x == null) {
            return obj("code", 0, "message", "No such exam");
        }
        Take t = take(u, examId);
        if (!t.paid) {
            return obj("code", 2, "message", "Please pay the exam fee");
        }
        if (!t.finished) {
            return obj("code", 1, "message", "You can write the exam");
        }
        if (u.bank == null && rankOf(examId, u) <= x.get("prizes").getAsInt()) {
            return obj("code", 4, "message", "You won a prize, please give your bank details");
        }
        return obj("code", 3, "message", "You already wrote this exam");
    }

    private JsonObject payExam(User u, String examId, String status) {
        JsonObject x = exams.get(examId);
        if (u == null || x == null) {
            return obj("code", 0, "message", "No such exam");
        }
        if (failed(status)) {
            return obj("code", 0, "message", "Payment failed");
        }
        Take t = take(u, examId);
        if (!t.paid) {
            t.paid = true;
            t.payment = status;
            note(u, "Exam fee paid for " + s(x, "name"), money(s(x, "fee")));
        }
        return obj("code", 1, "message", "Registered for " + s(x, "name"));
    }

    /** The question the user is on, or null when the exam cannot be written now. */
    private Integer openQuestion(User u, JsonObject x, Take t) {
        long now = System.currentTimeMillis();
        if (!t.paid || t.finished || now < x.get("start").getAsLong() || now > x.get("end").getAsLong()) {
            return null;
        }
        if (t.started == 0) {
            t.started = now;
        }
        int n = x.getAsJsonArray("questions").size();
        for (int q = 1; q <= n; q++) {
            if (!t.answers.containsKey(q)) {
                return q;
            }
        }
        return null;
    }

    private JsonObject question(JsonObject x, int q) {
        JsonArray a = x.getAsJsonArray("questions").get(q - 1).getAsJsonArray();
        return obj("question_id", q, "question", a.get(0).getAsString(), "option_1", a.get(1).getAsString(),
                "option_2", a.get(2).getAsString(), "option_3", a.get(3).getAsString(), "option_4", a.get(4).getAsString());
    }

    private JsonArray currentQuestion(User u, String examId) {
        JsonObject x = exams.get(examId);
        Integer q = u == null || x == null ? null : openQuestion(u, x, take(u, examId));
        return q == null ? new JsonArray() : arr(question(x, q));
    }

    /** Records the answer to the open question and returns the next one, or question_id 21 at the end. */
    private JsonArray answer(User u, String examId, String questionId, String answer) {
        JsonObject x = exams.get(examId);
        if (u == null || x == null) {
            return new JsonArray();
        }
        Take t = take(u, examId);
        if (t.finished) {
            return arr(obj("question_id", 21));
        }
        Integer q = openQuestion(u, x, t);
        if (q == null) {
            return new JsonArray();
        }
        if (String.valueOf(q).equals(trim(questionId))) {
            JsonArray a = x.getAsJsonArray("questions").get(q - 1).getAsJsonArray();
            String right = a.get(a.get(5).getAsInt()).getAsString();
            t.answers.put(q, answer == null ? "" : answer);
            if (answer != null && answer.trim().equalsIgnoreCase(right.trim())) {
                t.marks++;
            }
            q = openQuestion(u, x, t);
        }
        if (q == null) {
            t.finished = true;
            t.ended = System.currentTimeMillis();
            lastFinishedExam = examId;
            note(u, "You scored " + t.marks + " in " + s(x, "name"), 0);
            return arr(obj("question_id", 21));
        }
        return arr(question(x, q));
    }

    /** Finished sittings of the exam, best first: marks high to low, then time short to long. */
    private List<Map.Entry<String, Take>> standings(String examId) {
        List<Map.Entry<String, Take>> list = new ArrayList<>();
        for (Map.Entry<String, Take> e : takes.entrySet()) {
            if (e.getKey().endsWith("|" + examId) && e.getValue().finished) {
                list.add(e);
            }
        }
        Collections.sort(list, new Comparator<Map.Entry<String, Take>>() {
            public int compare(Map.Entry<String, Take> a, Map.Entry<String, Take> b) {
                Take x = a.getValue(), y = b.getValue();
                if (x.marks != y.marks) {
                    return y.marks - x.marks;
                }
                long dx = x.ended - x.started, dy = y.ended - y.started;
                return dx != dy ? Long.compare(dx, dy) : Long.compare(x.ended, y.ended);
            }
        });
        return list;
    }

    private int rankOf(String examId, User u) {
        List<Map.Entry<String, Take>> list = standings(examId);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(u.email + "|" + examId)) {
                return i + 1;
            }
        }
        return Integer.MAX_VALUE;
    }

    /** rank.php takes no exam id: it ranks the exam most recently finished by anyone. */
    private JsonArray ranks() {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Take> e : lastFinishedExam == null ? Collections.<Map.Entry<String, Take>>emptyList() : standings(lastFinishedExam)) {
            long secs = (e.getValue().ended - e.getValue().started) / 1000;
            a.add(obj("User_id", e.getKey().substring(0, e.getKey().lastIndexOf('|')), "total marks", String.valueOf(e.getValue().marks),
                    "spend time", String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60)));
        }
        return a;
    }

    private JsonObject saveBank(User u, String accno, String ifsc, String accname) {
        if (u == null || blank(accno) || blank(ifsc) || blank(accname)) {
            return obj("code", 0, "message", "Please fill in every field");
        }
        u.bank = obj("accno", accno.trim(), "ifsc", ifsc.trim(), "accname", accname.trim());
        return obj("code", 1, "message", "Bank details saved");
    }

    // ---------------------------------------------------------------- gifts

    private JsonArray giftList() {
        JsonArray a = new JsonArray();
        for (JsonObject g : gifts.values()) {
            a.add(g);
        }
        return a;
    }

    private JsonObject requestGift(User u, Map<String, String> p) {
        JsonObject g = gifts.get(p.get("split_id"));
        if (u == null || g == null) {
            return obj("code", 0, "text", "Gift request not created");
        }
        JsonObject r = obj("request_id", String.valueOf(nextRequest++), "user", u.email, "split_id", s(g, "gift_id"),
                "gift_name", s(g, "gift_name"), "request_for", str(p.get("purpose")), "sender_name", str(p.get("name")),
                "relation", str(p.get("relation")), "heldon", str(p.get("dob")), "request_raised_by", u.name,
                "mobile_number", str(p.get("mobile_number")), "pin_code", str(p.get("pin_code")), "door_no", str(p.get("door_no")),
                "address", str(p.get("address")), "gift_type", str(p.get("gift_type")), "image", str(p.get("image")));
        giftRequests.add(0, r);
        note(u, "Gift request for " + s(g, "gift_name") + " created", money(s(g, "gift_price")));
        return obj("code", 1, "request_id", s(r, "request_id"), "text", "Gift request created");
    }

    private JsonArray giftRequests(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject r : giftRequests) {
            if (u != null && s(r, "user").equals(u.email)) {
                a.add(r);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private void index(JsonObject seed, String name, String id, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            into.put(e.getAsJsonObject().get(id).getAsString(), e.getAsJsonObject());
        }
    }

    /** The signed-in user, named by user_id or email_id. */
    private User user(Map<String, String> p) {
        String k = key(p.get("user_id") != null ? p.get("user_id") : p.get("email_id"));
        return k == null ? null : users.get(k);
    }

    static String key(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean failed(String status) {
        String s = status == null ? "" : status.trim().toLowerCase(Locale.ROOT);
        return s.isEmpty() || s.equals("0") || s.startsWith("fail") || s.startsWith("cancel");
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double money(String s) {
        try {
            return s == null ? -1 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String fmt(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items == null ? Collections.<JsonObject>emptyList() : items) {
            a.add(o);
        }
        return a;
    }

    private static JsonArray arr(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** An object from key, value pairs: numbers stay numbers, null becomes JSON null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                o.add((String) kv[i], JsonNull.INSTANCE);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }
}
