/*
 * Builds and maintains the home screen, a vertical list of cards shown through one CardAdapter
 * over the shared cards list. onCreate seeds the list with prayer times, the daily verse and a
 * share card, then loadHome asks the web service for a Home reply; updateCards and
 * addOptionalCards fold that reply and other content into the list. On every resume,
 * refreshTimeBasedCards adds, updates or removes cards that depend on the clock or calendar. Every
 * builder and refresher edits the same cards list in place, so positions used with notifyItem
 * calls must match it. onDestroy nulls the list, which the asynchronous callbacks check before
 * touching it.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.MobileAds;
import com.calridex.android.ojeebu.adapters.CardAdapter;
import com.calridex.android.ojeebu.compass.CompassActivity;
import com.calridex.android.ojeebu.models.AsmaUlHusna;
import com.calridex.android.ojeebu.models.Background;
import com.calridex.android.ojeebu.models.Home;
import com.calridex.android.ojeebu.models.Message;
import com.calridex.android.ojeebu.models.Prayer;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.models.RemoteConfig;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.Verse;
import com.calridex.android.ojeebu.models.cards.AsmaUlHusnaCard;
import com.calridex.android.ojeebu.models.cards.Card;
import com.calridex.android.ojeebu.models.cards.CountDownCard;
import com.calridex.android.ojeebu.models.cards.DailyVerseCard;
import com.calridex.android.ojeebu.models.cards.FastingCard;
import com.calridex.android.ojeebu.models.cards.HomeCard;
import com.calridex.android.ojeebu.models.cards.JummaCard;
import com.calridex.android.ojeebu.models.cards.MessageCard;
import com.calridex.android.ojeebu.models.cards.NativeAdFBCard;
import com.calridex.android.ojeebu.models.cards.PrayerCard;
import com.calridex.android.ojeebu.models.cards.PrayerTimesCard;
import com.calridex.android.ojeebu.models.cards.QuoteCard;
import com.calridex.android.ojeebu.models.cards.RabbanaCard;
import com.calridex.android.ojeebu.models.cards.RatingCard;
import com.calridex.android.ojeebu.models.cards.SawabCard;
import com.calridex.android.ojeebu.models.cards.ShareCard;
import com.calridex.android.ojeebu.models.cards.SupplicationCard;
import com.calridex.android.ojeebu.prayertimes.PrayerTimesActivity;
import com.calridex.android.ojeebu.quran.QuranMainActivity;
import com.calridex.android.ojeebu.quran.data.QuranTextProvider;
import com.calridex.android.ojeebu.quran.data.VerseProvider;
import com.calridex.android.ojeebu.supplications.adapter.SupplicationAdapter;
import com.calridex.android.ojeebu.util.HijriCalendar;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class HomeActivity extends PlainBaseActivity {

    /**
     * Simple class name, kept for log tagging.
     */
    private final String tag = HomeActivity.class.getSimpleName();

    /**
     * Pull-to-refresh container; its spinner is turned off by both web service callbacks.
     */
    private SwipeRefreshLayout refreshLayout;
    private CardAdapter adapter;
    /**
     * Backing list shared with the adapter; null after onDestroy, which late callbacks use to tell
     * that the screen is gone.
     */
    private ArrayList<Card> cards;
    /**
     * Last Home reply from the web service; null until the first successful load, which makes
     * updateCards skip everything except the prayer times card.
     */
    private Home home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // applyTheme and appName are set before super.onCreate, so they are in place before the
        // base class's onCreate runs.
        applyTheme();
        appName = "Ojeebu";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adapter = new CardAdapter();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The user must pull 500 pixels before a refresh fires, which keeps casual scrolling from
        // reloading.
        refreshLayout.setDistanceToTriggerSync(500);

        RecyclerView recHome = (RecyclerView) findViewById(R.id.recHome);
        recHome.setLayoutManager(new LinearLayoutManager(this));

        cards = new ArrayList<Card>();

        // Starts the asynchronous request at once; its reply lands later through the listener,
        // after the seed cards below are in the adapter.
        loadHome();

        // The prayer times card is always inserted at index 0, so it stays first even if other
        // cards were added earlier.
        PrayerTimesCard prayerTimesCard = createPrayerTimesCard();

        if (prayerTimesCard != null) {
            cards.add(0, prayerTimesCard);
        }

        DailyVerseCard dailyVerseCard = createDailyVerseCard();

        if (dailyVerseCard != null) {
            cards.add(dailyVerseCard);
        }

        // Seed order is prayer times, daily verse (when today has one), share; later cards are
        // inserted around or after these.
        ShareCard shareCard = createShareCard();
        cards.add(shareCard);

        adapter.setCards(cards);
        recHome.setAdapter(adapter);

        // A pull repeats the same request as the first load; replies replace matching cards
        // instead of only adding them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHome();
            }
        });

        final View btnHome = findViewById(R.id.btnHome);
        final View btnPrayerTimes = findViewById(R.id.btnPrayerTimes);
        final View btnQuran = findViewById(R.id.btnQuran);
        final View btnQibla = findViewById(R.id.btnQibla);
        final View btnMore = findViewById(R.id.btnMore);

        final TextView txtHome = (TextView) findViewById(R.id.txtHome);
        final TextView txtPrayerTimes = (TextView) findViewById(R.id.txtPrayerTimes);
        final TextView txtQuran = (TextView) findViewById(R.id.txtQuran);
        final TextView txtQibla = (TextView) findViewById(R.id.txtQibla);
        final TextView txtMore = (TextView) findViewById(R.id.txtMore);

        txtHome.setTypeface(App.lightTypeface);
        txtPrayerTimes.setTypeface(App.lightTypeface);
        txtQuran.setTypeface(App.lightTypeface);
        txtQibla.setTypeface(App.lightTypeface);
        txtMore.setTypeface(App.lightTypeface);

        // The home tab is the current screen, so its click does nothing.
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Each tab button opens its screen with animation suppressed both by the flag and by
        // overridePendingTransition(0, 0), then finishes this activity so tab switches do not pile
        // up on the back stack.
        btnPrayerTimes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, PrayerTimesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btnQuran.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, QuranMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btnQibla.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, CompassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MoreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Reads the theme's colorSubTitle attribute to tint the home tab as the selected one;
        // white is used when the theme does not define it.
        int colorResId = R.attr.colorSubTitle;

        int[] attrs = new int[]{colorResId};
        TypedArray ta = obtainStyledAttributes(attrs);
        int color = ta.getColor(0, Color.WHITE);

        // TypedArray must be recycled after reading so the platform can reuse it.
        ta.recycle();

        btnHome.setBackgroundColor(color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimeBasedCards();
        // The screen stays on only while this activity is in front; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cards != null) {
            cards.clear();
            cards = null;
        }

        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Settings and purchase each open their own screen and report the item as handled; any other
     * item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_buy) {
            startActivity(new Intent(this, PurchaseActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Merges the latest Home reply into the list. Each card type follows the same
     * replace-or-append step: indexOf finds the old card only if Card's equals matches a newly
     * built instance to it, and otherwise the new card is appended. The prayer times card is the
     * exception and goes to index 0 when not found.
     */
    private void updateCards() {
        PrayerTimesCard prayerTimesCard = createPrayerTimesCard();

        if (prayerTimesCard != null) {
            int index = cards.indexOf(prayerTimesCard);

            if (index != -1) {
                cards.set(index, prayerTimesCard);
            } else {
                cards.add(0, prayerTimesCard);
            }
        }

        if (home != null) {
            // createMessageCard never returns null, so this card is always placed once a Home
            // reply exists, even with no message or background in it.
            MessageCard messageCard = createMessageCard(home.getMessage(), home.getBackground());

            if (messageCard != null) {
                int index = cards.indexOf(messageCard);

                if (index != -1) {
                    cards.set(index, messageCard);
                } else {
                    cards.add(messageCard);
                }
            }

            PrayerCard prayerCard = createPrayerCard(home.getPrayer());

            if (prayerCard != null) {
                int index = cards.indexOf(prayerCard);

                if (index != -1) {
                    cards.set(index, prayerCard);
                } else {
                    cards.add(prayerCard);
                }
            }

            // A Home with no quote gives no quote card.
            QuoteCard quoteCard = createQuoteCard(home.getQuote());

            if (quoteCard != null) {
                int index = cards.indexOf(quoteCard);

                if (index != -1) {
                    cards.set(index, quoteCard);
                } else {
                    cards.add(quoteCard);
                }
            }

            // The sawab card is built only when the response has sawab data; message and prayer
            // cards are built even when their parts are null.
            if (home.getSawab() != null) {
                SawabCard sawabCard = createSawabCard(home.getSawab());

                if (sawabCard != null) {
                    int index = cards.indexOf(sawabCard);

                    if (index != -1) {
                        cards.set(index, sawabCard);
                    } else {
                        cards.add(sawabCard);
                    }
                }
            }

            // Only the key makkah_live_url is read from the remote configs; other keys and entries
            // with a null key or value are ignored.
            if (home.getConfigs() != null && home.getConfigs().size() > 0) {
                //Load all configurations here
                for (RemoteConfig config : home.getConfigs()) {
                    if (config != null && config.getKey() != null && config.getValue() != null) {
                        if (config.getKey().equals("makkah_live_url")) {
                            PreferenceUtil.setMakkahLiveUrl(config.getValue());
                        }
                    }
                }
            }
        }

        // Hands the edited list back and redraws every row, since several cards may have moved or
        // changed.
        adapter.setCards(cards);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one home request per call; both outcomes end the refresh spinner and run
     * addOptionalCards, so ratings, names and supplications appear even when the request fails.
     */
    private void loadHome() {
        // The application context is passed, so the service does not hold on to this activity
        // through its context.
        WebService service = new WebService(getApplicationContext(), new WebServiceListener() {
            @Override
            public void onSuccess(Object result) {
                refreshLayout.setRefreshing(false);

                // A reply that comes after onDestroy finds the cards and the adapter released.
                if (cards == null) {
                    return;
                }

                // Only a Home result updates the cards; any other type of result skips straight to
                // the redraw.
                if (result != null && result instanceof Home) {
                    home = (Home) result;
                    updateCards();
                    // Optional cards are added after updateCards, so on the first load they come
                    // after the cards built from the reply.
                    addOptionalCards();
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object result) {
                refreshLayout.setRefreshing(false);

                if (cards == null) {
                    return;
                }
                addOptionalCards();
                adapter.notifyDataSetChanged();
            }
        });

        service.getHome();
    }

    /**
     * Adds or refreshes cards that do not come from the Home reply. Each block has its own try, so
     * a failure in one is printed and the next block still runs.
     */
    private void addOptionalCards() {
        //Add native ads if user has not bought the premium version
        if (!hasLifetime && !hasMonthly && !hasYearly)
            try {
                loadNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        try {
            // The rating card appears from the third launch on, and only while the show-rate
            // preference is set.
            if (PreferenceUtil.getLaunchCount() >= 3) {
                if (PreferenceUtil.getShowRate()) {
                    HomeCard ratingCard = findCardByType(HomeCard.CARD_RATING);

                    // At most one rating card is added; later calls find the existing one and
                    // leave it alone.
                    if (ratingCard == null) {
                        ratingCard = createRatingCard();

                        if (cards != null) {
                            cards.add(ratingCard);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HomeCard asma = findCardByType(HomeCard.CARD_ASMA_UL_HUSNA);

            // With no card yet, a new one is appended; otherwise the existing card is swapped at
            // its index for one with a new random name, so its position in the list does not
            // change.
            if (asma == null) {
                asma = createAsmaUlHusnaCard();

                if (asma != null && cards != null) {
                    cards.add(asma);
                }
            } else {
                //Replace the existing card with a newly generated one
                if (cards != null) {
                    int index = cards.indexOf(asma);

                    if (index != -1) {
                        AsmaUlHusnaCard asmaCard = createAsmaUlHusnaCard();

                        if (asmaCard != null && cards != null && cards.size() > index) {
                            cards.set(index, asmaCard);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same add-or-replace step as the names card: first call appends, later calls swap in
            // a newly picked supplication at the same index.
            HomeCard supplication = findCardByType(HomeCard.CARD_SUPPLICATION);

            if (supplication == null) {
                supplication = createSupplicationCard();

                if (supplication != null && cards != null) {
                    cards.add(supplication);
                }
            } else {
                //Replace the existing card with a newly generated one
                if (cards != null) {
                    int index = cards.indexOf(supplication);

                    if (index != -1) {
                        SupplicationCard supplicationCard = createSupplicationCard();

                        if (supplicationCard != null && cards != null && cards.size() > index) {
                            cards.set(index, supplicationCard);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the list from the start and returns the first card whose type matches, cast to
     * HomeCard; returns null for a null or empty list or when no card matches.
     */
    private HomeCard findCardByType(int type) {
        if (cards != null && cards.size() > 0) {
            for (Card card : cards) {
                if (card != null && card.getType() == type) {
                    return (HomeCard) card;
                }
            }
        }

        return null;
    }

    /**
     * Brings clock and calendar cards up to date. Ramadan and Friday cards both go in at index 1,
     * so in Ramadan on a Friday the order becomes prayer times, Jumma, fasting, then the rest; for
     * example [PrayerTimes, DailyVerse, Share] becomes [PrayerTimes, Jumma, Fasting, DailyVerse,
     * Share].
     */
    private void refreshTimeBasedCards() {
        PrayerTimesCard prayerTimesCard = (PrayerTimesCard) findCardByType(HomeCard.CARD_PRAYER_TIMES);

        if (prayerTimesCard != null) {
            // Advances the existing card to its next prayer; the same object is set back at its
            // index only so the adapter redraws that row.
            prayerTimesCard.nextPrayerTime();

            if(cards != null && cards.size() > 0) {
                int index = cards.indexOf(prayerTimesCard);

                if (index != -1) {
                    cards.set(index, prayerTimesCard);

                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    cards.add(0, prayerTimesCard);
                }
            }
        }

        HijriCalendar hijriCalendar = HijriCalendar.getInstance();
        hijriCalendar.getDateString();
        // index is shared by the fasting, countdown and Jumma steps below and is reassigned before
        // each use.
        FastingCard fastingCard = (FastingCard) findCardByType(HomeCard.CARD_FASTING);
        int index = -1;

        // Hijri month 9 is Ramadan
        if(hijriCalendar.getMonth() == 9) {
            if (fastingCard != null) {
                // During Ramadan an existing fasting card recalculates and redraws in place.
                fastingCard.calculate();
                index = cards.indexOf(fastingCard);

                if(index != -1) {
                    cards.set(index, fastingCard);

                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                }
            } else {
                // The first resume in Ramadan inserts the fasting card directly after prayer times
                // at index 1.
                fastingCard = createFastingCard();
                cards.add(1, fastingCard);

                if (adapter != null) {
                    adapter.notifyItemInserted(1);
                }
            }
        } else {
            // Outside Ramadan any fasting card left from earlier is removed and the adapter is
            // told which row went.
            if(fastingCard != null) {
                index = cards.indexOf(fastingCard);

                if(index != -1) {
                    cards.remove(index);

                    if (adapter != null) {
                        adapter.notifyItemRemoved(index);
                    }
                }
            }
        }

        CountDownCard countdown = (CountDownCard) findCardByType(HomeCard.CARD_COUNT_DOWN);

        if (countdown != null) {
            // load recomputes the countdown, and isDisplay then decides whether the card is kept
            // and redrawn or removed.
            countdown.load();
            index = cards.indexOf(countdown);
            if (index != -1) {
                if (countdown.isDisplay()) {
                    cards.set(index, countdown);

                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    cards.remove(index);

                    if (adapter != null) {
                        adapter.notifyItemRemoved(index);
                    }
                }
            }
        } else {
            // A new countdown card is appended only when it has something to display; otherwise it
            // is dropped and built again on the next resume.
            countdown = createCountDownCard();

            if (countdown.isDisplay()) {
                cards.add(countdown);

                if (adapter != null) {
                    adapter.notifyItemInserted(cards.size() - 1);
                }
            }
        }

        JummaCard jummaCard = (JummaCard) findCardByType(HomeCard.CARD_JUMMA);
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK comes from the device's default time zone and locale calendar.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // On Friday a Jumma card is inserted once at index 1; on other days any existing one is
        // removed.
        if (day == Calendar.FRIDAY) {
            if (jummaCard == null) {
                jummaCard = createJummaCard();
                cards.add(1, jummaCard);

                if (adapter != null) {
                    adapter.notifyItemInserted(1);
                }
            }
        } else {
            if (jummaCard != null) {
                index = cards.indexOf(jummaCard);
                cards.remove(index);

                if (adapter != null) {
                    adapter.notifyItemRemoved(index);
                }
            }
        }

        // Built from VerseProvider(true) rather than false, so it uses the same today-verse lookup
        // as the daily verse card with the other provider mode; it replaces a matching card or is
        // appended.
        RabbanaCard rabbanaCard = createRabbanaCard();

        if (rabbanaCard != null) {
            index = cards.indexOf(rabbanaCard);

            if (index != -1) {
                cards.set(index, rabbanaCard);
            } else {
                cards.add(rabbanaCard);
            }
        }
    }

    /**
     * Always returns a card. A null background leaves the background URL unset and the color
     * black; a background with no URL gets a fixed default image, and its color is used only when
     * given.
     */
    private MessageCard createMessageCard(Message message, Background background) {
        MessageCard messageCard = new MessageCard();
        messageCard.setTitle(getString(R.string.messages));
        messageCard.setSubTitle(getString(R.string.send_beautiful_greeting_cards));
        messageCard.setIcon(getResources().getDrawable(R.drawable.ic_message_white_24dp));

        String url = null;

        String color = "#000000";

        if (background != null) {
            if (background.getUrl() != null) {
                url = background.getUrl();
                messageCard.setBgUrl(url);
            } else {
                url = "https://media.example/backgrounds/mosques/mosques-and-minarets.jpg";
                messageCard.setBgUrl(url);
            }

            if (background.getColor() != null) {
                color = background.getColor();
            }
        }

        messageCard.setColor(color);

        // The reply's message image wins; without one, a fixed image is picked at random.
        if (message != null && message.getUrl() != null) {
            messageCard.setMessageUrl(message.getUrl());
        } else {
            Random random = new Random();
            // nextInt(4) returns 0 to 3; 0 takes the default branch.
            int index = random.nextInt(4);

            switch (index) {
                case 1:
                    messageCard.setMessageUrl("https://media.example/backgrounds/messages/salam-ramadhan.png");
                    break;
                case 2:
                    messageCard.setMessageUrl("https://media.example/backgrounds/messages/mashaallah.png");
                    break;
                case 3:
                    messageCard.setMessageUrl("https://media.example/backgrounds/messages/subhanAllah.png");
                    break;
                case 4:
                    messageCard.setMessageUrl("https://media.example/backgrounds/messages/kalima.png");
                    break;
                default:
                    messageCard.setMessageUrl("https://media.example/backgrounds/messages/kalima.png");
                    break;
            }

        }

        return messageCard;
    }

    /**
     * Builds a fresh prayer times card with a random background. Background URL is base path, then
     * day before 18:00 and night from 18:00, then a random 0 to 9; for example at 14:00 with index
     * 3 it ends in day/3.jpg. File.separator is "/" on Android.
     */
    private PrayerTimesCard createPrayerTimesCard() {
        PrayerTimesCard prayerTimes = new PrayerTimesCard();
        prayerTimes.setTitle(getString(R.string.prayer_times));
        prayerTimes.setSubTitle(QuranUtils.getLocationName());
        prayerTimes.setIcon(getResources().getDrawable(R.drawable.ic_access_time_white_24dp));

        Random random = new Random();
        int index = random.nextInt(10);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String url = "https://media.example/live/prayertimes" + File.separator;

        if (hour < 18) {
            url += "day";
        } else {
            url += "night";
        }

        url += File.separator + index + ".jpg";
        prayerTimes.setBackgroundUrl(url);

        return prayerTimes;
    }

    /**
     * Returns null when the provider has no verse for today, in which case onCreate adds no card.
     */
    private DailyVerseCard createDailyVerseCard() {
        VerseProvider verseProvider = new VerseProvider(false);
        Verse verse = verseProvider.getTodayVerse();
        DailyVerseCard dailyVerse = null;

        if (verse != null) {
            dailyVerse = new DailyVerseCard();
            dailyVerse.setIcon(getResources().getDrawable(R.drawable.quran));
            dailyVerse.setTitle(getString(R.string.verse_of_the_day));
            // The subtitle lists the surah id before the verse number, for example "2:5" for verse
            // 5 of surah 2.
            dailyVerse.setSubTitle(verse.getSurahId() + ":" + verse.getVerseNo() + " " + QuranUtils.getSurahName(verse.getSurahId()));

            QuranTextProvider quranTextProvider = new QuranTextProvider();
            // A null Arabic text leaves the card's Arabic field unset instead of failing.
            String arabic = quranTextProvider.getVerseText(verse.getSurahId(), verse.getVerseNo());

            if (arabic != null) {
                dailyVerse.setArabic(arabic);
            }

            int translationId = PreferenceUtil.getSelectedTranslation();

            // Translation ids 1, 7 and 8 get no first translation line; any other id is looked up
            // and set together with its name only when text is found.
            if (translationId != 1 && translationId != 7 && translationId != 8) {
                String translation1 = quranTextProvider.getVerseTextForTranslation(verse.getSurahId(), verse.getVerseNo(), PreferenceUtil.getSelectedTranslation());

                if (translation1 != null) {
                    dailyVerse.setTranslation1(translation1);
                    dailyVerse.setTransName1(QuranUtils.getDefaultTranslationName());
                }
            }

            // The second translation follows the same rule with its own preference and name.
            translationId = PreferenceUtil.getSelectedTranslation2();

            if (translationId != 1 && translationId != 7 && translationId != 8) {
                String translation2 = quranTextProvider.getVerseTextForTranslation(verse.getSurahId(), verse.getVerseNo(), PreferenceUtil.getSelectedTranslation2());

                if (translation2 != null) {
                    dailyVerse.setTranslation2(translation2);
                    dailyVerse.setTransName2(QuranUtils.getSecondTranslationName());
                }
            }

            dailyVerse.setVerse(verse);
        }

        return dailyVerse;
    }

    /**
     * Mirrors createDailyVerseCard step for step, with VerseProvider(true), the rabbana icon and
     * title; null when there is no verse for today.
     */
    private RabbanaCard createRabbanaCard() {
        VerseProvider verseProvider = new VerseProvider(true);
        Verse verse = verseProvider.getTodayVerse();
        RabbanaCard rabbanaCard = null;

        if (verse != null) {
            rabbanaCard = new RabbanaCard();
            rabbanaCard.setIcon(getResources().getDrawable(R.drawable.rabbana));
            rabbanaCard.setTitle(getString(R.string.rabbana));
            rabbanaCard.setSubTitle(verse.getSurahId() + ":" + verse.getVerseNo() + " " + QuranUtils.getSurahName(verse.getSurahId()));

            QuranTextProvider quranTextProvider = new QuranTextProvider();
            String arabic = quranTextProvider.getVerseText(verse.getSurahId(), verse.getVerseNo());

            if (arabic != null) {
                rabbanaCard.setArabic(arabic);
            }

            int translationId = PreferenceUtil.getSelectedTranslation();

            if (translationId != 1 && translationId != 7 && translationId != 8) {
                String translation1 = quranTextProvider.getVerseTextForTranslation(verse.getSurahId(), verse.getVerseNo(), PreferenceUtil.getSelectedTranslation());

                if (translation1 != null) {
                    rabbanaCard.setTranslation1(translation1);
                    rabbanaCard.setTransName1(QuranUtils.getDefaultTranslationName());
                }
            }

            translationId = PreferenceUtil.getSelectedTranslation2();

            if (translationId != 1 && translationId != 7 && translationId != 8) {
                String translation2 = quranTextProvider.getVerseTextForTranslation(verse.getSurahId(), verse.getVerseNo(), PreferenceUtil.getSelectedTranslation2());

                if (translation2 != null) {
                    rabbanaCard.setTranslation2(translation2);
                    rabbanaCard.setTransName2(QuranUtils.getSecondTranslationName());
                }
            }

            rabbanaCard.setVerse(verse);
        }

        return rabbanaCard;
    }

    /**
     * Returns null for a null quote; the quote's name is used as the card's image URL.
     */
    private QuoteCard createQuoteCard(Quote quote) {
        if (quote == null) {
            return null;
        }

        QuoteCard quoteCard = new QuoteCard();
        quoteCard.setIcon(getResources().getDrawable(R.drawable.quotes));
        quoteCard.setTitle(getString(R.string.daily_quote));
        quoteCard.setSubTitle(getString(R.string.your_daily_inspiration));
        quoteCard.setImageUrl(quote.getName());

        return quoteCard;
    }

    /**
     * Always returns a card, even for a null prayer, which is stored as is.
     */
    private PrayerCard createPrayerCard(Prayer prayer) {
        PrayerCard card = new PrayerCard();
        card.setTitle(getString(R.string.prayers_ummah));
        card.setSubTitle(getString(R.string.make_dua_for_brothers_sisters_in_islam));
        card.setIcon(getResources().getDrawable(R.drawable.dua));
        card.setPrayer(prayer);

        return card;
    }

    /**
     * Always returns a card; updateCards already skips it when the reply has no sawab.
     */
    private SawabCard createSawabCard(Sawab sawab) {
        SawabCard card = new SawabCard();
        card.setTitle(getString(R.string.esal_e_sawab_ummah));
        card.setSubTitle(getString(R.string.esal_e_sawab_for_loved_ones));
        card.setIcon(getResources().getDrawable(R.drawable.sawab));
        card.setSawab(sawab);

        return card;
    }

    /**
     * Uses the prayer_times title and the location name as subtitle, matching the prayer times
     * card.
     */
    private FastingCard createFastingCard() {
        FastingCard card = new FastingCard();
        card.setTitle(getString(R.string.prayer_times));
        card.setSubTitle(QuranUtils.getLocationName());
        card.setIcon(getResources().getDrawable(R.drawable.ic_brightness_3_white_24dp));

        return  card;
    }

    /**
     * The countdown is set up for the Ramadan event; its display state is decided later by
     * isDisplay.
     */
    private CountDownCard createCountDownCard() {
        CountDownCard card = new CountDownCard(CountDownCard.EVENT_RAMADAN);
        card.setIcon(getResources().getDrawable(R.drawable.ic_brightness_3_white_24dp));

        return card;
    }

    /**
     * Wraps a loaded native ad in a card for the list.
     */
    private NativeAdFBCard createNativeAdCard(NativeAd nativeAd) {
        NativeAdFBCard card = new NativeAdFBCard();
        card.setNativeAd(nativeAd);

        return card;
    }

    private ShareCard createShareCard() {
        ShareCard card = new ShareCard();
        card.setIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        card.setTitle(getResources().getString(R.string.the_app_for_muslim_ummah));
        card.setSubTitle(getString(R.string.send_to_a_friend));

        return card;
    }

    private JummaCard createJummaCard() {
        JummaCard card = new JummaCard();
        card.setIcon(getResources().getDrawable(R.drawable.jummah));
        card.setTitle(getString(R.string.jumma_mubarak));
        card.setSubTitle(getString(R.string.blessed_friday_is_here));

        return card;
    }

    private RatingCard createRatingCard() {
        RatingCard card = new RatingCard();
        card.setIcon(getResources().getDrawable(R.drawable.stars5));
        card.setTitle(getString(R.string.rate_us));
        card.setSubTitle(getString(R.string.keeps_us_motivated));

        return card;
    }

    private AsmaUlHusnaCard createAsmaUlHusnaCard() {
        AsmaUlHusnaCard card = new AsmaUlHusnaCard();
        card.setTitle(getString(R.string.asma_al_husna));
        card.setSubTitle(getString(R.string.names_of_almighty_allah));
        card.setIcon(getResources().getDrawable(R.drawable.names99));

        Random random = new Random();
        // nextInt(99) + 1 gives a name from 1 to 99 inclusive.
        int index = random.nextInt(99) + 1;
        AsmaUlHusna husna = new AsmaUlHusna(index);
        card.setAsmaUlHusna(husna);

        return card;
    }

    /**
     * Picks a random category, then a random entry in it. With no categories the card has only its
     * icon; with an empty category index stays 0. For example with five categories, catIndex is 0
     * to 4 and chooses both the subtitle and the texts the adapter loads.
     */
    private SupplicationCard createSupplicationCard() {
        SupplicationCard card = new SupplicationCard();
        card.setIcon(getResources().getDrawable(R.drawable.supplication));

        String category = null;
        Random random = new Random();
        String[] categories = getResources().getStringArray(R.array.categories);

        if (categories != null && categories.length > 0) {
            int catIndex = random.nextInt(categories.length);
            category = categories[catIndex];

            card.setTitle(getString(R.string.supplications));
            card.setSubTitle(category);

            // This local adapter shadows the card adapter field and is used only to read texts.
            SupplicationAdapter adapter = new SupplicationAdapter(this, catIndex);
            int max = adapter.getCount();
            int index = 0;

            if (max > 0) {
                index = random.nextInt(max);
            }

            String arabic = adapter.getArabicTexts()[index];
            String english = adapter.getEnglishTexts()[index];

            card.setArabic(arabic);
            card.setEnglish(english);

            // The texts are released after the two strings are copied onto the card.
            adapter.releaseTexts();
        }

        return card;
    }

    /**
     * Requests one native ad and places it when it loads. The premium flags are read again in
     * onAdLoaded, so a purchase between request and load removes the ad card instead of showing
     * it.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    if (!hasLifetime && !hasMonthly && !hasYearly) {
                        HomeCard card = findCardByType(HomeCard.CARD_NATIVE_AD_FB);

                        // An existing ad card gets the newly loaded ad and is redrawn at its
                        // index.
                        if (cards != null && card != null && card instanceof NativeAdFBCard) {
                            NativeAdFBCard adCard = (NativeAdFBCard) card;
                            ((NativeAdFBCard) card).setNativeAd(nativeAd);
                            int index = cards.indexOf(adCard);

                            if (index != -1) {
                                cards.set(index, adCard);

                                if (adapter != null) {
                                    adapter.notifyItemChanged(index);
                                }
                            } else {
                                // New ad cards go to index 3, which needs at least three cards
                                // already in the list; with fewer, add throws and the catch below
                                // prints it.
                                cards.add(3, adCard);

                                if (adapter != null) {
                                    adapter.notifyItemInserted(3);
                                }
                            }
                        } else if (cards != null) {
                            NativeAdFBCard adCard = createNativeAdCard(nativeAd);
                            cards.add(3, adCard);

                            if (adapter != null) {
                                adapter.notifyItemInserted(3);
                            }
                        }
                    } else {
                        // Premium users lose any ad card that is still in the list.
                        HomeCard card = findCardByType(HomeCard.CARD_NATIVE_AD_FB);

                        if (cards != null && card != null && card instanceof NativeAdFBCard) {
                            cards.remove(card);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // MediaCacheFlag.ALL asks the library to cache all of the ad's media as part of loading.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }
}
