/*
 * Lists sawab requests in pages of 10 inside swipe-to-refresh lists, one fragment per section
 * number. The host activity only sets the section type and title before the community base
 * activity builds itself. Each fragment keeps a Page object that counts requests and is replaced
 * by the server's Page on each success. Results are appended to a SawabAdapter that asks for more
 * pages through its load-more callback. Section 3 sends the signed-in user's ID token, section 2
 * passes a true flag, and every other section sends neither.
 */
package com.calridex.android.ojeebu.sawab;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.CommunityActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.sawab.adapters.SawabAdapter;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;

public class SawabActivity extends CommunityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The section type and title are assigned before super.onCreate runs.
        sectionType = TYPE_SAWAB;

        // Set app title
        appName = getString(R.string.esal_e_sawab_ummah);

        super.onCreate(savedInstanceState);
    }

    public static class SawabListFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private SwipeRefreshLayout refreshLayout;
        /**
         * Read from the fragment arguments. It picks the request variant in loadPage and is also
         * passed to the adapter.
         */
        private int sectionNumber;
        private RecyclerView recyclerView;
        protected Handler handler;
        private SawabAdapter adapter;
        /**
         * Paging state shared by loadPage, load-more, refresh and onResume. After a successful
         * load it is the server's Page, so its total comes from the server.
         */
        private Page page;

        public SawabListFragment() {
            // Empty constructor
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static SawabListFragment newInstance(int sectionNumber) {
            final SawabListFragment fragment = new SawabListFragment();
            final Bundle args = new Bundle();
            // Storing the section in arguments lets a recreated fragment read it back in
            // onCreateView.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_prayers, container, false);

            if(getArguments() != null){
                sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            }

            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

            recyclerView = rootView.findViewById(R.id.my_recycler_view);

            // use a linear layout manager
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            handler = new Handler();

            // Prepare the page object
            page = new Page();
            // Page 0 of size 10 asks for the first ten sawabs.
            page.setSize(10); // Sawabs per page
            page.setPageNo(0);

            // Load page
            loadPage();

            // The adapter is created right after the request starts. The request's callbacks run
            // later and use this field.
            adapter = new SawabAdapter(recyclerView, sectionNumber);
            recyclerView.setAdapter(adapter);

            adapter.setLoadMoreListener(new Callback() {
                @Override
                public void onTriggered() {

                    // The page number moves forward before the bound check. With a total of 3, a
                    // trigger after page 2 loads page 3, and the next trigger (4 > 3) only clears
                    // the loading guard.
                    page.setPageNo(page.getPageNo() + 1);

                    if(page.getPageNo() <= page.getTotal()){
                        loadPage();
                    } else {
                        // Clearing the loading guard without a request lets the adapter trigger
                        // again on a later scroll.
                        adapter.resetLoading();
                    }
                }
            });

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh starts again from page 0 and empties the adapter, so the reloaded
                    // items do not duplicate the old ones.
                    page.setPageNo(0);
                    page.setContent(null);

                    if(adapter != null) {
                        adapter.clearSawabs();
                    }

                    loadPage();
                }
            });

            return rootView;
        }

        private void loadPage(){

            /* Download sawabs from the server*/
            final WebService webService = new WebService(getActivity(), new WebServiceListener() {

                @Override
                public void onSuccess(Object result) {

                    // Any other result type leaves the page and list as they were, but still
                    // clears the loading and refresh states below.
                    if(result instanceof Page){

                        // Get the page
                        page = (Page) result;

                        if(page.getContent() != null){

                            // The content is cast without a type check, so the server's Page is
                            // expected to hold Sawab items in an ArrayList.
                            final ArrayList<Sawab> lstResults = (ArrayList<Sawab>) page.getContent();

                            if(lstResults != null && lstResults.size() > 0){

                                // Add the sawab requests
                                adapter.addSawabs(lstResults);
                            }
                        }
                    }

                    // These three steps run on every success, including an empty page, so the
                    // spinner and load-more guard never stay stuck after a reply.
                    adapter.resetLoading();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Object result) {

                    adapter.resetLoading();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }
            });

            // Section 3 needs an ID token. With no signed-in user, or when the token fetch fails, a
            // toast is shown and the refresh indicator is cleared; a failed fetch also clears the
            // load-more guard.
            if(sectionNumber == 3){

                // Get the current mUser
                FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();

                if(mUser != null){

                    mUser.getIdToken(false)
                            .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task) {

                                    if (task.isSuccessful()) {

                                        // Token got successfully. Get it...
                                        String idToken = task.getResult().getToken();

                                        // A null token sends no request, and neither the refresh
                                        // indicator nor the loading guard is cleared.
                                        if(idToken != null){
                                            // Call the web service
                                            webService.listSawabs(page.getPageNo(), page.getSize(), idToken, false);
                                        }
                                    } else {

                                        // Handle error -> task.getException()
                                        String alertMessage = "";

                                        if(task.getException() != null) {
                                            if(task.getException().getMessage() != null) {
                                                alertMessage += task.getException().getMessage();
                                            }
                                        }

                                        // App.getAppContext() is used for the toast rather than
                                        // the activity, which may not be attached when the
                                        // callback arrives.
                                        Toast.makeText(App.getAppContext(), alertMessage, Toast.LENGTH_SHORT).show();
                                        adapter.resetLoading();
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                } else {
                    Toast.makeText(App.getAppContext(), R.string.you_must_login_first, Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshing(false);
                }
            } else {
                // Sections other than 3 send no token. Only section 2 sets the boolean argument.
                if(sectionNumber == 2){
                    webService.listSawabs(page.getPageNo(), page.getSize(), null, true);
                } else {
                    webService.listSawabs(page.getPageNo(), page.getSize(), null, false);
                }
            }
        }

        @Override
        public void onResume() {
            // QuranUtils.reloadOnResume is a static flag, so setting it anywhere reloads the next
            // fragment that resumes.
            super.onResume();

            // Reload the list when the flag is set
            if(QuranUtils.reloadOnResume){

                // Clear the flag
                QuranUtils.reloadOnResume = false;

                // Start the refresh
                refreshLayout.setRefreshing(true);

                // Reset the page
                page.setPageNo(0);
                // Same reset as a pull-to-refresh, but the spinner is started in code because no
                // swipe happened.
                page.setContent(null);

                if(adapter != null) {
                    adapter.clearSawabs();
                }

                // Load page
                loadPage();
            }
        }
    }
}
