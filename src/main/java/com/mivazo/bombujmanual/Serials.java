/*
 * Loads two lists of serials, the newest episodes and the top-rated serials, and shows each in its
 * own grid. onCreateView inflates the layout, sets up two buttons that open full list screens,
 * applies the font and finds the grids, then starts GetContacts. GetContacts fetches both JSON
 * responses on a worker thread and parses them into contactList and contactList2. On the UI thread
 * it copies them into the static slot arrays, gives one adapter to each grid, then hides the
 * progress bar and shows the content.
 */
package com.mivazo.bombujmanual;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Serials extends Fragment{


    // URL to get contacts JSON
    private static String url_najnovsie = "http://www.bombuj.tv/android_api/serialy/topcelkovojson.php";
    /**
     * The response from this address is read for its "najnovsie_epizody" array, which fills gv;
     * the address above is read for "top_celkovo", which fills gv2.
     */
    private static String url_popularne = "http://www.bombuj.tv/android_api/serialy/najnovsieepizodyjson.php";


    /**
     * Each response gets one list of per-item maps. The worker thread fills them in
     * doInBackground, and onPostExecute reads them on the UI thread.
     */
    ArrayList<HashMap<String, String>> contactList, contactList2;


    /**
     * Ten static slots per list, shared by every instance. onPostExecute writes them by index, so
     * each response may hold at most ten items. It empties them first, so slots it does not reach
     * stay empty.
     */
    public static String prgmImages[] = {"", "", "", "", "", "", "", "", "", ""};
    public static String prgmNameList[] = {"", "", "", "", "", "", "", "", "", ""};
    public static String prgmYears[] = {"", "", "", "", "", "", "", "", "", ""};
    public static String prgmId[] = {"", "", "", "", "", "", "", "", "", ""};

    public static String prgmImages2[] = {"","","","","","","","","",""};
    public static String prgmNameList2[] = {"","","","","","","","","",""};
    public static String prgmYears2[] = {"","","","","","","","","",""};
    public static String prgmHodnotenie2[] = {"","","","","","","","","",""};
    public static String prgmId2[] = {"","","","","","","","","",""};


    private ProgressDialog pDialog;

    private ListView lv;

    ArrayList prgmName;

    View rootview;


    GridView gv2, gv3, gv4, gv; // GridView instance


    RelativeLayout relativeLayoutS;
    ProgressBar progressBar7;
    Button top_celkovo_button;
    Button celkovo_button;
    Button newest_episodes;
    Button newest_episodes_button;
    TextView newest_episodes_txt;
    TextView top_celkovo_txt;

    private String TAG = MainActivity.class.getSimpleName();



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {



        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_serials, container, false );

        relativeLayoutS = rootview.findViewById(R.id.relativeLayoutS);

        progressBar7 = rootview.findViewById(R.id.progressBar7);

        // The lists must exist before GetContacts starts at the end of this method, because the
        // task only appends to them. A new list per view also keeps items from an earlier view
        // out.
        contactList = new ArrayList<>();
        contactList2 = new ArrayList<>();




        newest_episodes_txt = rootview.findViewById(R.id.newest_episodes_txt);
        top_celkovo_txt = rootview.findViewById(R.id.newest_txt);
        newest_episodes = rootview.findViewById(R.id.button_newest_episodes);
        celkovo_button = rootview.findViewById(R.id.button_celkovo);




        // Opens the full list screen with type "popularne" and an empty "zaner" extra.
        newest_episodes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        FilmListActivityDrawer.class);
                intent.putExtra("type", "popularne");
                intent.putExtra("zaner", "");
                startActivity(intent);


            }
        });

        // Opens the serial list screen with type "top_celkovo" and an empty "zaner" extra.
        celkovo_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        SerialListActivityDrawer.class);
                intent.putExtra("type", "top_celkovo");
                intent.putExtra("zaner", "");
                startActivity(intent);
            }
        });


        String fontPath = "fonts/oswald.ttf";

        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        newest_episodes_txt.setTypeface(tf, Typeface.BOLD);
        top_celkovo_txt.setTypeface(tf, Typeface.BOLD);
        // These use the same ids as the lookups above, so they return the same two Button objects,
        // and the font is applied to the buttons that already have click listeners.
        newest_episodes_button = rootview.findViewById(R.id.button_newest_episodes);
        top_celkovo_button = rootview.findViewById(R.id.button_celkovo);
        newest_episodes_button.setTypeface(tf);
        top_celkovo_button.setTypeface(tf);



        // Locate the GridView
        gv = rootview.findViewById(R.id.gridView1);
        gv2 = rootview.findViewById(R.id.gridView2);

        // The task starts only after gv, gv2, progressBar7 and relativeLayoutS are found, because
        // onPostExecute uses all four.
        new GetContacts().execute();


        return rootview;
    }


    private class GetContacts extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url_popularne);

            String jsonStr2 = sh.makeServiceCall(url_najnovsie);

            // Only the first response is logged.
            Log.e(TAG, "Response from url: " + jsonStr);

            // Both responses are required. If either is null, nothing is parsed, but onPostExecute
            // still runs and binds the emptied arrays.
            if (jsonStr != null && jsonStr2 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONObject jsonObj2 = new JSONObject(jsonStr2);




                    // Getting JSON Array node
                    JSONArray najnovsie_epizody = jsonObj.getJSONArray("najnovsie_epizody");

                    JSONArray top_celkovo = jsonObj2.getJSONArray("top_celkovo");

                    // looping through All Contacts
                    for (int i = 0; i < najnovsie_epizody.length(); i++) {
                        // getString throws JSONException if a key is missing, which ends parsing
                        // of both arrays at that item.
                        JSONObject c = najnovsie_epizody.getJSONObject(i);

                        String url = c.getString("url");
                        String code = c.getString("code");
                        String title = c.getString("nazov_1");
                        String sezona = c.getString("seria");
                        String epizoda = c.getString("epizoda");



                        // For seria "2" and epizoda "5" this gives "Epizóda: 2x5". It is stored
                        // under "rok", so the episode grid shows it where a year would go.
                        String episode = "Epizóda: " + sezona + "x" + epizoda;


                        // tmp hash map for single contact
                        HashMap<String, String> contact = new HashMap<>();

                        // adding each child node to HashMap key => value
                        contact.put("url", url);
                        // The item's "code" is stored under "id", so both lists share one key for
                        // the value that ends up in prgmId and prgmId2.
                        contact.put("id", code);
                        contact.put("nazov_1", title);
                        contact.put("rok", episode);


                        // adding contact to contact list
                        contactList.add(contact);
                    }


                    // looping through All Contacts
                    for (int i = 0; i < top_celkovo.length(); i++) {
                        JSONObject c = top_celkovo.getJSONObject(i);

                        String url2 = c.getString("url");
                        String id2 = c.getString("id");
                        String title2 = c.getString("nazov_1");
                        String hodnotenie2 = c.getString("hodnotenie");
                        String rok2 = c.getString("rok");



                        // tmp hash map for single contact
                        HashMap<String, String> contact2 = new HashMap<>();

                        // adding each child node to HashMap key => value
                        contact2.put("url", url2);
                        contact2.put("id", id2);
                        contact2.put("nazov_1", title2);
                        // The rating stays a raw string. SerialCustomAdapter later drops its last
                        // character and maps 0-100 onto 0-5 stars, so "80%" becomes 4 stars.
                        contact2.put("hodnotenie", hodnotenie2);
                        contact2.put("rok", rok2);


                        // adding contact to contact list
                        contactList2.add(contact2);
                    }



                } catch (final JSONException e) {
                    // Items added before the failure stay in the lists. If the first array fails,
                    // the second list stays empty, and its grid shows only empty slots.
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

            for (String[] slots : new String[][]{prgmNameList, prgmImages, prgmYears, prgmId,
                    prgmNameList2, prgmImages2, prgmYears2, prgmHodnotenie2, prgmId2}) {
                Arrays.fill(slots, "");
            }

            // Index i in each of the four arrays belongs to the same item, because each adapter
            // reads all of its arrays at the same position.
            for(int i=0;i<contactList.size();i++){
                prgmNameList[i] = String.valueOf(contactList.get(i).get("nazov_1"));

                prgmImages[i] = String.valueOf(contactList.get(i).get("url"));
                prgmYears[i] = String.valueOf(contactList.get(i).get("rok"));
                prgmId[i] = String.valueOf(contactList.get(i).get("id"));

            }

            // The cast needs this fragment to be hosted by MainActivity, or it throws
            // ClassCastException.
            gv.setAdapter(new NewEpisodesAdapter((MainActivity) rootview.getContext(),prgmNameList, prgmImages, prgmYears, prgmId));


            for(int i=0;i<contactList2.size();i++){
                prgmNameList2[i] = String.valueOf(contactList2.get(i).get("nazov_1"));
                prgmImages2[i] = String.valueOf(contactList2.get(i).get("url"));

                prgmHodnotenie2[i] = String.valueOf(contactList2.get(i).get("hodnotenie"));
                prgmId2[i] = String.valueOf(contactList2.get(i).get("id"));
                prgmYears2[i] = String.valueOf(contactList2.get(i).get("rok"));

            }


            // SerialCustomAdapter keeps references to these static arrays, and its getCount
            // returns names.length. So it always reports ten rows, and slots left empty still
            // count as rows.
            gv2.setAdapter(new SerialCustomAdapter((MainActivity) rootview.getContext(),prgmNameList2, prgmImages2, prgmYears2, prgmHodnotenie2, prgmId2));

            // The spinner is swapped for the content after both grids are bound, and this also
            // happens when a request or parsing failed.
            progressBar7.setVisibility(View.INVISIBLE);
            relativeLayoutS.setVisibility(View.VISIBLE);

        }

    }


    // create class so we can invoke methods in this class from javascript
    public class WebAppInterface {
        /**
         * The fragment used to start the player screen.
         */
        Serials mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Serials c) {
            mContext = c;
        }

        /**
         * The annotation lets JavaScript call this method in a WebView that this object is added
         * to. It sends video_url to PlayFilm under the key "id", in a new task.
         */
        @JavascriptInterface
        public void getUrll(String video_url) {

            Intent intent = new Intent(
                    getActivity(),
                    PlayFilm.class)
                    .putExtra("id", video_url )
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(intent);
        }
    }
}
