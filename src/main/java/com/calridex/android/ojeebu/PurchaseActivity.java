/*
 * Lets the user pick one of three upgrade plans and buy it through Google Play in-app billing. On
 * create it binds to the Play billing service; once connected, queryProducts asks for details of
 * the monthly and yearly subscriptions and the lifetime one-time item, and writes their prices
 * into the three cards. Tapping a card stores 1, 2 or 3 in selectedPlan and restyles the cards.
 * The buy button maps that number to a product id and starts the purchase through billingHelper.
 * purchaseListener checks the result and sets the matching hasMonthly, hasYearly or hasLifetime
 * flag, which the settings screen reads to decide whether to show ads.
 */
package com.calridex.android.ojeebu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calridex.android.ojeebu.models.DateDeserializer;
import com.calridex.android.ojeebu.models.Product;
import com.calridex.android.ojeebu.util.billing.IabHelper;
import com.calridex.android.ojeebu.util.billing.IabResult;
import com.calridex.android.ojeebu.util.billing.Purchase;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity {

    private final String tag = PurchaseActivity.class.getSimpleName();

    private Button buyButton;

    private View monthlyCard;
    private View yearlyCard;
    private View lifetimeCard;

    private TextView monthlyTitle;
    private TextView yearlyTitle;
    private TextView lifetimeTitle;

    private TextView monthlyPrice;
    private TextView yearlyPrice;
    private TextView lifetimePrice;

    private TextView monthlyTerm;
    private TextView yearlyTerm;
    private TextView lifetimeTerm;

    /**
     * Binder interface to the Play billing service. It is null until onServiceConnected runs and
     * again after a disconnect, which is why queryProducts and onDestroy check it.
     */
    private IInAppBillingService mService;

    /**
     * Item type strings for getSkuDetails: the two subscriptions are queried under subsType and
     * the one-time lifetime item under inAppType.
     */
    private final String subsType = "subs";
    private final String inAppType = "inapp";

    /**
     * Connection callbacks arrive on the main thread, so queryProducts can write to the price
     * views directly once the binder is wrapped.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            queryProducts();
        }
    };

    /**
     * Passed to launchPurchaseFlow so the purchase result that comes back to this activity can be
     * told apart from other activity results.
     */
    private final int purchaseRequestCode = 131;

    /**
     * Plan chosen on screen: 1 monthly, 2 yearly, 3 lifetime. It starts at 2, so the yearly card
     * is highlighted and bought unless another card is tapped. A value outside 1 to 3 would
     * restyle no card and launch nothing, since neither switch has a default.
     */
    private int selectedPlan = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purcahse);

        // Play Store is named as the explicit package because Android 5.0 and later reject
        // implicit intents in bindService. Prices are requested only after the connection callback
        // fires, not here.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        buyButton = (Button) findViewById(R.id.btnBuy);
        TextView btnCancel = (TextView) findViewById(R.id.txtCancel);

        monthlyCard = findViewById(R.id.productMonthly);
        yearlyCard = findViewById(R.id.productYearly);
        lifetimeCard = findViewById(R.id.productLifeTime);

        monthlyTitle = (TextView) findViewById(R.id.txtTitleMonthly);
        yearlyTitle = (TextView) findViewById(R.id.txtTitleYearly);
        lifetimeTitle = (TextView) findViewById(R.id.txtTitleLifeTime);

        monthlyTitle.setTypeface(App.romanTypeface);
        yearlyTitle.setTypeface(App.romanTypeface);
        lifetimeTitle.setTypeface(App.romanTypeface);

        monthlyPrice = (TextView) findViewById(R.id.txtPriceMonthly);
        yearlyPrice = (TextView) findViewById(R.id.txtPriceYearly);
        lifetimePrice = (TextView) findViewById(R.id.txtPriceLifeTime);

        monthlyPrice.setTypeface(App.romanTypeface, Typeface.BOLD);
        yearlyPrice.setTypeface(App.romanTypeface, Typeface.BOLD);
        lifetimePrice.setTypeface(App.romanTypeface, Typeface.BOLD);

        monthlyTerm = (TextView) findViewById(R.id.txtTermMonthly);
        yearlyTerm = (TextView) findViewById(R.id.txtTermYearly);
        lifetimeTerm = (TextView) findViewById(R.id.txtTermLifeTime);

        monthlyPrice.setTypeface(App.romanTypeface);
        yearlyPrice.setTypeface(App.romanTypeface);
        lifetimePrice.setTypeface(App.romanTypeface);

        buyButton.setTypeface(App.romanTypeface, Typeface.BOLD);
        btnCancel.setTypeface(App.romanTypeface);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A purchase starts only once the helper has finished setup; otherwise a toast
                    // asks the user to retry shortly. flagEndAsync is called first so a new flow
                    // can begin even if the helper still counts an earlier one as running.
                    if (billingHelper != null && billingHelper.isSetupDone()) {
                        billingHelper.flagEndAsync();

                        // Maps the plan number to the product id used in queryProducts and
                        // purchaseListener; the empty string is the developer payload.
                        switch (selectedPlan) {
                            case 1:
                                billingHelper.launchPurchaseFlow(PurchaseActivity.this, "monthly", purchaseRequestCode,
                                        purchaseListener, "");
                                break;
                            case 2:
                                billingHelper.launchPurchaseFlow(PurchaseActivity.this, "yearly", purchaseRequestCode, purchaseListener,
                                        "");
                                break;
                            case 3:
                                billingHelper.launchPurchaseFlow(PurchaseActivity.this, "lifetime", purchaseRequestCode, purchaseListener,
                                        "");
                                break;
                        }
                    } else {
                        Toast.makeText(PurchaseActivity.this, R.string.setting_up_please_try_again_in_few_seconds, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // Raised if the helper is still busy with another async operation; the tap
                    // then only prints the stack trace.
                    e.printStackTrace();
                }
            }
        });

        monthlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = 1;
                updatePlanSelection();
            }
        });

        yearlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = 2;
                updatePlanSelection();
            }
        });

        lifetimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = 3;
                updatePlanSelection();
            }
        });

        // Applies the default yearly highlight before any card is tapped.
        updatePlanSelection();
    }

    /**
     * Highlights the card for selectedPlan and dims the other two. The chosen card gets a bold
     * title, white term and price text, and the border drawable; the others get a regular title,
     * dark gray text and border_no_fill. Every branch sets all three cards, so each call fully
     * replaces the previous highlight.
     */
    private void updatePlanSelection() {
        switch (selectedPlan) {
            case 1:
                buyButton.setText(R.string.upgrade);

                monthlyTitle.setTypeface(App.romanTypeface, Typeface.BOLD);
                yearlyTitle.setTypeface(App.romanTypeface);
                lifetimeTitle.setTypeface(App.romanTypeface);

                monthlyTerm.setTextColor(getResources().getColor(R.color.colorWhite));
                yearlyTerm.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                lifetimeTerm.setTextColor(getResources().getColor(R.color.colorDarkGray2));

                monthlyPrice.setTextColor(getResources().getColor(R.color.colorWhite));
                yearlyPrice.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                lifetimePrice.setTextColor(getResources().getColor(R.color.colorDarkGray2));

                monthlyCard.setBackgroundResource(R.drawable.border);
                yearlyCard.setBackgroundResource(R.drawable.border_no_fill);
                lifetimeCard.setBackgroundResource(R.drawable.border_no_fill);
                break;
            case 2:
                buyButton.setText(R.string.upgrade);

                monthlyTitle.setTypeface(App.romanTypeface);
                yearlyTitle.setTypeface(App.romanTypeface, Typeface.BOLD);
                lifetimeTitle.setTypeface(App.romanTypeface);

                monthlyTerm.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                yearlyTerm.setTextColor(getResources().getColor(R.color.colorWhite));
                lifetimeTerm.setTextColor(getResources().getColor(R.color.colorDarkGray2));

                monthlyPrice.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                yearlyPrice.setTextColor(getResources().getColor(R.color.colorWhite));
                lifetimePrice.setTextColor(getResources().getColor(R.color.colorDarkGray2));

                monthlyCard.setBackgroundResource(R.drawable.border_no_fill);
                yearlyCard.setBackgroundResource(R.drawable.border);
                lifetimeCard.setBackgroundResource(R.drawable.border_no_fill);
                break;
            case 3:
                buyButton.setText(R.string.upgrade);

                monthlyTitle.setTypeface(App.romanTypeface);
                yearlyTitle.setTypeface(App.romanTypeface);
                lifetimeTitle.setTypeface(App.romanTypeface, Typeface.BOLD);

                monthlyTerm.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                yearlyTerm.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                lifetimeTerm.setTextColor(getResources().getColor(R.color.colorWhite));

                monthlyPrice.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                yearlyPrice.setTextColor(getResources().getColor(R.color.colorDarkGray2));
                lifetimePrice.setTextColor(getResources().getColor(R.color.colorWhite));

                monthlyCard.setBackgroundResource(R.drawable.border_no_fill);
                yearlyCard.setBackgroundResource(R.drawable.border_no_fill);
                lifetimeCard.setBackgroundResource(R.drawable.border);
                break;
        }
    }

    /**
     * Receives the outcome of launchPurchaseFlow. A failed result, or a purchase that
     * verifyPurchase rejects, only shows a toast and sets no flag. A verified purchase sets one
     * flag chosen by its product id, and an unknown id sets none. The flags are only changed in
     * memory here.
     */
    IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(tag, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null)
                return;

            if (result.isFailure()) {
                Toast.makeText(PurchaseActivity.this, "Error purchasing: " + result, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!verifyPurchase(purchase)) {
                Toast.makeText(PurchaseActivity.this, "Error purchasing. Authenticity verification failed.", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d(tag, "Purchase successful.");

            // These ids must match the strings used when launching and querying: monthly, yearly
            // and lifetime.
            if (purchase.getSku().equals("lifetime")) {
                Log.d(tag, "Purchase is premium upgrade. Congratulating user.");
                Toast.makeText(PurchaseActivity.this, R.string.thanks_for_premium_upgrade, Toast.LENGTH_SHORT).show();
                hasLifetime = true;
            }
            else if (purchase.getSku().equals("monthly")) {
                Log.d(tag, "Infinite gas subscription purchased.");
                Toast.makeText(PurchaseActivity.this, R.string.thanks_for_monthly_subscription, Toast.LENGTH_SHORT).show();
                hasMonthly = true;
            }
            else if (purchase.getSku().equals("yearly")) {
                Log.d(tag, "Infinite gas subscription purchased.");
                Toast.makeText(PurchaseActivity.this, R.string.thanks_for_yearly_subscription, Toast.LENGTH_SHORT).show();
                hasYearly = true;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while mService is set, that is after onServiceConnected and before any
        // disconnect.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Runs two queries because each getSkuDetails call takes one item type: monthly and yearly as
     * subscriptions, lifetime as a one-time in-app item. Both bundles use the ITEM_ID_LIST key the
     * service reads. Nothing is sent while the service is not connected.
     */
    private void queryProducts() {
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add("monthly");
        skuList.add("yearly");

        ArrayList<String> skuList1 = new ArrayList<String>();
        skuList1.add("lifetime");

        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skuList);

        Bundle query1 = new Bundle();
        query1.putStringArrayList("ITEM_ID_LIST", skuList1);

        if (mService != null) {
            fetchSkuDetails(subsType, query);
            fetchSkuDetails(inAppType, query1);
        }
    }

    private void fetchSkuDetails(String type, Bundle query) {
        try {
            Bundle skuDetails = null;
            // Version 3 of the billing interface; this is a synchronous binder call.
            skuDetails = mService.getSkuDetails(3, getPackageName(), type, query);

            // A response code of 0 means success. Any other code leaves the prices unchanged, with
            // no message to the user.
            int response = skuDetails.getInt("RESPONSE_CODE");

            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                if (responseList != null && responseList.size() > 0) {

                    // Each entry is a JSON string. It goes through JSONObject first, which throws
                    // on malformed text. Gson then maps it to Product, with DateDeserializer
                    // handling any Date fields.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                    Gson gson = gsonBuilder.create();

                    for (String thisResponse : responseList) {
                        Product product = gson.fromJson(new JSONObject(thisResponse).toString(), Product.class);
                        // Writes the parsed price to the card whose id matches; ids other than the
                        // three known ones are skipped.
                        switch (product.getProductId()) {
                            case "lifetime":
                                if (product != null) {
                                    lifetimePrice.setText(product.getPrice());
                                }
                                break;

                            case "monthly":
                                if (product != null) {
                                    monthlyPrice.setText(product.getPrice());
                                }
                                break;

                            case "yearly":
                                if (product != null) {
                                    yearlyPrice.setText(product.getPrice());
                                }
                                break;
                        }
                    }
                } else {
                    // Shown when the call succeeds but the details list is missing or empty.
                    Toast.makeText(PurchaseActivity.this, "List is empty", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            // Any exception, such as a remote error, a parse error or a null bundle, ends this
            // query and leaves its remaining prices unset. The other item type still runs in its
            // own call.
            e1.printStackTrace();
        }
    }
}
