package com.calridex.android.ojeebu.community;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** What the community tests share: the backend, the clock, sign-in through the stand-in, rows. */
final class Community {

    static final String UID = "local-user";

    private Community() {
    }

    /** Backend up, nobody signed in. */
    static void reset() {
        TestBackend.start();
        FirebaseAuth.getInstance().signOut();
    }

    /** Runs the screen a sign-in Intent resolves to, as the device would; returns its result data. */
    static Intent runSignIn(Intent signIn) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(signIn, 0);
        assertEquals(KickoffActivity.class.getName(), info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(KickoffActivity.class, new Intent(signIn)).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    static void signIn() {
        runSignIn(AuthUI.getInstance().createSignInIntentBuilder().build());
    }

    /** Saves a prayer (sawab when zikarId is set) of the signed-in user on the backend. */
    static void post(String text, String zikarId) {
        final boolean[] done = {false};
        WebService service = new WebService(RuntimeEnvironment.getApplication(), new WebServiceListener() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }
        });
        if (zikarId == null) {
            service.savePrayer(UID, text, 0, 0, "Lahore", "Pakistan", true, false);
        } else {
            service.saveSawab(UID, text, zikarId, 7, 0, 0, "Lahore", "Pakistan", true, false);
        }
        idleUntil(() -> done[0]);
    }

    /** A sawab request as the backend has it now. */
    static Sawab sawab(String id) {
        final Sawab[] reply = {null};
        new WebService(RuntimeEnvironment.getApplication(), new WebServiceListener() {
            @Override
            public void onSuccess(Object result) {
                reply[0] = (Sawab) result;
            }
        }).getSawab(id);
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** A community page (section 1, 2, 3). */
    static Fragment page(FragmentActivity activity, int section) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("section_number") == section) {
                return f;
            }
        }
        throw new AssertionError("no page " + section);
    }

    /** The list of a community page. */
    static RecyclerView list(FragmentActivity activity, int section, int id) {
        return page(activity, section).getView().findViewById(id);
    }

    /** Resumes a page with the shared reload flag up, as after a post. */
    static void reload(FragmentActivity activity, int section) {
        QuranUtils.reloadOnResume = true;
        page(activity, section).onResume();
    }

    /** Lays the list out and returns the row at a position (null when there is none). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Position of the row whose view id shows the text, or -1. */
    static int find(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && row.findViewById(id) != null && text.equals(text(row, id))) return i;
        }
        return -1;
    }

    /** Runs what the main looper holds now, e.g. a dialog button's click. */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
