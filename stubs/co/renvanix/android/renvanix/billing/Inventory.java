// Stand-in for the in-app billing v3 helper's Inventory: the purchases the helper has seen, by SKU.
package co.renvanix.android.renvanix.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
