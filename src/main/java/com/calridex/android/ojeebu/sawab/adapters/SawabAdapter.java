/*
 * Shows Sawab records as cards in a RecyclerView and asks its owner for the next page as the user
 * scrolls near the end. The owner appends pages with addSawabs, which may include null entries
 * drawn as progress rows, and calls resetLoading once a page has been handled so that the scroll
 * listener can fire again. Each card's buttons read the adapter's current list at click time. They
 * open the reading screen, share a text, or, after a yes/no dialog, either report the item or
 * delete it through WebService with a Firebase ID token. On a successful delete, the item is
 * removed locally.
 */
package com.calridex.android.ojeebu.sawab.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.listeners.Callback;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.sawab.ReadZikarActivity;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a paged list of Sawab items. It shows a single empty row while no data has arrived,
 * a progress row for any null entry, and a full card otherwise. listMode decides whether the flag
 * button reports an item (1, 2) or deletes it (3).
 */
public class SawabAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the card layout for
     * TYPE_SAWAB, the progress layout for TYPE_PROGRESS, and the empty layout for any other value.
     */
    private final int TYPE_SAWAB = 2;
    private final int TYPE_PROGRESS = 1;
    private final int TYPE_EMPTY = 0;
    /**
     * Mode 3 makes the flag dialog delete the item on the server; any other value only shows a
     * thank-you toast after the report prompt.
     */
    private int listMode;
    private List<Sawab> sawabs;
    private Callback loadMoreListener;
    /**
     * Set by the scroll listener right after it triggers and cleared only by resetLoading, so at
     * most one load request is pending at a time.
     */
    private boolean loading;
    /**
     * Both are overwritten on every scroll event and read only by the trigger check.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * Row margin used by the scroll check. With 3, the trigger condition holds while the item
     * count is at most three past the last visible position.
     */
    private int loadMoreThreshold = 3;

    /**
     * The scroll listener is attached only if the RecyclerView already has a LinearLayoutManager
     * (or a subclass) when the adapter is built; with no layout manager, or another kind, paging
     * never triggers.
     */
    public SawabAdapter(RecyclerView recyclerView, int listMode) {
        this.listMode = listMode;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 20 items and position 17 as the last one visible, 20 <= 17 + 3
                    // holds and a load is requested; at position 16 it does not.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Ask for more items once, until resetLoading() is called
                    if (!loading && totalItemCount <= lastVisibleItem + loadMoreThreshold) {
                        if (loadMoreListener != null)
                            loadMoreListener.onTriggered();
                        // Set even when no listener is registered, so a listener added later fires
                        // only after resetLoading has been called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The empty type only matters while the list is null, because getItemCount then reports
        // one row; once the list exists, an empty list yields zero rows.
        if(sawabs == null || sawabs.size() == 0)
            return TYPE_EMPTY;
        // Positions past the list end are also treated as progress rows, so a stale position never
        // reaches the card binding.
        if(sawabs == null || sawabs.size() <= position || sawabs.get(position) == null)
            return TYPE_PROGRESS;

        return TYPE_SAWAB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeItem) {
        // Called once per recycled view type; binding data happens later in onBindViewHolder.
        RecyclerView.ViewHolder viewHolder;
        if (typeItem == TYPE_SAWAB) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.sawab_item, viewGroup, false);
            viewHolder = new SawabViewHolder(itemView);
        } else if (typeItem == TYPE_PROGRESS) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.progressbar, viewGroup, false);
            viewHolder = new ProgressViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.prayer_empty, viewGroup, false);
            viewHolder = new EmptyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder class. Empty holders receive no binding, and a card holder is
        // only created for positions whose entry is non-null.
        if(viewHolder instanceof SawabViewHolder) {
            if(sawabs != null && sawabs.size() > position) {
                Sawab sawab = sawabs.get(position);

                // The avatar and both dividers are shown or hidden together. The picture appears
                // only when showPic is true and the URL is non-empty.
                if(!sawab.isShowPic() || sawab.getProfilePic() == null || sawab.getProfilePic().length() <= 0) {
                    ((SawabViewHolder) viewHolder).iconImage.setVisibility(View.GONE);
                    ((SawabViewHolder) viewHolder).iconDivider.setVisibility(View.GONE);
                    ((SawabViewHolder) viewHolder).zikarDivider.setVisibility(View.GONE);
                } else {
                    ((SawabViewHolder) viewHolder).iconImage.setVisibility(View.VISIBLE);
                    Glide.with(((SawabViewHolder) viewHolder).iconImage.getContext())
                            .load(sawab.getProfilePic())
                            .centerCrop()
                            .into(((SawabViewHolder) viewHolder).iconImage);
                    ((SawabViewHolder) viewHolder).iconImage.setVisibility(View.VISIBLE);
                    ((SawabViewHolder) viewHolder).iconDivider.setVisibility(View.VISIBLE);
                    ((SawabViewHolder) viewHolder).zikarDivider.setVisibility(View.VISIBLE);
                }

                // Text is cleared as well as hidden, so a recycled card never shows another item's
                // text.
                if(sawab.getText() == null || sawab.getText().length() <= 0) {
                    ((SawabViewHolder) viewHolder).textView.setVisibility(View.GONE);
                    ((SawabViewHolder) viewHolder).textView.setText("");
                } else {
                    ((SawabViewHolder) viewHolder).textView.setVisibility(View.VISIBLE);
                    ((SawabViewHolder) viewHolder).textView.setText(sawab.getText());
                }


                ((SawabViewHolder) viewHolder).titleView.setText(sawab.getName());
                // Built as the relative creation time followed by location. For example, "5 min.
                // ago | City, Country" when showCity is set, or "5 min. ago | Country" otherwise.
                // With no creation date, it begins with " | ".
                String subTitle = "";
                if(sawab.getDateCreated() != null) {
                    long now = System.currentTimeMillis();
                    // SECOND_IN_MILLIS lets very recent items show in seconds;
                    // FORMAT_ABBREV_RELATIVE shortens units such as minutes and hours.
                    subTitle = DateUtils.getRelativeTimeSpanString(sawab.getDateCreated().getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
                }

                if(sawab.isShowCity()) {
                    // With showCity set but no city, nothing is appended, even if a country is
                    // present.
                    if(sawab.getCity() != null && sawab.getCity().length() > 0) {
                        subTitle += " | " + sawab.getCity();

                        if(sawab.getCountry() != null && sawab.getCountry().length() > 0) {
                            subTitle += ", " + sawab.getCountry();
                        }
                    }
                } else {
                    if(sawab.getCountry() != null && sawab.getCountry().length() > 0) {
                        subTitle += " | " + sawab.getCountry();
                    }
                }

                ((SawabViewHolder) viewHolder).subtitleView.setText(subTitle);
                ((SawabViewHolder) viewHolder).countValue.setText("" + sawab.getCountValue());
                ((SawabViewHolder) viewHolder).targetValue.setText("" + sawab.getTargetValue());
                ((SawabViewHolder) viewHolder).userValue.setText("" + sawab.getUserValue());

                // With no Zikar, the label is cleared; the Zikar image is only ever loaded, never
                // cleared, here.
                Zikar zikar = sawab.getZikar();
                if(zikar != null) {
                    if(zikar.getEng() != null)
                        ((SawabViewHolder) viewHolder).zikarValue.setText(zikar.getEng());
                    else
                        ((SawabViewHolder) viewHolder).zikarValue.setText("");

                    // Glide loads asynchronously, center-crops the image and places it into the
                    // view when ready.
                    if(zikar.getUrl() != null && zikar.getUrl().length() > 0) {
                        Glide.with(((SawabViewHolder) viewHolder).zikarImage.getContext())
                                .load(zikar.getUrl())
                                .centerCrop()
                                .into(((SawabViewHolder) viewHolder).zikarImage);
                    }
                } else {
                    ((SawabViewHolder) viewHolder).zikarValue.setText("");
                }
            }

        } else if(viewHolder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after a requested page has been added (or has failed) so that the next scroll near the
     * end can trigger another load.
     */
    public void resetLoading() {
        loading = false;
    }

    /**
     * Appends to the end and redraws everything. The list is created on the first call even when
     * the input is null or empty, which switches getItemCount from the single placeholder row to
     * the list size.
     */
    public void addSawabs(ArrayList<Sawab> postsArray) {
        if(sawabs == null) {
            sawabs = new ArrayList<>();
        }
        if(postsArray != null && postsArray.size() > 0) {
            sawabs.addAll(postsArray);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even when nothing was removed. After clearing, the list stays non-null, so the
     * count is zero rather than one placeholder row.
     */
    public void clearSawabs() {
        if(sawabs != null && sawabs.size() > 0) {
            sawabs.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Non-static, so every click handler reads the adapter's current sawabs and listMode rather
     * than values captured at bind time.
     */
    private class SawabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, subtitleView, zikarValue,
                targetValue, userValue, countValue, textView,
                countLabel, zikarLabel, targetLabel,
                usersLabel;
        private TextView shareButton, prayerButton;
        private ImageView iconImage, zikarImage, flagImage;
        private View iconDivider, zikarDivider;

        public SawabViewHolder(final View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.txtTitle);
            subtitleView = (TextView)itemView.findViewById(R.id.txtSubTitle);
            iconImage = (ImageView)itemView.findViewById(R.id.imgIcon);
            zikarImage = (ImageView)itemView.findViewById(R.id.imgZikar);
            flagImage = (ImageView)itemView.findViewById(R.id.imgFlag);
            // The flag is visible in every listMode; only the dialog text and the positive action
            // differ.
            flagImage.setVisibility(View.VISIBLE);
            iconDivider = itemView.findViewById(R.id.dummy1);
            zikarDivider = itemView.findViewById(R.id.dummy2);

            zikarLabel = (TextView)itemView.findViewById(R.id.txtZikar);
            zikarValue = (TextView)itemView.findViewById(R.id.txtZikarValue);
            targetLabel = (TextView)itemView.findViewById(R.id.txtTarget);
            targetValue = (TextView)itemView.findViewById(R.id.txtTargetValue);
            textView = (TextView)itemView.findViewById(R.id.txtText);
            countLabel = (TextView)itemView.findViewById(R.id.txtCount);
            countValue = (TextView)itemView.findViewById(R.id.txtCountValue);
            usersLabel = (TextView)itemView.findViewById(R.id.txtUsers);
            userValue = (TextView)itemView.findViewById(R.id.txtUserValue);
            prayerButton = (TextView)itemView.findViewById(R.id.btnPrayer);
            shareButton = (TextView)itemView.findViewById(R.id.btnShare);

            // Fonts and colours are applied once per holder here, not on every bind, since they do
            // not depend on the item.
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.colorWhite));
            titleView.setTypeface(App.romanTypeface);
            subtitleView.setTextColor(Color.BLACK);
            subtitleView.setTypeface(App.romanTypeface);

            textView.setTextColor(Color.BLACK);
            textView.setTypeface(App.romanTypeface);

            userValue.setTypeface(App.lightTypeface);
            countValue.setTypeface(App.lightTypeface);
            prayerButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            targetLabel.setTypeface(App.lightTypeface);
            zikarLabel.setTypeface(App.lightTypeface);
            usersLabel.setTypeface(App.lightTypeface);
            countLabel.setTypeface(App.lightTypeface);
            targetValue.setTypeface(App.romanTypeface);
            zikarValue.setTypeface(App.romanTypeface);
            userValue.setTypeface(App.romanTypeface);
            countValue.setTypeface(App.romanTypeface);
            textView.setTypeface(App.romanTypeface);

            // The item is looked up by getAdapterPosition at click time, so it matches the current
            // list even after items are added or removed.
            prayerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sawabs != null && sawabs.size() > getAdapterPosition()) {
                            Sawab sawab = sawabs.get(getAdapterPosition());
                            if(sawab != null){
                                // The reading screen opens only while the target exceeds the
                                // count. For example, target 100 with count 40 opens it, but
                                // target 100 with count 100 shows the "target achieved" toast.
                                if(sawab.getTargetValue() > sawab.getCountValue()) {
                                    Intent intent = new Intent(itemView.getContext(), ReadZikarActivity.class);
                                    // The whole Sawab is passed under the "data" key, which needs
                                    // the model to be Parcelable or Serializable.
                                    intent.putExtra("data", sawab);
                                    itemView.getContext().startActivity(intent);
                                } else {
                                    Toast.makeText(itemView.getContext(), R.string.target_achieved_join_another, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            );

            // Shows a yes/no dialog. The captured sawab is the one at the clicked position when
            // the dialog opens, so a later list change does not alter which item is deleted.
            flagImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if(sawabs != null && sawabs.size() > getAdapterPosition()) {
                                final Sawab sawab = sawabs.get(getAdapterPosition());

                                // One listener handles both dialog buttons. Only the positive
                                // button does work: in listMode 3 it deletes the item, in modes 1
                                // and 2 it thanks for the report.
                                final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int clickType) {
                                        switch (clickType) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialogInterface.dismiss();
                                                break;

                                            case DialogInterface.BUTTON_POSITIVE:
                                                dialogInterface.dismiss();
                                                // The delete runs in two asynchronous steps: fetch
                                                // an ID token, then call deleteSawab. The listener
                                                // below handles the server's reply.
                                                if (listMode == 3) {
                                                    final WebService service = new WebService(App.getAppContext(), new WebServiceListener() {
                                                        @Override
                                                        public void onSuccess(Object object) {
                                                            // Removes by equality rather than by index, so a
                                                            // list that shifted while the request was in flight
                                                            // still loses the right item; the view is redrawn
                                                            // only if something was removed.
                                                            if(sawabs.remove(sawab)) {
                                                                notifyDataSetChanged();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Object exception) {
                                                            Toast.makeText(itemView.getContext(), R.string.something_went_wrong_try_again_later, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                    // With no signed-in Firebase user, no request is
                                                    // made and a login toast is shown instead.
                                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                                    if(user != null) {
                                                        // Passing false reuses the cached token unless it
                                                        // has expired, so no network refresh is forced.
                                                        user.getIdToken(false)
                                                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                                @Override
                                                                public void onComplete(Task<GetTokenResult> task) {
                                                                    if (task.isSuccessful()) {
                                                                        String idToken = task.getResult().getToken();
                                                                        // If the token is null, nothing is sent and no
                                                                        // message is shown.
                                                                        if (idToken != null) {
                                                                            service.deleteSawab(sawab.getId(), idToken);
                                                                        }
                                                                    } else {
                                                                        // The toast text is the exception message, or an
                                                                        // empty string when there is no exception or
                                                                        // message.
                                                                        String errorMessage = "";
                                                                        if(task.getException() != null) {
                                                                            if(task.getException().getMessage() != null) {
                                                                                errorMessage += task.getException().getMessage();
                                                                            }
                                                                        }
                                                                        Toast.makeText(itemView.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                    } else {
                                                        Toast.makeText(view.getContext(), R.string.you_must_login_first, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(view.getContext(), R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show();

                                                }
                                                break;
                                        }
                                    }
                                };

                                // The prompt wording follows listMode: modes 1 and 2 report the
                                // item, mode 3 deletes it.
                                String message = (listMode != 3) ?
                                        App.getAppContext().getString(R.string.report_sawab_as_inapropriate) :
                                        App.getAppContext().getString(R.string.delete_this_sawab_request);

                                // The dialog is built with the item view's context, while message
                                // strings come from the application context, which needs no
                                // activity.
                                AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                                builder.setMessage(message)
                                        .setPositiveButton(R.string.yes, dialogListener)
                                        .setNegativeButton(R.string.no, dialogListener)
                                        .show();
                            }
                        }
                    }
            );

            // Shares a text built from the item's name (or an empty string if it has none) and its
            // id, with a fixed title string.
            shareButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(sawabs != null && sawabs.size() > getAdapterPosition()) {
                                Sawab sawab = sawabs.get(getAdapterPosition());
                                if(sawab != null) {
                                    String item = sawab.getName() != null ? sawab.getName() : "";
                                    String message = App.getAppContext().getString(R.string.just_found_sawab_request_lets_join, item, sawab.getId());
                                    QuranUtils.shareText(App.getAppContext().getString(R.string.esal_e_sawab_request), message, v.getContext());
                                }
                            }
                        }
                    }
            );

            // Tapping anywhere on the card behaves exactly like the prayer button, using the same
            // target-versus-count check.
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(sawabs != null && sawabs.size() > getAdapterPosition()) {
                                Sawab sawab = sawabs.get(getAdapterPosition());
                                if(sawab != null) {
                                    if(sawab.getTargetValue() > sawab.getCountValue()) {
                                        Intent intent = new Intent(itemView.getContext(), ReadZikarActivity.class);
                                        intent.putExtra("data", sawab);
                                        itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(itemView.getContext(), R.string.target_achieved_join_another, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as one row, the placeholder, so there is something to draw before the
        // first page arrives.
        return (sawabs == null) ? 1 : sawabs.size();
    }

    /**
     * The listener may be set at any time; the scroll check reads it on each trigger.
     */
    public void setLoadMoreListener(Callback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Holder for null entries; its bar is set to indeterminate on every bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for the placeholder row; it has no views to bind.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private EmptyViewHolder(View view) {
            super(view);
        }
    }
}
