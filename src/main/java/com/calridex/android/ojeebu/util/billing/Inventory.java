/*
 * Keeps SKU details and purchases in two maps keyed by SKU, filled through the package-private add
 * methods and read through getPurchase and getSkusOfType.
 */
package com.calridex.android.ojeebu.util.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items: the known
 * SKU details and purchases, keyed by SKU.
 */
 public class Inventory {
    Map<String, SkuDetails> mSkuDetails = new HashMap<>();
    Map<String, Purchase> mPurchases = new HashMap<>();
    Inventory() { }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    List<String> getSkusOfType(String itemType) {
        List<String> list = new ArrayList<>();

        // Only purchases are scanned, so a SKU that has details but no purchase is never listed.
        for (Purchase p : mPurchases.values())
            if (p.getItemType().equals(itemType))
                list.add(p.getSku());

        return list;
    }

    void addSkuDetails(SkuDetails s) {
        mSkuDetails.put(s.getSku(), s);
    }

    void addPurchase(Purchase p) {
        // A later purchase with the same SKU replaces the earlier one.
        mPurchases.put(p.getSku(), p);
    }
}
