/*
 * Holds a catalogue product in Realm, filled from the server's JSON, with prices exposed as
 * BigDecimal through ProductItem. parseJson sets the core fields and links Filter objects, reusing
 * a stored filter with the same code. parseSummary and parseDetails update prices and the
 * nutrition and handling fields from other replies. The static finders query the default Realm and
 * mostly return detached copies; findByCode returns a managed object. findByFiltersAndCategory
 * builds one query from grouped filters plus a category subtree, and the nested comparators sort
 * lists in memory by flag or unit price.
 */
package com.braberel.ecommerce.model;

import app.product.list.ProductItem;

import lib.common.data.model.JsonParsable;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm persists every public field, including those declared further down. Query strings such as
 * "code", "name", "categoryCode", "isNew", "isComparable" and "filters.code" refer to them by
 * field name.
 */
public class Product extends RealmObject implements ProductItem, JsonParsable {

    public String code;

    /**
     * Holds the title: getTitle, setTitle and getName all read or write it, and searchByName,
     * findNew and findComparable query or sort on it.
     */
    public String name;

    /**
     * The reference shown through ProductItem is the product code.
     */
    @Override
    public String getReference() {
        return getProductCode();
    }

    public String description;
    public String imageSmall;
    /**
     * Price as text. getPrice parses it with the BigDecimal constructor, so it must be plain
     * decimal text such as "12.50".
     */
    public String price;
    public int units;
    /**
     * Unit price as text, parsed the same way by getUnitPrice and compared by the price
     * comparators.
     */
    public String unitPrice;
    public String referenceValue;

    /**
     * Compared case-sensitively by findByCategory and findByFiltersAndCategory, together with the
     * codes of descendant categories.
     */
    public String categoryCode;

    @Override
    public int getUnitsPerBox() {
        return units;
    }

    @Override
    public String getName() {
        return getTitle();
    }

    /**
     * Null text gives zero instead of an exception. Any other text goes straight to new
     * BigDecimal, which throws NumberFormatException if it is not a plain number, for example
     * "12,50".
     */
    @Override
    public BigDecimal getPrice() {
        if (getPriceText() == null) {
            return new BigDecimal(0);
        }
        return new BigDecimal(getPriceText());
    }

    /**
     * Same rules as getPrice: null gives zero, and other text must parse as a BigDecimal.
     */
    @Override
    public BigDecimal getUnitPrice() {
        if (getUnitPriceText() == null) {
            return new BigDecimal(0);
        }
        return new BigDecimal(getUnitPriceText());
    }

    /**
     * Example: price "2.50" and quantity 4 give 10.00, because the scale follows the price text.
     */
    @Override
    public BigDecimal getPriceForQuantity(int quantity) {
        return getPrice().multiply(BigDecimal.valueOf(quantity));
    }

    /**
     * Written by setComparable and setComparableByCode, and filtered on by findComparable.
     */
    public boolean isComparable;

    public void setFilters(RealmList<Filter> filters) {
        this.filters = filters;
    }

    public RealmList<Filter> getFilters() {
        return filters;
    }

    /**
     * Stored in the isComparable field, which findComparable filters on.
     */
    public void setComparable(boolean comparable) {
        this.isComparable = comparable;
    }

    public boolean isComparable() {
        return isComparable;
    }

    /**
     * Every code that begins with productCode also contains it, so the result is every product
     * whose code contains productCode, case-sensitively. Returns detached copies.
     */
    public static List<Product> findAllByCode(String productCode) {
        Case caseMode = Case.SENSITIVE;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        query.beginsWith("code", productCode, caseMode);
        query.or();
        query.contains("code", productCode, caseMode);

        return realm.copyFromRealm(query.findAll());
    }

