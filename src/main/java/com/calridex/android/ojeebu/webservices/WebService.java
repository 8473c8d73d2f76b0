/*
 * Sends the app's backend calls through a Volley request queue and reports each outcome to a
 * single shared WebServiceListener. Each public method builds a map of string parameters, wraps it
 * in a JsonObjectRequest with the same retry policy, and adds it to the queue held by
 * RequestQueueManager. Replies are turned into model objects either by Gson, built fresh for each
 * reply with a DateDeserializer for Date fields, or by reading org.json fields by hand. Every
 * method returns at once; results reach onSuccess, whose argument type depends on the method that
 * was called: a message String, a List of Place, a Page, a Prayer, a Sawab, a stats object, a
 * Home, or null. Because one listener serves every method, a caller with several requests in
 * flight must tell the results apart by their type.
 */
package com.calridex.android.ojeebu.webservices;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calridex.android.ojeebu.models.Background;
import com.calridex.android.ojeebu.models.DateDeserializer;
import com.calridex.android.ojeebu.models.Home;
import com.calridex.android.ojeebu.models.Message;
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.models.Place;
import com.calridex.android.ojeebu.models.Prayer;
import com.calridex.android.ojeebu.models.PrayerStats;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.models.RemoteConfig;
import com.calridex.android.ojeebu.models.Response;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.SawabStats;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.util.JsonObjectRequest;
import com.calridex.android.ojeebu.util.RequestQueueManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method enqueues its own request and returns without waiting, so several calls on one
 * instance can be in flight at the same time. Their callbacks reach the shared listener in the
 * order the replies complete, not the order the calls were made.
 */
public class WebService {

    /**
     * Log tag used by the Log.i calls, all of which are in updatePrayerStat.
     */
    private static final String TAG = "WebService";

    /**
     * Taken from RequestQueueManager.getInstance with the constructor's Context; every method adds
     * its request to this object's getRequestQueue().
     */
    private RequestQueueManager requestManager;
    /**
     * Receives every success and error from every method. It may be null: every callback checks it
     * before use, so with no listener the requests still go out, but their results are dropped.
     */
    private WebServiceListener listener;

    /**
     * Only stores the listener and looks up the queue manager; no request is sent until one of the
     * public methods is called.
     */
    public WebService(Context context, WebServiceListener listener) {
        this.listener = listener;
        this.requestManager = RequestQueueManager.getInstance(context);
    }

