// Stand-in for the Play Store's billing service behind IInAppBillingService: a local binder that
// answers unpaid. It owns no purchases and refuses every buy request; it gives the details of the
// products it sells. Paid behaviour is not part of it: only test code adds that, in a subclass.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LocalBillingService extends IInAppBillingService.Stub {

    protected static final int RESULT_OK = 0;
    protected static final int RESULT_ERROR = 6;

    /** The store's catalogue: productId, type, price, title, description. */
    private static final String[][] PRODUCTS = {
            {"monthly", "subs", "$1.99", "Monthly premium", "Premium without ads, billed every month"},
            {"yearly", "subs", "$14.99", "Yearly premium", "Premium without ads, billed every year"},
            {"lifetime", "inapp", "$29.99", "Lifetime premium", "Premium without ads, paid once"},
    };

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        for (String[] p : PRODUCTS) {
            if (ids != null && ids.contains(p[0]) && p[1].equals(type)) {
                try {
                    details.add(new JSONObject().put("productId", p[0]).put("type", p[1]).put("price", p[2])
                            .put("title", p[3]).put("description", p[4]).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    /** Unpaid: the buy request is refused. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_ERROR);
        return reply;
    }

    /** Unpaid: no purchases owned. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return reply;
    }
}
