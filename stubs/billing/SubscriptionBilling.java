package billing;

import android.app.Activity;

/**
 * Stand-in for the app-store subscription purchase, which is not rebuilt here. Every purchase
 * answers "not paid", so premium is never turned on through it.
 */
public class SubscriptionBilling {

    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid);
    }

    public static void purchase(Activity activity, String sku, String developerPayload, PurchaseListener listener) {
        listener.onPurchaseFinished(false);
    }
}
