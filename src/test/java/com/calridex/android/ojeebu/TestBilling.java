package com.calridex.android.ojeebu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.LocalBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * The host's part of billing: registers the billing stand-in's binder for the store's billing
 * Intent with Robolectric, as the device's store would. Unpaid unless a test asks for paid.
 */
public final class TestBilling {

    private TestBilling() {
    }

    /**
     * Set only by a paid registration; null after register(false).
     */
    private static Paid store;

    public static void register(boolean paid) {
        store = paid ? new Paid() : null;
        // Each call replaces the binding, so an activity gets whichever registration came last
        // before it binds.
        LocalBillingService service = paid ? store : new LocalBillingService();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), service);
    }

    /** The store's purchase screen answers: the paid stand-in's buy is approved. */
    public static void approvePurchase(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Needs a launched buy on a paid store; with no intent sender request, or with store null,
        // this throws.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, store.result);
    }

    /** Paid behaviour, for tests only: every buy succeeds and is owned from then on. */
    static class Paid extends LocalBillingService {
        /**
         * One entry per buy, as {sku, type, purchase JSON}, kept for getPurchases.
         */
        final ArrayList<String[]> owned = new ArrayList<>();
        /**
         * The result Intent of the latest buy, which approvePurchase delivers.
         */
        Intent result;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            String json;
            try {
                // orderId counts earlier buys, so the first is order.0 and the second order.1; the
                // token is the sku prefixed with token.
                json = new JSONObject().put("orderId", "order." + owned.size()).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", "token." + sku).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // Recorded as owned at once, before any approval, so getPurchases reports it even if
            // the result is never delivered.
            owned.add(new String[]{sku, type, json});
            result = new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", json)
                    .putExtra("INAPP_DATA_SIGNATURE", "");
            Application app = RuntimeEnvironment.getApplication();
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", RESULT_OK);
            // The activity launches this PendingIntent, and Robolectric records the launch as the
            // intent sender request that approvePurchase reads.
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Entries go into the lists of the base reply, so this relies on those three lists
            // being present; adding one entry to each keeps them aligned by index.
            Bundle reply = super.getPurchases(apiVersion, packageName, type, continuationToken);
            for (String[] p : owned) {
                if (p[1].equals(type)) {
                    reply.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(p[0]);
                    reply.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(p[2]);
                    reply.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("");
                }
            }
            return reply;
        }
    }
}
