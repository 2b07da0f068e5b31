/*
 * Shows one list of film titles with their years, fetched as JSON. onCreate sets up the list and
 * its tap handler, then passes the intent extras to start, which builds the request URL and calls
 * load. load fetches on a background thread, then on the main thread replaces the adapter rows and
 * prgmId together, so row i and prgmId entry i always belong to the same film. Subclasses override
 * start to load other lists, and may swap detail, the screen a tap opens.
 */
package com.mivazo.bombujmanual;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The films of one type, genre and sort, as titles with their years; a tap opens the film.
 */
public class FilmListActivityDrawer extends AppCompatActivity {

    String TAG = "FilmList";
    ArrayAdapter<String> adapter;
    /**
     * Film ids parallel to the adapter rows: the id at index i belongs to the row at position i,
     * so both lists are cleared and filled only together.
     */
    List<String> prgmId = new ArrayList<>();
    /**
     * The activity a tapped row opens; it must be set before the first tap to take effect.
     */
    Class<?> detail = PlayFilm.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_list);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FilmListActivityDrawer.this, detail);
                // The tapped position indexes prgmId directly, which relies on the two lists being
                // filled in step.
                intent.putExtra("id", prgmId.get(position));
                startActivity(intent);
            }
        });
        // start runs only after the adapter and listener exist, because load's result is written
        // into that adapter.
        start(getIntent().getExtras());
    }

    void start(Bundle extras) {
        setTitle("Zoznam filmov");
        String type = extras.getString("type");
        String sort = extras.getString("sort");
        // The type doubles as the name of the reply's array. Example: type "popularne", zaner ""
        // and no sort request ...?type=popularne&zaner= and read the array "popularne"; the sort
        // parameter is appended only when the extra is present.
        load("http://www.streamsite.example/android_api/filmy/get_items_as_json.php?type=" + type
                + "&zaner=" + extras.getString("zaner") + (sort == null ? "" : "&sort=" + sort), type);
    }

    /**
     * Lists the items of the array named arrayName in the reply to url, in place of those shown.
     */
    void load(final String url, final String arrayName) {
        new AsyncTask<Void, Void, List<String[]>>() {
            @Override
            protected List<String[]> doInBackground(Void... arg0) {
                List<String[]> items = new ArrayList<>();
                String jsonStr = new HttpHandler().makeServiceCall(url);
                // An empty result still reaches onPostExecute, which then clears whatever rows
                // were shown.
                if (jsonStr == null) {
                    Log.e(TAG, "Couldn't get json from server.");
                    return items;
                }
                try {
                    // Items are added one at a time, so a bad record ends the loop but keeps the
                    // records parsed before it.
                    JSONArray array = new JSONObject(jsonStr).getJSONArray(arrayName);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        // Each item is {id, row text}; for example, nazov_1 "Stratené mesto" with
                        // rok "2023" becomes "Stratené mesto (2023)".
                        items.add(new String[]{c.getString("id"), c.getString("nazov_1") + " (" + c.getString("rok") + ")"});
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<String[]> items) {
                // Runs on the main thread, clearing first so that a new load replaces the rows
                // rather than adding to them.
                adapter.clear();
                prgmId.clear();
                for (String[] item : items) {
                    prgmId.add(item[0]);
                    adapter.add(item[1]);
                }
            }
        }.execute();
    }
}
