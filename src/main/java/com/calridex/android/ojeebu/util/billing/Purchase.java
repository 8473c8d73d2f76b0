package com.calridex.android.ojeebu.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase, parsed from the purchase data JSON the billing service
 * returns (INAPP_PURCHASE_DATA or an entry of INAPP_PURCHASE_DATA_LIST).
 */
public class Purchase {
    String mItemType;  // "inapp" or "subs"
    String mSku;
    String mDeveloperPayload;
    String mOriginalJson;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.getString("productId");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getItemType() { return mItemType; }
    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson; }
}
