/*
 * Keeps the shopping cart and the user's chosen product option values as static helpers over two
 * maps held by the AppContext singleton. One is a LinkedHashMap of CartItem keyed by product id as
 * a decimal string; the other is a HashMap of ProductOptionValueResponse keyed by option id as a
 * string. Every method fetches the current map from AppContext on each call, and writers store a
 * map back through the setters, so this class holds no state of its own. Readers treat a null or
 * empty map as an empty cart or no selection, and clearCart drops both maps.
 */
package com.elsavia.giftdaily.cart.cache;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.cart.model.CartItem;
import com.elsavia.giftdaily.mall.response.ProductDetailResponse;
import com.elsavia.giftdaily.mall.response.ProductOptionResponse;
import com.elsavia.giftdaily.mall.response.ProductOptionValueResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartCache {

    /**
     * Returns the stored quantity for the product, or 0 when the cart is missing, empty or has no
     * entry under the id's string form; for example, id 42 looks up key "42".
     */
    public static int getCartQuantity(long productId) {
        LinkedHashMap<String, CartItem> map = AppContext.getInstance().getCategoryMap();

        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(productId))) {
                CartItem item = map.get(Long.toString(productId));
                return item.quantity;
            }
        }

        return 0;
    }

    /**
     * Builds a CartItem from the product and the given prices and quantity, then installs a fresh
     * map holding only that item, so whatever the cart held before is replaced and the returned
     * size is always 1. The key comes from product.product.productId, so a null product or null
     * inner product throws a NullPointerException before anything is stored.
     */
    public static int addProduct(ProductDetailResponse product,
                                 double originalPrice, double price, Integer quantity) {
        CartItem item = new CartItem();
        item.quantity = quantity;
        item.productDetail = product;
        item.originalPrice = originalPrice;
        item.price = price;
        item.productId = product.product.productId;

        LinkedHashMap<String, CartItem> map = new LinkedHashMap<String, CartItem>();
        map.put(Long.toString(product.product.productId), item);

        AppContext.getInstance().setCategoryMap(map);

        return map.size();
    }

    /**
     * Copies the cart items into a new list in the map's insertion order; the list is empty, never
     * null, when there is no cart.
     */
    public static List<CartItem> getCartItems() {
        List<CartItem> list = new ArrayList<CartItem>();

        LinkedHashMap<String, CartItem> map = AppContext.getInstance().getCategoryMap();

        if (map != null && map.size() > 0) {

            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CartItem value = (CartItem) entry.getValue();

                list.add(value);
            }
        }

        return list;
    }

    /**
     * Records the selected value for its option, keyed by productOptionId. An existing entry is
     * replaced unless it already holds the same positive productOptionValueId, and an entry with
     * id 0 or less is always overwritten. For example, with option 5 stored as value 9, a new
     * value 9 leaves it alone and a new value 11 replaces it. A null or empty map is replaced by a
     * new one; every non-null input writes the map back and returns true, while null input changes
     * nothing and returns false.
     */
    public static boolean saveOptionValue(ProductOptionValueResponse response) {
        boolean flag = false;

        if (response != null) {
            HashMap<String, ProductOptionValueResponse> map = AppContext
                    .getInstance().getParamMap();

            if (map != null && map.size() > 0) {
                if (map.get(Long.toString(response.productOptionId)) != null) {
                    ProductOptionValueResponse oldResponse = map.get(
							Long.toString(response.productOptionId));

                    if (oldResponse != null && oldResponse.productOptionValueId > 0) {
                        // old value != new value
                        if (oldResponse.productOptionValueId != response.productOptionValueId) {
                            map.put(Long.toString(response.productOptionId), response);
                        }
                    } else {
                        map.put(Long.toString(response.productOptionId), response);
                    }
                } else {
                    map.put(Long.toString(response.productOptionId), response);
                }
            } else {
                map = new HashMap<String, ProductOptionValueResponse>();
                map.put(Long.toString(response.productOptionId), response);
            }

            AppContext.getInstance().setParamMap(map);

            flag = true;
        }

        return flag;
    }

    /**
     * Returns false as soon as an option that offers at least one value has no selection stored
     * under its productOptionId; options with a null or empty value list are skipped. A null or
     * empty option list counts as fully selected and yields true.
     */
    public static boolean hasAllOptionsSelected(
            List<ProductOptionResponse> productOptionList) {
        boolean result = false;

        if (productOptionList != null && productOptionList.size() > 0) {
            for (int i = 0; i < productOptionList.size(); i++) {
                ProductOptionResponse entity = productOptionList.get(i);

                List<ProductOptionValueResponse> values = entity.productOptionValueList;

                if (values != null && values.size() > 0) {
                    ProductOptionValueResponse result1 = getOptionValue(entity.productOptionId);

                    if (result1 == null) {
                        return result;
                    }
                }
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * Returns the cart entry for the product id, or null when the cart is absent, empty or lacks
     * that key.
     */
    public static CartItem getCartItem(long productId) {
        LinkedHashMap<String, CartItem> map = AppContext.getInstance().getCategoryMap();

        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(productId))) {
                return map.get(Long.toString(productId));
            }
        }

		return null;
	}

	/**
	 * Empties both the cart map and the option selections by setting them to null; readers then
	 * see an empty cart.
	 */
	public static void clearCart() {
		AppContext.getInstance().setCategoryMap(null);
		clearOptionValues();
	}

	/**
	 * True only when a selection exists for the response's option id and its value id matches the
	 * response's. The ids are compared as decimal strings, which for longs gives the same result
	 * as numeric equality; for example, 17 and 17 match, while 17 and 170 do not.
	 */
	public static boolean isOptionValueSelected(
			ProductOptionValueResponse response) {
        boolean result = false;

        if (response != null) {
            HashMap<String, ProductOptionValueResponse> map = AppContext
                    .getInstance().getParamMap();

            if (map != null && map.size() > 0) {
                ProductOptionValueResponse result1 = map
						.get(Long.toString(response.productOptionId));

                if (result1 != null
						&& Long.toString(result1.productOptionValueId)
								.equalsIgnoreCase(
										Long.toString(response.productOptionValueId))) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Counts distinct products in the cart, not units; returns 0 when there is no cart.
     */
    public static int getCartItemCount() {
        LinkedHashMap<String, CartItem> map = AppContext.getInstance().getCategoryMap();

        if (map != null && map.size() > 0) {
            return map.size();
        }

        return 0;
    }

    /**
     * Returns the stored selection for the option, or null when nothing is stored or the map is
     * absent.
     */
    public static ProductOptionValueResponse getOptionValue(long productOptionId) {
        HashMap<String, ProductOptionValueResponse> map = AppContext
				.getInstance().getParamMap();

        if (map != null && map.size() > 0) {

            return map.get(Long.toString(productOptionId));
        }

        return null;
    }

    /**
     * Adds up each non-null item's price truncated to int; for example, prices 9.99 and 5.5 give 9
     * + 5 = 14. Returns 0 when the cart is empty.
     */
    public static int getTotalQuantity() {
        LinkedHashMap<String, CartItem> map = AppContext
				.getInstance().getCategoryMap();

        int totalQuantity = 0;

        if (map != null && map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CartItem value = (CartItem) entry.getValue();

                if (value != null)
                    totalQuantity += (int) value.price;
            }
        }

        return totalQuantity;
    }

    /**
     * Collects non-null selections into a new list, but unlike getCartItems it returns null, not
     * an empty list, when no map or no entry exists, so callers must check for null. The order
     * follows HashMap iteration and is not defined.
     */
    public static List getOptionValues() {
        List<ProductOptionValueResponse> list = null;

        HashMap<String, ProductOptionValueResponse> map = AppContext
				.getInstance().getParamMap();

        if (map != null && map.size() > 0) {
            list = new ArrayList<ProductOptionValueResponse>();

            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ProductOptionValueResponse value = (ProductOptionValueResponse) entry
						.getValue();

                if (value != null)
                    list.add(value);
            }
        }

        return list;
    }

    /**
     * Joins the value ids of all non-null selections with commas and no trailing separator; for
     * example, ids 12 and 7 give "12,7" or "7,12", since HashMap order is not defined. Returns an
     * empty string when nothing is selected.
     */
    public static String getOptionValueIds() {
        String result = "";

        HashMap<String, ProductOptionValueResponse> map = AppContext
				.getInstance().getParamMap();

        if (map != null && map.size() > 0) {

            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ProductOptionValueResponse value = (ProductOptionValueResponse) entry
						.getValue();

                if (value != null) {
                    try {
                        String id = Long.toString(value.productOptionValueId);

                        if (!StringUtils.isEmpty(id)) {
                            // A separator is added only once result already holds something, so
                            // the first id stands alone.
                            if (!StringUtils.isEmpty(result)) {
                                id = result + "," + id;
                            }
                        } else {
                            id = result;
                        }

                        result = id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Joins the productOptionValueName of each selection with commas in the same way; null or
     * empty names are skipped without leaving an empty slot, so "Red", null and "XL" give "Red,XL"
     * in map order.
     */
    public static String getOptionValueNames() {
        String result = "";

        HashMap<String, ProductOptionValueResponse> map = AppContext.getInstance().getParamMap();

        if (map != null && map.size() > 0) {

            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ProductOptionValueResponse value = (ProductOptionValueResponse) entry.getValue();

                if (value != null) {
                    try {
                        String name = value.productOptionValueName;

                        if (!StringUtils.isEmpty(name)) {
                            if (!StringUtils.isEmpty(result)) {
                                name = result + "," + name;
                            }
                        } else {
                            // An empty name leaves result unchanged.
                            name = result;
                        }

                        result = name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Drops only the option selections; the cart map stays as it is.
     */
    public static void clearOptionValues() {
        AppContext.getInstance().setParamMap(null);
    }

}
