package co.renvanix.android.renvanix.billing;

/**
 * The cached subscription state (prefs "VER": purchaseState, autoRenewing).
 * Subscribed = purchase state 0 (purchased) and auto-renewing.
 */
public class ProStatus {
    private int purchaseState = 1;
    private boolean autoRenewing;

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }
}
