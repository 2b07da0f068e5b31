/*
 * Shows a film's play page: onCreate reads the film id from the launching intent, starts a
 * background fetch of the film's share slug, loads a server page into a WebView and sets up two ad
 * banners. The page calls back through the JavaScript bridge named Android to open a player
 * activity or to hide or show the banners. The cast menu action fetches the language list, fills
 * the shared lists and adapter, then chains a language dialog into a device dialog that hands the
 * chosen stream code to an external app. The background tasks fill arrayAdapter and the code list
 * by the same position, and the dialogs read them by that position.
 */
package com.mivazo.bombujmanual;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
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

public class PlayFilm extends AppCompatActivity {

    /**
     * Facebook banner, created in onCreate and placed inside adContainer, so hiding the container
     * hides it.
     */
    private AdView adView;
    /**
     * Huawei banner taken from the layout; onCreate only configures it, and it loads only when
     * vipApp reports a non-VIP user.
     */
    private BannerView bannerView;
    private LinearLayout adContainer;
    /**
     * Share slug set by GetFilm; it stays empty if the fetch fails or has not finished, and the
     * share link is then only the fixed prefix.
     */
    String url_cut = "";

    String TAG = "PlayFilm";
    /**
     * Language names shown in both language dialogs; row i matches prgmOpenloadLink and prgmType
     * at index i.
     */
    ArrayAdapter<String> arrayAdapter;
    ImageView background_image;
    ImageView imageView6;
    RatingBar ratingBar2;
    ProgressBar progressBar2;
    RelativeLayout splash;
    /**
     * Read at index 0 by showSelectDeviceCast, so it must hold an entry before that branch runs.
     */
    List<String> prgmImages = new ArrayList<>();
    List<String> prgmprgmType = new ArrayList<>();
    List<String> prgmzanre = new ArrayList<>();
    List<String> prgmdescription = new ArrayList<>();
    List<String> prgmReziser = new ArrayList<>();
    List<String> prgmHerci = new ArrayList<>();
    /**
     * showDialogBox reads index 0 for the player title, so this list must be non-empty before a
     * language row is tapped.
     */
    List<String> prgmNameList = new ArrayList<>();
    List<String> prgmYears = new ArrayList<>();
    List<String> prgmHodnotenie = new ArrayList<>();
    List<String> prgmId = new ArrayList<>();
    String id;
    WebView wv;
    boolean loadLanguages=true;
    /**
     * True until a cast fetch returns at least one language; while true, the cast action fetches
     * instead of showing the dialog.
     */
    boolean loadLanguagesCast=true;
    /**
     * Stream code picked in the cast language dialog; showSelectDeviceCast builds the URL it hands
     * to external apps from it.
     */
    String code_cast = "";
    /**
     * Chooses which banner vipApp reveals; nothing in this class sets it to true, so vipApp shows
     * the Facebook container.
     */
    private boolean HUAWEI=false;

    ArrayList<HashMap<String, String>> filmList;
    /**
     * Language entries parsed by the background tasks, each a map with keys code and type, in the
     * order the server lists them.
     */
    ArrayList<HashMap<String, String>> typeList;
    ImageButton play;
    String url;
    String streamCode;
    /**
     * Stream codes, indexed like arrayAdapter so a dialog row position picks the matching code.
     */
    List<String> prgmOpenloadLink = new ArrayList<>();
    List<String> prgmType = new ArrayList<>();
    String email="";

    /**
     * Holds two entries; their order fixes which branch of showSelectDeviceCast a tap reaches.
     */
    ArrayAdapter<String> deviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The font interceptor is installed before setContentView so inflated views get the
        // default font; attachBaseContext wraps the context so the interceptor takes part in
        // inflation.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/oswald.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_play_film);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar stays hidden while the splash covers the page; onPageFinished shows it again.
        getSupportActionBar().hide();

