/*
 * Shows one serial's detail page in a WebView, requested with the serial id and the stored email,
 * and lets that page start playback and switch ad banners through a JavaScript bridge. At startup
 * a background task fetches the value used to build the share link. The cast menu item starts a
 * chain: a season list is fetched into typeList and arrayAdapter, picking a season fetches its
 * episodes into episodeList and arrayAdapter2, picking an episode stores its code in streamCode,
 * and a device dialog passes a URL built from that code to an external app. The loadSeasons,
 * loadEpisodes and loadEpisodesCast flags record whether a list is already loaded, so a repeat tap
 * reopens the dialog instead of sending another request. Cancelling a season or episode dialog,
 * and onRestart, finish the activity and relaunch its own intent, which throws away all of this
 * state.
 */
package com.mivazo.bombujmanual;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialDetail extends AppCompatActivity {

    private LinearLayout adContainer;
    private AdView adView;

    /**
     * Log tag for every server response and parsing error written by the background tasks.
     */
    String TAG = "PlayFilm";

    /**
     * Read from the default shared preferences in onCreate, and an empty string when nothing is
     * stored; it goes into the page query and is passed on to Player.
     */
    String email;

    List<String> prgmImages = new ArrayList<>();
    List<String> prgmprgmType = new ArrayList<>();
    List<String> prgmzanre = new ArrayList<>();
    List<String> prgmdescription = new ArrayList<>();
    List<String> prgmReziser = new ArrayList<>();
    List<String> prgmHerci = new ArrayList<>();
    List<String> prgmNameList = new ArrayList<>();
    List<String> prgmYears = new ArrayList<>();
    List<String> prgmHodnotenie = new ArrayList<>();
    List<String> prgmId =new ArrayList<>();
    List<String> code =new ArrayList<>();
    List<String> prgmOpenloadLink =new ArrayList<>();
    List<String> prgmType=new ArrayList<>();

    ProgressBar progressBar2;

    ImageView imageView6;

    RatingBar ratingBar2;

    /**
     * The "code" of the episode picked last; the cast URLs in showSelectDeviceCast are built from
     * it.
     */
    String streamCode;

    /**
     * Backs the season dialogs; row positions match typeList indexes because both are filled in
     * the same order.
     */
    ArrayAdapter<String> arrayAdapter;

    /**
     * Backs the episode dialogs; row positions match episodeList indexes, which the click handlers
     * depend on.
     */
    ArrayAdapter<String> arrayAdapter2;

    ArrayList<HashMap<String, String>> filmList;
    /**
     * Each entry holds the single key "cislo_serie".
     */
    ArrayList<HashMap<String, String>> typeList;
    /**
     * Each entry holds "cislo_epizody2", "jazyk" and "code". In-app playback and casting use this
     * same list.
     */
    ArrayList<HashMap<String, String>> episodeList;

    ImageButton play;

    String id;

    String url;
    /**
     * Stays "" until GetSerial returns a non-null result, so a share made before that gets a link
     * that ends right after the "serial-" prefix.
     */
    String url_cut="";
    /**
     * The season whose episodes are in episodeList. It starts null, so the first pick never equals
     * it, and the episodes are always fetched on that pick.
     */
    String cislo_serie;
    String cislo_epizody;
    ImageView background_image;

    /**
     * Its two rows map to which == 0 and which == 1 in showSelectDeviceCast.
     */
    ArrayAdapter<String> deviceAdapter;

    /**
     * True while the cast season list still has to be fetched; GetLanguagesCast sets it back to
     * true when the fetch returns nothing.
     */
    boolean loadSeasons = true;
    boolean loadEpisodes = true;
    boolean loadEpisodesCast = true;

    /**
     * Chooses which banner vipApp reveals for non-VIP users: false shows adContainer, true shows
     * bannerView.
     */
    private boolean HUAWEI = false;

    RelativeLayout splash;

    private BannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set up before setContentView so that the views inflated next get the default font;
        // attachBaseContext wraps the context so the interceptor is applied.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/oswald.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());


        setContentView(R.layout.activity_serial_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This banner is created in code, added to banner_container and loaded at once, while
        // bannerView from the layout only loads when the page calls vipApp.
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        bannerView = findViewById(R.id.hw_banner_view);
        bannerView.setAdId("YOUR_HUAWEI_AD_ID");
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART);

        adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        adView.loadAd();

        SpannableString s = new SpannableString("Seriesapp");
        // The span covers the whole title, from index 0 to its length.
        s.setSpan(new TypeFaceSpan(this, "oswald.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        splash = findViewById(R.id.splash);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        email = prefs.getString("email", "");

        deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        deviceAdapter.add("Prehrať cez Web Video Caster");
        deviceAdapter.add("Tubio (nezobrazuje titulky)");

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with an "id"; this id keys the page and every
        // request made below.
        id = extras.getString("id");

        final WebView xwalkWebView = findViewById(R.id.xwalkWebView);
        // When the page has finished loading, the splash overlay is hidden and the action bar is
        // shown.
        xwalkWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                splash.setVisibility(View.INVISIBLE);
                getSupportActionBar().show();
            }

            // Every link from the page is opened outside the app.
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                view.getContext().startActivity(intent);
                // Returning true stops the WebView from loading the link itself after it has been
                // handed to ACTION_VIEW.
                return true;
            }
        });
        xwalkWebView.loadUrl("https://www.seriesapp.example/android_api/web/serialplay.php?id=" + id + "&email="+Uri.encode(email), null);
        // The page reaches the bridge under the name "Android", for example
        // Android.getCodeSerial(...).
        xwalkWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        xwalkWebView.getSettings().setDomStorageEnabled(true);
        xwalkWebView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content settings exist only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            xwalkWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        xwalkWebView.getSettings().setAppCacheEnabled(true);
        xwalkWebView.getSettings().setLoadsImagesAutomatically(true);

        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        arrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // GetSerial reads this field on its background thread, so it must be set before execute.
        url = "https://www.seriesapp.example/android_api/serialy/getserialjson.php?id=" + id;
        new GetSerial().execute();

        filmList = new ArrayList<>();
        typeList = new ArrayList<>();
        episodeList = new ArrayList<>();

    }

    public class WebAppInterface {
        SerialDetail mContext;

        WebAppInterface(SerialDetail c) {
            mContext = c;
        }
        @JavascriptInterface
        public void getCodeSerial(String code, String id, String ep, String s) {
            Intent intent = new Intent(getApplicationContext(), Player.class);
            intent.putExtra("url", code);
            intent.putExtra("id", id);
            intent.putExtra("ep", ep);
            intent.putExtra("s", s);
            intent.putExtra("email", email);
            intent.putExtra("type","serial");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void getCodeSerialX(String code) {
            Intent intent = new Intent(getApplicationContext(), PlayerX.class);
            intent.putExtra("url", code);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        // Called by the page; 1 hides the ad banners, anything else shows them.
        @JavascriptInterface
        public void vipApp(final int vip) {
            // The page calls this on its own thread; the banners change on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vip==1){
                        adContainer.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                    }
                    else{
                        // For any non-1 value the HMS banner is asked to load even when HUAWEI is
                        // false; in that case only adContainer is made visible. For example, vip =
                        // 0 with HUAWEI false shows adContainer, and bannerView loads without its
                        // visibility changing.
                        AdParam adParam = new AdParam.Builder().build();
                        bannerView.loadAd(adParam);
                        if(!HUAWEI) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                        else{
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        }
    }

    /**
     * Season picker for in-app playback; which indexes typeList because arrayAdapter holds the
     * same seasons in the same order.
     */
    public void showDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Séria:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling restarts the activity, so the loaded lists, the flags and cislo_serie
                // are all rebuilt from scratch.
                dialog.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final HashMap<String, String> season = typeList.get(which);
                // another season than the one whose episodes are loaded: load its own
                if (!season.get("cislo_serie").equals(cislo_serie)) {
                    episodeList.clear();
                    arrayAdapter2.clear();
                    loadEpisodes = true;
                }
                // Set before the fetch because GetEpisodes reads cislo_serie in doInBackground.
                // For example, with season "1" loaded and "2" tapped, the lists are cleared,
                // GetEpisodes requests seria=2, and tapping "2" again just reopens the cached
                // list.
                cislo_serie = season.get("cislo_serie");

                if (loadEpisodes){
                    new GetEpisodes().execute();
                    loadEpisodes = false;
                }
                else{
                    showEpisodesDialogBox();
                }

            }
        });
        builder.show();
    }

    /**
     * Same flow as showDialogBox, but it uses its own flag, loadEpisodesCast, and leads to the
     * casting dialogs; both flows share episodeList, arrayAdapter2 and cislo_serie.
     */
    public void showDialogBoxCast() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Séria:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final HashMap<String, String> season = typeList.get(which);
                // another season than the one whose episodes are loaded: load its own
                if (!season.get("cislo_serie").equals(cislo_serie)) {
                    episodeList.clear();
                    arrayAdapter2.clear();
                    loadEpisodesCast = true;
                }
                cislo_serie = season.get("cislo_serie");

                if (loadEpisodesCast){
                    new GetEpisodesCast().execute();
                    loadEpisodesCast = false;
                }
                else{
                    showEpisodesDialogBoxCast();
                }
            }
        });
        builder.show();
    }

    /**
     * The title shows cislo_serie, so it names the season whose episodes are listed.
     */
    public void showEpisodesDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Séria: " + cislo_serie + " | Vyber epizódu:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        builder.setAdapter(arrayAdapter2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row of arrayAdapter2, and it indexes episodeList because the
                // adapter was filled from that list in order.
                final HashMap<String, String> episode = episodeList.get(which);
                streamCode = episode.get("code");

                Intent player = new Intent(getApplicationContext(), Player.class);
                player.putExtra("nazov_filmu", "");
                // Player gets the episode code as "url" and an empty "nazov_filmu", without the
                // id, season or email that the page bridge sends.
                player.putExtra("url", streamCode);
                startActivity(player);
            }
        });
        builder.show();
    }

    public void showEpisodesDialogBoxCast() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Séria: " + cislo_serie + " | Vyber epizódu:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        builder.setAdapter(arrayAdapter2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final HashMap<String, String> episode = episodeList.get(which);
                // Kept in a field because the device dialog that opens next builds its URLs from
                // it.
                streamCode = episode.get("code");

                showSelectDeviceCast();
            }
        });
        builder.show();
    }

    @SuppressLint("StaticFieldLeak")
    private class GetSerial extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            // Calls HttpHandler.getFirstField with the keys "serial" and "url"; a null result
            // leaves url_cut unchanged.
            return new HttpHandler().getFirstField(url, "serial", "url");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                url_cut = result;
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetLanguages extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String url2 = "https://www.seriesapp.example/android_api/serialy/seriejsonnew.php?id="+id;

            String jsonStr = sh.makeServiceCall(url2);

            Log.e(TAG, "Response from url: " + jsonStr);

            // A null response adds nothing to typeList, and onPostExecute still opens the dialog,
            // which then has no rows.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // A missing "serie" key or a malformed entry throws JSONException. Seasons
                    // added before the failure stay, so if a three-entry array breaks at its third
                    // entry, two seasons are kept.
                    JSONArray seasons = jsonObj.getJSONArray("serie");

                    for (int i = 0; i < seasons.length(); i++) {
                        JSONObject season = seasons.getJSONObject(i);

                        String cislo_serie = season.getString("cislo_serie");

                        HashMap<String, String> entry = new HashMap<>();

                        entry.put("cislo_serie", cislo_serie);

                        typeList.add(entry);

                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread, which is why the adapter is filled here and not in
            // doInBackground, where typeList was filled.
            for (int i = 0; i < typeList.size(); i++) {
                arrayAdapter.add(typeList.get(i).get("cislo_serie"));
            }

            showDialogBox();

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetEpisodes extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // The season number comes from cislo_serie, which was assigned just before execute in
            // the season click handler.
            String url2 = "https://www.seriesapp.example/android_api/serialy/epizodyjsonnew.php?id="+id+"&seria="+cislo_serie;

            String jsonStr = sh.makeServiceCall(url2);


            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray episodes = jsonObj.getJSONArray("epizody");

                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject episode = episodes.getJSONObject(i);

                        String cislo_epizody = episode.getString("cislo_epizody");
                        String jazyk = episode.getString("jazyk");
                        String code = episode.getString("code");

                        HashMap<String, String> entry = new HashMap<>();

                        // Stored under "cislo_epizody2"; the row labels and the click handlers
                        // read that key.
                        entry.put("cislo_epizody2", cislo_epizody);
                        entry.put("jazyk", jazyk);
                        entry.put("code", code);

                        episodeList.add(entry);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            for (int i = 0; i < episodeList.size(); i++) {
                // Each row reads "<number>. časť - <jazyk>"; for example, an episode "3" with
                // jazyk "ab" becomes "3. časť - ab".
                arrayAdapter2.add(episodeList.get(i).get("cislo_epizody2")+". časť - "+episodeList.get(i).get("jazyk"));
            }

            showEpisodesDialogBox();

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetEpisodesCast extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String url2 = "https://www.seriesapp.example/android_api/serialy/epizodyjsonnew.php?id="+id+"&seria="+cislo_serie;

            String jsonStr = sh.makeServiceCall(url2);


            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray episodes = jsonObj.getJSONArray("epizody");

                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject episode = episodes.getJSONObject(i);

                        String cislo_epizody = episode.getString("cislo_epizody");
                        String jazyk = episode.getString("jazyk");
                        String code = episode.getString("code");

                        HashMap<String, String> entry = new HashMap<>();

                        entry.put("cislo_epizody2", cislo_epizody);
                        entry.put("jazyk", jazyk);
                        entry.put("code", code);

                        episodeList.add(entry);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            for (int i = 0; i < episodeList.size(); i++) {
                arrayAdapter2.add(episodeList.get(i).get("cislo_epizody2")+". časť - "+episodeList.get(i).get("jazyk"));
            }

            // Opened even when nothing was parsed, and the dialog then has no rows.
            showEpisodesDialogBoxCast();

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetLanguagesCast extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String url2 = "https://www.seriesapp.example/android_api/serialy/seriejsonnew.php?id="+id;

            String jsonStr = sh.makeServiceCall(url2);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray seasons = jsonObj.getJSONArray("serie");

                    for (int i = 0; i < seasons.length(); i++) {
                        JSONObject season = seasons.getJSONObject(i);

                        String cislo_serie = season.getString("cislo_serie");

                        HashMap<String, String> entry = new HashMap<>();

                        entry.put("cislo_serie", cislo_serie);

                        typeList.add(entry);

                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            for (int i = 0; i < typeList.size(); i++) {
                arrayAdapter.add(typeList.get(i).get("cislo_serie"));
            }

            // nothing came: the next tap asks again
            loadSeasons = typeList.isEmpty();
            showDialogBoxCast();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_film_serial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_search2){
            Intent search = new Intent(getApplicationContext(), Search.class);
            search.putExtra("film_serial", "serial");
            startActivity(search);
        }

        if (id == R.id.action_cast){
            if (loadSeasons){
                // The flag is cleared as soon as the task starts, so a second tap during the fetch
                // does not start another one.
                new GetLanguagesCast().execute();
                loadSeasons = false;
            } else {
                showDialogBoxCast();
            }
        }

        if (id == R.id.action_share){
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Uses url_cut, which holds whatever GetSerial has stored so far.
            String shareUrl ="https://serialy.seriesapp.example/serial-"+url_cut;
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Seriesapp - Seriál");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(sendIntent, "Zdieľať cez:"));
        }

        // Search, cast and share fall through to the superclass result; only the home button
        // finishes the activity.
        if (id != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }


    @Override
    protected void attachBaseContext(Context newBase){
        // Needed for the ViewPump font interceptor set up in onCreate to take effect on this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Checks the mobile network first and Wi-Fi only when mobile is not connected; any exception
     * thrown by the checks gives false.
     */
    public boolean isNetworkOnline() {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
                    status= true;
            }
        }catch(Exception e){
            e.printStackTrace();
            status=  false;
        }
        return status;

    }

    /**
     * Offers the external apps listed in deviceAdapter; the Cancel button here only closes the
     * dialog and does not restart the activity.
     */
    public void showSelectDeviceCast() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Prehrať na TV cez:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // When the package is missing, the user is sent to its store listing through
                    // the market: scheme, with the https store page as the fallback when no app
                    // handles that scheme.
                    if (!appInstalledOrNot("com.instantbits.cast.webvideo")){
                        Toast.makeText(SerialDetail.this, "Pre možnosť prehrania filmu / seriálu na TV je potrebné nainštalovať externú aplikáciu Web Video Cast, ktorá komunikuje s aplikáciou Seriesapp.", Toast.LENGTH_LONG).show();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instantbits.cast.webvideo")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo")));
                        }
                    }
                    else{
                        try {
                            Intent playVideoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.seriesapp.example/android_api/cast.php?url=https://openload.co/embed/"+streamCode+"/"));
                            // setPackage limits the intent to that one app; if the app is
                            // installed but cannot handle the URL, ActivityNotFoundException is
                            // thrown and a toast is shown instead.
                            playVideoIntent.setPackage("com.instantbits.cast.webvideo");
                            startActivity(playVideoIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(SerialDetail.this, "Prosím otvorte a dokončite inštaláciu aplikácie Web Video Cast pre správne fungovanie služby Cast.", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                if (which == 1) {
                    // Same install check and launch as the first option, but for the second app's
                    // package.
                    if (!appInstalledOrNot("com.aesoftware.tubio")){
                        Toast.makeText(SerialDetail.this, "Pre možnosť prehrania filmu / seriálu na TV je potrebné nainštalovať externú aplikáciu Tubio, ktorá komunikuje s aplikáciou Seriesapp.", Toast.LENGTH_LONG).show();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.aesoftware.tubio")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.aesoftware.tubio")));
                        }
                    }
                    else{
                        try {
                            Intent playVideoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.seriesapp.example/android_api/cast.php?url=https://openload.co/embed/"+streamCode+"/"));
                            playVideoIntent.setPackage("com.aesoftware.tubio");
                            startActivity(playVideoIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(SerialDetail.this, "Prosím otvorte a dokončite inštaláciu aplikácie Tubio pre správne fungovanie služby Cast.", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                if (which == 2){
                    Intent cast = new Intent(getApplicationContext(), WebViewCast.class);
                    cast.putExtra("url", "https://openload.co/embed/"+streamCode+"/");
                    // Reads the first element of prgmNameList, prgmprgmType and prgmImages, so
                    // each of them must hold at least one item when this branch runs.
                    cast.putExtra("name", prgmNameList.get(0) +" | "+ prgmprgmType.get(0) );
                    cast.putExtra("img_url", "https://serialy.seriesapp.example/images/covers/"+prgmImages.get(0)+".jpg");
                    startActivity(cast);
                }
            }
        });
        builder.show();
    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that gives false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        // Every return from the background, such as coming back from Player, relaunches the
        // activity, so the page reloads and all lists and flags start over.
        finish();
        startActivity(getIntent());
    }
}
