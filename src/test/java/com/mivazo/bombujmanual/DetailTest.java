/*
 * Robolectric tests of the serial and film detail screens. Each test opens a screen with an id and
 * checks some of these: the page URL, which carries the saved email; the "Android" JavaScript
 * bridge, which starts the players and toggles the ad views; the search, share and up menu; and
 * the cast dialogs that appear after background loads. dialog(n) waits until n dialogs have been
 * shown in the test, so its numbering keeps counting across several cast flows. pick returns a
 * dialog's row texts and then taps one row.
 */
package com.mivazo.bombujmanual;

import static com.mivazo.bombujmanual.HomeTest.assertStarted;
import static com.mivazo.bombujmanual.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The Robolectric application, whose preferences, package manager and record of started
     * intents all the tests use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        // The Picasso provider must exist before any screen is built.
        Start.host();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", "fan@example.sk").commit();
    }

    @Test
    public void serialDetailLoadsItsPageWithTheBridgeAndOpensLinksOutside() {
        SerialDetail detail = open(SerialDetail.class, "101");

        assertPage(detail, "https://www.seriesapp.example/android_api/web/serialplay.php?id=101&email=fan%40example.sk");
    }

    @Test
    public void serialBridgeOpensThePlayersAndTogglesTheAds() throws Exception {
        SerialDetail detail = open(SerialDetail.class, "101");
        // The bridge is cast to its own class so the test can call it directly, as the page's
        // script would.
        SerialDetail.WebAppInterface bridge = (SerialDetail.WebAppInterface) web(detail).getJavascriptInterface("Android");

        bridge.getCodeSerial("td1x2sk", "101", "2", "1");
        // Example: the arguments td1x2sk, 101, 2 and 1 arrive as the extras url, id, ep and s,
        // followed by the saved email and type "serial".
        assertStarted(Player.class, "url", "td1x2sk", "id", "101", "ep", "2", "s", "1", "email", "fan@example.sk", "type", "serial");
        bridge.getCodeSerialX("td1x2sk");
        assertStarted(PlayerX.class, "url", "td1x2sk");
        // The method reference fits vipApp to the local Vip interface, so one helper serves both
        // bridges.
        assertAds(detail, bridge::vipApp);
    }

    @Test
    public void serialMenuSearchesSharesAndGoesUp() {
        SerialDetail detail = open(SerialDetail.class, "101");

        assertMenu(detail, "serial", "https://serialy.seriesapp.example/serial-tiche-udolie");
    }

    @Test
    public void serialCastPicksSeasonThenEpisodeThenSendsItToTheTvApp() {
        SerialDetail detail = open(SerialDetail.class, "101");
        // Marking the cast app as installed sends the cast straight to it instead of to a store
        // page.
        install("com.instantbits.cast.webvideo");

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_cast));
        // Row 0 picks season "1", so the next dialog lists that season's episodes.
        assertEquals(Arrays.asList("1", "2"), pick(dialog(1), 0));
        assertEquals(Arrays.asList("1. časť - SK dabing", "2. časť - SK dabing"), pick(dialog(2), 1));
        pick(dialog(3), 0);
        Intent cast = next();
        // The cast URL wraps the embed page of the picked episode's code.
        assertEquals("https://www.seriesapp.example/android_api/cast.php?url=https://openload.co/embed/td1x2sk/", cast.getDataString());
        assertEquals("com.instantbits.cast.webvideo", cast.getPackage());

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_cast));
        // Season "2" (row 1) lists only its own single episode, which shows that the episode list
        // follows the season picked.
        assertEquals(Arrays.asList("1", "2"), pick(dialog(4), 1));
        assertEquals(Arrays.asList("1. časť - CZ titulky"), pick(dialog(5), 0));
    }

    @Test
    public void filmDetailLoadsItsPageWithTheBridgeAndOpensLinksOutside() throws Exception {
        PlayFilm film = open(PlayFilm.class, "205");
        PlayFilm.WebAppInterface bridge = (PlayFilm.WebAppInterface) web(film).getJavascriptInterface("Android");

        assertPage(film, "https://www.streamsite.example/android_api/web/filmplay.php?id=205&email=fan%40example.sk");
        bridge.getCodeFilm("sm205czd", "205");
        assertStarted(Player.class, "url", "sm205czd", "id", "205", "email", "fan@example.sk", "type", "film");
        bridge.getCodeFilmX("sm205czd");
        assertStarted(PlayerX.class, "url", "sm205czd");
        assertAds(film, bridge::vipApp);
    }

    @Test
    public void filmMenuSearchesSharesGoesUpAndCastsALanguage() {
        PlayFilm film = open(PlayFilm.class, "205");

        assertMenu(film, "film", "https://streamsite.example/online-film-stratene-mesto");
        film.onOptionsItemSelected(new RoboMenuItem(R.id.action_cast));
        // Row 1 picks "CZ dabing"; row 0 of the next dialog is the Web Video Cast choice, which is
        // not installed here, so a toast and a market link follow.
        assertEquals(Arrays.asList("CZ titulky", "CZ dabing"), pick(dialog(1), 1));
        pick(dialog(2), 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Web Video Cast"));
        assertEquals("market://details?id=com.instantbits.cast.webvideo", next().getDataString());
    }

    @Test
    public void anUnknownIdGivesEmptyDialogs() {
        open(SerialDetail.class, "999").onOptionsItemSelected(new RoboMenuItem(R.id.action_cast));
        // An id with no records yields a dialog with zero rows rather than an error.
        assertEquals(0, dialog(1).getListView().getAdapter().getCount());

        open(PlayFilm.class, "999").onOptionsItemSelected(new RoboMenuItem(R.id.action_cast));
        assertEquals(0, dialog(2).getListView().getAdapter().getCount());
    }

    @Test
    public void withNoTvAppAndNoStoreAppTheStorePageOpensInTheBrowser() {
        // Only a browser is registered for the https store page; with checkActivities(true),
        // starting an intent that nothing resolves throws, so the market link fails and the screen
        // has to fall back to this https URL.
        String store = "https://play.google.com/store/apps/details?id=com.aesoftware.tubio";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        shadowOf(app).checkActivities(true);
        PlayFilm film = open(PlayFilm.class, "201");

        film.onOptionsItemSelected(new RoboMenuItem(R.id.action_cast));
        pick(dialog(1), 0);
        // Row 1 of the second dialog is the Tubio choice, as the toast checked below confirms.
        pick(dialog(2), 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Tubio"));
        assertEquals(store, next().getDataString());
    }

    private static <T extends Activity> T open(Class<T> screen, String id) {
        return HomeTest.screen(screen, new Intent().putExtra("id", id));
    }

    private static ShadowWebView web(Activity detail) {
        // xwalkWebView is the id of the detail screen's WebView.
        return shadowOf((WebView) detail.findViewById(R.id.xwalkWebView));
    }

    /** The page loaded, the bridge registered, the splash hidden when it finishes, and links opened outside. */
    private void assertPage(Activity detail, String page) {
        WebView view = detail.findViewById(R.id.xwalkWebView);
        ShadowWebView web = shadowOf(view);
        assertEquals(page, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("Android") != null);

        // Robolectric's WebView loads nothing, so the finish callback is called by hand; it should
        // hide the splash.
        web.getWebViewClient().onPageFinished(view, page);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.splash).getVisibility());
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://example.org/info"));
        // A return of true means the WebView does not load the link itself; the screen starts a
        // VIEW intent for it instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, link));
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/info", outside.getDataString());
    }

    /**
     * The shape that both detail screens' vipApp share.
     */
    private interface Vip {
        void vipApp(int vip);
    }

    /** The page calls the bridge on its own thread, as a WebView does. */
    private static void assertAds(Activity detail, Vip bridge) throws Exception {
        // vipApp(1) hides both banner views; vipApp(0) shows the container again.
        fromPage(() -> bridge.vipApp(1));
        assertEquals(View.GONE, detail.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.hw_banner_view).getVisibility());
        fromPage(() -> bridge.vipApp(0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.banner_container).getVisibility());
    }

    private static void fromPage(Runnable call) throws Exception {
        // get waits for the call to finish on its own thread and rethrows any failure; idling
        // afterwards applies the UI changes the call posted to the main thread, before they are
        // checked.
        FutureTask<Void> page = new FutureTask<>(call, null);
        new Thread(page).start();
        page.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Search, share once the screen's own record has loaded, and up. */
    private static void assertMenu(Activity detail, String filmSerial, String link) {
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_search2));
        assertStarted(Search.class, "film_serial", filmSerial);
        AtomicBoolean loaded = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after the
        // screen's earlier record load has finished; the idle that follows delivers that load's
        // result to the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        Start.runUntil(loaded::get);
        shadowOf(Looper.getMainLooper()).idle();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is the record's site link.
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up finishes the screen.
        assertTrue(detail.isFinishing());
    }

    private static void install(String packageName) {
        // A PackageInfo with only its package name is enough for the package manager to report the
        // app as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The n-th dialog shown, once the screen's background task has shown it. */
    private static AlertDialog dialog(int n) {
        // Dialogs appear only after background loads, so this waits; n counts from 1.
        Start.runUntil(() -> ShadowDialog.getShownDialogs().size() >= n);
        return (AlertDialog) ShadowDialog.getShownDialogs().get(n - 1);
    }

    /** Taps a row of the dialog's list; returns the rows. */
    private static List<String> pick(AlertDialog dialog, int row) {
        ListAdapter rows = dialog.getListView().getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(String.valueOf(rows.getItem(i)));
        }
        // Tapping with a null view still triggers the dialog's item listener for that row.
        dialog.getListView().performItemClick(null, row, row);
        return texts;
    }
}
