/*
 * A search screen that reuses the film list's rows, tap handling and load. It overrides start, so
 * nothing is loaded when the screen opens. Each press of the button sends the typed query and
 * lists the reply's "search" array. The extra film_serial "serial" switches both the endpoint and
 * the screen that a tap opens.
 */
package com.mivazo.bombujmanual;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Finds films or serials (extra film_serial) whose titles hold a typed query; a tap opens one.
 */
public class Search extends FilmListActivityDrawer {

    @Override
    void start(Bundle extras) {
        setTitle("Hľadať");
        // Any other value, or none at all, means films, and detail keeps its PlayFilm default.
        final boolean serial = "serial".equals(extras.getString("film_serial"));
        if (serial) {
            detail = SerialDetail.class;
        }
        // The search bar is part of the shared layout and is made visible only here.
        final EditText query = findViewById(R.id.search_query);
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a query of only spaces into an empty one, which shows the toast
                // and sends no request.
                String q = query.getText().toString().trim();
                if (q.isEmpty()) {
                    Toast.makeText(Search.this, "Zadajte, čo hľadáte.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uri.encode percent-encodes the query, including spaces and letters such as "Ú";
                // the endpoint path is chosen by the same flag as detail.
                load("http://www.streamsite.example/android_api/" + (serial ? "serialy" : "filmy")
                        + "/get_items_as_json.php?type=search&q=" + Uri.encode(q), "search");
            }
        });
    }
}