        // Create an ad.
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        bannerView = findViewById(R.id.hw_banner_view);
        // Set the ad unit ID.
        bannerView.setAdId("YOUR_HUAWEI_AD_ID");
        // Set the banner ad size.
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART);

        // Obtain the ad container of the app page.
         adContainer = findViewById(R.id.banner_container);
        // Add an ad to the container.
        adContainer.addView(adView);
        // Request to load an ad.
       adView.loadAd();

        SpannableString s = new SpannableString("Bombuj");
        s.setSpan(new TypeFaceSpan(this, "oswald.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        splash=findViewById(R.id.splash);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when no email was ever stored; the value goes to the page URL and to Player.
        email = settings.getString("email", "");

        arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1);

        deviceAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1);

        // Position 0 and position 1 select the two external-app branches in showSelectDeviceCast.
        deviceAdapter.add("Prehrať cez Web Video Caster");
        deviceAdapter.add("Tubio (nezobrazuje titulky)");



        // The launching intent must carry extras with an id; getExtras returns null without extras
        // and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        id=bundle.getString("id");


        // Set before execute because GetFilm reads this field on its background thread.
        url="https://www.streamsite.example/android_api/filmy/getfilmjson.php?id="+id;
        new GetFilm().execute();


        WebView view = findViewById(R.id.xwalkWebView);
        // onPageFinished runs for each finished load, so the splash is hidden and the bar shown
        // after the first page completes.
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                splash.setVisibility(View.INVISIBLE);
                getSupportActionBar().show();

            }
            // Every navigation inside the page is handed to the system as an ACTION_VIEW intent,
            // so the WebView stays on the first page and links open in other apps.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                Intent intent=new Intent(Intent.ACTION_VIEW,request.getUrl());
                view.getContext().startActivity(intent);
                return true;
            }
        });
        // Uri.encode keeps characters such as @ and + intact inside the query string; the bridge
        // registered next is exposed to the page as Android.
        view.loadUrl("https://www.streamsite.example/android_api/web/filmplay.php?id="+id+"&email="+Uri.encode(email), null);
        view.addJavascriptInterface(new WebAppInterface(this), "Android");
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setJavaScriptEnabled(true);
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        view.getSettings().setAppCacheEnabled(true);
        view.getSettings().setLoadsImagesAutomatically(true);


        // Created here and filled only by the language tasks, which start later from the menu.
        filmList = new ArrayList<>();
        typeList = new ArrayList<>();




        background_image=findViewById(R.id.imageView4);
        progressBar2=findViewById(R.id.progressBar2);
        imageView6=findViewById(R.id.imageView6);

        play=findViewById(R.id.imageButton) ;
        ratingBar2=findViewById(R.id.ratingBar2);


    }


    /**
     * Lists the language names; tapping row pos opens Player with the stream code at the same
     * index, and the cancel button only dismisses.
     */
    public void showDialogBox(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this); // Alert builder
        builder.setTitle("Jazyk filmu:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int pos) {

                        // prgmOpenloadLink and arrayAdapter are filled in one loop, so pos picks
                        // the code of the tapped language.
                        streamCode=prgmOpenloadLink.get(pos);
                        Intent intent = new Intent(getApplicationContext(), Player.class);
                        intent.putExtra("nazov_filmu",prgmNameList.get(0));
                        intent.putExtra("url",streamCode);
                        startActivity(intent);

                    }
                });

        builder.show();
    }

    /**
     * Same language list as showDialogBox, but the chosen code is kept in code_cast and the device
     * chooser opens instead of the player.
     */
    public void showDialogBoxCast(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this); // Alert builder
        builder.setTitle("Jazyk filmu:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int pos) {

                        streamCode=prgmOpenloadLink.get(pos);
                        code_cast=streamCode;

                        showSelectDeviceCast();



                    }
                });

        builder.show();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_film_serial, menu);
        return true;
    }

    /**
     * The local id shadows the film id field inside this method. Search, cast and share fall
     * through to super, and only the up button returns early.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if(id == R.id.action_search2){
            Intent intent = new Intent(getApplicationContext(), Search.class);
            intent.putExtra("film_serial", "film");
            startActivity(intent);
        }

        if(id == R.id.action_cast){
           // First tap fetches; GetLanguagesCast opens the dialog itself when done and then sets
           // the flag from the result. Example: server returns three languages, flag becomes
           // false, dialog shows three rows, and a second tap opens the dialog directly; if none
           // came, the flag is true again and the next tap fetches again.
           if(loadLanguagesCast){

                new GetLanguagesCast().execute();
                loadLanguagesCast = false;
            }
            else{
                showDialogBoxCast();
            }



        }

        if(id == R.id.action_share){

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");

            // Built from url_cut, so it lacks the film slug if GetFilm has not returned a value.
            String message = "https://streamsite.example/online-film-"+ url_cut;

            share.putExtra(Intent.EXTRA_SUBJECT, "Streamsite.example - Film");
            share.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(share, "Zdieľať cez:"));

        }

        // Returning true here skips super for the up button, which just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Offers the external apps from deviceAdapter. For a missing app it shows a toast and opens
     * its store page; for an installed one it sends a server cast page carrying code_cast to that
     * app.
     */
    public void showSelectDeviceCast(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this); // Alert builder
        builder.setTitle("Prehrať na TV cez:");
        builder.setNegativeButton("zrušiť", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(deviceAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int pos) {

                        if(pos==0){

                            // getPackageInfo is the installation check; a missing package sends
                            // the user to the store instead.
                            if(!appInstalledOrNot("com.instantbits.cast.webvideo")){

                                Toast.makeText(PlayFilm.this, "Pre možnosť prehrania filmu / seriálu na TV je potrebné nainštalovať externú aplikáciu Web Video Cast, ktorá komunikuje s aplikáciou Bombuj.", Toast.LENGTH_LONG).show();

                                try {
                                    // The market scheme needs a store app; without one
                                    // ActivityNotFoundException is thrown and the web store page
                                    // is opened instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instantbits.cast.webvideo")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instantbits.cast.webvideo")));
                                }


                            }
                            else{
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://www.streamsite.example/android_api/cast.php?url=https://openload.co/embed/"+code_cast+"/"));
                                    // setPackage limits resolution to that one app; if it has no
                                    // matching activity, startActivity throws and the catch shows
                                    // a toast.
                                    intent.setPackage("com.instantbits.cast.webvideo");
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException anfe) {

                                    Toast.makeText(PlayFilm.this, "Prosím otvorte a dokončite inštaláciu aplikácie Web Video Cast pre správne fungovanie služby Cast.", Toast.LENGTH_LONG).show();
                                }
                            }

                        }

                        if(pos==1){

                            // Same flow as position 0, with the second app's package.
                            if(!appInstalledOrNot("com.aesoftware.tubio")){

                                Toast.makeText(PlayFilm.this, "Pre možnosť prehrania filmu / seriálu na TV je potrebné nainštalovať externú aplikáciu Tubio, ktorá komunikuje s aplikáciou Bombuj.", Toast.LENGTH_LONG).show();

                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.aesoftware.tubio")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.aesoftware.tubio")));
                                }


                            }
                            else{




                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://www.streamsite.example/android_api/cast.php?url=https://openload.co/embed/"+code_cast+"/"));
                                    intent.setPackage("com.aesoftware.tubio");
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException anfe) {

                                    Toast.makeText(PlayFilm.this, "Prosím otvorte a dokončite inštaláciu aplikácie Tubio pre správne fungovanie služby Cast.", Toast.LENGTH_LONG).show();
                                }
                            }

                        }

                        if(pos==3){

                            Intent intent = new Intent(getApplicationContext(), WebViewCast.class);
                            intent.putExtra("url","https://openload.co/embed/"+code_cast+"/");
                            intent.putExtra("name",prgmNameList.get(0)+" | "+prgmprgmType.get(0));
                            intent.putExtra("img_url","https://streamsite.example/images/covers/all/"+prgmImages.get(0)+".jpg");
                            startActivity(intent);
                        }

                    }
                });

        builder.show();
    }


    /**
     * Checks the mobile network first, then Wi-Fi, with the legacy NetworkInfo API; true when
     * either is CONNECTED, and any exception gives false.
     */
    public boolean isNetworkOnline() {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == android.net.NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()== android.net.NetworkInfo.State.CONNECTED)
                    status= true;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return status;

    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so reaching the return
     * inside try means the package is present.
     */
    private boolean appInstalledOrNot(String uri) {

        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // package is not installed

        }

        return false;
    }

    /**
     * Wrapping the base context lets the ViewPump interceptor from onCreate restyle inflated
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Fetches the language list for id on a background thread, parses the typ array of code and
     * type objects into typeList, then onPostExecute on the UI thread copies them into the lists
     * and opens showDialogBox.
     */
    private class GetLanguages extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            Log.println(Log.INFO,"BOMBUJ","https://www.streamsite.example/android_api/filmy/getlanguagesjsonnew.php?id="+id);
            // A null response is only logged; typeList stays as it was and the dialog still opens.
            String jsonStr = sh.makeServiceCall("https://www.streamsite.example/android_api/filmy/getlanguagesjsonnew.php?id="+id);
            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {

                    // A JSONException part way through keeps the entries already added. Example:
                    // typ with two valid objects and a third missing code yields two maps.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray typ = jsonObj.getJSONArray("typ");

                    // looping through all language entries
                    for (int i = 0; i < typ.length(); i++) {
                        JSONObject r = typ.getJSONObject(i);


                        String code = r.getString("code");
                        String type = r.getString("type");

                        // tmp hash map for a single language entry
                        HashMap<String, String> film = new HashMap<>();

                        // adding each child node to HashMap key => value

                        film.put("code", code);
                        film.put("type", type);

                        // adding the entry to the language list
                        typeList.add(film);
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



            // The three stores are filled in one pass so adapter row i, code i and type i line up.
            for(int i=0;i<typeList.size();i++) {
                prgmOpenloadLink.add(i,typeList.get(i).get("code"));
                prgmType.add(i,typeList.get(i).get("type"));
                arrayAdapter.add(typeList.get(i).get("type"));


            }


            // The dialog opens even when nothing was parsed, showing only the cancel button.
            showDialogBox();

        }

    }


    /**
     * Passes the film endpoint and the keys film and url to HttpHandler.getFirstField off the main
     * thread; a non-null result becomes url_cut, a null one leaves it as it was.
     */
    private class GetFilm extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            return new HttpHandler().getFirstField(url, "film", "url");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                url_cut = result;
            }
        }

    }

    /**
     * Same fetch and parse as GetLanguages, but it ends in the cast language dialog and sets
     * loadLanguagesCast from the result.
     */
    private class GetLanguagesCast extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            Log.println(Log.INFO,"BOMBUJ","https://www.streamsite.example/android_api/filmy/getlanguagesjsonnew.php?id="+id);
            // Network and parse failures are only logged, leaving typeList unchanged for
            // onPostExecute.
            String jsonStr = sh.makeServiceCall("https://www.streamsite.example/android_api/filmy/getlanguagesjsonnew.php?id="+id);
            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray typ = jsonObj.getJSONArray("typ");

                    // looping through all language entries
                    for (int i = 0; i < typ.length(); i++) {
                        JSONObject r = typ.getJSONObject(i);


                        String code = r.getString("code");
                        String type = r.getString("type");

                        // tmp hash map for a single language entry
                        HashMap<String, String> film = new HashMap<>();

                        // adding each child node to HashMap key => value

                        film.put("code", code);
                        film.put("type", type);

                        // adding the entry to the language list
                        typeList.add(film);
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



            for(int i=0;i<typeList.size();i++) {
                prgmOpenloadLink.add(i,typeList.get(i).get("code"));
                prgmType.add(i,typeList.get(i).get("type"));
                arrayAdapter.add(typeList.get(i).get("type"));


            }


            // nothing came: the next tap asks again
            loadLanguagesCast = typeList.isEmpty();
            // Opens even when the list is empty, so the user can still cancel.
            showDialogBoxCast();

        }

    }
    /**
     * Methods here run when the page's script calls them through the bridge. Intents carry
     * FLAG_ACTIVITY_NEW_TASK because they start from the application context as well as mContext.
     */
    public class WebAppInterface {
        PlayFilm mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(PlayFilm c) {
            mContext = c;

        }
        /**
         * Opens Player with the page's stream code, the stored email, the page-supplied id and the
         * type film; the id parameter shadows the activity's id field.
         */
        @JavascriptInterface
        public void getCodeFilm(String code,String id) {
            Intent intent = new Intent(getApplicationContext(), Player.class);
            intent.putExtra("url", code);
            intent.putExtra("email", email);
            intent.putExtra("id", id);
            intent.putExtra("type", "film");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        /**
         * Opens PlayerX with only the stream code.
         */
        @JavascriptInterface
        public void getCodeFilmX(String code) {
            Intent intent = new Intent(getApplicationContext(), PlayerX.class);
            intent.putExtra("url", code);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        @JavascriptInterface
        public void vipApp(final int vip){
            // The page calls this on its own thread; the banners change on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only vip equal to 1 hides both banners; any other value loads the Huawei
                    // banner. Example: vip 0 with HUAWEI false loads it but only adContainer is
                    // made visible here.
                    if(vip==1){
                        adContainer.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                    }
                    else{
                        // Create an ad request to load an ad.
                        AdParam adParam = new AdParam.Builder().build();
                        bannerView.loadAd(adParam);
                        if(!HUAWEI){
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
     * Coming back from the stopped state closes this instance and starts a new one with the same
     * intent, so onCreate runs again: the page reloads, GetFilm fetches again and the language
     * state starts empty.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        this.finish();
        startActivity(getIntent());
    }
}
