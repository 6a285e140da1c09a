/*
 * Robolectric tests of GroupsDef. A group number typed in editText1 and accepted shows a grid of
 * 11 function check boxes. A tap toggles a box, and the change is kept for that group only. Group
 * numbers outside 1 to 20 are refused and leave the grid hidden.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupsDefTest extends ShopFixture {

	GroupsDef groups = Robolectric.setupActivity(GroupsDef.class);

	/**
	 * Types the group, presses accept, drops the toast, and returns the grid child at that
	 * position as a CheckBox.
	 */
	CheckBox open(String group, int position) {
		groups.editText1.setText(group);
		groups.OnClickBtnAccept(null);
		toast();
		return (CheckBox) groups.gridView1.getChildAt(position);
	}

	@Test
	public void togglesPersistPerGroup() {
		CheckBox invrep = open("3", 3);
		assertEquals(View.VISIBLE, groups.gridView1.getVisibility());
		// 11 is the number of functions in the menu, one groupsts row each.
		assertEquals(11, groups.gridView1.getAdapter().getCount());
		assertEquals("Reporte de inventario", invrep.getText().toString());
		assertFalse(invrep.isChecked());
		shadowOf(groups.gridView1).performItemClick(3);
		assertTrue(invrep.isChecked());

		groups.OnClickBtnAnother(null);
		assertTrue(open("3", 3).isChecked());
		assertFalse(open("4", 3).isChecked());
		shadowOf(groups.gridView1).performItemClick(3);
		// Two taps on the same box turn it on and back off, and group 4 reloads unticked.
		shadowOf(groups.gridView1).performItemClick(3);
		assertFalse(open("4", 3).isChecked());
	}

	@Test
	public void groupOutsideOneToTwentyIsRefused() {
		open("0", 0);
		assertEquals("Dato inválido", toast());
		// Group 21 is refused like 0, and the grid stays GONE until group 20 is accepted.
		open("21", 0);
		assertEquals(View.GONE, groups.gridView1.getVisibility());
		open("20", 0);
		assertEquals(View.VISIBLE, groups.gridView1.getVisibility());
	}

}
