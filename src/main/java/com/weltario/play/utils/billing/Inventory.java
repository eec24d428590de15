/*
 * Holds the owned purchases from one inventory query in a HashMap by sku; only the billing package
 * can add entries, through the package-private addPurchase.
 */
package com.weltario.play.utils.billing;

import java.util.HashMap;
import java.util.Map;

/** The owned (not yet consumed) purchases, keyed by sku. */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
