/*
 * Robolectric tests of the film lists, search and players, run against the media site. rows waits
 * until prgmId is non-empty, which shows the list's load has been delivered, and then reads the
 * adapter; tap clicks a row, and assertStarted checks the next intent started. Each list is
 * expected to be non-empty, otherwise the wait runs out and the test fails.
 */
package com.mivazo.bombujmanual;

import static com.mivazo.bombujmanual.HomeTest.assertStarted;
import static com.mivazo.bombujmanual.HomeTest.next;
import static com.mivazo.bombujmanual.HomeTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilmsTest {

    @Before
    public void host() {
        Start.host();
    }

    @Test
    public void filmListsOfTheHomeButtonAndTheDrawerListTheirFilmsAndOpenOne() {
        // This home button opens the film list with type "popularne", as HomeTest checks; its rows
        // keep the order of the reply.
        Start.home().findViewById(R.id.button_newest_episodes).performClick();
        FilmListActivityDrawer popular = screen(FilmListActivityDrawer.class, next());
        assertEquals(Arrays.asList("Rýchla stopa (2022)", "Smiech v kuchyni (2018)", "Stratené mesto (2023)", "Cesta domov (2020)"),
                rows(popular));

        SerialListActivityDrawer serials = screen(SerialListActivityDrawer.class,
                new Intent().putExtra("type", "top_celkovo").putExtra("zaner", ""));
        // This drawer entry opens the film list with type "najnovsie" and a sort.
        serials.onNavigationItemSelected(new RoboMenuItem(R.id.nav_zoznam_filmov));
        FilmListActivityDrawer newest = screen(FilmListActivityDrawer.class, next());
        assertEquals(Arrays.asList("Rýchla stopa (2022)", "Stratené mesto (2023)", "Cesta domov (2020)", "Tichý svedok (2021)",
                "Mesačný prach (2019)", "Smiech v kuchyni (2018)"), rows(newest));
        // Row 3, "Tichý svedok (2021)", maps to id 206 through prgmId.
        tap(newest, 3);
        assertStarted(PlayFilm.class, "id", "206");
    }

    @Test
    public void searchFindsFilmsAndSerialsByPartOfTheTitleAndOpensThem() {
        PlayFilm film = screen(PlayFilm.class, new Intent().putExtra("id", "201"));
        film.onOptionsItemSelected(new RoboMenuItem(R.id.action_search2));
        // "mesto" matches only part of the title "Stratené mesto".
        Search films = search(next(), "mesto");
        assertEquals(Arrays.asList("Stratené mesto (2023)"), rows(films));
        tap(films, 0);
        assertStarted(PlayFilm.class, "id", "205");

        SerialListActivityDrawer list = screen(SerialListActivityDrawer.class,
                new Intent().putExtra("type", "najnovsie").putExtra("zaner", ""));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_search2));
        // The upper-case query still finds "Tiché údolie", and a tap opens SerialDetail because
        // film_serial is "serial".
        Search serials = search(next(), "ÚDOLIE");
        assertEquals(Arrays.asList("Tiché údolie (2019)"), rows(serials));
        tap(serials, 0);
        assertStarted(SerialDetail.class, "id", "101");
    }

    @Test
    public void anEmptyQueryGivesAToastAndNoRequest() throws Exception {
        Search search = screen(Search.class, new Intent().putExtra("film_serial", "film"));
        ((EditText) search.findViewById(R.id.search_query)).setText("  ");

        search.findViewById(R.id.search_button).performClick();
        // The wait leaves time for any reply to be delivered before idling; zero rows afterwards
        // shows that nothing was listed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zadajte, čo hľadáte.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_items)).getCount());
    }

    @Test
    public void playersLoadTheEmbedPageOfTheirCodeAndTheCastViewItsUrl() {
        assertEquals("https://openload.co/embed/sm205czd/", page(screen(Player.class, new Intent().putExtra("url", "sm205czd"))));
        assertEquals("https://openload.co/embed/td1x2sk/", page(screen(PlayerX.class, new Intent().putExtra("url", "td1x2sk"))));
        WebViewCast cast = screen(WebViewCast.class,
                new Intent().putExtra("url", "https://openload.co/embed/cd201sk/").putExtra("name", "Cesta domov | SK dabing"));
        assertEquals("https://openload.co/embed/cd201sk/", page(cast));
        assertEquals("Cesta domov | SK dabing", cast.getTitle().toString());
    }

    /** Search as the intent opens it, with the query typed and sent, once its results have come. */
    private static Search search(Intent intent, String query) {
        Search search = screen(Search.class, intent);
        ((EditText) search.findViewById(R.id.search_query)).setText(query);
        search.findViewById(R.id.search_button).performClick();
        // The click starts the load; the wait ends once the results are in prgmId.
        Start.runUntil(() -> !search.prgmId.isEmpty());
        return search;
    }

    private static List<String> rows(FilmListActivityDrawer screen) {
        // If the list never gets a row, runUntil fails after its time limit.
        Start.runUntil(() -> !screen.prgmId.isEmpty());
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.lv_items)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    private static void tap(FilmListActivityDrawer screen, int row) {
        ListView list = screen.findViewById(R.id.lv_items);
        // performItemClick returns true only when a listener handled the click.
        assertTrue(list.performItemClick(null, row, row));
    }

    private static String page(Activity player) {
        // Player.show sets the WebView as the content view, so it is the first child of
        // android.R.id.content.
        ViewGroup content = player.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
