/*
 * Drives a RecyclerView home screen that shows a mixed list of cards; each card's getType() picks
 * one of fifteen view types, and each type has its own holder class. Binding first fills the
 * shared title, subtitle and icon, then fills the views for that type and sets their visibility
 * from the card and from stored preferences such as the last location. Each holder wires its own
 * buttons to share text or images, open other screens, submit a prayer to the web service or play
 * a bundled sound. Images load asynchronously through Picasso into targets kept on the holders.
 * The adapter owns a single CountDownTimer for the prayer-times card; every bind replaces it and
 * clear() stops it.
 */
package com.calridex.android.ojeebu.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.PurchaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.WizardLocationActivity;
import com.calridex.android.ojeebu.messages.MessagesActivity;
import com.calridex.android.ojeebu.models.Prayer;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.Verse;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.models.cards.AsmaUlHusnaCard;
import com.calridex.android.ojeebu.models.cards.Card;
import com.calridex.android.ojeebu.models.cards.CountDownCard;
import com.calridex.android.ojeebu.models.cards.DailyVerseCard;
import com.calridex.android.ojeebu.models.cards.FastingCard;
import com.calridex.android.ojeebu.models.cards.HomeCard;
import com.calridex.android.ojeebu.models.cards.MessageCard;
import com.calridex.android.ojeebu.models.cards.NativeAdFBCard;
import com.calridex.android.ojeebu.models.cards.PrayerCard;
import com.calridex.android.ojeebu.models.cards.PrayerTimesCard;
import com.calridex.android.ojeebu.models.cards.QuoteCard;
import com.calridex.android.ojeebu.models.cards.RabbanaCard;
import com.calridex.android.ojeebu.models.cards.SawabCard;
import com.calridex.android.ojeebu.models.cards.SupplicationCard;
import com.calridex.android.ojeebu.nearby.MosquesActivity;
import com.calridex.android.ojeebu.prayers.PrayersActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimeSettingsActivity;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerDay;
import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeUtils;
import com.calridex.android.ojeebu.prayertimes.model.PrayerInfo;
import com.calridex.android.ojeebu.quotes.QuotesActivity;
import com.calridex.android.ojeebu.quran.SurahActivity;
import com.calridex.android.ojeebu.sawab.ReadZikarActivity;
import com.calridex.android.ojeebu.sawab.SawabActivity;
import com.calridex.android.ojeebu.supplications.SupplicationCategoryActivity;
import com.calridex.android.ojeebu.util.ArabicTextUtils;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;
import com.calridex.android.ojeebu.watermark.utils.ImageUtil;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds the card list and the countdown timer. The inner holders are non-static, so their click
 * handlers read both fields directly.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Picasso request tag on quote image loads, so those requests can be paused or
     * cancelled as a group by this tag.
     */
    private final String tag = CardAdapter.class.getSimpleName();
    /**
     * The same list object the caller passed to setCards. It is not copied, so clear() empties the
     * caller's list as well, and the click handlers index into it with getAdapterPosition().
     */
    private List<Card> cards;
    /**
     * At most one timer is running, because bindPrayerTimes cancels the previous one before
     * starting a new one. cancelCountDown() stops it and sets this field to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Returns the card's own type code. If the list is null, the position is past the end, or the
     * card at that position is null, it returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (cards != null && cards.size() > position) {
            Card item = cards.get(position);
            if (item != null) {
                type = item.getType();
            }
        }
        return type;
    }

    /**
     * Maps each type code to a layout and a holder subclass. Every holder extends CardViewHolder,
     * which onBindViewHolder relies on when it casts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == HomeCard.CARD_PRAYER_TIMES) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_prayer_times, viewGroup, false);
            viewHolder = new PrayerTimesViewHolder(v1);
        } else if (viewType == HomeCard.CARD_DAILY_VERSE) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_daily_verse, viewGroup, false);
            viewHolder = new DailyVerseViewHolder(v1);
        } else if (viewType == HomeCard.CARD_DAILY_QUOTE) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_quote, viewGroup, false);
            viewHolder = new QuoteViewHolder(v1);
        } else if (viewType == HomeCard.CARD_MESSAGE) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_message, viewGroup, false);
            viewHolder = new MessageViewHolder(v1);
        } else if (viewType == HomeCard.CARD_PRAYER) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.prayer_item, viewGroup, false);
            viewHolder = new PrayerViewHolder(v1);
        } else if (viewType == HomeCard.CARD_SAWAB) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sawab_item, viewGroup, false);
            viewHolder = new SawabViewHolder(v1);
        } else if (viewType == HomeCard.CARD_FASTING) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_fasting, viewGroup, false);
            viewHolder = new FastingViewHolder(v1);
        } else if (viewType == HomeCard.CARD_COUNT_DOWN) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_count_down, viewGroup, false);
            viewHolder = new CountDownViewHolder(v1);
        } else if (viewType == HomeCard.CARD_NATIVE_AD_FB) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_native_add_fb, viewGroup, false);
            viewHolder = new NativeAdViewHolder(v1);
        } else if (viewType == HomeCard.CARD_SHARE_APP) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_share, viewGroup, false);
            viewHolder = new ShareViewHolder(v1);
        } else if (viewType == HomeCard.CARD_JUMMA) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_jumma, viewGroup, false);
            viewHolder = new JummaViewHolder(v1);
        } else if (viewType == HomeCard.CARD_RABBANA) {
            // The Rabbana card inflates the daily-verse layout. RabbanaViewHolder therefore looks
            // up the same view ids as DailyVerseViewHolder and only differs in its share text.
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_daily_verse, viewGroup, false);
            viewHolder = new RabbanaViewHolder(v1);
        } else if (viewType == HomeCard.CARD_RATING) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_rating, viewGroup, false);
            viewHolder = new RatingViewHolder(v1);
        } else if (viewType == HomeCard.CARD_ASMA_UL_HUSNA) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_asma_ul_husna, viewGroup, false);
            viewHolder = new AsmaUlHusnaViewHolder(v1);
        } else if (viewType == HomeCard.CARD_SUPPLICATION) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_supplication, viewGroup, false);
            viewHolder = new SupplicationViewHolder(v1);
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (cards != null && cards.size() > position) {
            final Card card = cards.get(position);
            if (card != null) {
                // Every holder class directly extends CardViewHolder, so this cast holds for every
                // type created above, and the header is filled before the type-specific branch.
                CardViewHolder holder = (CardViewHolder) viewHolder;
                holder.titleView.setText(card.getTitle());
                holder.subtitleView.setText(card.getSubTitle());
                holder.iconView.setImageDrawable(card.getIcon());

                // The holder class and the card class are paired one to one by onCreateViewHolder,
                // which is why the card can be cast to the matching subtype without checking.
                if (viewHolder instanceof PrayerTimesViewHolder) {
                    PrayerTimesViewHolder viewHolderTmp = (PrayerTimesViewHolder) viewHolder;
                    PrayerTimesCard cardTmp = (PrayerTimesCard) card;
                    // The background bitmap is loaded on every bind. Picasso reports it through
                    // the holder's own target, which sets it as the content layout background.
                    viewHolderTmp.loadBackground(cardTmp.getBackgroundUrl(), viewHolder.itemView.getContext());
                    viewHolderTmp.bindPrayerTimes(cardTmp);
                    // With no saved location there are no prayer times to show, so this swaps the
                    // action buttons, countdown and times for the enable-location prompt. Both
                    // branches set every view, so a recycled holder never keeps the other state.
                    if (PreferenceUtil.getLastLocation() != null) {
                        viewHolderTmp.shareButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.viewAllButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.settingsButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.enableLocationButton.setVisibility(View.GONE);
                        viewHolderTmp.countDownView.setVisibility(View.VISIBLE);
                        viewHolderTmp.nextPrayerView.setVisibility(View.VISIBLE);
                        viewHolderTmp.prayerTimeView.setVisibility(View.VISIBLE);
                        viewHolderTmp.enableLocationView.setVisibility(View.GONE);
                    } else {
                        viewHolderTmp.shareButton.setVisibility(View.GONE);
                        viewHolderTmp.viewAllButton.setVisibility(View.GONE);
                        viewHolderTmp.settingsButton.setVisibility(View.GONE);
                        viewHolderTmp.enableLocationButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.countDownView.setVisibility(View.GONE);
                        viewHolderTmp.nextPrayerView.setVisibility(View.GONE);
                        viewHolderTmp.prayerTimeView.setVisibility(View.GONE);
                        viewHolderTmp.enableLocationView.setVisibility(View.VISIBLE);
                    }
                } else if (viewHolder instanceof FastingViewHolder) {
                    FastingViewHolder viewHolderTmp = (FastingViewHolder) viewHolder;
                    FastingCard cardTmp = (FastingCard) card;
                    viewHolderTmp.fajrValueView.setText(cardTmp.getFajr());
                    viewHolderTmp.iftarValueView.setText(cardTmp.getIftar());
                    viewHolderTmp.imsakValueView.setText(cardTmp.getImsak());
                    viewHolderTmp.dateView.setText(cardTmp.getDate());

                    // A positive imsak setting gives imsak its own row. Otherwise that row is
                    // hidden and the fajr label reads as the combined "Fajr / Imsak" string built
                    // from the two resources.
                    if (PreferenceUtil.getImsakTime() > 0) {
                        viewHolderTmp.fajrLabel.setText(App.getAppContext().getString(R.string.fajar));
                        viewHolderTmp.imsakLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTmp.fajrLabel.setText(App.getAppContext().getString(R.string.fajar) + " / " + App.getAppContext().getString(R.string.imsak));
                        viewHolderTmp.imsakLayout.setVisibility(View.GONE);
                    }

                    // Same location rule as the prayer-times card: without a saved location, only
                    // the enable-location button and its text remain visible.
                    if (PreferenceUtil.getLastLocation() != null) {
                        viewHolderTmp.shareButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.viewAllButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.enableLocationButton.setVisibility(View.GONE);
                        viewHolderTmp.enableLocationTextView.setVisibility(View.GONE);
                        viewHolderTmp.imsakLabel.setVisibility(View.VISIBLE);
                        viewHolderTmp.imsakValueView.setVisibility(View.VISIBLE);
                        viewHolderTmp.fajrLabel.setVisibility(View.VISIBLE);
                        viewHolderTmp.fajrValueView.setVisibility(View.VISIBLE);
                        viewHolderTmp.iftarLabel.setVisibility(View.VISIBLE);
                        viewHolderTmp.iftarValueView.setVisibility(View.VISIBLE);

                    } else {
                        viewHolderTmp.shareButton.setVisibility(View.GONE);
                        viewHolderTmp.viewAllButton.setVisibility(View.GONE);
                        viewHolderTmp.enableLocationButton.setVisibility(View.VISIBLE);
                        viewHolderTmp.enableLocationTextView.setVisibility(View.VISIBLE);
                        viewHolderTmp.imsakLabel.setVisibility(View.GONE);
                        viewHolderTmp.imsakValueView.setVisibility(View.GONE);
                        viewHolderTmp.fajrLabel.setVisibility(View.GONE);
                        viewHolderTmp.fajrValueView.setVisibility(View.GONE);
                        viewHolderTmp.iftarLabel.setVisibility(View.GONE);
                        viewHolderTmp.iftarValueView.setVisibility(View.GONE);

                    }
                } else if (viewHolder instanceof CountDownViewHolder) {
                    CountDownViewHolder viewHolderTmp = (CountDownViewHolder) viewHolder;
                    CountDownCard cardTmp = (CountDownCard) card;
                    // The empty-string concatenation turns the int day count into text. Passing
                    // the int itself to setText would be read as a string resource id.
                    viewHolderTmp.daysToGoView.setText("" + cardTmp.getDaysToGo());
                    viewHolderTmp.eventNameView.setText(cardTmp.getEventTitle());
                    viewHolderTmp.dateView.setText(cardTmp.getDate());
                    viewHolderTmp.messageView.setText(cardTmp.getMessage());
                    // Above zero days the card shows the countdown and the share label. At zero or
                    // below it shows only the message and the send label. The share handler in
                    // CountDownViewHolder makes the same split when it is clicked.
                    if (cardTmp.getDaysToGo() > 0) {
                        viewHolderTmp.shareButton.setText(App.getAppContext().getString(R.string.share));
                        viewHolderTmp.daysToGoView.setVisibility(View.VISIBLE);
                        viewHolderTmp.dateView.setVisibility(View.VISIBLE);
                        viewHolderTmp.eventNameView.setVisibility(View.VISIBLE);
                        viewHolderTmp.messageView.setVisibility(View.GONE);
                    } else {
                        viewHolderTmp.shareButton.setText(R.string.send);
                        viewHolderTmp.daysToGoView.setVisibility(View.GONE);
                        viewHolderTmp.dateView.setVisibility(View.GONE);
                        viewHolderTmp.eventNameView.setVisibility(View.GONE);
                        viewHolderTmp.messageView.setVisibility(View.VISIBLE);
                    }
                } else if (viewHolder instanceof DailyVerseViewHolder) {
                    // The verse is kept on the holder for the read button, which opens that surah
                    // and verse. The field is only overwritten when the card supplies a verse.
                    DailyVerseCard cardTmp = (DailyVerseCard) card;
                    Verse verseTmp = cardTmp.getVerse();
                    if (verseTmp != null) {
                        ((DailyVerseViewHolder) viewHolder).verse = verseTmp;
                    }

                    DailyVerseViewHolder viewHolderTmp = (DailyVerseViewHolder) viewHolder;
                    // The Arabic typeface comes from ArabicTextUtils on every bind, because the
                    // holder does not set it when it is created.
                    viewHolderTmp.arabicView.setTypeface(ArabicTextUtils.getTypeface(App.getAppContext()));
                    // When a name, the Arabic text or a translation is null, its setText is
                    // skipped. Only the translation views are hidden in that case; the name and
                    // Arabic views keep any earlier text.
                    if (cardTmp.getTransName1() != null) {
                        viewHolderTmp.translationNameView1.setText(cardTmp.getTransName1());
                    }
                    if (cardTmp.getTransName2() != null) {
                        viewHolderTmp.translationNameView2.setText(cardTmp.getTransName2());
                    }

                    if (cardTmp.getArabic() != null) {
                        viewHolderTmp.arabicView.setText(cardTmp.getArabic());
                    }
                    if (cardTmp.getTranslation1() != null) {
                        // Translations are parsed with Html.fromHtml, so any markup in the
                        // translation string is rendered rather than shown as raw text.
                        viewHolderTmp.translationView1.setText(Html.fromHtml(cardTmp.getTranslation1()));
                        viewHolderTmp.translationView1.setVisibility(View.VISIBLE);
                        viewHolderTmp.translationNameView1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTmp.translationView1.setVisibility(View.GONE);
                        viewHolderTmp.translationNameView1.setVisibility(View.GONE);
                    }
                    if (cardTmp.getTranslation2() != null) {
                        viewHolderTmp.translationView2.setText(Html.fromHtml(cardTmp.getTranslation2()));
                        viewHolderTmp.translationView2.setVisibility(View.VISIBLE);
                        viewHolderTmp.translationNameView2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTmp.translationView2.setVisibility(View.GONE);
                        viewHolderTmp.translationNameView2.setVisibility(View.GONE);
                    }
                    // If the first selected translation id is any of the nine listed values, its
                    // text and name align right; every other id aligns left. Gravity is set in
                    // both branches on every bind, so a recycled holder never keeps the previous
                    // card's alignment.
                    if (QuranUtils.translationId != 9 &&
                            QuranUtils.translationId != 12 &&
                            QuranUtils.translationId != 34 &&
                            QuranUtils.translationId != 104 &&
                            QuranUtils.translationId != 103 &&
                            QuranUtils.translationId != 105 &&
                            QuranUtils.translationId != 87 &&
                            QuranUtils.translationId != 93 &&
                            QuranUtils.translationId != 10) {
                        viewHolderTmp.translationView1.setGravity(Gravity.LEFT);
                        viewHolderTmp.translationNameView1.setGravity(Gravity.LEFT);
                    } else {
                        viewHolderTmp.translationView1.setGravity(Gravity.RIGHT);
                        viewHolderTmp.translationNameView1.setGravity(Gravity.RIGHT);
                    }
                    // Same rule as above, applied to the second selected translation id and its
                    // two views.
                    if (QuranUtils.secondTranslationId != 9 &&
                            QuranUtils.secondTranslationId != 12 &&
                            QuranUtils.secondTranslationId != 34 &&
                            QuranUtils.secondTranslationId != 104 &&
                            QuranUtils.secondTranslationId != 103 &&
                            QuranUtils.secondTranslationId != 105 &&
                            QuranUtils.secondTranslationId != 87 &&
                            QuranUtils.secondTranslationId != 93 &&
                            QuranUtils.secondTranslationId != 10) {
                        viewHolderTmp.translationView2.setGravity(Gravity.LEFT);
                        viewHolderTmp.translationNameView2.setGravity(Gravity.LEFT);
                    } else {
                        viewHolderTmp.translationView2.setGravity(Gravity.RIGHT);
                        viewHolderTmp.translationNameView2.setGravity(Gravity.RIGHT);
                    }
                } else if (viewHolder instanceof RabbanaViewHolder) {
                    // Binds exactly like the daily-verse branch, with the same null checks and the
                    // same id list for right alignment. Only the card class and the holder's share
                    // text are different.
                    RabbanaCard cardTmp = (RabbanaCard) card;
                    Verse verseTmp = cardTmp.getVerse();
                    if (verseTmp != null) {
                        ((RabbanaViewHolder) viewHolder).verse = verseTmp;
                    }

                    RabbanaViewHolder viewHolderTmp = (RabbanaViewHolder) viewHolder;
                    viewHolderTmp.arabicView.setTypeface(ArabicTextUtils.getTypeface(App.getAppContext()));
                    if (cardTmp.getTransName1() != null) {
                        viewHolderTmp.translationNameView1.setText(cardTmp.getTransName1());
                    }
                    if (cardTmp.getTransName2() != null) {
                        viewHolderTmp.translationNameView2.setText(cardTmp.getTransName2());
                    }

                    if (cardTmp.getArabic() != null) {
                        viewHolderTmp.arabicView.setText(cardTmp.getArabic());
                    }
                    if (cardTmp.getTranslation1() != null) {
                        viewHolderTmp.translationView1.setText(Html.fromHtml(cardTmp.getTranslation1()));
                        viewHolderTmp.translationView1.setVisibility(View.VISIBLE);
                        viewHolderTmp.translationNameView1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTmp.translationView1.setVisibility(View.GONE);
                        viewHolderTmp.translationNameView1.setVisibility(View.GONE);
                    }
                    if (cardTmp.getTranslation2() != null) {
                        viewHolderTmp.translationView2.setText(Html.fromHtml(cardTmp.getTranslation2()));
                        viewHolderTmp.translationView2.setVisibility(View.VISIBLE);
                        viewHolderTmp.translationNameView2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderTmp.translationView2.setVisibility(View.GONE);
                        viewHolderTmp.translationNameView2.setVisibility(View.GONE);
                    }
                    if (QuranUtils.translationId != 9 &&
                            QuranUtils.translationId != 12 &&
                            QuranUtils.translationId != 34 &&
                            QuranUtils.translationId != 104 &&
                            QuranUtils.translationId != 103 &&
                            QuranUtils.translationId != 105 &&
                            QuranUtils.translationId != 87 &&
                            QuranUtils.translationId != 93 &&
                            QuranUtils.translationId != 10) {
                        viewHolderTmp.translationView1.setGravity(Gravity.LEFT);
                        viewHolderTmp.translationNameView1.setGravity(Gravity.LEFT);
                    } else {
                        viewHolderTmp.translationView1.setGravity(Gravity.RIGHT);
                        viewHolderTmp.translationNameView1.setGravity(Gravity.RIGHT);
                    }
                    if (QuranUtils.secondTranslationId != 9 &&
                            QuranUtils.secondTranslationId != 12 &&
                            QuranUtils.secondTranslationId != 34 &&
                            QuranUtils.secondTranslationId != 104 &&
                            QuranUtils.secondTranslationId != 103 &&
                            QuranUtils.secondTranslationId != 105 &&
                            QuranUtils.secondTranslationId != 87 &&
                            QuranUtils.secondTranslationId != 93 &&
                            QuranUtils.secondTranslationId != 10) {
                        viewHolderTmp.translationView2.setGravity(Gravity.LEFT);
                        viewHolderTmp.translationNameView2.setGravity(Gravity.LEFT);
                    } else {
                        viewHolderTmp.translationView2.setGravity(Gravity.RIGHT);
                        viewHolderTmp.translationNameView2.setGravity(Gravity.RIGHT);
                    }
                } else if (viewHolder instanceof SupplicationViewHolder) {
                    SupplicationCard cardTmp = (SupplicationCard) card;
                    // The font is created from the assets file on each bind of this type, rather
                    // than once per holder.
                    Typeface typeface = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/XBZar.ttf");
                    SupplicationViewHolder viewHolderTmp = (SupplicationViewHolder) viewHolder;
                    viewHolderTmp.arabicView.setTypeface(typeface);
                    // The Arabic text passes through ArabicTextUtils.transform before display. The
                    // share handler applies transform again to the text it reads back from this
                    // view.
                    viewHolderTmp.arabicView.setText(ArabicTextUtils.transform(cardTmp.getArabic()));
                    // This card shows a single English translation, so the label is fixed and the
                    // second translation row is always hidden.
                    viewHolderTmp.translationNameView1.setText(R.string.english);
                    viewHolderTmp.translationView1.setText(cardTmp.getEnglish());
                    viewHolderTmp.translationNameView2.setVisibility(View.GONE);
                    viewHolderTmp.translationView2.setVisibility(View.GONE);
                } else if (viewHolder instanceof QuoteViewHolder) {
                    final QuoteCard cardTmp = (QuoteCard) card;
                    final QuoteViewHolder viewHolderTmp = (QuoteViewHolder) viewHolder;
                    // The holder keeps the card so its share button can request the full-size
                    // image by the same file name.
                    viewHolderTmp.quote = cardTmp;

                    // Show the thumbnail first, then replace it with the full-size image
                    Picasso.with(App.getAppContext())
                            .load("https://s3.amazonaws.com/example-bucket/quotes/thumb/" + cardTmp.getImageUrl())
                            .placeholder(R.mipmap.empty)
                            .error(R.mipmap.error)
                            .tag(tag)
                            .fit()
                            .into(viewHolderTmp.quoteView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // The thumbnail load finished, so the spinner is hidden and
                                    // the full-size image is requested into the same view.
                                    viewHolderTmp.progressBar.setVisibility(View.GONE);
                                    Picasso.with(App.getAppContext())
                                            .load("https://s3.amazonaws.com/example-bucket/quotes/" + cardTmp.getImageUrl())
                                            .placeholder(viewHolderTmp.quoteView.getDrawable())
                                            .error(viewHolderTmp.quoteView.getDrawable())
                                            .tag(tag)
                                            .fit()
                                            .into(viewHolderTmp.quoteView, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onError() {
                                                }
                                            });
                                }

                                @Override
                                public void onError() {
                                    // If the thumbnail fails, the spinner is hidden, the error
                                    // image stays, and the full-size image is never requested.
                                    viewHolderTmp.progressBar.setVisibility(View.GONE);
                                }
                            });
                } else if (viewHolder instanceof MessageViewHolder) {
                    final MessageCard cardTmp = (MessageCard) card;
                    final MessageViewHolder viewHolderTmp = (MessageViewHolder) viewHolder;
                    // The card is kept on the holder because its send and click handlers read the
                    // background URL, message URL and color from it.
                    viewHolderTmp.card = cardTmp;
                    // Both loads go into targets stored as holder fields. Picasso holds targets
                    // only weakly, so a local anonymous target could be collected before its
                    // bitmap arrives. Either target may fire first, and layoutMessage waits until
                    // both bitmaps are present.
                    Picasso.with(App.getAppContext())
                            .load(cardTmp.getBgUrl())
                            .into(viewHolderTmp.backgroundTarget);
                    Picasso.with(App.getAppContext())
                            .load(cardTmp.getMessageUrl())
                            .into(viewHolderTmp.messageTarget);
                } else if (viewHolder instanceof PrayerViewHolder) {
                    // Nothing is bound when the card carries no prayer, so the holder keeps the
                    // previous texts.
                    Prayer prayerTmp = ((PrayerCard) card).getPrayer();
                    if (prayerTmp != null) {
                        PrayerViewHolder viewHolderTmp = (PrayerViewHolder) viewHolder;
                        viewHolderTmp.textView.setText(prayerTmp.getText());
                        // The count is followed by the localized amen word, for example 12 becomes
                        // "12 " followed by that string.
                        viewHolderTmp.countValueView.setText(prayerTmp.getCountValue() + " " + App.getAppContext().getString(R.string.ameen));
                        // Only values above 1 use the plural. A user value of 3 gives " from 3
                        // People"; 1 and 0 both give the singular, e.g. " from 0 Person".
                        if (prayerTmp.getUserValue() > 1) {
                            viewHolderTmp.userValueView.setText(" from " + prayerTmp.getUserValue() + " People");
                        } else {
                            viewHolderTmp.userValueView.setText(" from " + prayerTmp.getUserValue() + " Person");
                        }

                        // While the prayer's loading flag is set, a spinner replaces the prayer
                        // button so it cannot be pressed again. The click handler in
                        // PrayerViewHolder sets and clears this flag around the web call.
                        if (prayerTmp.isLoading()) {
                            viewHolderTmp.prayerButton.setVisibility(View.GONE);
                            viewHolderTmp.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderTmp.prayerButton.setVisibility(View.VISIBLE);
                            viewHolderTmp.progressBar.setVisibility(View.GONE);
                        }
                    }
                } else if (viewHolder instanceof SawabViewHolder) {
                    Sawab sawabTmp = ((SawabCard) card).getSawab();
                    SawabViewHolder viewHolderTmp = (SawabViewHolder) viewHolder;
                    // The holder's sawab is assigned even when it is null, and the button handlers
                    // then return early.
                    viewHolderTmp.sawab = sawabTmp;
                    if (sawabTmp != null) {
                        // A null or empty text hides the view and clears it, so a recycled holder
                        // shows no stale text.
                        if (sawabTmp.getText() != null && sawabTmp.getText().length() > 0) {
                            viewHolderTmp.textView.setVisibility(View.VISIBLE);
                            viewHolderTmp.textView.setText(sawabTmp.getText());
                        } else {
                            viewHolderTmp.textView.setVisibility(View.GONE);
                            viewHolderTmp.textView.setText("");
                        }
                        // The counts are concatenated with an empty string so setText gets text
                        // rather than an int, which it would take as a resource id.
                        viewHolderTmp.countValueView.setText("" + sawabTmp.getCountValue());
                        viewHolderTmp.targetValueView.setText("" + sawabTmp.getTargetValue());
                        viewHolderTmp.userValueView.setText("" + sawabTmp.getUserValue());
                        Zikar zikarTmp = sawabTmp.getZikar();
                        if (zikarTmp != null) {
                            if (zikarTmp.getEng() != null) {
                                viewHolderTmp.zikarValueView.setText(zikarTmp.getEng());
                            } else {
                                viewHolderTmp.zikarValueView.setText("");
                            }
                            // The zikar image is loaded with Glide and center-cropped only when
                            // the URL is non-empty. Otherwise the image view is left unchanged.
                            if (zikarTmp.getUrl() != null && zikarTmp.getUrl().length() > 0) {
                                Glide.with(viewHolderTmp.zikarImage.getContext()).load(zikarTmp.getUrl()).centerCrop().into(viewHolderTmp.zikarImage);
                            }
                        } else {
                            viewHolderTmp.zikarValueView.setText("");
                        }
                    }
                } else if (viewHolder instanceof NativeAdViewHolder) {
                    // With no ad loaded on the card, nothing below runs and the holder keeps the
                    // views of any ad it showed earlier.
                    NativeAd ad = ((NativeAdFBCard) card).getNativeAd();
                    if (ad != null) {
                        NativeAdViewHolder viewHolderTmp = (NativeAdViewHolder) viewHolder;
                        viewHolderTmp.nativeAd = ad;

                        viewHolderTmp.actionButton.setText(ad.getAdCallToAction());
                        viewHolderTmp.titleView.setText(ad.getAdTitle());
                        // The subtitle always shows the sponsored string instead of a value taken
                        // from the ad.
                        viewHolderTmp.subtitleView.setText(R.string.sponsored);
                        viewHolderTmp.bodyView.setText(ad.getAdBody());
                        viewHolderTmp.socialContextView.setText(ad.getAdSocialContext());

                        NativeAd.Image adIcon = ad.getAdIcon();
                        if (adIcon != null) {
                            // The ad icon is downloaded and displayed by the ad SDK's own helper.
                            // Without an icon the header keeps whatever icon the common bind set.
                            NativeAd.downloadAndDisplayImage(adIcon, viewHolderTmp.iconView);
                        }
                        viewHolderTmp.mediaView.setNativeAd(ad);

                        // A new AdChoices view is made for each bind. The container is emptied
                        // first so recycled holders never stack more than one.
                        AdChoicesView adChoicesView = new AdChoicesView(App.getAppContext(), ad, true);
                        if (viewHolderTmp.adChoicesContainer != null) {
                            viewHolderTmp.adChoicesContainer.removeAllViews();
                            viewHolderTmp.adChoicesContainer.addView(adChoicesView);
                        }

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(viewHolderTmp.titleView);
                        clickableViews.add(viewHolderTmp.actionButton);
                        // Only the title and the call-to-action button respond to clicks for the
                        // ad; the rest of the root view is registered but not clickable.
                        ad.registerViewForInteraction(viewHolderTmp.rootView, clickableViews);
                    }
                } else if (viewHolder instanceof ShareViewHolder) {
                    ShareViewHolder viewHolderTmp = (ShareViewHolder) viewHolder;
                    // The fixed logo is tinted with the color from QuranUtils.getColorResId()
                    // using MULTIPLY, which multiplies each pixel by the theme color and keeps the
                    // logo's light and dark areas.
                    viewHolderTmp.logoView.setColorFilter(ContextCompat.getColor(App.getAppContext(), QuranUtils.getColorResId()), PorterDuff.Mode.MULTIPLY);
                } else if (viewHolder instanceof JummaViewHolder) {
                    JummaViewHolder viewHolderTmp = (JummaViewHolder) viewHolder;
                    viewHolderTmp.logoView.setColorFilter(ContextCompat.getColor(App.getAppContext(), QuranUtils.getColorResId()), PorterDuff.Mode.MULTIPLY);
                } else if (viewHolder instanceof RatingViewHolder) {
                    RatingViewHolder viewHolderTmp = (RatingViewHolder) viewHolder;
                    viewHolderTmp.logoView.setColorFilter(ContextCompat.getColor(App.getAppContext(), QuranUtils.getColorResId()), PorterDuff.Mode.MULTIPLY);
                } else if (viewHolder instanceof AsmaUlHusnaViewHolder) {
                    AsmaUlHusnaCard cardTmp = (AsmaUlHusnaCard) card;
                    AsmaUlHusnaViewHolder viewHolderTmp = (AsmaUlHusnaViewHolder) viewHolder;
                    viewHolderTmp.card = cardTmp;
                    // Both images are requested only when the card has its content object.
                    // Otherwise the holder keeps whatever bitmaps it had from an earlier card.
                    if (cardTmp.getAsmaUlHusna() != null) {
                        Picasso.with(App.getAppContext())
                                .load(cardTmp.getAsmaUlHusna().getBackground())
                                .into(viewHolderTmp.backgroundTarget);
                        Picasso.with(App.getAppContext())
                                .load(cardTmp.getAsmaUlHusna().getUrl())
                                .into(viewHolderTmp.messageTarget);
                    }

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing before setCards and
        // after clear().
        int count = 0;
        if (cards != null) {
            count = cards.size();
        }
        return count;
    }

    /**
     * Only stores the reference. Nothing is redrawn until the caller notifies the adapter.
     */
    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    /**
     * Empties the list in place, drops the reference and stops the countdown. All of this happens
     * only when a list is set, so calling it twice is harmless.
     */
    public void clear() {
        if (cards != null) {
            cards.clear();
            cards = null;
            cancelCountDown();
        }
    }

    /**
     * Stops the running timer and clears the field, so a later call does nothing and the next
     * bindPrayerTimes starts fresh.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Base class for every holder. It finds the four header views in the item layout and sets
     * their typefaces, and every inflated layout must provide these ids.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        protected ImageView iconView;
        protected ImageView flagView;
        protected TextView titleView;
        protected TextView subtitleView;

        private CardViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(R.id.imgIcon);
            // The flag view is looked up for every card, but only the sawab and prayer holders
            // make it visible.
            flagView = (ImageView) v.findViewById(R.id.imgFlag);
            titleView = (TextView) v.findViewById(R.id.txtTitle);
            subtitleView = (TextView) v.findViewById(R.id.txtSubTitle);
            titleView.setTypeface(App.romanTypeface);
            subtitleView.setTypeface(App.lightTypeface);
        }
    }

    /**
     * Holds the next-prayer display. Its share and view-all actions rebuild the day's times from
     * the saved location rather than from the card.
     */
    private class PrayerTimesViewHolder extends CardViewHolder {
        /**
         * Kept as a field so Picasso's weak reference keeps it alive. A loaded bitmap is wrapped
         * in a BitmapDrawable and becomes the content layout's background; failures leave the old
         * background.
         */
        private Target backgroundTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(App.getAppContext().getResources(), bitmap);
                    if (drawable != null && contentLayout != null) {
                        contentLayout.setBackground(drawable);
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        private TextView nextPrayerView;
        private TextView prayerTimeView;
        private TextView countDownView;
        private TextView enableLocationView;
        private View contentLayout;
        private TextView shareButton;
        private TextView viewAllButton;
        private TextView settingsButton;
        private TextView enableLocationButton;

        private PrayerTimesViewHolder(View v) {
            super(v);
            nextPrayerView = (TextView) v.findViewById(R.id.txtNextPrayer);
            prayerTimeView = (TextView) v.findViewById(R.id.txtPrayerTime);
            countDownView = (TextView) v.findViewById(R.id.txtCountDown);
            enableLocationView = (TextView) v.findViewById(R.id.txtEnableLocation);
            contentLayout = v.findViewById(R.id.layContent);
            nextPrayerView.setTypeface(App.romanTypeface);
            countDownView.setTypeface(App.romanTypeface);
            prayerTimeView.setTypeface(App.romanTypeface, Typeface.BOLD);
            enableLocationView.setTypeface(App.romanTypeface);
            // These texts are white because they sit on the loaded background image.
            nextPrayerView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
            countDownView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
            prayerTimeView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            viewAllButton = (TextView) v.findViewById(R.id.btnViewAll);
            settingsButton = (TextView) v.findViewById(R.id.btnSettings);
            enableLocationButton = (TextView) v.findViewById(R.id.btnEnableLocation);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            viewAllButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            settingsButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            enableLocationButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message date is today's date formatted as day and full month name in the
                    // device locale, e.g. "05 March".
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    StringBuilder sb = null;
                    // The list is rebuilt from the saved location at click time, so it reflects
                    // the current settings rather than the bound card.
                    ArrayList<PrayerInfo> list = getPrayerTimes();
                    if (list != null && list.size() > 0) {
                        sb = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            PrayerInfo info = list.get(i);
                            // Entries 1 and 4 are skipped, and a comma follows every entry except
                            // entry 6. With seven entries the result is labels 0, 2, 3, 5 and 6
                            // joined as "L0, L2, L3, L5, L6".
                            if (info != null && i != 1 && i != 4) {
                                sb.append(info.getLabel());
                                if (i != 6) {
                                    sb.append(", ");
                                }
                            }
                        }
                    }

                    // The prayer_times_for string is formatted with the date and the subtitle
                    // text, then followed by the joined labels and a fixed suffix.
                    String message = App.getAppContext().getString(R.string.prayer_times_for, sdf.format(calendar.getTime()), subtitleView.getText()) + sb;
                    message += " http://get.app.example";
                    QuranUtils.shareText(App.getAppContext().getString(R.string.prayer_times), message, v.getContext());
                }
            });
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailsIntent = new Intent(itemView.getContext(), PrayerTimesActivity.class);
                    itemView.getContext().startActivity(detailsIntent);
                }
            });
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent settingsIntent = new Intent(itemView.getContext(), PrayerTimeSettingsActivity.class);
                    itemView.getContext().startActivity(settingsIntent);
                }
            });
            enableLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), WizardLocationActivity.class);
                    // The location wizard opens with auto-detect on and skipping off, so it can
                    // only be left by setting a location.
                    intent.putExtra("EXTRA_AUTO_DETECT", true);
                    intent.putExtra("EXTRA_ENABLE_SKIP", false);
                    itemView.getContext().startActivity(intent);
                }
            });
            // Tapping anywhere else on the card opens the same prayer-times screen as the view-all
            // button.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PrayerTimesActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Returns null when there is no time for the saved location. Otherwise it takes the
         * default prayer list from PrayerDay and writes each raw time into the entry at the same
         * index, formatted with AM/PM; the default list must have at least as many entries as
         * times.
         */
        private ArrayList<PrayerInfo> getPrayerTimes() {
            ArrayList<PrayerInfo> resultList = null;
            ArrayList<?> times = PrayerTimeUtils.getPrayerTimes(PreferenceUtil.getLastLocation());
            if (times != null && times.size() > 0) {
                resultList = new PrayerDay().getPrayers();
                for (int i = 0; i < times.size(); i++) {
                    resultList.get(i).setTime(QuranUtils.formatTimeAmPm(times.get(i).toString()));
                }
            }
            return resultList;
        }

        /**
         * Loads into backgroundTarget, which holds its own reference, so the result reaches this
         * holder's content layout.
         */
        private void loadBackground(String backgroundUrl, Context context) {
            Picasso.with(context).load(backgroundUrl).into(backgroundTarget);
        }

        /**
         * Also creates the adapter's shared timer, so the most recently bound prayer-times holder
         * is the only one whose countdown keeps ticking.
         */
        private void bindPrayerTimes(PrayerTimesCard card) {
            if (card != null) {
                nextPrayerView.setText(card.getSalahName());
                prayerTimeView.setText(card.getSalaTime());
                long timeInFuture = card.getTimeInFuture();
                // The previous timer is cancelled first; without this, timers from earlier binds
                // would keep running and writing into recycled views.
                cancelCountDown();
                // Counts down from the card's time-in-future in one-second ticks. Each tick shows
                // the remaining time formatted by QuranUtils.formatTimeLeft.
                countDownTimer = new CountDownTimer(timeInFuture, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countDownView.setText(QuranUtils.formatTimeLeft(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown reaches zero, the view shows its_time_for with the
                        // prayer name that is on screen.
                        countDownView.setText(App.getAppContext().getString(R.string.its_time_for, nextPrayerView.getText()));
                    }
                }.start();
            }
        }
    }

    /**
     * Shows a daily verse with up to two translations. Share builds the text from what is on
     * screen, and read opens the surah at that verse.
     */
    private class DailyVerseViewHolder extends CardViewHolder {
        /**
         * Set during binding. It is only read by the read button, which does nothing while it is
         * null.
         */
        private Verse verse;
        private TextView arabicView;
        private TextView translationView1;
        private TextView translationView2;
        private TextView translationNameView1;
        private TextView translationNameView2;
        private TextView shareButton;
        private TextView readButton;

        private DailyVerseViewHolder(View v) {
            super(v);
            arabicView = (TextView) v.findViewById(R.id.txtArabic);
            translationView1 = (TextView) v.findViewById(R.id.txtTranslation1);
            translationView2 = (TextView) v.findViewById(R.id.txtTranslation2);
            translationNameView1 = (TextView) v.findViewById(R.id.txtTranslationName1);
            translationNameView2 = (TextView) v.findViewById(R.id.txtTranslationName2);
            translationView1.setTypeface(App.romanTypeface);
            translationView2.setTypeface(App.romanTypeface);
            translationNameView1.setTypeface(App.lightTypeface);
            translationNameView2.setTypeface(App.lightTypeface);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            readButton = (TextView) v.findViewById(R.id.btnRead);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            readButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is built from a header line, the Arabic text, at most one
                    // translation, the subtitle and a fixed suffix, with blank lines between them.
                    String message = App.getAppContext().getString(R.string.get_daily_verse_of_quran) + "\n\n";
                    message += arabicView.getText().toString() + "\n\n";
                    int translation1 = PreferenceUtil.getSelectedTranslation();
                    int translation2 = PreferenceUtil.getSelectedTranslation2();
                    // If the first selected translation is 1 or 8, the second translation's text
                    // is used only when it is neither 1 nor 8. Any other first id uses the first
                    // translation's text. For example, first 8 and second 3 share translation two,
                    // first 8 and second 1 share no translation, and first 3 shares translation
                    // one.
                    if (translation1 == 1 || translation1 == 8) {
                        if (translation2 != 1 && translation2 != 8) {
                            message += translationView2.getText().toString() + "\n\n";
                        }
                    } else {
                        message += translationView1.getText().toString() + "\n\n";
                    }
                    message += subtitleView.getText().toString() + "\n\n";
                    message += " http://get.app.example";
                    QuranUtils.shareText(App.getAppContext().getString(R.string.verse_of_the_day), message, itemView.getContext());
                }
            });
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens SurahActivity with the verse's surah id and verse number as extras.
                    if (verse != null) {
                        Intent detailsIntent = new Intent(itemView.getContext(), SurahActivity.class);
                        detailsIntent.putExtra("EXTRA_SURAH_ID", verse.getSurahId());
                        detailsIntent.putExtra("EXTRA_VERSE_NO", verse.getVerseNo());
                        itemView.getContext().startActivity(detailsIntent);
                    }
                }
            });
        }
    }

    /**
     * Same layout and binding as the daily verse holder. The share header and chooser title use
     * the Rabbana strings.
     */
    private class RabbanaViewHolder extends CardViewHolder {
        private Verse verse;
        private TextView arabicView;
        private TextView translationView1;
        private TextView translationView2;
        private TextView translationNameView1;
        private TextView translationNameView2;
        private TextView shareButton;
        private TextView readButton;

        private RabbanaViewHolder(View v) {
            super(v);
            arabicView = (TextView) v.findViewById(R.id.txtArabic);
            translationView1 = (TextView) v.findViewById(R.id.txtTranslation1);
            translationView2 = (TextView) v.findViewById(R.id.txtTranslation2);
            translationNameView1 = (TextView) v.findViewById(R.id.txtTranslationName1);
            translationNameView2 = (TextView) v.findViewById(R.id.txtTranslationName2);
            translationView1.setTypeface(App.romanTypeface);
            translationView2.setTypeface(App.romanTypeface);
            translationNameView1.setTypeface(App.lightTypeface);
            translationNameView2.setTypeface(App.lightTypeface);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            readButton = (TextView) v.findViewById(R.id.btnRead);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            readButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is built exactly as in DailyVerseViewHolder, including the
                    // choice between the two translations by the selected ids 1 and 8.
                    String message = App.getAppContext().getString(R.string.rabbana_from_quran) + "\n\n";
                    message += arabicView.getText().toString() + "\n\n";
                    int translation1 = PreferenceUtil.getSelectedTranslation();
                    int translation2 = PreferenceUtil.getSelectedTranslation2();
                    if (translation1 == 1 || translation1 == 8) {
                        if (translation2 != 1 && translation2 != 8) {
                            message += translationView2.getText().toString() + "\n\n";
                        }
                    } else {
                        message += translationView1.getText().toString() + "\n\n";
                    }
                    message += subtitleView.getText().toString() + "\n\n";
                    message += " http://get.app.example";
                    QuranUtils.shareText(App.getAppContext().getString(R.string.rabbana), message, itemView.getContext());
                }
            });
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verse != null) {

                        Intent detailsIntent = new Intent(itemView.getContext(), SurahActivity.class);
                        detailsIntent.putExtra("EXTRA_SURAH_ID", verse.getSurahId());
                        detailsIntent.putExtra("EXTRA_VERSE_NO", verse.getVerseNo());
                        itemView.getContext().startActivity(detailsIntent);
                    }
                }
            });
        }
    }

    /**
     * Shows one supplication with its English text. Read opens the supplication categories instead
     * of a specific entry.
     */
    private class SupplicationViewHolder extends CardViewHolder {
        private TextView arabicView;
        private TextView translationView1;
        private TextView translationView2;
        private TextView translationNameView1;
        private TextView translationNameView2;
        private TextView shareButton;
        private TextView readButton;

        private SupplicationViewHolder(View v) {
            super(v);
            arabicView = (TextView) v.findViewById(R.id.txtArabic);
            translationView1 = (TextView) v.findViewById(R.id.txtTranslation1);
            translationNameView1 = (TextView) v.findViewById(R.id.txtTranslationName1);
            translationView2 = (TextView) v.findViewById(R.id.txtTranslation2);
            translationNameView2 = (TextView) v.findViewById(R.id.txtTranslationName2);
            translationView1.setTypeface(App.romanTypeface);
            translationView2.setTypeface(App.romanTypeface);
            translationNameView1.setTypeface(App.lightTypeface);
            translationNameView2.setTypeface(App.lightTypeface);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            readButton = (TextView) v.findViewById(R.id.btnRead);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            readButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String subtitle = null;
                    // When the subtitle is present it is wrapped in brackets after the header. For
                    // example, a subtitle "Morning" gives the supplications title followed by " (
                    // Morning )". Without a subtitle only a trailing space follows the header.
                    if (subtitleView != null && subtitleView.getText() != null) {
                        subtitle = subtitleView.getText().toString();
                    }
                    String message = App.getAppContext().getString(R.string.supplications) + " " + (subtitle != null ? ("( " + subtitle + " )") : "") + "\n\n";
                    // Only the first translation is shared, because the second translation row is
                    // always hidden for this card.
                    message += ArabicTextUtils.transform(arabicView.getText().toString()) + "\n\n";
                    message += translationView1.getText().toString() + "\n\n";
                    message += " http://get.app.example";
                    QuranUtils.shareText(App.getAppContext().getString(R.string.supplications), message, itemView.getContext());
                }
            });
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailsIntent = new Intent(itemView.getContext(), SupplicationCategoryActivity.class);
                    itemView.getContext().startActivity(detailsIntent);
                }
            });
        }

    }

    /**
     * Shows imsak, fajr and iftar times for a date, with the same location-driven visibility as
     * the prayer-times card.
     */
    private class FastingViewHolder extends CardViewHolder {
        private TextView dateView;
        private TextView imsakLabel;
        private TextView imsakValueView;
        private TextView fajrLabel;
        private TextView fajrValueView;
        private TextView iftarLabel;
        private TextView iftarValueView;
        private TextView enableLocationTextView;
        private TextView shareButton;
        private TextView viewAllButton;
        private TextView enableLocationButton;
        /**
         * The imsak row as a whole. Binding hides it when no imsak setting is stored.
         */
        private View imsakLayout;

        private FastingViewHolder(View v) {
            super(v);
            imsakLayout = v.findViewById(R.id.layoutImsak);
            dateView = (TextView) v.findViewById(R.id.txtDate);
            imsakLabel = (TextView) v.findViewById(R.id.txtImsak);
            imsakValueView = (TextView) v.findViewById(R.id.txtImsakValue);
            fajrLabel = (TextView) v.findViewById(R.id.txtFajr);
            fajrValueView = (TextView) v.findViewById(R.id.txtFajrValue);
            iftarLabel = (TextView) v.findViewById(R.id.txtIftar);
            iftarValueView = (TextView) v.findViewById(R.id.txtIftarValue);
            enableLocationTextView = (TextView)v.findViewById(R.id.txtEnableLocation);

            dateView.setTypeface(App.lightTypeface);
            imsakLabel.setTypeface(App.lightTypeface);
            imsakValueView.setTypeface(App.romanTypeface, Typeface.BOLD);
            fajrLabel.setTypeface(App.lightTypeface);
            fajrValueView.setTypeface(App.romanTypeface, Typeface.BOLD);
            iftarLabel.setTypeface(App.lightTypeface);
            iftarValueView.setTypeface(App.romanTypeface, Typeface.BOLD);

            // The fasting card uses black text, unlike the white text of the prayer-times card.
            dateView.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            imsakLabel.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            imsakValueView.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            fajrLabel.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            fajrValueView.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            iftarLabel.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            iftarValueView.setTextColor(v.getContext().getResources().getColor(R.color.colorBlack));
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            viewAllButton = (TextView) v.findViewById(R.id.btnViewAll);
            enableLocationButton = (TextView) v.findViewById(R.id.btnEnableLocation);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            viewAllButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            enableLocationButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same date and label list as the prayer-times share, but with the
                    // fasting_times_for string; the chooser title is still prayer_times.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    StringBuilder sb = null;
                    ArrayList<PrayerInfo> list = getPrayerTimes();
                    if (list != null && list.size() > 0) {
                        sb = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            PrayerInfo info = list.get(i);
                            if (info != null && i != 1 &&  i != 4) {
                                sb.append(info.getLabel());
                                if (i != 6) {
                                    sb.append(", ");
                                }
                            }
                        }
                    }

                    String message = App.getAppContext().getString(R.string.fasting_times_for, sdf.format(calendar.getTime()), subtitleView.getText()) + sb;
                    message += " http://get.app.example";
                    QuranUtils.shareText(App.getAppContext().getString(R.string.prayer_times), message, v.getContext());
                }
            });
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailsIntent = new Intent(itemView.getContext(), PrayerTimesActivity.class);
                    itemView.getContext().startActivity(detailsIntent);
                }
            });
            enableLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), WizardLocationActivity.class);
                    intent.putExtra("EXTRA_AUTO_DETECT", true);
                    intent.putExtra("EXTRA_ENABLE_SKIP", false);
                    itemView.getContext().startActivity(intent);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PrayerTimesActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Same reconstruction as PrayerTimesViewHolder.getPrayerTimes: it returns null with no
         * times, and otherwise fills the default list from PrayerDay by index.
         */
        private ArrayList<PrayerInfo> getPrayerTimes() {
            ArrayList<PrayerInfo> resultList = null;
            ArrayList<?> times = PrayerTimeUtils.getPrayerTimes(PreferenceUtil.getLastLocation());
            if (times != null && times.size() > 0) {
                resultList = new PrayerDay().getPrayers();
                for (int i = 0; i < times.size(); i++) {
                    resultList.get(i).setTime(QuranUtils.formatTimeAmPm(times.get(i).toString()));
                }
            }
            return resultList;
        }
    }

    /**
     * Shows the days left to an event, or a message once no days remain. Its share button follows
     * the same split.
     */
    private class CountDownViewHolder extends CardViewHolder {
        private TextView daysToGoView;
        private TextView dateView;
        private TextView eventNameView;
        private TextView messageView;
        private TextView shareButton;

        private CountDownViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.txtDate);
            daysToGoView = (TextView) v.findViewById(R.id.txtDaysToGo);
            eventNameView = (TextView) v.findViewById(R.id.txtEventName);
            messageView = (TextView) v.findViewById(R.id.txtMessage);
            eventNameView.setTypeface(App.romanTypeface);
            daysToGoView.setTypeface(App.romanTypeface);
            messageView.setTypeface(App.romanTypeface);
            dateView.setTypeface(App.lightTypeface);

            // These texts are white, matching the card's background.
            dateView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
            daysToGoView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
            eventNameView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
            messageView.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));

            shareButton = (TextView) v.findViewById(R.id.btnShare);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is fetched again by adapter position at click time, so the action
                    // follows the current list rather than the card that was bound.
                    if (cards != null && cards.size() > getAdapterPosition()) {
                        CountDownCard card = (CountDownCard) cards.get(getAdapterPosition());
                        // With days remaining, the day count is shared in a fixed English message.
                        // At zero days, or with no card at this position, the messages screen
                        // opens instead.
                        if (card != null && card.getDaysToGo() > 0) {
                            String message = card.getDaysToGo() + " days left in Ramadan. May Allah make us from amongst those who will be forgiven this Ramadan.";
                            message += " http://get.app.example";
                            QuranUtils.shareText("Ramadan", message, v.getContext());
                        } else {
                            Intent messagesIntent = new Intent(v.getContext(), MessagesActivity.class);
                            v.getContext().startActivity(messagesIntent);
                        }
                    }
                }
            });

            // Consume clicks on the card itself
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Shows a native ad from the card. Besides the ad's own click handling, it offers a remove-ads
     * button.
     */
    private class NativeAdViewHolder extends CardViewHolder {
        /**
         * Set on every bind that has an ad. The ad views themselves are registered on the ad in
         * onBindViewHolder.
         */
        private NativeAd nativeAd;
        private View rootView;
        private LinearLayout adChoicesContainer;
        private TextView socialContextView;
        private TextView bodyView;
        private MediaView mediaView;
        private TextView actionButton;
        private TextView removeAdsButton;

        private NativeAdViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.root);
            adChoicesContainer = (LinearLayout) v.findViewById(R.id.ad_choices_container);
            socialContextView = (TextView) v.findViewById(R.id.native_ad_social_context);
            bodyView = (TextView) v.findViewById(R.id.native_ad_body);
            mediaView = (MediaView) v.findViewById(R.id.native_ad_media);
            actionButton = (TextView) v.findViewById(R.id.btnAction);
            removeAdsButton = (TextView) v.findViewById(R.id.btnRemoveAds);
            actionButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            removeAdsButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            // Opens the purchase screen, where ads can be removed.
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), PurchaseActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Asks the user to share the app, with a fixed message and title taken from string resources.
     */
    private class ShareViewHolder extends CardViewHolder {
        private ImageView logoView;
        private TextView messageView;
        private TextView referenceView;
        private TextView shareButton;

        private ShareViewHolder(View v) {
            super(v);
            logoView = (ImageView) v.findViewById(R.id.imgLogo);
            messageView = (TextView) v.findViewById(R.id.txtMessage);
            referenceView = (TextView) v.findViewById(R.id.txtReference);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            messageView.setTypeface(App.romanTypeface);
            referenceView.setTypeface(App.romanTypeface);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = App.getAppContext().getString(R.string.get_best_app_for_muslim_ummah);
                    QuranUtils.shareText(App.getAppContext().getString(R.string.download_ojeebu), message, v.getContext());
                }
            });
        }
    }


    /**
     * Friday card whose only action opens the nearby mosques screen.
     */
    private class JummaViewHolder extends CardViewHolder {
        private ImageView logoView;
        private TextView messageView;
        private TextView referenceView;
        private TextView findMosqueButton;

        private JummaViewHolder(View v) {
            super(v);
            logoView = (ImageView) v.findViewById(R.id.imgLogo);
            messageView = (TextView) v.findViewById(R.id.txtMessage);
            referenceView = (TextView) v.findViewById(R.id.txtReference);
            findMosqueButton = (TextView) v.findViewById(R.id.btnFindMosque);
            messageView.setTypeface(App.romanTypeface);
            referenceView.setTypeface(App.romanTypeface);
            findMosqueButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            findMosqueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), MosquesActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Asks for a rating and opens the app's store listing when the button is pressed.
     */
    private class RatingViewHolder extends CardViewHolder {
        private ImageView logoView;
        private TextView messageView;
        private TextView rateButton;

        private RatingViewHolder(View v) {
            super(v);
            logoView = (ImageView) v.findViewById(R.id.imgLogo);
            messageView = (TextView) v.findViewById(R.id.txtMessage);
            rateButton = (TextView) v.findViewById(R.id.btnRate);
            messageView.setTypeface(App.romanTypeface);
            rateButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calridex.android.ojeebu"));
                    // The show-rate preference is cleared before the store opens, so it is off
                    // even if the user comes back without rating.
                    PreferenceUtil.setShowRate(false);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows a sawab campaign's progress. Join opens the reading screen until the target is
     * reached, and share sends its name and id.
     */
    private class SawabViewHolder extends CardViewHolder {
        /**
         * Assigned on every bind, even when null. Both button handlers return early while it is
         * null.
         */
        private Sawab sawab;
        private ImageView zikarImage;
        private TextView zikarLabel;
        private TextView zikarValueView;
        private TextView targetLabel;
        private TextView targetValueView;
        private TextView textView;
        private TextView countLabel;
        private TextView countValueView;
        private TextView usersLabel;
        private TextView userValueView;
        private TextView prayerButton;
        private TextView shareButton;

        private SawabViewHolder(View v) {
            super(v);
            // Unlike most cards, this one shows the header flag icon.
            flagView.setVisibility(View.VISIBLE);
            zikarImage = (ImageView) v.findViewById(R.id.imgZikar);
            zikarLabel = (TextView) v.findViewById(R.id.txtZikar);
            zikarValueView = (TextView) v.findViewById(R.id.txtZikarValue);
            targetLabel = (TextView) v.findViewById(R.id.txtTarget);
            targetValueView = (TextView) v.findViewById(R.id.txtTargetValue);
            textView = (TextView) v.findViewById(R.id.txtText);
            countLabel = (TextView) v.findViewById(R.id.txtCount);
            countValueView = (TextView) v.findViewById(R.id.txtCountValue);
            usersLabel = (TextView) v.findViewById(R.id.txtUsers);
            userValueView = (TextView) v.findViewById(R.id.txtUserValue);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(App.romanTypeface);
            userValueView.setTypeface(App.lightTypeface);
            countValueView.setTypeface(App.lightTypeface);
            prayerButton = (TextView) v.findViewById(R.id.btnPrayer);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            prayerButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            targetLabel.setTypeface(App.lightTypeface);
            zikarLabel.setTypeface(App.lightTypeface);
            usersLabel.setTypeface(App.lightTypeface);
            countLabel.setTypeface(App.lightTypeface);
            targetValueView.setTypeface(App.romanTypeface);
            zikarValueView.setTypeface(App.romanTypeface);
            userValueView.setTypeface(App.romanTypeface);
            countValueView.setTypeface(App.romanTypeface);
            textView.setTypeface(App.romanTypeface);
            prayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sawab == null) {
                        return;
                    }
                    // Joining is only allowed while the target is above the count. For example,
                    // target 100 and count 99 opens ReadZikarActivity with the sawab as the "data"
                    // extra, while count 100 shows the target-achieved toast.
                    if (sawab.getTargetValue() > sawab.getCountValue()) {
                        Intent intent = new Intent(itemView.getContext(), ReadZikarActivity.class);
                        intent.putExtra("data", sawab);
                        itemView.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(itemView.getContext(), R.string.target_achieved_join_another, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sawab == null) {
                        return;
                    }
                    // The share message takes the sawab's name, or an empty string when it is
                    // null, and its id.
                    String message = App.getAppContext().getString(R.string.just_found_sawab_request_lets_join,
                            sawab.getName() != null ? sawab.getName() : "", sawab.getId());
                    QuranUtils.shareText(App.getAppContext().getString(R.string.esal_e_sawab_request), message, v.getContext());
                }
            });
            // Tapping the card body opens the full sawab list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SawabActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows a prayer request with its amen count. The button submits an amen to the web service,
     * and share sends the request's name and id.
     */
    private class PrayerViewHolder extends CardViewHolder {
        private TextView textView;
        private TextView countValueView;
        private TextView userValueView;
        private ProgressBar progressBar;
        private TextView prayerButton;
        private TextView shareButton;

        private PrayerViewHolder(View v) {
            super(v);
            // This card also shows the header flag icon.
            flagView.setVisibility(View.VISIBLE);
            textView = (TextView) v.findViewById(R.id.txtText);
            countValueView = (TextView) v.findViewById(R.id.txtCountValue);
            userValueView = (TextView) v.findViewById(R.id.txtUserValue);
            progressBar = (ProgressBar) v.findViewById(R.id.loading);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(App.romanTypeface);
            userValueView.setTypeface(App.lightTypeface);
            countValueView.setTypeface(App.lightTypeface);
            prayerButton = (TextView) v.findViewById(R.id.btnPrayer);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            prayerButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            prayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured once. The web service callbacks later write the
                    // updated card back to this index, even if the list has changed since the
                    // click.
                    final int position = getAdapterPosition();
                    if (cards.size() > position) {
                        final PrayerCard card = (PrayerCard) cards.get(position);
                        if (card != null && card.getPrayer() != null) {
                            final Prayer prayer = card.getPrayer();
                            // One listener handles both outcomes. Success writes the returned
                            // prayer into the card, and error clears the loading flag. Both then
                            // redraw the list so the button or spinner state follows the flag.
                            final WebService service = new WebService(App.getAppContext(), new WebServiceListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    Toast.makeText(itemView.getContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
                                    // If the result is not a Prayer, the card keeps its old
                                    // prayer, whose loading flag is still set. Only the toast and
                                    // the redraw happen.
                                    if (result != null && result instanceof Prayer) {
                                        Prayer updatedPrayer = (Prayer) result;
                                        card.setPrayer(updatedPrayer);
                                        // Writing the card back to its captured position is what
                                        // makes the redraw show the new counts.
                                        cards.set(position, card);
                                    }
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Object error) {
                                    // The range check guards against the list having been cleared
                                    // or shortened while the request was running.
                                    if (cards != null && cards.size() > position) {
                                        Toast.makeText(itemView.getContext(), R.string.prayer_not_submitted, Toast.LENGTH_SHORT).show();
                                        // The loading flag is cleared so the bind shows the prayer
                                        // button again instead of the spinner.
                                        prayer.setLoading(false);
                                        card.setPrayer(prayer);
                                        cards.set(position, card);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            // A signed-in user's request is authorized with that user's ID token.
                            // Without a user, the request is sent with the literal token "NA".
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            if (user != null) {
                                // Submit with the signed-in user's token
                                user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(Task<GetTokenResult> task) {
                                        // getIdToken(false) returns a cached token unless it has
                                        // expired. Only a successful, non-null token starts the
                                        // request; a null token leaves the card unchanged.
                                        if (task.isSuccessful()) {
                                            // The loading flag is set before the request so the
                                            // redraw right after shows the spinner.
                                            String token = task.getResult().getToken();
                                            if (token != null) {
                                                prayer.setLoading(true);
                                                service.updatePrayerStat(token, prayer.getId(), true);
                                                notifyDataSetChanged();
                                            }
                                        } else {
                                            // A failed token fetch shows the exception's message,
                                            // or an empty toast when there is none. The prayer is
                                            // not submitted.
                                            String message = task.getException() != null && task.getException().getMessage() != null
                                                    ? "" + task.getException().getMessage() : "";
                                            Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                prayer.setLoading(true);
                                service.updatePrayerStat("NA", prayer.getId(), true);
                            }
                            // Redraws straight away so the spinner set by the loading flag shows
                            // as soon as the flag is set. On the token path that happens only
                            // after the token callback, which redraws again.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the prayer button, this reads the card by adapter position at click
                    // time.
                    int position = getAdapterPosition();
                    if (cards.size() > position) {
                        PrayerCard card = (PrayerCard) cards.get(position);
                        if (card != null && card.getPrayer() != null) {
                            Prayer prayer = card.getPrayer();
                            String message = App.getAppContext().getString(R.string.just_found_prayer_request_let_make_dua,
                                    prayer.getName() != null ? prayer.getName() : "", prayer.getId());
                            sharePrayer(message, v.getContext());
                        }
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), PrayersActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Sends the message as plain text through a chooser titled with the request_a_prayer
         * string.
         */
        private void sharePrayer(String message, Context context) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(intent, App.getAppContext().getString(R.string.request_a_prayer)));
        }
    }

    /**
     * Shows a greeting made of a background image with a tinted message image drawn over it. Send
     * and item clicks hand both URLs and the color to the watermark editor.
     */
    private class MessageViewHolder extends CardViewHolder {
        /**
         * Holds the two most recent bitmaps. Layout runs only once both are non-null, whichever
         * arrives last.
         */
        private Bitmap messageBitmap;
        private MessageCard card;
        private Bitmap backgroundBitmap;
        /**
         * Shows the background as soon as it arrives, then tries the layout, which does nothing
         * until the message bitmap is also present.
         */
        private Target backgroundTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                backgroundBitmap = b;
                backgroundView.setImageBitmap(backgroundBitmap);
                backgroundView.invalidate();
                layoutMessage();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        /**
         * Shows the raw message bitmap first. layoutMessage then replaces it with the tinted
         * rendering once the background is also loaded.
         */
        private Target messageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                messageBitmap = b;
                if (messageBitmap != null) {
                    messageView.setImageBitmap(messageBitmap);
                }
                layoutMessage();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        /**
         * Pixels taken off the background's width and height, in bitmap units, before scaling, to
         * get the area the message must fit.
         */
        private final int padding = 20;
        /**
         * Both bounds are recomputed by layoutMessage: the maximum fits the message to the area
         * and the minimum is 80% of it. These starting values only apply before the first layout.
         */
        private float minScale = 0.1F;
        private float maxScale = 2.0F;
        /**
         * Ratio from background bitmap pixels to screen pixels, recomputed on each layout.
         */
        float scale = 1.0F;
        private int colorDeep = R.color.colorDeepOrange900;
        private int colorLight = R.color.colorBlueGrey100;
        private int colorDark = R.color.colorBlueGrey900;
        /**
         * A single Paint reused for every render. renderBitmap sets the card's color filter on it,
         * and that filter stays for later draws.
         */
        private Paint paint = new Paint();
        private ImageView backgroundView;
        private ImageView messageView;
        private TextView sendButton;
        private TextView createButton;

        private MessageViewHolder(View v) {
            super(v);
            backgroundView = (ImageView) v.findViewById(R.id.imgBg);
            messageView = (ImageView) v.findViewById(R.id.imgMessage);

            sendButton = (TextView) v.findViewById(R.id.btnSend);
            createButton = (TextView) v.findViewById(R.id.btnCreate);

            sendButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            createButton.setTypeface(App.romanTypeface, Typeface.BOLD);

            // The send button and a tap on the card both open the watermark editor with the same
            // three extras, all read from the card stored during binding.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), WatermarkActivity.class);
                    intent.putExtra("backgroundUrl", card.getBgUrl());
                    intent.putExtra("messageUrl", card.getMessageUrl());
                    intent.putExtra("color", card.getColor());
                    v.getContext().startActivity(intent);
                }
            });

            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MessagesActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), WatermarkActivity.class);
                    intent.putExtra("backgroundUrl", card.getBgUrl());
                    intent.putExtra("messageUrl", card.getMessageUrl());
                    intent.putExtra("color", card.getColor());
                    v.getContext().startActivity(intent);
                }
            });
        }

        // Scales and positions the message image over the background
        private void layoutMessage() {
            // Worked example on a 1080x1920 portrait screen with a 540x960 background and a
            // 260x520 message: scale 1080/540 = 2.0, available area (540-20)*2 = 1040 by
            // (960-20)*2 = 1880, fitScale gives 1880/520 ≈ 3.615, the draw scale is 90% of that ≈
            // 3.254, and startX = (1080 - 260*3.254)/2 ≈ 117.
            if (backgroundBitmap != null && messageBitmap != null) {
                // In portrait the background is scaled to fill the screen width; in landscape (or
                // a square screen) it is scaled to fill the screen height.
                if (App.getScreenHeight() > App.getScreenWidth()) {
                    scale = (float) App.getScreenWidth() / backgroundBitmap.getWidth();
                } else {
                    scale = (float) App.getScreenHeight() / backgroundBitmap.getHeight();
                }

                int width = messageBitmap.getWidth();
                int height = messageBitmap.getHeight();
                // The padded background size is converted to screen pixels and truncated to whole
                // pixels before it is fitted.
                int availWidth = (int) ((float) (backgroundBitmap.getWidth() - padding) * scale);
                int availHeight = (int) ((float) (backgroundBitmap.getHeight() - padding) * scale);
                // Sets the bounds on each layout: the largest fitting scale, 80% of it as the
                // minimum, and 90% of it for the first draw.
                maxScale = fitScale(availWidth, availHeight, width, height);
                minScale = maxScale * 0.8f;
                float mScale = maxScale * 0.9f;
                // The message is centered horizontally on the screen and placed 50 pixels from the
                // top. Scaling runs about the origin before the translation, so the offset is in
                // screen pixels.
                float startX = (App.getScreenWidth() - width * mScale) / 2f;
                float startY = 50;
                Matrix m = new Matrix();
                m.postScale(mScale, mScale, 0f, 0f);
                m.postTranslate(startX, startY);
                messageView.setImageMatrix(m);
                drawMessage();
            }
        }

        /**
         * Replaces the message view's bitmap with a tinted copy on a transparent square whose side
         * is the screen width. The matrix set in layoutMessage stays on the view.
         */
        private void drawMessage() {
            Bitmap tmp = renderBitmap(messageBitmap, App.getScreenWidth(), App.getScreenWidth(), 5, 10F, 5f);
            messageView.setImageBitmap(tmp);
            messageView.invalidate();
        }

        /**
         * Draws the sticker at its own size at the top-left of a new transparent ARGB bitmap of
         * the given size. The color filter is only applied when a card is bound.
         */
        public Bitmap renderBitmap(Bitmap sticker, int bitmapH, int bitmapW, int dropShadowColor, float dropShadowRadius, float dropShadowDistance) {
            Bitmap output = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            if (card != null) {
                // SRC_IN keeps each pixel's alpha and replaces its color with the card's color, so
                // the message shape is drawn entirely in that color. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.parseColor(card.getColor()),
                        PorterDuff.Mode.SRC_IN);
                paint.setColorFilter(filter);
            }
            canvas.drawBitmap(sticker, new Matrix(), paint);
            return output;
        }

        /**
         * Picks one dimension of the area and divides it by the image's longer side. In a wide
         * area that is width/longer side; otherwise height/longer side. For example, a 300x200
         * area and a 100x50 image give 300/100 = 3.0, and a 200x300 area and a 50x100 image give
         * 300/100 = 3.0.
         */
        private float fitScale(float widthMax, float heightMax, float imageWidth, float imageHeight) {
            if (widthMax > heightMax) {
                if (imageWidth > imageHeight) {
                    return widthMax / imageWidth;
                }
                return widthMax / imageHeight;
            }

            if (imageWidth > imageHeight) {
                return heightMax / imageWidth;
            }
            return heightMax / imageHeight;
        }
    }

    /**
     * Shows the day's quote image. Share downloads the full-size file, saves it to storage and
     * shares it as a content URI.
     */
    private class QuoteViewHolder extends CardViewHolder {
        private QuoteCard quote;
        /**
         * Kept as a field because Picasso holds targets weakly. A loaded bitmap is saved under the
         * storage path plus the image name of the card at this adapter position, then shared.
         */
        Target shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The card is read again by adapter position instead of from the quote field, so
                // the saved file is named after the card the holder is showing now.
                if (bitmap != null && cards != null && cards.size() > getAdapterPosition()) {
                    QuoteCard card = (QuoteCard) cards.get(getAdapterPosition());
                    if (card != null) {
                        String path = QuranUtils.getStoragePath() + card.getImageUrl();
                        ImageUtil.saveBitmap(path, bitmap);
                        shareImage(path, itemView.getContext());
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Any failed download gives the same try-later toast, and nothing is saved.
                Toast.makeText(App.getAppContext(), R.string.unable_to_share_try_later, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        private ImageView quoteView;
        private ProgressBar progressBar;
        private TextView shareButton;
        private TextView moreButton;

        private QuoteViewHolder(View v) {
            super(v);
            // Looks up the header views again after the base constructor and makes the title bold,
            // replacing the regular title typeface set by CardViewHolder.
            iconView = (ImageView) v.findViewById(R.id.imgIcon);
            quoteView = (ImageView) v.findViewById(R.id.imgQuote);
            progressBar = (ProgressBar) v.findViewById(R.id.loading);
            titleView = (TextView) v.findViewById(R.id.txtTitle);
            subtitleView = (TextView) v.findViewById(R.id.txtSubTitle);
            titleView.setTypeface(App.romanTypeface, Typeface.BOLD);
            subtitleView.setTypeface(App.lightTypeface);
            shareButton = (TextView) v.findViewById(R.id.btnShare);
            moreButton = (TextView) v.findViewById(R.id.btnMore);
            shareButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            moreButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share button downloads the full-size image and does not reuse what is on
                    // screen. The result goes to shareTarget, which saves and shares it.
                    Picasso.with(v.getContext())
                            .load("https://s3.amazonaws.com/example-bucket/quotes/" + quote.getImageUrl())
                            .into(shareTarget);
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), QuotesActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuotesActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Shares a saved JPEG through FileProvider. The authority is the package name plus
         * ".provider", which has to match a provider declared for this app, or getUriForFile
         * throws.
         */
        private void shareImage(String path, Context context) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(App.getAppContext(),
                            App.getAppContext().getApplicationContext().getPackageName() + ".provider", new File(path)));
            // The read grant lets the chosen app open the content URI. The new-task flag allows
            // starting from a context that is not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share Product via:"));
        }
    }

    /**
     * Shows one of the names as a background and a foreground image. Send opens the watermark
     * editor and the second button plays the bundled recitation for that name.
     */
    private class AsmaUlHusnaViewHolder extends CardViewHolder {
        private final int padding = 20;
        private float minScale = 0.1F;
        private float maxScale = 2.0F;
        float scale = 1.0F;
        private int colorDeep = R.color.colorDeepOrange900;
        private int colorLight = R.color.colorBlueGrey100;
        private int colorDark = R.color.colorBlueGrey900;
        private Paint paint = new Paint();
        private TextView sendButton;
        private TextView createButton;
        private ImageView backgroundView;
        private ImageView messageView;
        private Bitmap backgroundBitmap;
        private Bitmap messageBitmap;
        private AsmaUlHusnaCard card;
        /**
         * Created on the first play. When a sound finishes, the player is released and this field
         * set to null, so the next play makes a new player.
         */
        private MediaPlayer mediaPlayer = null;

        private AsmaUlHusnaViewHolder(View v) {
            super(v);
            backgroundView = (ImageView) v.findViewById(R.id.imgBg);
            messageView = (ImageView) v.findViewById(R.id.imgMessage);

            sendButton = (TextView) v.findViewById(R.id.btnSend);
            createButton = (TextView) v.findViewById(R.id.btnCreate);

            sendButton.setTypeface(App.romanTypeface, Typeface.BOLD);
            createButton.setTypeface(App.romanTypeface, Typeface.BOLD);

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike MessageViewHolder, no color extra is passed, so the editor only gets
                    // the two URLs.
                    if (card != null && card.getAsmaUlHusna() != null) {
                        Intent intent = new Intent(v.getContext(), WatermarkActivity.class);
                        intent.putExtra("backgroundUrl", card.getAsmaUlHusna().getBackground());
                        intent.putExtra("messageUrl", card.getAsmaUlHusna().getUrl());
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // Plays the name's recitation, picked by the number in the image file name
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (card != null && card.getAsmaUlHusna() != null) {
                        String url = card.getAsmaUlHusna().getUrl();
                        if (url != null) {
                            try {
                                // Takes the last path segment, parses the characters from index 4
                                // up to its first dot as a number and subtracts one. For example,
                                // a segment whose characters from index 4 to the dot are "12"
                                // plays "asma/sound11.amr". Any parse or index error is caught
                                // below and only printed.
                                int start = url.lastIndexOf("/") + 1;
                                int end = url.lastIndexOf(".");
                                url = url.substring(start);
                                String name = "asma/sound" + (Integer.parseInt(url.substring(4, url.indexOf("."))) - 1) + ".amr";
                                playSound(name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Consume clicks on the card itself
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }

        /**
         * Declared after the constructor, but field initializers run before the constructor body,
         * so the target exists by the time binding passes it to Picasso. It shows the background
         * and then tries the layout.
         */
        private Target backgroundTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                backgroundBitmap = b;
                backgroundView.setImageBitmap(backgroundBitmap);
                backgroundView.invalidate();
                layoutMessage();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        /**
         * Shows the raw bitmap first. layoutMessage then replaces it with an unfilled copy once
         * the background has also loaded.
         */
        private Target messageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                messageBitmap = b;
                if (messageBitmap != null) {
                    messageView.setImageBitmap(messageBitmap);
                }
                layoutMessage();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // Scales and positions the message image over the background
        private void layoutMessage() {
            // Same fitting steps as MessageViewHolder.layoutMessage: scale the background to the
            // screen, fit the padded area, draw at 90% of the fitted scale, centered horizontally
            // and 50 pixels down.
            if (backgroundBitmap != null && messageBitmap != null) {
                if (App.getScreenHeight() > App.getScreenWidth()) {
                    scale = (float) App.getScreenWidth() / backgroundBitmap.getWidth();
                } else {
                    scale = (float) App.getScreenHeight() / backgroundBitmap.getHeight();
                }

                int width = messageBitmap.getWidth();
                int height = messageBitmap.getHeight();
                int availWidth = (int) ((float) (backgroundBitmap.getWidth() - padding) * scale);
                int availHeight = (int) ((float) (backgroundBitmap.getHeight() - padding) * scale);
                maxScale = fitScale(availWidth, availHeight, width, height);
                minScale = maxScale * 0.8f;
                float mScale = maxScale * 0.9f;
                float startX = (App.getScreenWidth() - width * mScale) / 2f;
                float startY = 50;
                Matrix m = new Matrix();
                m.postScale(mScale, mScale, 0f, 0f);
                m.postTranslate(startX, startY);
                messageView.setImageMatrix(m);
                drawMessage();
            }
        }

        /**
         * Replaces the view's bitmap with the rendered copy on a transparent square the width of
         * the screen.
         */
        private void drawMessage() {
            Bitmap tmp = renderBitmap(messageBitmap, App.getScreenWidth(), App.getScreenWidth(), 5, 10F, 5f);
            messageView.setImageBitmap(tmp);
            messageView.invalidate();
        }

        /**
         * Draws the sticker unscaled at the origin with the holder's plain Paint. Unlike the
         * message holder, no color filter is applied, so the image keeps its own colors.
         */
        public Bitmap renderBitmap(Bitmap sticker, int bitmapH, int bitmapW, int dropShadowColor, float dropShadowRadius, float dropShadowDistance) {
            Bitmap output = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(sticker, matrix, paint);
            return output;
        }

        /**
         * Plays one AMR file from the app's assets. Any failure to open, prepare or start it is
         * caught and only printed.
         */
        public void playSound(String fileName) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // A sound that is still playing is stopped and its player released, and a new
                // player takes its place, so two recitations never overlap.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
                // Asset files opened as descriptors must be stored uncompressed in the package,
                // otherwise openFd throws. The descriptor is closed once the player has its offset
                // and length.
                AssetFileDescriptor file = App.getAppContext().getAssets().openFd(fileName);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                // The listener is attached after start(). On completion it releases the player
                // that finished and clears the field.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        mediaPlayer = null;
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Same choice of dimension and longer side as MessageViewHolder.fitScale. For example, a
         * 400x600 area and an 80x120 image give 600/120 = 5.0.
         */
        private float fitScale(float widthMax, float heightMax, float imageWidth, float imageHeight) {
            if (widthMax > heightMax) {
                if (imageWidth > imageHeight) {
                    return widthMax / imageWidth;
                }
                return widthMax / imageHeight;
            }

            if (imageWidth > imageHeight) {
                return heightMax / imageWidth;
            }
            return heightMax / imageHeight;
        }
    }
}
