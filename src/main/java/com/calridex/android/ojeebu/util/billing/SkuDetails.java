package com.calridex.android.ojeebu.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details, parsed from an entry of DETAILS_LIST.
 */
public class SkuDetails {
    String mItemType;
    String mSku;
    String mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        mSku = new JSONObject(mJson).getString("productId");
    }

    public String getSku() { return mSku; }
}
