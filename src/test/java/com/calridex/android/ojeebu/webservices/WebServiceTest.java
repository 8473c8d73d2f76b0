/*
 * Exercises WebService calls against the local test backend through the app's Volley queue. Each
 * call builds a fresh WebService with a Reply listener, and the test polls the main looper until
 * success or failure arrives. Most tests rely on the backend's seeded data and on state left by
 * earlier calls in the same test, since saves, stat updates and deletes change what later lists
 * return. User ids differ between tests, so the per-user lists of one test do not see another's
 * rows. Two JSON shapes come from one-reply servers set up through TestBackend.reply.
 */
package com.calridex.android.ojeebu.webservices;

import static com.calridex.android.ojeebu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calridex.android.ojeebu.TestBackend;
import com.calridex.android.ojeebu.models.Background;
import com.calridex.android.ojeebu.models.Home;
import com.calridex.android.ojeebu.models.Message;
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.models.Place;
import com.calridex.android.ojeebu.models.Prayer;
import com.calridex.android.ojeebu.models.PrayerStats;
import com.calridex.android.ojeebu.models.Quote;
import com.calridex.android.ojeebu.models.Sawab;
import com.calridex.android.ojeebu.models.SawabStats;
import com.calridex.android.ojeebu.models.Zikar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WebService's calls against the backend stand-in, through the app's Volley queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceTest {

    /**
     * Records whichever callback fires. Both callbacks set done, so a wait on it also ends on
     * failure instead of timing out.
     */
    static class Reply extends WebServiceListener {
        Object result, error;
        boolean done;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailure(Object error) {
            this.error = error;
            done = true;
        }
    }

    @Before
    public void setUp() {
        // The backend starts once per JVM, and later calls return the same address, so calling
        // this before every test is cheap.
        TestBackend.start();
    }

    /** Makes one call and waits (bounded) for Volley's reply on the main looper. */
    private static Object call(Consumer<WebService> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(new WebService(RuntimeEnvironment.getApplication(), reply));
        idleUntil(() -> reply.done);
        // A failure becomes an assertion that shows the error, so a test never carries on with a
        // null result.
        assertNull("failed: " + reply.error, reply.error);
        return reply.result;
    }

    /**
     * This is an unchecked cast to whatever element type the caller expects, so a wrong T fails
     * only when an element is used.
     */
    private static <T> List<T> content(Object page) {
        return (ArrayList<T>) ((Page) page).getContent();
    }

    @Test
    public void saveUser() throws Exception {
        assertEquals("User saved", call(ws -> ws.saveUser("net-user")));
    }

    @Test
    public void prayerSaveListAmeenDelete() throws Exception {
        // The prayer is saved with coordinates, city and country; the list below reads the city
        // back.
        assertEquals("Prayer saved", call(ws -> ws.savePrayer("net-p1", "Pray for rain", 24.86, 67.0, "Karachi", "Pakistan", true, false)));
        List<Prayer> mine = content(call(ws -> ws.listPrayers(0, 10, "net-p1")));
        assertEquals(1, mine.size());
        Prayer prayer = mine.get(0);
        assertEquals("Pray for rain", prayer.getText());
        assertEquals("Karachi", prayer.getCity());
        // Two users, net-p2 and then net-p3, each update the stat once. The second reply counts
        // both, so the count and the user value both read 2.
        call(ws -> ws.updatePrayerStat("net-p2", prayer.getId(), false));
        PrayerStats stats = (PrayerStats) call(ws -> ws.updatePrayerStat("net-p3", prayer.getId(), false));
        assertEquals(2, stats.getCountValue());
        assertEquals(2, stats.getUserValue());
        assertEquals("Deleted", call(ws -> ws.deletePrayer(prayer.getId(), "net-p1")));
        // After the owner deletes the prayer, that owner's list is empty again.
        assertTrue(content(call(ws -> ws.listPrayers(0, 10, "net-p1"))).isEmpty());
    }

    @Test
    public void sawabSaveZikarCompleted() throws Exception {
        // The sawab is saved against zikar id 1, and the listing returns that zikar expanded with
        // its English name.
        call(ws -> ws.saveSawab("net-s1", "For my father", "1", 2, 0, 0, "", "", false, false));
        Sawab sawab = WebServiceTest.<Sawab>content(call(ws -> ws.listSawabs(0, 10, "net-s1", false))).get(0);
        assertEquals("SubhanAllah", sawab.getZikar().getEng());
        // Each update adds its step to the count: +1 gives 1, -1 brings it back to 0, +1 gives 1
        // again, and +1 from user NA gives 2.
        assertEquals(1, ((SawabStats) call(ws -> ws.updateSawabStat("net-s2", sawab.getId(), 1))).getCountValue());
        assertEquals(0, ((SawabStats) call(ws -> ws.updateSawabStat("net-s2", sawab.getId(), -1))).getCountValue());
        call(ws -> ws.updateSawabStat("net-s2", sawab.getId(), 1));
        assertEquals(2, ((SawabStats) call(ws -> ws.updateSawabStat("NA", sawab.getId(), 1))).getCountValue());
        // The list is fetched with no user filter and room for 50 rows, so the sawab just updated
        // should be on this first page.
        List<Sawab> completed = content(call(ws -> ws.listSawabs(0, 50, null, true)));
        assertTrue(completed.stream().anyMatch(s -> s.getId().equals(sawab.getId())));
    }

    @Test
    public void pages() throws Exception {
        Page page = (Page) call(ws -> ws.listBackgrounds(0, 2));
        // The page size echoes the requested 2.
        assertEquals(2, page.getSize());
        assertTrue(((Background) content(page).get(0)).getColor().startsWith("#"));
        // Pages are numbered from zero: page 1 with size 2 skips two rows and leaves one.
        assertEquals(1, content(call(ws -> ws.listMessages(1, 2))).size()); // 3 messages, second page
        List<Quote> quotes = content(call(ws -> ws.listQuotes(0, 10)));
        assertNotNull(quotes.get(0).getName());
        List<Zikar> zikars = content(call(ws -> ws.listZikars(0, 10)));
        assertEquals("1", zikars.get(0).getId());
        assertNotNull(zikars.get(0).getArabic());
    }

    @Test
    public void home() throws Exception {
        // getHome takes no arguments, so the method reference fits the Consumer.
        Home home = (Home) call(WebService::getHome);
        Message message = home.getMessage();
        assertNotNull(message.getEng());
        assertNotNull(home.getQuote());
        assertNotNull(home.getPrayer().getText());
        assertEquals("makkah_live_url", home.getConfigs().get(0).getKey());
    }

    /** Replies that the backend stand-in never gives. */
    @Test
    public void homeAndListsWithPartsAddedOrMissing() throws Exception {
        // A home reply with a sawab and an extra makkahLive object; the sawab must still be read
        // from it.
        try (AutoCloseable server = TestBackend.reply(200, "{\"sawab\":{\"id\":\"7\",\"text\":\"For my mother\"},"
                + "\"makkahLive\":{\"id\":\"live\",\"text\":\"Makkah live\"}}")) {
            assertEquals("7", ((Home) call(WebService::getHome)).getSawab().getId());
        }
        // The first sawab has a numeric zikar id and the second has no zikar. Both must parse,
        // with the missing zikar as null.
        try (AutoCloseable server = TestBackend.reply(200, "{\"content\":[{\"id\":\"8\",\"zikar\":{\"id\":1}},{\"id\":\"9\"}],"
                + "\"totalElements\":2,\"size\":10,\"number\":0}")) {
            List<Sawab> sawabs = content(call(ws -> ws.listSawabs(0, 10, null, false)));
            assertEquals(2, sawabs.size());
            assertNull(sawabs.get(1).getZikar());
        }
    }

    @Test
    public void placesNearestFirst() throws Exception {
        // searchPlaces returns a plain List rather than a Page, hence the direct cast.
        List<Place> places = (List<Place>) call(ws -> ws.searchPlaces("https://maps.googleapis.com/maps/api/place/nearbysearch/json"
                + "?location=51.5074,-0.1278&radius=5000&type=mosque&key=KEY"));
        assertEquals(3, places.size());
        assertEquals("East Street Mosque", places.get(0).getName());
        assertEquals("Riverside Mosque", places.get(1).getName());
        // The third place is identified by its latitude, compared within 1e-9.
        assertEquals(51.5287, places.get(2).getLatitude(), 1e-9);
    }

    @Test
    public void refusedCallReachesOnFailure() throws Exception {
        Reply reply = new Reply();
        // Deletes prayer "1" as a user who is not its owner. The refusal must reach onFailure,
        // with AuthFailureError in the error's text.
        new WebService(RuntimeEnvironment.getApplication(), reply).deletePrayer("1", "net-intruder");
        idleUntil(() -> reply.done);
        assertTrue("" + reply.error, ("" + reply.error).contains("AuthFailureError")); // 403: not the owner
        // On failure the result stays null, because only onSuccess fills it.
        assertNull(reply.result);
    }
}
