/*
 * One test. With an arbitrary activation code and pcolumns "48" saved, okgo fails and MainIntro
 * shows the not-activated toast and finishes. pcolumns is still 48, because MainIntro reads it
 * before the activation check.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does and prints what the screen shows */
@RunWith(RobolectricTestRunner.class)
public class MainIntroTest extends ShopFixture {

	@Test
	public void startRefusedWithoutActivation() {
		// commit writes the preferences before MainIntro is built, so onCreate reads both values.
		pref().edit().putString("actcode", "any code").putString("pcolumns", "48").commit();
		assertFalse(new Security().okgo());
		MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().get();
		System.out.println("MainIntro shows: " + toast());
		assertEquals("Este equipo no está activado", toast());
		assertTrue(intro.isFinishing());
		assertEquals(48, MainIntro.pcolumns);
	}

}
