/*
 * Shows a grid of series that are fetched as JSON and filtered by a listing type and a genre, both
 * passed in the launching intent's extras. onCreate sets the font interceptor, toolbar, two
 * spinners and the navigation drawer, preselects the spinners from the extras, builds the request
 * URL from them and starts GetContacts. Changing either spinner relaunches this same activity with
 * new extras rather than refiltering in place, so each filter combination is a fresh fetch.
 * GetContacts downloads and parses the response in the background into filmList, then on the UI
 * thread copies it into five parallel lists that feed SerialCustomAdapter.
 */
package com.mivazo.bombujmanual;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialListActivityDrawer extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Log tag used for every log call in the background task.
	 */
	String TAG = "FilmList";
	/**
	 * These five lists are parallel: onPostExecute fills them from filmList in the same order, so
	 * index i in each one describes the same series.
	 */
	List<String> prgmImages = new ArrayList<>();
	List<String> prgmNameList = new ArrayList<>();
	List<String> prgmYears = new ArrayList<>();
	List<String> prgmHodnotenie = new ArrayList<>();
	List<String> prgmId = new ArrayList<>();
	GridView gv;
	ProgressBar progressBar;
	/**
	 * Parsed rows, one map per series keyed by the JSON field names; written in doInBackground and
	 * read in onPostExecute, which AsyncTask runs only after the background work has returned.
	 */
	ArrayList<HashMap<String, String>> filmList;
	/**
	 * type and zaner hold the extras this instance was launched with; the spinner listeners copy
	 * them into the relaunch intent so the filter that is not being changed carries over.
	 */
	String type;
	String zaner;
	Button button2;
	/**
	 * The spinner listeners act only when this is true; onCreate sets it after the programmatic
	 * initial selections have been applied.
	 */
	boolean selection = false;
	/**
	 * Request URL built once in onCreate from type and zaner and read by GetContacts on its
	 * background thread.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs a Calligraphy interceptor so text views inflated through the ViewPump-wrapped
		// context (see attachBaseContext) default to the Oswald font asset; it has to run before
		// setContentView inflates the layout.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/oswald.ttf")
								.setFontAttrId(R.attr.fontPath)
								.build()))
				.build());

		setContentView(R.layout.activity_serial_list_drawer);
		Random random = new Random();
		// nextInt(3) yields 0 to 2, so roll ranges over 1 to 3 and the dialog shows on about one
		// launch in three.
		int roll = random.nextInt(3) +1 ;
		if (roll == 1) {
			MainActivity.ViewDialog alert = new MainActivity.ViewDialog();
			alert.showDialog(this);
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		progressBar = findViewById(R.id.progressBar4);
		setTitle("Zoznam sériálov");


		// Precondition: the launching intent must carry both "type" and "zaner" string extras,
		// because a null value reaching the switch statements below makes them throw
		// NullPointerException.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		zaner = bundle.getString("zaner");

		Spinner spinner_zaner = findViewById(R.id.zaner_spinner);
		Spinner spinner_top = findViewById(R.id.spinner2);
		spinner_zaner.setPrompt("Vyber žáner");

		// The order of these labels must match the positions used by the type switch and by the
		// spinner_top listener (0 newest, 1 by year, 2 best rated, 3 top overall).
		String[] items2 = new String[]{"Najnovšie seriály", "Seriály podľa roku", "Najlepšie hodnotené", "TOP CELKOVO"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items2);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner_top.setAdapter(adapter);

		// The 22 genre labels are positions 0 to 21, and both the zaner switch and the
		// spinner_zaner listener depend on this exact order.
		String[] items = new String[]{"Všetky žánre", "Akčné", "Dobrodružné", "Animované", "Komédie", "Krimi",
				"Dráma", "Rodinné", "Horror", "Romantické", "Telenovela", "Sci-Fi", "Thriller", "Fantasy", "Životopisné",
				"Mysteriózne", "Dokumentárne", "Športové", "Vojnové", "Historické", "Psychologické", "Western"};
		ArrayAdapter<String> adapter_zaner = new ArrayAdapter<String>(this, R.layout.spinner_item, items);
		adapter_zaner.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner_zaner.setAdapter(adapter_zaner);

		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.spinner_item, null);
		// The font is loaded from the app assets each time the activity is created; the typeface
		// is set only on this separately inflated spinner item view.
		Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/oswald.ttf");
		TextView textview = v.findViewById(R.id.txt_spinner);
		textview.setTypeface(custom_font);

		GridView gridView = findViewById(R.id.gv_filmlist);

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_item_anim);


		// Each grid item's entry animation is delayed by 0.2 of the animation's duration per
		// column and per row, so items appear one after another in a wave across the grid.
		GridLayoutAnimationController controller=new GridLayoutAnimationController(anim,.2f, .2f);
		gridView.setLayoutAnimation(controller);

		// Maps the genre value sent to the server back to its spinner position; the keys are the
		// same strings the spinner_zaner listener puts into the intent, so a relaunch reselects
		// the genre the user picked. For example, choosing position 4 sends "Komedie", and the
		// next instance maps "Komedie" back to 4. "all", an empty string and any unknown value all
		// land on position 0.
		switch (zaner) {
			case "all":
				// Passing false for animate sets the position without an animated scroll.
				spinner_zaner.setSelection(0, false);
				break;
			case "Akční":
				spinner_zaner.setSelection(1, false);
				break;
			case "Dobrodružný":
				spinner_zaner.setSelection(2, false);
				break;
			case "Animovaný":
				spinner_zaner.setSelection(3, false);
				break;
			case "Komedie":
				spinner_zaner.setSelection(4, false);
				break;
			case "Krimi":
				spinner_zaner.setSelection(5, false);
				break;
			case "Dráma":
				spinner_zaner.setSelection(6, false);
				break;
			case "Rodinný":
				spinner_zaner.setSelection(7, false);
				break;
			case "Horor":
				spinner_zaner.setSelection(8, false);
				break;
			case "Romantický":
				spinner_zaner.setSelection(9, false);
				break;
			case "Telenovela":
				spinner_zaner.setSelection(10, false);
				break;
			case "Sci-Fi":
				spinner_zaner.setSelection(11, false);
				break;
			case "Thriller":
				spinner_zaner.setSelection(12, false);
				break;
			case "Fantasy":
				spinner_zaner.setSelection(13, false);
				break;
			case "Životopisný":
				spinner_zaner.setSelection(14, false);
				break;
			case "Mysteriózní":
				spinner_zaner.setSelection(15, false);
				break;
			case "Dokumentární":
				spinner_zaner.setSelection(16, false);
				break;
			case "Sportovní":
				spinner_zaner.setSelection(17, false);
				break;
			case "Válečný":
				spinner_zaner.setSelection(18, false);
				break;
			case "Historický":
				spinner_zaner.setSelection(19, false);
				break;
			case "Psychologický":
				spinner_zaner.setSelection(20, false);
				break;
			case "Western":
				spinner_zaner.setSelection(21, false);
				break;
			default:
				spinner_zaner.setSelection(0, false);
				break;
		}
		// With no default branch, an unrecognised type leaves the spinner at its initial position
		// 0 while the URL still uses the unrecognised value.
		switch (type) {
			case "najnovsie":
				spinner_top.setSelection(0, false);
				break;
			case "serialy_podla_roku":
				spinner_top.setSelection(1, false);
				break;
			case "najlepsie_hodnotene":
				spinner_top.setSelection(2, false);
				break;
			case "top_celkovo":
				spinner_top.setSelection(3, false);
				break;
		}
		selection = true;
		// Each choice relaunches this activity with the chosen type and the current genre; calling
		// finish() first keeps the old filtered list off the back stack, so Back does not return
		// to the previous filter.
		spinner_top.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (selection) {


					switch (pos) {
						case 0:
							Intent i = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i.putExtra("type","najnovsie");
							i.putExtra("zaner", zaner);
							finish();
							startActivity(i);

							break;
						case 1:
							Intent i2 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i2.putExtra("type","serialy_podla_roku");
							i2.putExtra("zaner", zaner);
							finish();
							startActivity(i2);
							break;
						case 2:
							Intent i3 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i3.putExtra("type","najlepsie_hodnotene");
							i3.putExtra("zaner", zaner);
							finish();
							startActivity(i3);

							break;
						case 3:
							Intent i4 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i4.putExtra("type","top_celkovo");
							i4.putExtra("zaner", zaner);
							finish();
							startActivity(i4);

							break;
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});
		// Same relaunch pattern as the type spinner, keeping the current type and swapping the
		// genre; position 0 sends an empty genre, which the new instance's switch treats as the
		// default and shows as position 0.
		spinner_zaner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (selection) {


					switch (pos) {
						case 0:
							Intent i = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i.putExtra("type", type);
							i.putExtra("zaner", "");
							finish();
							startActivity(i);

							break;
						case 1:
							Intent i2 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i2.putExtra("type", type);
							i2.putExtra("zaner", "Akční");
							finish();
							startActivity(i2);

							break;
						case 2:
							Intent i3 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i3.putExtra("type", type);
							i3.putExtra("zaner", "Dobrodružný");
							finish();
							startActivity(i3);

							break;
						case 3:
							Intent i4 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i4.putExtra("type", type);
							i4.putExtra("zaner", "Animovaný");
							finish();
							startActivity(i4);

							break;
						case 4:
							Intent i5 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i5.putExtra("type", type);
							i5.putExtra("zaner", "Komedie");
							finish();
							startActivity(i5);

							break;
						case 5:
							Intent i6 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i6.putExtra("type", type);
							i6.putExtra("zaner", "Krimi");
							finish();
							startActivity(i6);

							break;

						case 6:
							Intent i7 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
							i7.putExtra("type" , type);
							i7.putExtra("zaner", "Dráma");
							finish();
							startActivity(i7);

							break;
						    case 7:
                            Intent i8 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i8.putExtra("type",type);
                            i8.putExtra("zaner", "Rodinný");
                            finish();
                            startActivity(i8);

                            break;
                        case 8:
                            Intent i9 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i9.putExtra("type",type);
                            i9.putExtra("zaner", "Horor");
                            finish();
                            startActivity(i9);

                            break;
                        case 9:
                            Intent i10 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i10.putExtra("type",type);
                            i10.putExtra("zaner", "Romantický");
                            finish();
                            startActivity(i10);

                            break;
                        case 10:
                            Intent i11 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i11.putExtra("type",type);
                            i11.putExtra("zaner", "Telenovela");
                            finish();
                            startActivity(i11);

                            break;
                        case 11:
                            Intent i12 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i12.putExtra("type",type);
                            i12.putExtra("zaner", "Sci-Fi");
                            finish();
                            startActivity(i12);
                            break;
                        case 12:
                            Intent i13 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i13.putExtra("type",type);
                            i13.putExtra("zaner", "Thriller");
                            finish();
                            startActivity(i13);
                            break;
                        case 13:
                            Intent i14 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i14.putExtra("type",type);
                            i14.putExtra("zaner", "Fantasy");
                            finish();
                            startActivity(i14);
                            break;
                        case 14:
                            Intent i15 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i15.putExtra("type",type);
                            i15.putExtra("zaner", "Životopisný");
                            finish();
                            startActivity(i15);
                            break;
                        case 15:
                            Intent i16 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i16.putExtra("type",type);
                            i16.putExtra("zaner", "Mysteriózní");
                            finish();
                            startActivity(i16);
                            break;
                        case 16:
                            Intent i17 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i17.putExtra("type",type);
                            i17.putExtra("zaner", "Dokumentární");
                            finish();
                            startActivity(i17);
                            break;
                        case 17:
                            Intent i18 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i18.putExtra("type",type);
                            i18.putExtra("zaner", "Sportovní");
                            finish();
                            startActivity(i18);
                            break;
                        case 18:
                            Intent i19 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i19.putExtra("type",type);
                            i19.putExtra("zaner", "Válečný");
                            finish();
                            startActivity(i19);
                            break;
                        case 19:
                            Intent i20 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i20.putExtra("type",type);
                            i20.putExtra("zaner", "Historický");
                            finish();
                            startActivity(i20);
                            break;
                        case 20:
                            Intent i21 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i21.putExtra("type",type);
                            i21.putExtra("zaner", "Psychologický");
                            finish();
                            startActivity(i21);
                            break;
                        case 21:
                            Intent i22 = new Intent(SerialListActivityDrawer.this, SerialListActivityDrawer.class);
                            i22.putExtra("type",type);
                            i22.putExtra("zaner", "Western");
                            finish();
                            startActivity(i22);
                            break;
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});


		//NAVIGATION

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's navigation button to the drawer; syncState then sets the
		// icon to match whether the drawer is currently open.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// Marks the third drawer menu item as checked when this screen opens.
		navigationView.getMenu().getItem(2).setChecked(true);
		// type and zaner go into the query string as they are, and GetContacts later reads the
		// JSON array whose key equals type, so the server must answer with an array named after
		// the requested type.
		url = "http://www.streamsite.example/android_api/serialy/get_items_as_json.php?type=" + type + "&zaner=" + zaner;
		gv = findViewById(R.id.gv_filmlist);

		filmList = new ArrayList<HashMap<String, String>>();
		// Starts the fetch on a background thread; the grid stays empty, with the progress bar
		// showing, until onPostExecute runs.
		new GetContacts().execute();

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context is what lets the ViewPump interceptor configured in onCreate
		// reach views inflated by this activity.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.serial_film_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item opens Search marked for series; the call still falls through to super,
		// which returns false for items it does not handle.
		if (item.getItemId() == R.id.action_search2) {
			Intent i = new Intent(getApplicationContext(), Search.class);
			i.putExtra("film_serial", "serial");
			startActivity(i);
		}


		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Home and film list start new activities without finishing this one, so Back returns
		// here; the film list is opened on its newest listing with no genre filter.
		if (id == R.id.nav_domov) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
		} else if (id == R.id.nav_zoznam_filmov) {
			Intent i = new Intent(getApplicationContext(), FilmListActivityDrawer.class);
			i.putExtra("type", "najnovsie");
			i.putExtra("zaner", "");
			i.putExtra("sort", "aj_s_titulkami");
			startActivity(i);

		}  else if (id == R.id.nav_dmca) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamsite.example/autorske-prava.php"));
			startActivity(i);
		}

		// Every branch, including ids matched by none of the cases, ends by closing the drawer,
		// and returning true shows the tapped item as selected.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Returns true when the mobile or Wi-Fi network reports CONNECTED; any exception while
	 * querying ConnectivityManager is treated as offline.
	 */
	public boolean isNetworkOnline() {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Checks the mobile network first and then Wi-Fi. Only a CONNECTED state
			// counts, so connecting or suspended states report offline.
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				// Wi-Fi is checked only when the mobile network is missing or not connected.
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
					status = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return status;

	}

	/**
	 * Async task class to get json by making HTTP call
	 */
	private class GetContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Runs on a worker thread, so it touches only url, type and filmList and leaves all views
		 * to onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			HttpHandler sh = new HttpHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url);

			// Logs the full response, or "null" when the call failed, at error level.
			Log.e(TAG, "Response from url: " + jsonStr);

			// A null response skips parsing, so filmList stays empty and the grid shows no items.
			if (jsonStr != null) {
				try {
					// A JSONException from any step, including a row missing one of the five
					// fields, stops the loop; the rows added before that point stay in filmList
					// and are still shown.
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					JSONArray contacts = jsonObj.getJSONArray(type);

					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						// This local url shadows the field and holds the item's own URL, which
						// onPostExecute passes to the adapter as the image list.
						String url = c.getString("url");
						String id = c.getString("id");
						String nazov_real = c.getString("nazov_1");
						String hodnotenie = c.getString("hodnotenie");
						String rok = c.getString("rok");

						// tmp hash map for single contact
						HashMap<String, String> contact = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						contact.put("url", url);
						contact.put("id", id);
						contact.put("nazov_1", nazov_real);
						contact.put("hodnotenie", hodnotenie);
						contact.put("rok", rok);

						// adding contact to contact list
						filmList.add(contact);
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
			// The progress bar is hidden whether the fetch succeeded, failed or returned no rows.
			progressBar.setVisibility(View.INVISIBLE);

			for (int i = 0; i < filmList.size(); i++) {

				// The fields start empty and this task runs once per activity instance, so add(i,
				// ...) appends each value at index i and keeps the five lists aligned with
				// filmList.
				prgmNameList.add(i, String.valueOf(filmList.get(i).get("nazov_1")));
				prgmImages.add(i, String.valueOf(filmList.get(i).get("url")));
				prgmHodnotenie.add(i, String.valueOf(filmList.get(i).get("hodnotenie")));
				prgmId.add(i, String.valueOf(filmList.get(i).get("id")));
				prgmYears.add(i, String.valueOf(filmList.get(i).get("rok")));

			}
			// The five lists are turned into arrays in one fixed order (names, images, years,
			// ratings, ids) that must match the constructor parameters of SerialCustomAdapter.
			SerialCustomAdapter gridAdapter = new SerialCustomAdapter(SerialListActivityDrawer.this.getBaseContext(), prgmNameList.toArray(new String[0]), prgmImages.toArray(new String[0]), prgmYears.toArray(new String[0]), prgmHodnotenie.toArray(new String[0]), prgmId.toArray(new String[0]));
			gv.setAdapter(gridAdapter);

		}

	}
}
