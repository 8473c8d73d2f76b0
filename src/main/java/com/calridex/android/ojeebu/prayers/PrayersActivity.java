/*
 * Shows community prayer requests in a paged, pull-to-refresh list and lets the user pray for,
 * share, report or delete them. PrayersActivity only sets the inherited section type and title
 * before super.onCreate. Each PrayersFragment, built by newInstance with a section number, owns a
 * Page cursor and a PrayerAdapter. loadPrayers asks WebService for the cursor's current page and
 * appends the results. The adapter's load-more callback moves the cursor forward, while
 * pull-to-refresh and the reloadOnResume flag set by AddPrayerActivity reset it to page 0. Section
 * 2 needs the signed-in user's ID token to list prayers and turns the flag action into deletion;
 * any other section lists without a token and only thanks the user for a report.
 */
package com.calridex.android.ojeebu.prayers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.CommunityActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.models.Prayer;
import com.calridex.android.ojeebu.models.PrayerStats;
import com.calridex.android.ojeebu.prayers.adapter.PrayerAdapter;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;

public class PrayersActivity extends CommunityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // sectionType and appName are inherited fields set before super.onCreate, so they hold
        // these values while the base onCreate runs.
        sectionType = TYPE_PRAYERS;
        appName = getString(R.string.prayers_ummah);
        super.onCreate(savedInstanceState);
    }

    /**
     * Receives the adapter's pray, flag and share callbacks. Each one looks up the prayer by its
     * adapter position and ignores a position past the end of the current list.
     */
    public static class PrayersFragment extends Fragment implements PrayerAdapter.PrayerActionListener {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private PrayerAdapter adapter;
        /**
         * Paging cursor and last server response together. Its pageNo and size go out with each
         * list request, and a successful load replaces it with the returned Page, whose total
         * drives the last-page check.
         */
        private Page page;
        private RecyclerView recyclerView;
        /**
         * Chooses the behaviour of this fragment: 1 gives the flag dialog report wording, and 2
         * requires sign-in for listing and makes the flag action a deletion. It stays 0 when no
         * arguments were supplied.
         */
        private int sectionNumber;
        private SwipeRefreshLayout refreshLayout;
        /**
         * Time in milliseconds of the last accepted pray tap. A value of 0 means no tap yet, which
         * lets the first tap through the two-second throttle.
         */
        private long lastReadTime;

        public PrayersFragment() {
        }

        /**
         * On resume, a set reloadOnResume flag, raised after a successful submit, triggers one full
         * reload from page 0. The flag is cleared first, so the reload happens only once.
         */
        @Override
        public void onResume() {
            super.onResume();

            if (QuranUtils.reloadOnResume) {
                QuranUtils.reloadOnResume = false;

                // The spinner is turned on here because this reload is not started by a swipe
                // gesture.
                refreshLayout.setRefreshing(true);

                // Clear current list of Prayers
                page.setPageNo(0);
                // Clearing both the cursor's content and the adapter makes page 0 replace the list
                // instead of being appended to old entries.
                page.setContent(null);

                if (adapter != null) {
                    adapter.clearPrayers();
                }

                loadPrayers();
            }
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PrayersFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments Bundle and is read back in onCreateView.
            PrayersFragment fragment = new PrayersFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_prayers, container, false);

            if (getArguments() != null) {
                sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            }

            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

            recyclerView = rootView.findViewById(R.id.my_recycler_view);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            // The first request asks for page 0 with 10 items per page.
            page = new Page();
            page.setSize(10);
            page.setPageNo(0);

            loadPrayers();

            adapter = new PrayerAdapter(recyclerView, this);
            recyclerView.setAdapter(adapter);

            adapter.setLoadMoreListener(new Callback() {
                @Override
                public void onTriggered() {
                    if (adapter != null) {
                        if (adapter.getPrayers() != null) {
                            // Check if we reached the last page
                            if (((page.getPageNo() + 1) * page.getSize()) <= page.getTotal()) {
                                page.setPageNo(page.getPageNo() + 1);
                                loadPrayers();
                            } else {
                                adapter.finishLoadMore();
                            }
                        }
                    }
                }
            });

            // Pull-to-refresh resets to page 0 and empties the list the same way onResume does
            // when the reload flag is set.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clear current list of Prayers
                    page.setPageNo(0);
                    page.setContent(null);

                    if (adapter != null) {
                        adapter.clearPrayers();
                    }

                    loadPrayers();
                }
            });

            return rootView;
        }

        /**
         * Sends the cursor's current pageNo and size to WebService.listPrayers. The listener
         * adopts a returned Page as the new cursor, appends its non-empty content to the adapter,
         * and ends both the load-more and refresh indicators. A failure only ends the indicators
         * and leaves the cursor unchanged.
         */
        private void loadPrayers() {
            // Load prayers from server
            WebServiceListener webServiceListener = new WebServiceListener() {
                @Override
                public void onSuccess(Object objectValue) {
                    if (objectValue != null) {
                        if (objectValue instanceof Page) {
                            // Replaces the cursor, so its pageNo, size and total now come from the
                            // server response. A later load-more step is computed from these
                            // values.
                            page = (Page) objectValue;
                            if (page.getContent() != null) {
                                ArrayList<Prayer> prayers = (ArrayList<Prayer>) page.getContent();

                                if (prayers != null && prayers.size() > 0) {
                                    adapter.addPrayers(prayers);
                                }
                            }
                        }
                    }

                    // Runs whether or not a Page arrived, so a null or unexpected response still
                    // ends the loading indicators.
                    adapter.finishLoadMore();
                    refreshLayout.setRefreshing(false);

                    adapter.notifyDataSetChanged();

                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Object objectValue) {
                    adapter.finishLoadMore();
                    refreshLayout.setRefreshing(false);
                }
            };

            final WebService webService = new WebService(getActivity(), webServiceListener);

            // In section 2, a missing user or token failure shows a toast, sends no request and
            // stops the refresh spinner.
            if (sectionNumber == 2) {
                // Sign-in required section
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    user.getIdToken(false)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(@NonNull Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        String idToken = task.getResult().getToken();

                                        if (idToken != null) {
                                            // Fetch prayers
                                            webService.listPrayers(page.getPageNo(), page.getSize(), idToken);
                                        }
                                    } else {
                                        // Handle error -> task.getException()
                                        String error = "";
                                        if (task.getException() != null && task.getException().getMessage() != null) {
                                            error += task.getException().getMessage();
                                        }

                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                                        }
                                        // Sends the token failure through the same failure path,
                                        // so the load-more indicator stops as well as the refresh
                                        // spinner.
                                        webServiceListener.onFailure(error);
                                    }
                                }
                            });
                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.you_must_login_first, Toast.LENGTH_SHORT).show();
                    }
                    refreshLayout.setRefreshing(false);
                }
            } else {
                // This is public section no token required
                webService.listPrayers(page.getPageNo(), page.getSize(), null);
            }
        }

        /**
         * Taps are throttled: a tap within 2000 ms of the last accepted one only shows a warning
         * and does not move lastReadTime. For example, after an accepted tap at t, a tap at t+1500
         * warns and a tap at t+2500 goes ahead. An accepted tap marks the prayer as loading,
         * redraws the list and sends updatePrayerStat with the user's ID token, or "NA" when
         * nobody is signed in.
         */
        @Override
        public void onPrayButtonClick(final int position) {
            if (adapter != null) {
                if (adapter.getPrayers() != null) {
                    final ArrayList<Prayer> prayers = (ArrayList<Prayer>) adapter.getPrayers();
                    if (prayers != null && prayers.size() > position) {
                        if (lastReadTime != 0 && (System.currentTimeMillis() - lastReadTime) <= 2000) {
                            // Warn user that his/her are reading too fast a prayer
                            if (getContext() != null) {
                                Toast.makeText(getContext(), R.string.reading_too_fast, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // To limit excessive reading
                            lastReadTime = System.currentTimeMillis();

                            final Prayer selectedPrayer = prayers.get(position);
                            selectedPrayer.setLoading(true);

                            // Update server
                            WebServiceListener webServiceListener = new WebServiceListener() {
                                @Override
                                public void onSuccess(Object objectValue) {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
                                    }

                                    selectedPrayer.setLoading(false);

                                    // On success, the returned count and user values are copied
                                    // onto the same Prayer object before the adapter is updated
                                    // with it.
                                    if (objectValue != null && objectValue instanceof PrayerStats) {
                                        PrayerStats stats = (PrayerStats) objectValue;
                                        selectedPrayer.setCountValue(stats.getCountValue());
                                        selectedPrayer.setUserValue(stats.getUserValue());
                                    }

                                    try {
                                        // An exception from updating the adapter is printed and
                                        // swallowed, so the callback still completes.
                                        adapter.addOrUpdatePrayer(selectedPrayer);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Object objectValue) {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), getString(R.string.prayer_not_submitted), Toast.LENGTH_SHORT).show();
                                    }

                                    // The loading mark is cleared on failure too, so the pray
                                    // button does not stay in its loading state.
                                    selectedPrayer.setLoading(false);

                                    try {
                                        adapter.addOrUpdatePrayer(selectedPrayer);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };

                            final WebService webService = new WebService(App.getAppContext(), webServiceListener);
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            if (user != null) {
                                user.getIdToken(false)
                                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                                if (task.isSuccessful()) {
                                                    String idToken = task.getResult().getToken();

                                                    if (idToken != null) {
                                                        webService.updatePrayerStat(idToken, selectedPrayer.getId(), false);
                                                    }
                                                } else {
                                                    // Handle error -> task.getException()
                                                    String error = "";
                                                    if (task.getException() != null && task.getException().getMessage() != null) {
                                                        error += task.getException().getMessage();
                                                    }

                                                    if (getContext() != null) {
                                                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // No token required for public section
                                webService.updatePrayerStat("NA", selectedPrayer.getId(), false);
                            }

                            // Called right after the request is started, so the list redraws with
                            // the prayer's loading state already set.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        /**
         * Opens a yes/no dialog. Its message asks to report when sectionNumber is 1 and asks to
         * delete for any other value. "Yes" in section 2 sends deletePrayer with the user's ID
         * token; "yes" in any other section only shows a thank-you toast and sends no request.
         * "No" just dismisses the dialog.
         */
        @Override
        public void onFlagClick(final int position) {
            if (adapter != null) {
                if (adapter.getPrayers() != null) {
                    final ArrayList<Prayer> prayers = (ArrayList<Prayer>) adapter.getPrayers();
                    if (prayers != null && prayers.size() > position) {

                        final Prayer prayer = prayers.get(position);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selection) {
                                switch (selection) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialogInterface.dismiss();

                                        if (sectionNumber == 2) {
                                            // User request a deletion of his/her prayer

                                            // Send deletion request to server
                                            WebServiceListener webServiceListener = new WebServiceListener() {
                                                @Override
                                                public void onSuccess(Object objectValue) {
                                                    // The prayer is looked up again with indexOf instead
                                                    // of reusing the tapped position, because the list
                                                    // may have changed while the request ran.
                                                    int index = prayers.indexOf(prayer);
                                                    prayers.remove(index);
                                                    adapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(Object objectValue) {
                                                    if (getContext() != null) {
                                                        Toast.makeText(getContext(), R.string.something_went_wrong_try_again_later, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            };

                                            final WebService webService = new WebService(App.getAppContext(), webServiceListener);
                                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                            if (user != null) {
                                                user.getIdToken(false)
                                                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                                                if (task.isSuccessful()) {
                                                                    String idToken = task.getResult().getToken();

                                                                    if (idToken != null) {
                                                                        webService.deletePrayer(prayer.getId(), idToken);
                                                                    }
                                                                } else {
                                                                    // Handle error -> task.getException()
                                                                    String error = "";
                                                                    if (task.getException() != null && task.getException().getMessage() != null) {
                                                                        error += task.getException().getMessage();
                                                                    }

                                                                    if (getContext() != null) {
                                                                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }
                                                        });
                                            } else {
                                                // Without a signed-in user, no deletion request is
                                                // sent and only a sign-in toast is shown.
                                                if (getContext() != null) {
                                                    Toast.makeText(getContext(), R.string.you_must_login_first, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            // The user reported the prayer's content
                                            if (getContext() != null) {
                                                Toast.makeText(getContext(), R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialogInterface.dismiss();
                                        break;
                                }
                            }
                        };

                        String message = sectionNumber == 1 ? App.getAppContext().getString(R.string.report_prayer_as_inapropriate) : App.getAppContext().getString(R.string.delete_this_prayer_request);

                        // With no attached context, no dialog appears and the tap has no effect.
                        if (getContext() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(message)
                                    .setPositiveButton(R.string.yes, listener)
                                    .setNegativeButton(R.string.no, listener)
                                    .show();
                        }
                    }
                }
            }
        }

        /**
         * Builds the share text from the prayer's name and id through a formatted string resource
         * and hands it to sharePrayer.
         */
        @Override
        public void onShareClick(int position) {
            if (adapter != null) {
                ArrayList<Prayer> prayers = (ArrayList<Prayer>) adapter.getPrayers();
                if (prayers != null && prayers.size() > position) {
                    Prayer prayer = prayers.get(position);

                    String message = getString(R.string.just_found_prayer_request_let_make_dua, prayer.getName(), prayer.getId());
                    sharePrayer(message);
                }
            }
        }

        /**
         * Sends plain text through an ACTION_SEND chooser so the user picks the target app. The
         * chooser title reuses the request-a-prayer string.
         */
        private void sharePrayer(String message) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.request_a_prayer)));
        }
    }
}
