// Stand-in for the in-app billing v3 helper (IabHelper style). There is no Play billing service here:
// set-up succeeds, the inventory holds only purchases this helper saw completed (none), and a purchase
// flow starts nothing, so it completes only if a result for its request code is handed to
// handleActivityResult (as a test can do); the user stays unpaid otherwise.
package co.renvanix.android.renvanix.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

public class BillingHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface SetupListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    private boolean debugLog;
    private boolean subscriptionsSupported;
    private final Inventory inventory = new Inventory();
    private int requestCode;
    private String purchasingItemType;
    private PurchaseListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(SetupListener listener) {
        subscriptionsSupported = true;
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isSubscriptionsSupported() {
        return subscriptionsSupported;
    }

    public void queryInventoryAsync(InventoryListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   PurchaseListener listener, String extraData) {
        // no billing service to show a buy screen: the flow waits for a result that never comes
        this.requestCode = requestCode;
        this.purchasingItemType = itemType;
        this.purchaseListener = listener;
        if (debugLog) Log.d("BillingHelper", "Purchase flow for " + sku + " waits for request " + requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != this.requestCode) return false;
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || purchaseData == null
                || data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not completed."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(purchasingItemType, purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
            inventory.addPurchase(purchase);
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void dispose() {
        subscriptionsSupported = false;
        purchaseListener = null;
    }
}
