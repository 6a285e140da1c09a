/*
 * Checks the employee and inventory reports that the screens write into textView3 as fixed-width
 * text. Each is checked at the 42 columns the fixture sets and again after widening
 * MainIntro.pcolumns to 48. The employee report is also sent to the printer process and compared
 * with what it received.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends ShopFixture {

	String report(Class<? extends android.app.Activity> screen) {
		return ((TextView) Robolectric.setupActivity(screen).findViewById(R.id.textView3)).getText().toString();
	}

	@Test
	public void employeeCataloguePrinted() throws Exception {
		local("insert into emps (name, group1, sup, sale, comi, empsan_id) values ('ANA', 3, 'True', 'False', 2.5, 7)");
		local("insert into emps (name, group1, sup, sale, comi, empsan_id) values ('LUIS', 1, 'False', 'True', 10, 12)");
		EmpsRep rep = Robolectric.setupActivity(EmpsRep.class);
		String text = rep.textView3.getText().toString();
		// Each employee takes two lines: the name first, then the number, the group, the two flags
		// as SI or NO and the commission to two decimals. A dashed rule as wide as the page closes
		// the list.
		assertTrue(text.contains("   1 ANA\n   7     3      SI      NO          2.50 %\n"));
		assertTrue(text.contains("  12     1      NO      SI         10.00 %\n" + "-".repeat(42) + "\n"));
		String before = printed();
		rep.findViewById(R.id.button1).performClick();
		// Printing appends the exact report text plus a cut marker. Comparing against the earlier
		// file contents isolates this one print.
		assertEquals(before + text + "\n---- corte ----\n", printed());

		MainIntro.pcolumns = 48;
		rep.onBackPressed();
		// A new screen is built here, so its report is laid out at 48 columns.
		text = report(EmpsRep.class);
		assertTrue(text.startsWith("                   ENCABEZADO\n"));
		assertTrue(text.contains("   7     3         SI         NO          2.50 %\n" + "-".repeat(48) + "\n"));
	}

	@Test
	public void inventoryWithTotals() {
		local("insert into mnlus values ('750100', 'JABON DE TOCADOR', '2', 12.5, 8, '1', 10)");
		local("insert into mnlus values ('750200', 'ARROZ', '15', 20, 14.25, '1', 4)");
		String text = report(InvRep.class);
		assertTrue(text.contains("JABON DE TOCADOR                       002\n          750100        10.00       $80.00\n"));
		// The total adds quantities, 10 + 4 = 14, and stock valued at cost, 10 × 8 + 4 × 14.25 =
		// 137.
		assertTrue(text.contains("     TOTAL            14.00        $137.00\n"));
		MainIntro.pcolumns = 48;
		text = report(InvRep.class);
		assertTrue(text.contains("                750100        10.00       $80.00\n"));
		assertTrue(text.contains("     TOTAL                  14.00        $137.00\n"));
	}

}
