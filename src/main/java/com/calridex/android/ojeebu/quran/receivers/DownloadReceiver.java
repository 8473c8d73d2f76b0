/*
 * Fetches a translation file when a broadcast carries its id, unless the file already exists,
 * there is no connected network, or a request for that id is already pending. Volley returns the
 * raw body, which is written to a temporary file and renamed into place before a local REFRESH_UI
 * broadcast goes out. The static inFlight set is shared by every receiver instance and is touched
 * only inside synchronized blocks. An id is removed again on both the error path and the delivery
 * path, so a later broadcast can retry it.
 */
package com.calridex.android.ojeebu.quran.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.util.RequestQueueManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads one translation file, {@code <id>.xml}, from the backend into the translations
 * folder, then tells the screens to refresh. Each id is requested once at a time.
 */
public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadReceiver";
    /**
     * Ids whose request is queued but not yet finished.
     */
    private static final Set<Integer> inFlight = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which is still used in both the path and the URL.
        final int id = intent.getIntExtra("EXTRA_TRANSLATION_ID", -1);
        // The callbacks run after onReceive returns, so they hold the application context rather
        // than the receiver's.
        final Context appContext = context.getApplicationContext();
        final File target = new File(QuranUtils.getTranslationsPath() + id + ".xml");
        // Because save renames only a fully written file, an existing target always means a
        // finished download.
        if (target.exists()) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return;
        }

        synchronized (inFlight) {
            // add returns false when the id is already present, so a second broadcast during a
            // pending request does nothing.
            if (!inFlight.add(id)) {
                return;
            }
        }

        String url = "https://backend.example/api/v1/translations/" + id + ".xml";
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                done(id);
                Log.e(TAG, "translation " + id + " not downloaded: " + error);
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // The whole body is kept as bytes, and its cache headers are taken from the
                // response.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                try {
                    save(data, target);
                    LocalBroadcastManager.getInstance(appContext)
                            .sendBroadcast(new Intent("com.calridex.android.ojeebu.action.REFRESH_UI"));
                } catch (IOException e) {
                    Log.e(TAG, "translation " + id + " not saved", e);
                } finally {
                    // Runs even when saving fails, so a failed write frees the id for a retry.
                    done(id);
                }
            }
        };
        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    private static void save(byte[] data, File target) throws IOException {
        // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
        // below throws instead.
        target.getParentFile().mkdirs();
        File tmp = new File(target.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // On a failed rename the temporary file is removed, and the IOException is logged by
        // deliverResponse.
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("rename failed: " + target);
        }
    }

    private static void done(int id) {
        synchronized (inFlight) {
            inFlight.remove(id);
        }
    }
}
