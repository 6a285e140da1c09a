/*
 * Tests the item and customer search screens: offline over local rows, and online over the server
 * process. It also covers the round trip that creates a new customer from the customer search.
 * search opens a screen, types the text and clicks button1. row reads one field of a laid-out list
 * row, and row clicks are checked through the result intent the screen returns.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ShopFixture {

	/** opens the search screen, types the text and searches */
	<T extends Activity> T search(Class<T> screen, String text) {
		T activity = Robolectric.setupActivity(screen);
		((EditText) activity.findViewById(R.id.editText1)).setText(text);
		activity.findViewById(R.id.button1).performClick();
		// Running the main looper lets whatever the search posted to the main thread run before
		// the list is read. The toast text returned is dropped.
		toast();
		return activity;
	}

	String row(android.widget.ListView list, int position, int view) {
		// getChildAt only sees rows the list has laid out, so position must be a row already on
		// screen.
		return ((TextView) list.getChildAt(position).findViewById(view)).getText().toString();
	}

	@Test
	public void itemsByDescriptionOffline() {
		local("insert into mnlus values ('750100', 'JABON DE TOCADOR', '2', 12.5, 8, '1', 10)");
		local("insert into mnlus values ('750300', 'JABON LIQUIDO', '2', 30, 20, '2', 5)");
		local("insert into mnlus values ('750200', 'ARROZ', '15', 20, 14.25, '1', 4)");
		// Matching ignores case: "jabon" finds two of the three rows. The second row's price, 30,
		// shows as $30.00.
		SearchItems screen = search(SearchItems.class, "jabon");
		assertEquals(2, screen.listView1.getCount());
		assertEquals("JABON DE TOCADOR", row(screen.listView1, 0, R.id.textView2));
		assertEquals("10.0", row(screen.listView1, 0, R.id.textView3));
		assertEquals("$30.00", row(screen.listView1, 1, R.id.textView5));
		shadowOf(screen.listView1).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("750300", shadowOf(screen).getResultIntent().getStringExtra("codigo"));
	}

	@Test
	public void itemsFromTheServer() throws Exception {
		online("insert or replace into mnlus values ('880', 'CAFE SOLUBLE', 40, 31.5, '1')");
		online("insert or replace into inve1 values ('880', 12)");
		SearchItems screen = search(SearchItems.class, "cafe");
		assertEquals(1, screen.listView1.getCount());
		// Offline the stock comes from the item row itself. Online it comes from the separate
		// inve1 row for the same code, here 12.
		assertEquals("12.0", row(screen.listView1, 0, R.id.textView3));
		assertEquals("$40.00", row(screen.listView1, 0, R.id.textView5));

		// Nothing answers on port 1 of the loopback, so the next search reports the server as
		// unresponsive. A later online call points the preference back at the real server.
		pref().edit().putString("server", "127.0.0.1:1").commit();
		search(SearchItems.class, "cafe");
		assertEquals("El servidor no responde", toast());
	}

	@Test
	public void customersByNameOfflineAndOnline() throws Exception {
		local("insert into clientes (nombre, telefono, rfc, contacto1) values ('FERRETERIA SOL', '555', 'FSO1', 'JUAN')");
		GetCustomer screen = search(GetCustomer.class, "sol");
		assertEquals("FERRETERIA SOL", row(screen.listView1, 0, R.id.textView2));
		assertEquals("FSO1", row(screen.listView1, 0, R.id.textView4));
		shadowOf(screen.listView1).performItemClick(0);
		// The customer number comes back as text, "1" for the single local row.
		assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("numero"));
		assertEquals("FERRETERIA SOL", shadowOf(screen).getResultIntent().getStringExtra("nombre"));

		online("insert or replace into Clientes values (77, 'ABARROTES LUNA', '556', 'ALU2', 'ROSA')");
		screen = search(GetCustomer.class, "luna");
		assertEquals(1, screen.listView1.getCount());
		shadowOf(screen.listView1).performItemClick(0);
		assertEquals("77", shadowOf(screen).getResultIntent().getStringExtra("numero"));
	}

	@Test
	public void newCustomerComesBack() {
		GetCustomer screen = Robolectric.setupActivity(GetCustomer.class);
		screen.findViewById(R.id.button2).performClick();
		// The form is started for a result, so the test builds it from the same intent and hands
		// its result back with receiveResult.
		Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
		Customers customer = Robolectric.buildActivity(Customers.class, form).setup().get();
		// Saving empty fields is refused with a toast. The name is then stored upper-cased, as the
		// returned "PAPELERIA RIO" shows.
		customer.OnClickSave(null);
		assertEquals("Dato inválido", toast());
		customer.editText1.setText("papeleria rio");
		customer.editText2.setText("557");
		customer.OnClickSave(null);
		shadowOf(screen).receiveResult(form, shadowOf(customer).getResultCode(), shadowOf(customer).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("numero"));
		assertEquals("PAPELERIA RIO", shadowOf(screen).getResultIntent().getStringExtra("nombre"));
		assertEquals("557", row(search(GetCustomer.class, "rio").listView1, 0, R.id.textView3));
	}

}
