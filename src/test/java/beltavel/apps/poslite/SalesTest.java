/*
 * Checks the sales summaries per day, per hour and per month against five local sales: three today
 * and two on fixed days of one other month. Each test opens a summary screen and sets the from and
 * to fields through the date picker, or leaves them at today. It then presses button1 and reads
 * the report from textView3. Amounts are net of both tax columns.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesTest extends ShopFixture {

	/**
	 * This is the same yyyy-MM-dd shape the screens use, so it can be matched against field text
	 * and report headers.
	 */
	static final String TODAY = DateFormat.format("yyyy-MM-dd", new Date()).toString();

	@Before
	public void sales() {
		sale(TODAY + " 10:15:00", 2, 116, 16, 0);
		sale(TODAY + " 10:45:00", 1, 60, 8, 2);
		sale(TODAY + " 14:00:00", 1, 10, 0, 0);
		sale("2026-01-05 09:30:00", 3, 30, 0, 0);
		sale("2026-01-06 09:10:00", 1, 10, 0, 0);
	}

	void sale(String when, int qty, double amt, double stax1, double stax9) {
		local("insert into sales (saledt, qty, amt, stax1, stax9) values ('" + when + "', " + qty + ", " + amt
				+ ", " + stax1 + ", " + stax9 + ")");
	}

	/** the report between two dates picked on the screen, or with the fields left at today */
	String report(Activity screen, String from, String to) {
		DatePicker picker = (DatePicker) screen.findViewById(R.id.datePicker1);
		if (from != null) {
			screen.findViewById(R.id.editText1).requestFocus();
			// Each field is focused before its updateDate, because the picked date lands in the
			// focused field, as the check on editText2 relies on. The month is lowered by one
			// because DatePicker months count from zero.
			picker.updateDate(Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(5, 7)) - 1,
					Integer.parseInt(from.substring(8)));
			screen.findViewById(R.id.editText2).requestFocus();
			picker.updateDate(Integer.parseInt(to.substring(0, 4)), Integer.parseInt(to.substring(5, 7)) - 1,
					Integer.parseInt(to.substring(8)));
		}
		screen.findViewById(R.id.button1).performClick();
		return ((TextView) screen.findViewById(R.id.textView3)).getText().toString();
	}

	@Test
	public void perDayNetOfTaxesPrinted() throws Exception {
		SalesxDay day = Robolectric.setupActivity(SalesxDay.class);
		String text = report(day, null, null);
		assertTrue(text.contains("DE LA FECHA/HORA: " + TODAY + " 00:00:00"));
		// Today's sales net of taxes: 116 − 16 + 60 − 8 − 2 + 10 = 160, over 2 + 1 + 1 = 4 units.
		assertTrue(text.contains("TOTAL                 4.00         $160.00"));
		// Button3 clears the report text and shows the date fields' layout again.
		day.findViewById(R.id.button3).performClick();
		assertEquals(View.VISIBLE, day.findViewById(R.id.relativeLayout1).getVisibility());
		assertEquals("", ((TextView) day.findViewById(R.id.textView3)).getText().toString());

		text = report(day, "2026-01-01", "2026-01-31");
		assertTrue(text.contains("05/Jan/2026           3.00          $30.00\n06/Jan/2026           1.00          $10.00\n"));
		assertEquals("2026-01-31", ((EditText) day.findViewById(R.id.editText2)).getText().toString());
		String before = printed();
		day.findViewById(R.id.button4).performClick();
		assertEquals(before + text + "\n---- corte ----\n", printed());

		// A range with no sales yields only a toast.
		report(day, "2025-01-01", "2025-01-31");
		assertEquals("No se encontraron registros", toast());
	}

	@Test
	public void perHour() {
		String text = report(Robolectric.setupActivity(SalesxHour.class), null, null);
		assertTrue(text.contains(" A LA FECHA/HORA: " + TODAY + " 23:59:59"));
		// Both morning sales fall in the 10:00 hour, giving 3 units and 100 + 50 = 150.
		assertTrue(text.contains("10:00-->10:59         3.00         $150.00\n14:00-->14:59         1.00          $10.00\n"));
	}

	@Test
	public void perMonthIn48Columns() {
		MainIntro.pcolumns = 48;
		SalesxMonth month = Robolectric.setupActivity(SalesxMonth.class);
		assertEquals(TODAY, ((EditText) month.findViewById(R.id.editText2)).getText().toString());
		String text = report(month, "2026-01-01", TODAY);
		// The two other-month sales add 3 + 1 units and $40. The total adds today's 4 units and
		// $160.
		assertTrue(text.contains("Jan/2026                    4.00          $40.00\n"));
		assertTrue(text.contains("TOTAL                       8.00         $200.00\n"));
	}

}