    /**
     * POSTs the token as tokenId. Whatever the reply's success value, onSuccess receives the
     * reply's message string. A reply missing success or message makes org.json throw
     * JSONException; the catch only prints it, so the listener gets neither callback.
     */
    public void saveUser(final String tokenId) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);

        // The third argument is the parameter map, and the two anonymous classes are the reply and
        // failure handlers; JsonObjectRequest here is the app's own util class, not Volley's.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/users/save",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            // Runs once with the parsed reply body; any exception thrown while reading it stays
            // inside this method.
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (listener != null) {
                        listener.onSuccess(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            // Network, HTTP-status and timeout failures land here after the retry below is used
            // up; the listener gets the VolleyError's toString text, not a parsed server message.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        // Volley's DefaultRetryPolicy with a 30000 ms first timeout, one retry and backoff
        // multiplier 1.0. Volley grows the timeout by timeout × multiplier, so the retry waits
        // 60000 ms. An unreachable server is therefore reported only after about 90 s in the worst
        // case.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Enqueued last so that the retry policy, and in other methods the tag, are set before
        // Volley can pick the request up.
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends a GET to a URL the caller builds in full, with an empty parameter map. It expects a
     * body with a status string and a results array whose items hold geometry.location.lat and
     * lng. onSuccess receives a List of Place.
     */
    public void searchPlaces(String url) {
        Map<String, String> params = new HashMap<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    List<Place> places = new ArrayList<>();
                    // getString throws when status is missing, which ends in the catch with no
                    // callback at all.
                    String status = jsonObject.getString("status");
                    // Any status other than OK skips parsing, and the listener receives an empty
                    // list through onSuccess instead of an error.
                    if (status != null && status.equals("OK")) {
                        JSONArray array = jsonObject.getJSONArray("results");
                        if (array != null && array.length() > 0) {
                            // A fresh Gson with the date adapter is built per reply; it is shared
                            // by every item in this reply only.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                            Gson gson = gsonBuilder.create();
                            for (int i=0; i < array.length(); i++) {
                                JSONObject po = array.getJSONObject(i);
                                // Gson fills Place from the item's top-level fields by name. The
                                // coordinates sit two levels down in geometry.location, so they
                                // are set separately below.
                                Place place = gson.fromJson(po.toString(), Place.class);
                                if (place != null) {
                                    // An item without geometry or location throws here. That
                                    // abandons the whole reply, not just the one item, and the
                                    // listener is not called.
                                    JSONObject jsonLoc = po.getJSONObject("geometry").getJSONObject("location");
                                    if (jsonLoc != null) {
                                        // lat and lng are JSON numbers; org.json's getString
                                        // returns their text. For example 21.4225 becomes
                                        // "21.4225", and parseDouble turns it back into 21.4225.
                                        String lat = jsonLoc.getString("lat");
                                        String lng = jsonLoc.getString("lng");
                                        if (lat != null && lng != null) {
                                            place.setLatitude(Double.parseDouble(lat));
                                            place.setLongitude(Double.parseDouble(lng));
                                        }
                                    }
                                    // The item is added even if its coordinates were not set,
                                    // which can only happen when the getString calls return
                                    // normally.
                                    places.add(place);
                                }
                            }
                        }
                    }

                    // Reached with an empty list when status is not OK or the results array is
                    // empty, so an empty list is a normal success, not a failure.
                    if (listener != null) {
                        listener.onSuccess(places);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Every value is turned into a string for the form. For example latitude 24.5 becomes "24.5",
     * and showCity true becomes "true". Longitude is sent under the key lon, not lng.
     */
    public void savePrayer(String tokenId, String text, double latitude, double longitude, String city, String country, boolean showCity, boolean showPic) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("text", text);
        params.put("lat", "" + latitude);
        params.put("lon", "" +longitude);
        params.put("city", city);
        params.put("country", country);
        params.put("showCity", "" + showCity);
        params.put("showPic", "" + showPic);

        // Posts the new prayer; the reply is handled like saveUser's, with its message string
        // passed to onSuccess.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/prayers/save",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (listener != null) {
                        listener.onSuccess(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Reports a stat for one prayer. The getNew flag changes both the request and the type that
     * onSuccess receives: Prayer when it is true, PrayerStats when it is false, and null when
     * there is no data or success is false.
     */
    public void updatePrayerStat(String tokenId, String prayerId, final boolean getNew) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("prayerId", prayerId);
        // The getNew key is sent only when the flag is true; false is expressed by leaving the key
        // out, not by sending "false".
        if (getNew) {
            params.put("getNew", "" + getNew);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/prayers/updateStat",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.i(TAG, "11111 >>>>>>>");
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                    Gson gson = gsonBuilder.create();
                    Log.i(TAG, "22222 >>>>>>>");
                    // The whole body is first mapped onto the Response model to read success and
                    // data. The data object is then read again from the raw JSON, because its type
                    // depends on getNew.
                    Response response = gson.fromJson(jsonObject.toString(), Response.class);
                    Log.i(TAG, "33333 >>>>>>> " + response.getMessage() +
                            " success = " + response.isSuccess() +
                            " data= " + response.getData());
                    if (response.isSuccess()) {
                        Object stats = null;
                        Log.i(TAG, "444444 >>>>>>>");
                        // Response.getData is only used as a presence check; the actual data comes
                        // from jsonObject below.
                        if (response.getData() != null) {
                            Log.i(TAG, "555555 >>>>>>>");
                            JSONObject stat = jsonObject.getJSONObject("data");
                            Log.i(TAG, "666666 >>>>>>>");
                            // getNew is final, so this callback can read it. When it is true, data
                            // is parsed as a Prayer, matching the key sent above; otherwise it is
                            // parsed as PrayerStats.
                            if (getNew) {
                                stats = gson.fromJson(stat.toString(), Prayer.class);
                            } else {
                                stats = gson.fromJson(stat.toString(), PrayerStats.class);
                            }
                            Log.i(TAG, "777777 >>>>>>>");
                        }
                        Log.i(TAG, "8888888 >>>>>>>");
                        if (listener != null) {
                            Log.i(TAG, "9999999 >>>>>>>");
                            // stats is still null when success is true but data is absent. So
                            // onSuccess(null) can mean either that case or the success-false
                            // branch below.
                            listener.onSuccess(stats);
                            Log.i(TAG, "10000000 >>>>>>>");
                        }
                    } else {
                        Log.i(TAG, "Is Successs False >>>>>>>");
                        if (listener != null) {
                            // A success false reply is reported as a null success, not through
                            // onError, so the caller must check for null.
                            listener.onSuccess(null);
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "111111111111111111111 >>>>>>>");
                    e.printStackTrace();
                    if (listener != null) {
                        Log.i(TAG, "22222222222222222222 >>>>>>>");
                        // Unlike most methods here, a parsing failure reaches onError. It carries
                        // the exception message, or the fixed text "Something went wrong" when
                        // getMessage returns null.
                        if (e.getMessage() != null) {
                            listener.onError(e.getMessage());
                        } else {
                            listener.onError("Something went wrong");
                        }
                    } else {
                        Log.i(TAG, "33333333333333333 >>>>>>>");
                    }
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures follow the same path as in the other methods; the log line
                // only marks that this handler ran.
                Log.i(TAG, "444444444444444 >>>>>>>");
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Asks for one page of prayers, with pageNo and size sent as decimal strings. tokenId is added
     * only when it is non-null, so a null token sends no tokenId key at all.
     */
    public void listPrayers(int pageNo, int size, String tokenId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("size", "" + size);
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/prayers/list",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The reply body is itself the page object (content, totalElements, size,
                    // number); there is no success/data wrapper as in getPrayer.
                    Page page = new Page();
                    JSONArray content = jsonObject.getJSONArray("content");
                    // Page total is filled from totalElements, the item count. pageNo and size
                    // come from the server's number and size, not from the arguments sent.
                    int totalPages = jsonObject.getInt("totalElements");
                    int size = jsonObject.getInt("size");
                    int number = jsonObject.getInt("number");

                    page.setPageNo(number);
                    page.setSize(size);
                    page.setTotal(totalPages);

                    // A fresh Gson with the date adapter is built here; it is shared by the items
                    // of this page only.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                    Gson gson = gsonBuilder.create();

                    List<Prayer> prayers = new ArrayList<>();
                    if (content != null) {
                        for (int i=0; i<content.length(); i++) {
                            JSONObject prayerO = content.getJSONObject(i);

                            // Each item is mapped whole onto Prayer. If any item fails to parse,
                            // the whole page is dropped: the catch only prints, and the listener
                            // receives nothing.
                            Prayer prayer = gson.fromJson(prayerO.toString(), Prayer.class);
                            prayers.add(prayer);
                        }
                        page.setContent(prayers);
                        if (listener != null) {
                            // onSuccess receives the Page, whose content is a List of Prayer. An
                            // empty content array still delivers a Page with an empty list.
                            listener.onSuccess(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Volley tags let a caller cancel queued requests with the queue's cancelAll(tag). The
        // same TAG_LIST_PRAYERS tag is also set by getPrayer, the sawab list and get calls,
        // backgrounds, messages, quotes, zikars and home, so cancelling it stops all of them
        // together.
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Looks up one prayer by id. onSuccess receives a Prayer only when the reply's success is
     * true; when it is false, neither callback fires.
     */
    public void getPrayer(String prayerId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", prayerId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/prayers/get",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                        Gson gson = gsonBuilder.create();

                        // getJSONObject throws when data is missing, which ends in the catch; in
                        // that case too the listener hears nothing.
                        JSONObject json = jsonObject.getJSONObject("data");
                        if (json != null) {
                            Prayer prayer = gson.fromJson(json.toString(), Prayer.class);
                            if (listener != null) {
                                listener.onSuccess(prayer);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Shares TAG_LIST_PRAYERS with the list calls, so cancelling that tag also cancels a
        // pending single-prayer lookup.
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends the prayer id as id, together with tokenId. The listener receives the reply's message
     * through onSuccess whatever the success value; a reply missing either key gives no callback.
     */
    public void deletePrayer(String prayerId, String tokenId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", prayerId);
        params.put("tokenId", tokenId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/prayers/delete",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (listener != null) {
                        listener.onSuccess(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Has a tag of its own, so cancelling TAG_LIST_PRAYERS leaves a pending delete in the
        // queue.
        jsonObjectRequest.setTag("TAG_DELETE_PRAYER");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /***************          SAWAB APIS              ********************************/
    public void saveSawab(String tokenId, String text, String zikarId, long target, double latitude, double longitude, String city, String country, boolean showCity, boolean showPic) {
        // Works like savePrayer, but also sends zikarId, and the long target under the key
        // targetValue. For example a target of 33 becomes "33", so values beyond int range still
        // go through as text.
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("text", text);
        params.put("zikarId", zikarId);
        params.put("targetValue", "" + target);
        params.put("lat", "" + latitude);
        params.put("lon", "" +longitude);
        params.put("city", city);
        params.put("country", country);
        params.put("showCity", "" + showCity);
        params.put("showPic", "" + showPic);

        // The reply is handled like savePrayer's: onSuccess receives the message string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/sawab/save",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (listener != null) {
                        listener.onSuccess(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Asks for one page of sawabs. completed is always sent, as "true" or "false", while tokenId
     * is sent only when it is non-null.
     */
    public void listSawabs(int pageNo, int size, String tokenId, boolean completed) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("size", "" + size);
        params.put("completed", "" + completed);
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/sawab/list",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The page fields are filled as in listPrayers, with total taken from
                    // totalElements.
                    Page page = new Page();
                    JSONArray content = jsonObject.getJSONArray("content");
                    int totalPages = jsonObject.getInt("totalElements");
                    int size = jsonObject.getInt("size");
                    int number = jsonObject.getInt("number");

                    page.setPageNo(number);
                    page.setSize(size);
                    page.setTotal(totalPages);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                    Gson gson = gsonBuilder.create();

                    List<Sawab> sawabs = new ArrayList<>();
                    if (content != null) {
                        for (int i=0; i<content.length(); i++) {
                            JSONObject prayerO = content.getJSONObject(i);

                            // Gson fills the Sawab from the whole item. The nested zikar object is
                            // then parsed on its own and set explicitly on it.
                            Sawab prayer = gson.fromJson(prayerO.toString(), Sawab.class);

                            // optJSONObject returns null when zikar is missing or is not an
                            // object. Such sawabs are kept without a Zikar instead of failing the
                            // page.
                            JSONObject zikarObject = prayerO.optJSONObject("zikar");
                            if (zikarObject != null) {
                                Zikar zikar = gson.fromJson(zikarObject.toString(), Zikar.class);
                                prayer.setZikar(zikar);
                            }
                            sawabs.add(prayer);
                        }
                        page.setContent(sawabs);
                        if (listener != null) {
                            // onSuccess receives a Page whose content is a List of Sawab. A
                            // parsing failure on any item drops the whole page without a callback.
                            listener.onSuccess(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Looks up one sawab by id. onSuccess receives a Sawab only when success is true, data is
     * present and Gson returns a non-null object; otherwise neither callback fires.
     */
    public void getSawab(String sawabId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", sawabId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/sawab/get",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        if (json != null) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                            Gson gson = gsonBuilder.create();
                            Sawab sawab = gson.fromJson(json.toString(), Sawab.class);
                            if (sawab != null) {
                                if (listener != null) {
                                    listener.onSuccess(sawab);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends a count for one sawab; for example 5 becomes "5". onSuccess receives a SawabStats only
     * when the reply's success is true and it has data.
     */
    public void updateSawabStat(String tokenId, String sawabId, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("sawabId", sawabId);
        params.put("count", "" + count);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/sawab/updateStat",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                    Gson gson = gsonBuilder.create();
                    // As in updatePrayerStat, the Response model is used to read success and check
                    // that data is present, and then data is parsed again from the raw JSON.
                    Response response = gson.fromJson(jsonObject.toString(), Response.class);
                    // A success false or a missing data field gives no callback at all. This
                    // differs from updatePrayerStat, which reports onSuccess(null) in those cases.
                    if (response.isSuccess() && response.getData() != null) {
                        JSONObject stat = jsonObject.getJSONObject("data");
                        Object stats = gson.fromJson(stat.toString(), SawabStats.class);
                        if (listener != null) {
                            listener.onSuccess(stats);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends the sawab id as id, together with tokenId. The reply's message is passed to onSuccess
     * whatever the success value.
     */
    public void deleteSawab(String sawabId, String tokenId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", sawabId);
        params.put("tokenId", tokenId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/sawab/delete",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean success = jsonObject.getBoolean("success");
                    if (listener != null) {
                        listener.onSuccess(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Has a tag of its own, so it is not caught by cancelling TAG_LIST_PRAYERS.
        jsonObjectRequest.setTag("TAG_DELETE_SAWAB");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**********       Backgrounds.            */
    public void listBackgrounds(int pageNo, int size) {
        // Asks for one page of backgrounds using only pageNo and size; no token is sent. onSuccess
        // receives a Page of Background.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("size", "" + size);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/backgrounds/list",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Page page = new Page();
                    List<Background> backgrounds = new ArrayList<>();
                    JSONArray content = jsonObject.getJSONArray("content");
                    // As in the prayer and sawab lists, total is taken from totalElements, not
                    // totalPages.
                    int totalPages = jsonObject.getInt("totalElements");
                    int size = jsonObject.getInt("size");
                    int pageNo = jsonObject.getInt("number");

                    page.setPageNo(pageNo);
                    page.setSize(size);
                    page.setTotal(totalPages);

                    if (content != null) {

                        // The Gson instance is built only when content is present. Every item is
                        // mapped whole onto Background.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                        Gson gson = gsonBuilder.create();

                        for (int i=0; i<content.length(); i++) {
                            JSONObject prayerO = content.getJSONObject(i);
                            Background background = gson.fromJson(prayerO.toString(), Background.class);
                            backgrounds.add(background);
                        }
                        page.setContent(backgrounds);
                        if (listener != null) {
                            listener.onSuccess(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Uses the shared list tag, so it is cancelled together with the other list calls.
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /***************           MESSAGES          ********************************/
    public void listMessages(int pageNo, int size) {
        // Asks for one page of messages. The items are built by hand from org.json rather than by
        // Gson, and onSuccess receives a Page of Message.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("size", "" + size);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/messages/list",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Page page = new Page();
                    JSONArray content = jsonObject.getJSONArray("content");
                    // Here Page total is the server's totalPages, a page count. In the prayer,
                    // sawab and background lists it is the item count.
                    int totalPages = jsonObject.getInt("totalPages");
                    int size = jsonObject.getInt("size");
                    int pageNo = jsonObject.getInt("number");

                    page.setPageNo(pageNo);
                    page.setSize(size);
                    page.setTotal(totalPages);


                    if (content != null) {
                        List<Message> msgList = new ArrayList<>();
                        for (int i=0; i<content.length(); i++) {
                            JSONObject po = content.getJSONObject(i);
                            Message msg = new Message();
                            // Missing eng or meaning fields are filled with the text "NA", so the
                            // screen always has a string to show.
                            if (po.has("eng")) {
                                msg.setEng(po.getString("eng"));
                            } else {
                                msg.setEng("NA");
                            }
                            if (po.has("meaning")) {
                                msg.setMeaning(po.getString("meaning"));
                            } else {
                                msg.setMeaning("NA");
                            }
                            // url is set only when it is present; it has no "NA" default, so
                            // readers must allow for it being unset.
                            if (po.has("url")) {
                                msg.setUrl(po.getString("url"));
                            }
                            msgList.add(msg);
                        }
                        page.setContent(msgList);
                        if (listener != null) {
                            listener.onSuccess(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Uses the shared list tag.
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /***************           QUOTES          ********************************/
    public void listQuotes(int pageNo, int size) {
        // Asks for one page of quotes. onSuccess receives a Page of Quote built by hand, with
        // total taken from totalPages.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("size", "" + size);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/quotes/list",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Page page = new Page();
                    JSONArray content = jsonObject.getJSONArray("content");
                    int totalPages = jsonObject.getInt("totalPages");
                    int size = jsonObject.getInt("size");
                    int pageNo = jsonObject.getInt("number");

                    page.setPageNo(pageNo);
                    page.setSize(size);
                    page.setTotal(totalPages);


                    if (content != null) {
                        List<Quote> quotelist = new ArrayList<>();
                        for (int i=0; i<content.length(); i++) {
                            JSONObject po = content.getJSONObject(i);
                            Quote quote = new Quote();
                            // name and id are both required. An item missing either one throws and
                            // drops the whole page without a callback. getInt also accepts a
                            // numeric string such as "7".
                            quote.setName(po.getString("name"));
                            quote.setId(po.getInt("id"));
                            quotelist.add(quote);
                        }
                        page.setContent(quotelist);
                        if (listener != null) {
                            listener.onSuccess(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        // Uses the shared list tag.
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /***************           ZIKAR APIS              ********************************/
    public void listZikars(int pageNo, int size) {
        // Asks for one page of zikars. onSuccess receives a Page of Zikar built by hand, with
        // total taken from totalPages.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("size", "" + size);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/zikar/list",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Page page = new Page();
                    JSONArray content = jsonObject.getJSONArray("content");
                    int totalPages = jsonObject.getInt("totalPages");
                    int size = jsonObject.getInt("size");
                    int pageNo = jsonObject.getInt("number");

                    page.setPageNo(pageNo);
                    page.setSize(size);
                    page.setTotal(totalPages);


                    if (content != null) {
                        List<Zikar> zikarList = new ArrayList<>();
                        for (int i=0; i<content.length(); i++) {
                            JSONObject po = content.getJSONObject(i);
                            Zikar zikar = new Zikar();
                            // id is optional and is read as a string. A numeric id such as 12
                            // becomes "12".
                            if (po.has("id")) {
                                zikar.setId(po.getString("id"));
                            }
                            // eng, meaning and arabic fall back to the text "NA" when they are
                            // missing, while url is left unset, as in listMessages.
                            if (po.has("eng")) {
                                zikar.setEng(po.getString("eng"));
                            } else {
                                zikar.setEng("NA");
                            }
                            if (po.has("meaning")) {
                                zikar.setMeaning(po.getString("meaning"));
                            } else {
                                zikar.setMeaning("NA");
                            }
                            if (po.has("arabic")) {
                                zikar.setArabic(po.getString("arabic"));
                            } else {
                                zikar.setArabic("NA");
                            }
                            if (po.has("url")) {
                                zikar.setUrl(po.getString("url"));
                            }
                            zikarList.add(zikar);
                        }
                        page.setContent(zikarList);
                        if (listener != null) {
                            listener.onSuccess(page);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        // Uses the shared list tag.
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /***************     HOME APIS       ********************************/
    public void getHome() {
        // POSTs an empty parameter map and builds one Home from the optional sections in the
        // reply. onSuccess receives the Home, and parsing failures reach onError.
        Map<String, String> params = new HashMap<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/v1/home/get",
                params, new com.calridex.android.ojeebu.models.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject message = null;
                    JSONObject background = null;
                    JSONObject prayer = null;
                    JSONObject sawab = null;
                    JSONObject makkahLive = null;
                    JSONObject quote = null;
                    JSONObject configs = null;
                    // Each section is read only if its key exists. If a key exists but does not
                    // hold an object, getJSONObject throws. For message, background, prayer, quote
                    // and configs that aborts the whole reply into the outer catch.
                    if (jsonObject.has("message")) {
                        message = jsonObject.getJSONObject("message");
                    }
                    if (jsonObject.has("background")) {
                        background = jsonObject.getJSONObject("background");
                    }
                    if (jsonObject.has("prayer")) {
                        prayer = jsonObject.getJSONObject("prayer");
                    }
                    // sawab and makkahLive each have their own try. A bad value under either key
                    // is printed and skipped, and the rest of the home data still loads.
                    try {
                        if (jsonObject.has("sawab")) {
                            sawab = jsonObject.getJSONObject("sawab");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.has("makkahLive")) {
                            makkahLive = jsonObject.getJSONObject("makkahLive");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject.has("quote")) {
                        quote = jsonObject.getJSONObject("quote");
                    }
                    if (jsonObject.has("configs")) {
                        configs = jsonObject.getJSONObject("configs");
                    }

                    // A single Gson with the date adapter is used for every section of this reply.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
                    Gson gson = gsonBuilder.create();

                    // Home receives only the sections that were present and parsed to non-null
                    // objects; the setters are not called for the others.
                    Home home = new Home();
                    if (message != null) {
                        Message msg = gson.fromJson(message.toString(), Message.class);
                        if (msg != null) {
                            home.setMessage(msg);
                        }
                    }
                    if (background != null) {
                        Background homeBackground = gson.fromJson(background.toString(), Background.class);
                        if (homeBackground != null) {
                            home.setBackground(homeBackground);
                        }
                    }
                    if (prayer != null) {
                        Prayer homePrayer = gson.fromJson(prayer.toString(), Prayer.class);
                        if (homePrayer != null) {
                            home.setPrayer(homePrayer);
                        }
                    }
                    if (sawab != null) {
                        Sawab homeSawab = gson.fromJson(sawab.toString(), Sawab.class);
                        if (homeSawab != null) {
                            home.setSawab(homeSawab);
                        }
                    }
                    if (quote != null) {
                        Quote homeQuote = gson.fromJson(quote.toString(), Quote.class);
                        if (homeQuote != null) {
                            home.setQuote(homeQuote);
                        }
                    }
                    if (configs != null) {
                        // The configs section is an object that wraps its own configs array. An
                        // empty array leaves Home's configs unset.
                        JSONArray configArray = configs.getJSONArray("configs");
                        if (configArray != null && configArray.length() > 0) {
                            List<RemoteConfig> list = new ArrayList<>();
                            for (int i=0; i<configArray.length(); i++) {
                                JSONObject config = configArray.getJSONObject(i);
                                if (config != null) {
                                    // Each array entry is mapped onto RemoteConfig. Entries that
                                    // Gson returns as null are skipped, not added.
                                    RemoteConfig remoteConfig = gson.fromJson(config.toString(), RemoteConfig.class);
                                    if (remoteConfig != null) {
                                        list.add(remoteConfig);
                                    }
                                }
                            }
                            if (list != null) {
                                home.setConfigs(list);
                            }
                        }
                    }

                    if (listener != null) {
                        // Sent even when no section was present, so a reply with nothing in it
                        // still gives a success with an empty Home.
                        listener.onSuccess(home);
                    }
                } catch (Exception e) {
                    // Unlike the list methods, getHome reports a parsing failure to the listener
                    // through onError, using the exception's toString text.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e.toString());
                    }
                }
            }
        }, new com.calridex.android.ojeebu.models.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(volleyError.toString());
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Uses the shared list tag, so cancelling TAG_LIST_PRAYERS also stops a pending home
        // request.
        jsonObjectRequest.setTag("TAG_LIST_PRAYERS");
        requestManager.getRequestQueue().add(jsonObjectRequest);
    }
}