    // A trailing plural suffix is stripped before matching.
    public static List<Product> searchByName(String name) {
        Case caseMode = Case.INSENSITIVE;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        // At most one suffix is removed, tested in order, and case is ignored. For example,
        // "tomates" becomes "tomat", "patatas" becomes "patat" and "PANS" becomes "PAN". A single
        // "s" stays because length must exceed 1, while "as" becomes "a" through the last branch.
        if ((name.length() > 2) && "es".equalsIgnoreCase(name.substring(name.length() - 2))) {
            name = name.substring(0, name.length() - 2);
        } else if ((name.length() > 2) && "as".equalsIgnoreCase(name.substring(name.length() - 2))) {
            name = name.substring(0, name.length() - 2);
        } else if ((name.length() > 1) && "s".equalsIgnoreCase(name.substring(name.length() - 1))) {
            name = name.substring(0, name.length() - 1);
        }
        // A case-insensitive contains already covers every beginsWith match, so any name
        // containing the stripped text anywhere matches.
        query.beginsWith("name", name, caseMode);
        query.or();
        query.contains("name", name, caseMode);
        query.findAll();
        return realm.copyFromRealm(query.findAll());
    }

    /**
     * Only products with isNew set, sorted by name ascending inside Realm and then copied out.
     */
    public static List<Product> findNew() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("isNew", Boolean.TRUE);
        return realm.copyFromRealm(query.findAll().sort("name"));
    }

    /**
     * Returns a managed object tied to the default instance opened here, or null.
     * findDetachedByCode gives a copy that does not depend on that instance.
     */
    public static Product findByCode(String productCode) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("code", productCode, Case.SENSITIVE);
        return query.findFirst();
    }

    /**
     * Matches the category itself plus every descendant from Categories.findDescendants, each
     * joined with or(). With no descendants, only the category's own code matches.
     */
    public static List<Product> findByCategory(String categoryCode) {
        Case caseMode = Case.SENSITIVE;
        List<Categories> categories = Categories.findDescendants(categoryCode);
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("categoryCode", categoryCode, caseMode);

        for (Categories category : categories) {
            query.or();
            query.equalTo("categoryCode", category.getCode(), caseMode);
        }

        return realm.copyFromRealm(query.findAll());
    }

    /**
     * Returns null when nothing matches; otherwise returns a detached copy, whose changes are not
     * written back to Realm.
     */
    public static Product findDetachedByCode(String productCode) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("code", productCode, Case.SENSITIVE);
        Product product = query.findFirst();

        if (product != null) {
            return realm.copyFromRealm(product);
        }

        return null;
    }

    // Filters of the same type are OR-ed, different types are AND-ed, all within the category or its descendants.
    public static List<Product> findByFiltersAndCategory(List<Filter> filters, Categories category) {
        Case caseMode = Case.SENSITIVE;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);

        // Groups filter codes by type and keeps input order within a type. For example,
        // [color:red, size:L, color:blue] gives {color:[red, blue], size:[L]}. A repeated code is
        // added twice and only repeats an or() branch.
        HashMap<String, List<String>> groupedFilters = new HashMap<>();
        for (Filter filter : filters) {
            String type = filter.getType();
            if (!groupedFilters.containsKey(type)) {
                List<String> filterCodes = new ArrayList<>();
                filterCodes.add(filter.getCode());
                groupedFilters.put(type, filterCodes);
            } else {
                groupedFilters.get(type).add(filter.getCode());
            }
        }

        // Each type becomes one beginGroup/endGroup block whose codes are joined by or(). HashMap
        // key order decides block order, which does not change the result.
        Iterator<String> keysIterator = groupedFilters.keySet().iterator();
        if (keysIterator.hasNext()) {
            while (keysIterator.hasNext()) {
                String type = keysIterator.next();
                Iterator iterator = groupedFilters.get(type).iterator();

                query.beginGroup();

                while (iterator.hasNext()) {
                    // Matches a product that has a linked filter with exactly this code.
                    query.equalTo("filters.code", (String) iterator.next(), Case.SENSITIVE);
                    if (iterator.hasNext()) {
                        query.or();
                    }
                }

                query.endGroup();

                // and() is placed only between filter blocks. The category block below joins the
                // last filter block through Realm's implicit AND.
                if (keysIterator.hasNext()) {
                    query.and();
                }
            }
        } else {
            query.and();
        }
        // Putting the category and its descendants in their own group keeps their or() branches
        // from binding to the filter conditions. For example, (red OR blue) AND (catA OR catB).
        query.beginGroup();
        query.equalTo("categoryCode", category.getCode(), caseMode);

        // Descendant codes come from Categories.findDescendants, as in findByCategory, and each
        // one is or-ed inside the group.
        for (Categories category1 : Categories.findDescendants(category.getCode())) {
            query.or();
            query.equalTo("categoryCode", category1.getCode(), caseMode);
        }
        query.endGroup();

        return realm.copyFromRealm(query.findAll());
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    /**
     * Raw stored text; getPrice is the parsed form that ProductItem needs.
     */
    public String getPriceText() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getReference returns this same code.
     */
    public String getProductCode() {
        return code;
    }

    public void setImages(RealmList<String> images) {
        this.images = images;
    }
    public RealmList<String> getImages() {
        return images;
    }

    public void setCategory(String category) {
        this.categoryCode = category;
    }

    public String getCategory() {
        return categoryCode;
    }

    /**
     * Same value that getUnitsPerBox returns.
     */
    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public void setUnitPriceText(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceText() { return unitPrice; }

    public String getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(String referenceValue) {
        this.referenceValue = referenceValue;
    }

    public void setRecommended(boolean recommended) {
        this.isRecommended = recommended;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public RealmList<String> getQualities() {
        return qualities;
    }

    public void setQualities(RealmList<String> qualities) {
        this.qualities = qualities;
    }

    public RealmList<String> getAllergensContamination() {
        return allergensContamination;
    }

    public void setAllergensContamination(RealmList<String> allergensContamination) {
        this.allergensContamination = allergensContamination;
    }


    /**
     * Reflects the isNew field, which findNew filters on and NewFirstComparator sorts by.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPaletLayout(String paletLayout) {
        this.paletLayout = paletLayout;
    }

    public String getPaletLayout() {
        return paletLayout;
    }
    @Override
    @SuppressWarnings("Duplicates")
    public void parseJson(JSONObject json) throws JSONException {
        // getString, getJSONArray and getBoolean throw JSONException when a key is absent. Parsing
        // then stops part-way, and the setters already called keep their values.
        setCode(json.getString("code"));
        setTitle(json.getString("name"));
        setDescription(json.getString("description"));
        setImageSmall(json.getString("image_small"));

        JSONArray array;
        array = json.getJSONArray("images");

        // Images are appended to the list already held rather than replacing it, so parsing the
        // same object again adds them a second time.
        for (int i = 0; i < array.length(); i++) {
            this.getImages().add(array.getString(i));
        }

        setCategory(json.getString("category"));
        setPrice(json.getString("price"));
        // optInt gives 0 when "units" is absent or not numeric, so this key is optional.
        setUnits(json.optInt("units"));
        setUnitPriceText(json.getString("unit_price"));
        // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false" in any
        // case; anything else throws JSONException.
        setNew(json.getBoolean("is_new"));
        setRecommended(json.getBoolean("is_recommended"));

        array = json.getJSONArray("filters");

        Filter filter;
        JSONObject object;

        for (int i = 0; i < array.length(); i++) {

            object = (JSONObject) array.get(i);
            String code = object.getString("code");

            // Looks up a Filter by exact code so products can share one stored filter. When none
            // exists, createObject makes a new one, which requires a write transaction already
            // open on the default Realm.
            Realm realm = Realm.getDefaultInstance();
            filter = realm.where(Filter.class).equalTo("code", code, Case.SENSITIVE).findFirst();

            if (filter == null) {
                filter = Realm.getDefaultInstance().createObject(Filter.class);
            }

            // Found and new filters both go through Filter.parseJson before being appended to this
            // product's filters.
            filter.parseJson(object);
            this.getFilters().add(filter);
        }
    }

    @SuppressWarnings("Duplicates")
    public void parseSummary(JSONObject json) throws JSONException {
        setTitle(json.getString("name"));
        setImageSmall(json.getString("image_small"));
        // The BigDecimal round trip rejects non-numeric text with NumberFormatException and stores
        // the toString form. For example, "+3.50" is stored as "3.50".
        setPrice(new BigDecimal(json.getString("price")).toString());
        setUnitPriceText(new BigDecimal(json.getString("unit_price")).toString());
    }

    @SuppressWarnings("Duplicates")
    public void parseDetails(JSONObject json) throws JSONException {
        // Ranges are stored as "from - to" text, and absent keys read as 0. For example, only
        // cooking_temperature_to = 180 gives "0 - 180".
        setCookingTemperature(String.format("%d - %d", json.optInt("cooking_temperature_from"), json.optInt("cooking_temperature_to")));
        setThawingTemperature(String.format("%d - %d", json.optInt("thawing_temperature_from"), json.optInt("thawing_temperature_to")));
        setCookingTime(String.format("%d - %d", json.optInt("cooking_time_from"), json.optInt("cooking_time_to")));
        // Boxes per layer and layer count become text such as "8x5" for 8 and 5.
        setPaletLayout(String.format("%dx%d", json.optInt("palet_boxes_layer"), json.optInt("palet_layers")));
        // Uses optInt with an explicit fallback of 0, so this key is optional.
        setLongitude(json.optInt("longitude", 0));
        // The nutrition keys from here on are required, and each getString throws JSONException
        // when its key is absent.
        setWeight(json.getString("weight"));
        setEnergyKcal(json.getString("energetic_val_kcal"));
        setEnergyKj(json.getString("energetic_val_kj"));
        setFats(json.getString("fats"));
        setSaturatedFats(json.getString("saturated_fats"));
        setMonounsaturatedFats(json.getString("monounsaturates_fats"));
        setPolyunsaturatedFats(json.getString("polyunsaturates_fats"));
        setCarbohydrates(json.getString("carbohydrates"));
        setSugar(json.getString("sugar"));
        setFiber(json.getString("fiber"));
        setProtein(json.getString("protein"));
        setSalt(json.getString("salt"));
        setOmega3FattyAcids(json.getString("o3_fatty_acids"));

        JSONArray array = json.getJSONArray("allergens_contamination");
        // Each list is replaced by a fresh RealmList before it is filled, so parsing details again
        // does not duplicate entries, unlike images in parseJson.
        setAllergensContamination(new RealmList<String>());
        for (int i = 0; i < array.length(); i++) {
            this.getAllergensContamination().add(array.getString(i));
        }

        array = json.getJSONArray("allergens_ingedient");
        setAllergensIngredient(new RealmList<String>());
        for (int i = 0; i < array.length(); i++) {
            this.getAllergensIngredient().add(array.getString(i));
        }

        array = json.getJSONArray("qualities");
        setQualities(new RealmList<String>());
        for (int i = 0; i < array.length(); i++) {
            this.getQualities().add(array.getString(i));
        }

        array = json.getJSONArray("durability_terms");
        // durabilityTerms and deliveryTemperatures have no setters and are assigned directly.
        // Their getters turn null into an empty list.
        durabilityTerms = new RealmList<String>();
        for (int i = 0; i < array.length(); i++) {
            durabilityTerms.add(array.getString(i));
        }

        array = json.getJSONArray("delivery_temperatures");
        deliveryTemperatures = new RealmList<String>();
        for (int i = 0; i < array.length(); i++) {
            deliveryTemperatures.add(array.getString(i));
        }
    }

    public void setThawingTemperature(String thawingTemperature) {
        this.thawingTemperature = thawingTemperature;
    }

    public String getThawingTemperature() {
        return thawingTemperature;
    }

    /**
     * The OrEmpty helpers return "" instead of null for fields that parseDetails has not filled,
     * for example on a product parsed only through parseJson.
     */
    public String thawingTemperatureOrEmpty() {
        String thawingTemperature = getThawingTemperature();
        return thawingTemperature == null ? "" : thawingTemperature;
    }

    public void setCookingTemperature(String cookingTemperature) { this.cookingTemperature = cookingTemperature; }

    public String getCookingTemperature() {
        return cookingTemperature;
    }

    public String cookingTemperatureOrEmpty() {
        String cookingTemperature = getCookingTemperature();
        return cookingTemperature == null ? "" : cookingTemperature;
    }

    public void setCookingTime(String cookingTime) {
        this.cookingTime = cookingTime;
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public String cookingTimeOrEmpty() {
        String cookingTime = getCookingTime();
        return cookingTime == null ? "" : cookingTime;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public String weightOrEmpty() {
        String weight = getWeight();
        return weight == null ? "" : weight;
    }

    public void setEnergyKcal(String energyKcal) {
        this.energyKcal = energyKcal;
    }

    public String getEnergyKcal() {
        return energyKcal;
    }

    public String energyKcalOrEmpty() {
        String energyKcal = getEnergyKcal();
        return energyKcal == null ? "" : energyKcal;
    }

    public void setEnergyKj(String energyKj) {
        this.energyKj = energyKj;
    }

    public String getEnergyKj() {
        return energyKj;
    }

    public String energyKjOrEmpty() {
        String energyKj = getEnergyKj();
        return energyKj == null ? "" : energyKj;
    }

    public void setFats(String fats) {
        this.fats = fats;
    }

    public String getFats() {
        return fats;
    }

    public String fatsOrEmpty() {
        String fats = getFats();
        return fats == null ? "" : fats;
    }

    public void setSaturatedFats(String saturatedFats) {
        this.saturatedFats = saturatedFats;
    }

    public String getSaturatedFats() {
        return saturatedFats;
    }

    public String saturatedFatsOrEmpty() {
        String saturatedFats = getSaturatedFats();
        return saturatedFats == null ? "" : saturatedFats;
    }

    public void setMonounsaturatedFats(String monounsaturatedFats) {
        this.monounsaturatedFats = monounsaturatedFats;
    }

    public String getMonounsaturatedFats() {
        return monounsaturatedFats;
    }

    public void setPolyunsaturatedFats(String polyunsaturatedFats) {
        this.polyunsaturatedFats = polyunsaturatedFats;
    }

    public String getPolyunsaturatedFats() {
        return polyunsaturatedFats;
    }

    public void setCarbohydrates(String carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public String getCarbohydrates() {
        return carbohydrates;
    }

    public void setSugar(String sugar) {
        this.sugar = sugar;
    }

    public String getSugar() {
        return sugar;
    }


    public String carbohydratesOrEmpty() {
        String carbohydrates = getCarbohydrates();
        return carbohydrates == null ? "" : carbohydrates;
    }

    public void setFiber(String fiber) {
        this.fiber = fiber;
    }

    public String getFiber() {
        return fiber;
    }

    public String fiberOrEmpty() {
        String fiber = getFiber();
        return fiber == null ? "" : fiber;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getProteins() {
        return protein;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSalt() {
        return salt;
    }

    public String saltOrEmpty() {
        String salt = getSalt();
        return salt == null ? "" : salt;
    }

    public void setOmega3FattyAcids(String omega3FattyAcids) {
        this.omega3FattyAcids = omega3FattyAcids;
    }

    public String getOmega3FattyAcids() {
        return omega3FattyAcids;
    }

    public String paletLayoutOrEmpty() {
        String paletLayout = getPaletLayout();
        return paletLayout == null ? "" : paletLayout;
    }

    public void setAllergensIngredient(RealmList<String> allergensIngredient) {
        this.allergensIngredient = allergensIngredient;
    }

    public RealmList<String> getAllergensIngredient() {
        return allergensIngredient;
    }

    public boolean isNew;
    public boolean isRecommended;
    public RealmList<String> qualities;
    public RealmList<String> durabilityTerms;
    public RealmList<String> deliveryTemperatures;
    /**
     * Filled by parseJson with Filter objects that may be shared with other products, and queried
     * through "filters.code".
     */
    public RealmList<Filter> filters;
    public RealmList<String> images;
    /**
     * This field and the ones after it down to allergensContamination are set only by
     * parseDetails, and stay null or 0 until a detail reply is parsed.
     */
    public String cookingTemperature;
    public String thawingTemperature;
    public String cookingTime;
    public String paletLayout;
    public String energyKj;
    public String energyKcal;
    public String fats;
    public String saturatedFats;
    public String monounsaturatedFats;
    public String polyunsaturatedFats;
    public String carbohydrates;
    public String weight;
    public int longitude;
    public String sugar;
    public String fiber;
    public String protein;
    public String salt;
    public String omega3FattyAcids;
    public RealmList<String> allergensIngredient;
    public RealmList<String> allergensContamination;

    /**
     * The arguments are swapped, so a recommended product (true) sorts before one that is not.
     * Ties keep their prior order under List.sort or Collections.sort, which are stable.
     */
    public static class RecommendedFirstComparator implements Comparator<Product> {
        @Override
        public int compare(Product o1, Product o2) {
            return Boolean.compare(o2.isRecommended(), o1.isRecommended());
        }
    }

    /**
     * Same pattern as RecommendedFirstComparator, using the isNew flag.
     */
    public static class NewFirstComparator implements Comparator<Product> {
        @Override
        public int compare(Product o1, Product o2) {
            return Boolean.compare(o2.isNew(), o1.isNew());
        }
    }

    /**
     * Orders by parsed unit price, lowest first, and a null unit price counts as zero. compareTo
     * ignores scale, so "2.5" and "2.50" compare equal.
     */
    public static class PriceAscendingComparator implements Comparator<Product> {
        @Override
        public int compare(Product o1, Product o2) {
            BigDecimal p1 = o1.getUnitPrice();
            BigDecimal p2 = o2.getUnitPrice();
            return p1.compareTo(p2);
        }
    }

    /**
     * The operands are swapped relative to the ascending comparator, so the highest unit price
     * comes first.
     */
    public static class PriceDescendingComparator implements Comparator<Product> {
        @Override
        public int compare(Product o1, Product o2) {
            BigDecimal price1 = o2.getUnitPrice();
            BigDecimal price2 = o1.getUnitPrice();
            return price1.compareTo(price2);
        }
    }

    /**
     * Returns products marked through setComparable, sorted by name.
     */
    public static List<Product> findComparable() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("isComparable", Boolean.TRUE);
        // Realm sorts before the copy, so the detached list keeps name order.
        return realm.copyFromRealm(query.findAll().sort("name"));
    }

    /**
     * Opens its own write transaction, so a transaction must not already be open on this thread's
     * default Realm. An unknown code commits an empty transaction and changes nothing.
     */
    public static void setComparableByCode(String productCode, boolean newValue) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<Product> query = realm.where(Product.class);
        query.equalTo("code", productCode, Case.SENSITIVE);
        Product product = query.findFirst();
        if (product != null) product.setComparable(newValue);
        realm.commitTransaction();
        realm.close();
    }

    // The detail reply's certificate names; a product whose details never came has none.
    public RealmList<String> getSmartTerms() { return getQualities() != null ? getQualities() : new RealmList<>(); }
    /**
     * Like getSmartTerms, a null list becomes a new unmanaged empty RealmList, so callers can
     * iterate it without checking for null. Adding to that list stores nothing.
     */
    public RealmList<String> getDurabilityTerms() { return durabilityTerms != null ? durabilityTerms : new RealmList<>(); }
    public RealmList<String> getDeliveryTemperatures() { return deliveryTemperatures != null ? deliveryTemperatures : new RealmList<>(); }
}
