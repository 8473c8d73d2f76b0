/*
 * Wraps one binding to the billing service, and every other call uses the same mService and
 * mContext. startSetup has to finish first: its connection callback fills mService, records
 * whether subscriptions are supported and sets mSetupDone. A purchase sets mAsyncInProgress and
 * stores its request code, item type and listener; handleActivityResult later matches that request
 * code, takes the listener and clears both, while each early failure clears the flag itself.
 * queryInventory pages through the owned purchases of each supported type, then fetches details
 * for the owned skus. dispose unbinds the service and clears the shared state.
 */
package com.calridex.android.ojeebu.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API 3): binds it, checks that billing is
 * supported, queries the owned purchases and launches the purchase flow. The purchase result
 * comes back through the activity's onActivityResult, which must hand it to
 * handleActivityResult.
 */
public class IabHelper {
    // Billing response codes of the service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper reuses this service code when the service cannot be bound at all.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // This helper's own error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * All of the helper's codes are -1000 or lower so that getResponseDesc can tell them apart
     * from service codes; for example, -1002 maps to index 2 of its table.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * These item-type strings are sent to the service and also stored in each Purchase and
     * SkuDetails.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * dispose sets this to null, and onServiceConnected checks it so that a connection arriving
     * after dispose does nothing.
     */
    Context mContext;
    /**
     * Null until the connection arrives and again after a disconnect or dispose; the purchase and
     * query calls use it directly, so they need setup to have succeeded first.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Set only after the in-app billing check has passed.
     */
    boolean mSetupDone = false;
    boolean mSubscriptionsSupported = false;
    /**
     * Allows one purchase flow at a time. It is cleared by flagEndAsync on each failure path and
     * when handleActivityResult takes the result.
     */
    boolean mAsyncInProgress = false;

    // The purchase in flight: its request code, type and listener
    int mRequestCode;
    /**
     * Given to the Purchase that is built when the flow succeeds.
     */
    String mPurchasingItemType;
    OnPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        // Keeps the application context, so binding and unbinding do not depend on the activity
        // that created the helper.
        mContext = ctx.getApplicationContext();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Binds the billing service and reports to the listener, on the main thread, whether billing
     * can be used. A service that cannot be bound, or binds with no binder, means billing is
     * unavailable on this device.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is dropped; mSetupDone stays as it was.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If dispose ran before the connection arrived, no result is reported.
                if (mContext == null) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                String packageName = mContext.getPackageName();
                try {
                    // Version 3 in-app billing must be supported; otherwise the service's own code
                    // is passed to the listener and mSetupDone stays false.
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscriptions are optional: this check only sets the flag and never makes
                    // setup fail.
                    mSubscriptionsSupported =
                            mService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    mSetupDone = true;
                } catch (RemoteException e) {
                    // A RemoteException thrown by either check leaves mSetupDone false.
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        // The package is set explicitly because recent Android versions do not allow binding a
        // service through an implicit intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When binding fails, the listener is called at once, inside startSetup, whereas every
        // other outcome arrives later through the connection.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /** Unbinds the service; the helper cannot be used afterwards. */
    public void dispose() {
        mSetupDone = false;
        // Clearing mContext below also makes a connection that arrives later return early.
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        mContext = null;
        mServiceConn = null;
        mService = null;
        // With the listener gone, a late purchase result makes handleActivityResult return false.
        mPurchaseListener = null;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * Asks the service for a buy intent and starts it; the result arrives in
     * handleActivityResult under requestCode. "monthly" and "yearly" are bought as
     * subscriptions, every other sku ("lifetime") as a one-time item.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        // A second call while a flow is pending throws instead of replacing the stored listener.
        if (mAsyncInProgress) throw new IabAsyncInProgressException("Can't start launchPurchaseFlow because another async operation is in progress.");
        mAsyncInProgress = true;

        String itemType = sku.equals("monthly") || sku.equals("yearly") ? ITEM_TYPE_SUBS : ITEM_TYPE_INAPP;
        // The async flag is cleared before the listener runs, so the listener can start another
        // flow.
        if (itemType.equals(ITEM_TYPE_SUBS) && !mSubscriptionsSupported) {
            flagEndAsync();
            listener.onPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }

        try {
            // extraData travels with the purchase and comes back as the developerPayload that
            // Purchase parses.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The request code, listener and item type are stored before the intent starts, so
            // handleActivityResult can match the code; the async flag stays set until that result
            // arrives.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            // The three zeros are the flags mask, the flag values and the extra flags for the
            // intent sender.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (SendIntentException e) {
            // Each failure clears the async flag first, as in the subscription case.
            flagEndAsync();
            listener.onPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands a purchase flow's result to its listener. Returns false when the request code is not
     * the one of the flow in progress, so the caller handles the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning early leaves the async flag and any stored listener untouched.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before the callback, so a repeated result with the same code
        // returns false; the flag is cleared so the listener can start another flow.
        mPurchaseListener = null;
        flagEndAsync();

        if (data == null) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A result without RESPONSE_CODE counts as OK.
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // Success needs both the activity result and the response code to be OK; for example,
        // RESULT_OK with response 7 reaches the next branch and reports 7.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Only the purchase data is required; the signature may be null.
            if (purchaseData == null) {
                listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData"), null);
                return true;
            }
            try {
                listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(mPurchasingItemType, purchaseData, dataSignature));
            } catch (JSONException e) {
                listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A user cancel maps to the helper's -1005 rather than to a service code.
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Queries the purchases the user owns, one-time items and (where supported) subscriptions,
     * and the details of the owned products. Blocks while the service answers.
     */
    public Inventory queryInventory() throws IabException {
        Inventory inv = new Inventory();
        try {
            queryPurchases(inv, ITEM_TYPE_INAPP);
            // One-time items are queried first, and subscriptions only when setup found them
            // supported.
            if (mSubscriptionsSupported) queryPurchases(inv, ITEM_TYPE_SUBS);
        } catch (RemoteException e) {
            // The original exception is kept as the cause; an IabException thrown by
            // queryPurchases for a non-OK response passes through unchanged.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    void queryPurchases(Inventory inv, String itemType) throws RemoteException, JSONException, IabException {
        String continueToken = null;
        // Paging: the first request sends a null token, and the loop continues until the service
        // returns no token or an empty one, adding each page to inv.
        do {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), itemType, continueToken);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are parallel: signature i belongs to purchase i.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                inv.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && continueToken.length() > 0);

        // Details are fetched only for skus of this type that are already owned; when there are
        // none, no request is made.
        List<String> skus = inv.getSkusOfType(itemType);
        if (skus.isEmpty()) return;
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), itemType, querySkus);
        int response = skuDetails.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory (querying prices of items).");
        }
        // Each entry becomes a SkuDetails; malformed JSON throws a JSONException, which
        // queryInventory wraps.
        for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
            inv.addSkuDetails(new SkuDetails(itemType, json));
        }
    }

    /** Ends the async operation in progress, so another purchase flow can start. */
    public void flagEndAsync() {
        // Public so the caller can clear the flag when a result never reaches
        // handleActivityResult.
        mAsyncInProgress = false;
    }

    /** Returns a human-readable description of a response code, e.g. "0:OK". */
    public static String getResponseDesc(int code) {
        // For service codes 0 to 8, the array index equals the code.
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Service Unavailable/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabHelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available").split("/");
        // For example, -1004 gives index 4, "-1004:Send intent failed", while -1010 gives index
        // 10, past the table's ten entries, and so "-1010:Unknown IAB Helper Error".
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < iabHelperMsgs.length) return iabHelperMsgs[index];
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }
}
