/*
 * Launch menu. It reads the printer width into the static pcolumns that Print and PrintDoc use,
 * and stops unless Security().okgo() passes. It then lists R.array.functions and, on a tap, starts
 * the activity at the same index of screens. Every screen gets a pricecost extra, which is 2 only
 * for entry 5. screens must keep the order and the length of that string array.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class MainIntro extends Activity {

	/** printer columns, 42 or 48 */
	static int pcolumns = 42;

	// one screen for each entry of R.array.functions, in its order
	static final Class<?>[] screens = {Emps.class, EmpsRep.class, GroupsDef.class, InvRep.class,
			PriceVerif.class, PriceVerif.class, SalesxDay.class, SalesxHour.class, SalesxMonth.class,
			SearchItems.class, GetCustomer.class};

	ListView listView1;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
		// Only the exact string "48" gives 48; a missing or other value gives 42. This runs before
		// the activation check, so a refused start still sets it.
		pcolumns = pref.getString("pcolumns", "42").equals("48") ? 48 : 42;
		if (!new Security().okgo()) {
			Toastforapp.toastNow(getResources().getText(R.string.notactivated).toString(),
					getApplicationContext(), Toast.LENGTH_LONG, R.drawable.negativeface, R.raw.beep10);
			finish();
			// The return keeps setContentView and the list setup from running after finish().
			return;
		}
		setContentView(R.layout.mainintro);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.functions)));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(MainIntro.this, screens[position]);
				// entry 5 is the cost check, entry 4 the price check
				intent.putExtra("pricecost", position == 5 ? 2 : 1);
				startActivity(intent);
			}
		});
	}

}
