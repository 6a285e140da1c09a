/*
 * Drives the price-check screen through Robolectric against one local item row. Its pricecost
 * extra picks price or cost, and its qty extra multiplies the price. Each test opens a fresh
 * screen with open, types a code and presses the search button through check, then reads the
 * description and amount views.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceVerifTest extends ShopFixture {

	@Before
	public void items() {
		local("insert into mnlus values ('750100', 'JABON DE TOCADOR', '2', 15999.99, 12345.67, '1', 10)");
	}

	PriceVerif open(int pricecost) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceVerif.class);
		// The expected amounts are scaled by this quantity of 3.0: 15999.99 × 3 gives $47,999.97.
		intent.putExtra("pricecost", pricecost).putExtra("customer", "-1").putExtra("qty", 3.0);
		return Robolectric.buildActivity(PriceVerif.class, intent).setup().get();
	}

	void check(PriceVerif screen, String code) {
		screen.editText1.setText(code);
		screen.findViewById(R.id.button1).performClick();
	}

	@Test
	public void priceForTheQuantityThenRegister() {
		PriceVerif screen = open(1);
		check(screen, "750100");
		assertEquals("JABON DE TOCADOR", screen.textView4.getText().toString());
		assertEquals("$47,999.97", screen.textView3.getText().toString());
		// An unknown code only raises a toast. Pressing button2 afterwards still returns the typed
		// code, here "999", with RESULT_OK.
		check(screen, "999");
		assertEquals("Artículo no encontrado", toast());
		screen.findViewById(R.id.button2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("999", shadowOf(screen).getResultIntent().getStringExtra("codigo"));

		screen = open(1);
		screen.findViewById(R.id.button3).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void costWithAndWithoutDescription() {
		PriceVerif screen = open(2);
		check(screen, "750100");
		assertEquals("JABON DE TOCADOR", screen.textView4.getText().toString());
		assertEquals("$12,345.67", screen.textView3.getText().toString());
		// With pricecost 2 or 3 the amount is the cost column, 12345.67, without the quantity
		// applied. With 3 the description is also left blank.
		screen = open(3);
		check(screen, "750100");
		assertEquals("", screen.textView4.getText().toString());
		assertEquals("$12,345.67", screen.textView3.getText().toString());
	}

	@Test
	public void priceFromTheServerWhenOnline() throws Exception {
		// The server row has price 40, so three units show as $120.00.
		online("insert or replace into mnlus values ('880', 'CAFE SOLUBLE', 40, 31.5, '1')");
		PriceVerif screen = open(1);
		check(screen, "880");
		assertEquals("CAFE SOLUBLE", screen.textView4.getText().toString());
		assertEquals("$120.00", screen.textView3.getText().toString());
	}

}
