/*
 * Robolectric tests of the home screen, the tiles and the serial list screen. Start.home builds
 * MainActivity and waits until progressBar7 is no longer visible; screen builds any activity from
 * an intent; next and assertStarted take the started intents one at a time, in order. homeFrom
 * points the two home loads at other URLs through reflection, which covers failing and partly bad
 * replies.
 */
package com.mivazo.bombujmanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void host() {
        Start.host();
    }

    @Test
    public void mainActivityShowsTheSerialsFragment() {
        // setup runs create, start and resume, so the fragment transaction has been committed by
        // the time it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Serials);
    }

    @Test
    public void homeShowsTheNewestEpisodesAndTheTopSerials() {
        MainActivity activity = Start.home();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar7).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutS).getVisibility());
        // gridView1 holds the newest episodes and gridView2 the top serials.
        assertEquals("Hviezdna flotila", text(tile(activity, R.id.gridView1, 0), R.id.textView1));
        assertEquals("Tiché údolie", text(tile(activity, R.id.gridView1, 1), R.id.textView1));
        assertEquals("Hviezdna flotila", text(tile(activity, R.id.gridView2, 0), R.id.textView1));
        assertEquals("Kráľovná ľadu", text(tile(activity, R.id.gridView2, 1), R.id.textView1));
    }

    @Test
    public void homeButtonsOpenTheFilmAndSerialLists() {
        MainActivity activity = Start.home();

        activity.findViewById(R.id.button_newest_episodes).performClick();
        // The zaner extra is passed as an empty string, not left out.
        assertStarted(FilmListActivityDrawer.class, "type", "popularne", "zaner", "");
        activity.findViewById(R.id.button_celkovo).performClick();
        assertStarted(SerialListActivityDrawer.class, "type", "top_celkovo", "zaner", "");
    }

    @Test
    public void newEpisodeTileShowsTheEpisodeAndOpensItsSerial() {
        View tile = tile(Start.home(), R.id.gridView1, 0);

        // The year field holds season x episode; in the test below, seria "1" and epizoda "2" give
        // "Epizóda: 1x2".
        assertEquals("Epizóda: 1x3", text(tile, R.id.textView2));
        tile.performClick();
        assertStarted(SerialDetail.class, "id", "102");
    }

    @Test
    public void serialTileShowsTitleYearAndStarsAndOpensTheSerial() {
        View tile = tile(Start.home(), R.id.gridView2, 4);

        assertEquals("Front", text(tile, R.id.textView1));
        assertEquals("2019", text(tile, R.id.textView2));
        // The rating is read from the tile's RatingBar; the 0.01 delta allows for float error.
        assertEquals(4f, ((RatingBar) tile.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        tile.performClick();
        assertStarted(SerialDetail.class, "id", "111");
    }

    @Test
    public void serialListListsTheTypeAndGenreAndAPickRelaunchesIt() {
        SerialListActivityDrawer list = serialList("najlepsie_hodnotene", "Krimi");
        Spinner types = list.findViewById(R.id.spinner2);
        Spinner genres = list.findViewById(R.id.zaner_spinner);

        // Example: the type "najlepsie_hodnotene" selects spinner row 2, and the genre "Krimi"
        // selects row 5.
        assertEquals(2, types.getSelectedItemPosition());
        assertEquals(5, genres.getSelectedItemPosition());
        assertEquals(Arrays.asList("Tiché údolie", "Nočná hliadka"), titles(list.findViewById(R.id.gv_filmlist)));
        genres.setSelection(6);
        // Idling delivers the selection listener, which starts a new list with the changed genre
        // and finishes this one.
        idle();
        assertStarted(SerialListActivityDrawer.class, "type", "najlepsie_hodnotene", "zaner", "Dráma");
        assertTrue(list.isFinishing());
        types.setSelection(1);
        idle();
        // Row 1 of the types is "serialy_podla_roku"; the genre stays "Krimi".
        assertStarted(SerialListActivityDrawer.class, "type", "serialy_podla_roku", "zaner", "Krimi");
    }

    @Test
    public void serialListDrawerAndMenuOpenTheirScreens() {
        SerialListActivityDrawer list = serialList("top_celkovo", "");
        NavigationView navigation = list.findViewById(R.id.nav_view);

        // Item 2 of the drawer menu, the serial list's own entry, is shown checked.
        assertTrue(navigation.getMenu().getItem(2).isChecked());
        navigation.getMenu().performIdentifierAction(R.id.nav_domov, 0);
        assertStarted(MainActivity.class);
        navigation.getMenu().performIdentifierAction(R.id.nav_zoznam_filmov, 0);
        // The drawer's film list entry adds sort "aj_s_titulkami".
        assertStarted(FilmListActivityDrawer.class, "type", "najnovsie", "zaner", "", "sort", "aj_s_titulkami");
        navigation.getMenu().performIdentifierAction(R.id.nav_dmca, 0);
        Intent dmca = next();
        assertEquals(Intent.ACTION_VIEW, dmca.getAction());
        assertEquals("https://www.streamsite.example/autorske-prava.php", dmca.getDataString());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_search2));
        assertStarted(Search.class, "film_serial", "serial");
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        SerialListActivityDrawer list = serialList("top_celkovo", "");
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so the test starts from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);

        list.onBackPressed();
        // Advancing the clock two seconds lets the closing slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawer.computeScroll(); // the drawing pass, which Robolectric skips, ends the slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(list.isFinishing());
        // With the drawer already closed, a second back press leaves the screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void genreKeysAndTypesSetTheSpinnersAndAnUnknownKeyLandsOnTheFirst() {
        SerialListActivityDrawer list = serialList("serialy_podla_roku", "Western");
        assertEquals(1, ((Spinner) list.findViewById(R.id.spinner2)).getSelectedItemPosition());
        // The genre "Western" selects spinner row 21.
        assertEquals(21, ((Spinner) list.findViewById(R.id.zaner_spinner)).getSelectedItemPosition());

        SerialListActivityDrawer unknown = serialList("top_celkovo", "Opera");
        assertEquals(3, ((Spinner) unknown.findViewById(R.id.spinner2)).getSelectedItemPosition());
        // A genre key missing from the spinner falls back to row 0, and the grid still gets 12
        // titles.
        assertEquals(0, ((Spinner) unknown.findViewById(R.id.zaner_spinner)).getSelectedItemPosition());
        assertEquals(12, titles(unknown.findViewById(R.id.gv_filmlist)).size());
    }

    @Test
    public void aSiteThatDoesNotAnswerLeavesTheGridsEmptyButHidesTheSpinner() throws Exception {
        // Nothing is expected to listen on port 9 of loopback, so both loads fail.
        MainActivity activity = homeFrom("http://127.0.0.1:9/", "http://127.0.0.1:9/");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutS).getVisibility());
        // Tile 0 still builds, with an empty title.
        assertEquals("", text(tile(activity, R.id.gridView1, 0), R.id.textView1));
        assertEquals("", text(tile(activity, R.id.gridView2, 0), R.id.textView1));
    }

    @Test
    public void aReplyWithABadItemKeepsTheItemsBeforeIt() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // The second item lacks code, seria and epizoda, so parsing stops at it and only the
            // first item is kept.
            byte[] body = ("{\"najnovsie_epizody\": [{\"url\": \"a\", \"code\": \"7\", \"nazov_1\": \"Prvý\", \"seria\": \"1\","
                    + " \"epizoda\": \"2\"}, {\"url\": \"b\", \"nazov_1\": \"Bez kódu\"}], \"top_celkovo\": []}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
            Serials serials = (Serials) homeFrom(url, url).getSupportFragmentManager().findFragmentById(android.R.id.content);

            // One entry remains, the valid one before the bad item, and the static arrays hold its
            // title and episode text.
            assertEquals(1, serials.contactList.size());
            assertEquals("Prvý", Serials.prgmNameList[0]);
            assertEquals("Epizóda: 1x2", Serials.prgmYears[0]);
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void aRecycledRowShowsItsOwnStarsEvenWhenZeroOrEmpty() {
        // A single row view is reused across positions, as a grid recycles its views.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = new GridView(activity);
        SerialCustomAdapter adapter = new SerialCustomAdapter(activity, new String[]{"A", "B", "C"}, new String[]{"a", "b", "c"},
                new String[]{"2000", "2001", "2002"}, new String[]{"60%", "0%", "%"}, new String[]{"1", "2", "3"});

        View row = adapter.getView(0, null, grid);
        // "0%" must show zero stars even on a view that showed "60%" just before.
        assertEquals(0f, ((RatingBar) adapter.getView(1, row, grid).findViewById(R.id.ratingBar)).getRating(), 0.01f);
        adapter.getView(0, row, grid);
        // "%", which is an empty rating once cut, also resets the stars to zero.
        assertEquals(0f, ((RatingBar) adapter.getView(2, row, grid).findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    /** The home screen, with its two lists read from the given URLs instead of the site's. */
    private static MainActivity homeFrom(String newestEpisodes, String top) throws Exception {
        // The private static URL fields are swapped in by reflection and read when home loads its
        // lists.
        Field newest = Serials.class.getDeclaredField("url_popularne");
        Field best = Serials.class.getDeclaredField("url_najnovsie");
        newest.setAccessible(true);
        best.setAccessible(true);
        Object siteNewest = newest.get(null);
        Object siteBest = best.get(null);
        newest.set(null, newestEpisodes);
        best.set(null, top);
        try {
            return Start.home();
        } finally {
            // The originals are restored in finally, even when home() fails.
            newest.set(null, siteNewest);
            best.set(null, siteBest);
        }
    }

    private static SerialListActivityDrawer serialList(String type, String genre) {
        SerialListActivityDrawer list = screen(SerialListActivityDrawer.class,
                new Intent().putExtra("type", type).putExtra("zaner", genre));
        GridView grid = list.findViewById(R.id.gv_filmlist);
        // The grid's adapter is set only once the load has ended, so a non-null adapter marks the
        // list as ready.
        Start.runUntil(() -> grid.getAdapter() != null);
        return list;
    }

    private static View tile(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // A null convertView makes the adapter build a fresh tile.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static java.util.List<String> titles(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = text(adapter.getView(i, null, grid), R.id.textView1);
        }
        return Arrays.asList(titles);
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen built from the intent, as the app starts it. */
    static <T extends Activity> T screen(Class<T> screen, Intent intent) {
        // setClass makes the intent explicit for the screen; setup drives it to resumed.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static Intent next() {
        // Each call removes the next started intent from the record, so each intent is checked
        // once, in start order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity started is of the given class, with the given extras. */
    static void assertStarted(Class<?> activity, String... extras) {
        Intent intent = next();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // extras alternate key and value, so the array must have an even length.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }
}
