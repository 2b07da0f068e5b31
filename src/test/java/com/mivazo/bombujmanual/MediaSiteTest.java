package com.mivazo.bombujmanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaSiteTest {

    @Test
    public void httpHandlerGetsTheSitesComputedAnswersOverHttpAndHttps() throws Exception {
        HttpHandler sh = new HttpHandler();

        JSONArray top = new JSONObject(sh.makeServiceCall("http://www.bombuj.tv/android_api/serialy/topcelkovojson.php"))
                .getJSONArray("top_celkovo");
        assertEquals(10, top.length());
        assertEquals("Hviezdna flotila", top.getJSONObject(0).getString("nazov_1"));
        assertEquals("91%", top.getJSONObject(0).getString("hodnotenie"));

        JSONArray action = new JSONObject(sh.makeServiceCall(
                "https://www.streamsite.example/android_api/serialy/get_items_as_json.php?type=najnovsie&zaner=Akční"))
                .getJSONArray("najnovsie");
        assertEquals(1, action.length());
        assertEquals("102", action.getJSONObject(0).getString("id"));

        assertNull(sh.makeServiceCall("http://www.bombuj.tv/android_api/unknown.php"));
    }
}
