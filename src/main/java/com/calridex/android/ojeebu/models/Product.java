/*
 * One product as the billing service describes it in getSkuDetails' DETAILS_LIST; PurchaseActivity
 * parses each entry with Gson and shows its price on the plan card with the same product id.
 */
package com.calridex.android.ojeebu.models;

public class Product {

    private String productId;
    /**
     * The formatted price with its currency, as the store gives it (e.g. "$1.99").
     */
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
