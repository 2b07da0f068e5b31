package com.mivazo.bombujmanual;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with a GET request.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * Returns the body of a GET of the given URL, or null on any failure. Characters that a URL may
     * not hold as they are (a genre key such as "Akční") are sent percent-encoded.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            URL url = new URL(new URI(reqUrl).toASCIIString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The field key of the first record in the array arrayName of the reply to reqUrl, or null when
     * the load fails, the reply does not parse or the array is empty.
     */
    public String getFirstField(String reqUrl, String arrayName, String key) {
        String jsonStr = makeServiceCall(reqUrl);
        if (jsonStr == null) {
            return null;
        }
        try {
            JSONArray records = new JSONObject(jsonStr).getJSONArray(arrayName);
            return records.length() > 0 ? records.getJSONObject(0).getString(key) : null;
        } catch (JSONException e) {
            Log.e(TAG, "Json parsing error: " + e.getMessage());
            return null;
        }
    }
}
