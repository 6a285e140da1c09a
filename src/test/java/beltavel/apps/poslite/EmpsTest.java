/*
 * Robolectric tests that drive the Emps screen through its fields and buttons. They cover an
 * offline create, edit and delete cycle, password encoding, a name search that goes to
 * VentanaBuscar and back, online mode refusing changes, and the back key asking for confirmation.
 * Rows are seeded through the fixture helpers local and online, and toast() supplies the text of
 * the message shown. Each test builds its own Emps from the field initializer.
 */
package beltavel.apps.poslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EmpsTest extends ShopFixture {

	/**
	 * JUnit creates a new test object for every test, so each test gets a freshly set-up activity.
	 */
	Emps emps = Robolectric.setupActivity(Emps.class);

	/**
	 * Puts a number or name in editText1 and presses the load button, button3.
	 */
	void load(String number) {
		emps.editText1.setText(number);
		emps.findViewById(R.id.button3).performClick();
	}

	void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast();
	}

	@Test
	public void createEditSaveAndDeleteOffline() {
		// Loading 9 from an empty table raises the "create it?" dialog; accepting it puts the
		// first autoincrement id, 1, in editText3.
		load("9");
		confirm();
		assertEquals("1", emps.editText3.getText().toString());
		emps.editText1.setText("ANA");
		emps.editText5.setText("secreto de mas de veinte");
		// editText5 and editText2 hold the password and its repeat, and must match for the save to
		// go through.
		emps.editText2.setText("secreto de mas de veinte");
		emps.editText4.setText("3");
		emps.editText6.setText("2.5");
		emps.checkBox1.setChecked(true);
		emps.findViewById(R.id.button1).performClick();
		assertEquals("Cambio realizado", toast());

		load("1");
		assertEquals("ANA", emps.editText1.getText().toString());
		assertEquals("secreto de mas de veinte", emps.editText5.getText().toString());
		assertEquals("3", emps.editText4.getText().toString());
		assertEquals("2.5", emps.editText6.getText().toString());
		// The saved flags come back as checkBox1 ticked and checkBox2 unticked.
		assertTrue(emps.checkBox1.isChecked() && !emps.checkBox2.isChecked());
		emps.editText2.setText("otra");
		emps.findViewById(R.id.button1).performClick();
		// A repeat that differs from the password is refused with a mismatch toast.
		assertEquals("Las contraseñas no coinciden", toast());

		load("1");
		// button2 deletes; loading 1 again then offers to create the employee, which shows the row
		// is gone.
		emps.findViewById(R.id.button2).performClick();
		assertEquals("Cambio realizado", toast());
		load("1");
		assertEquals("El empleado no existe. ¿Desea darlo de alta?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		load("");
		assertEquals("Capture un número o nombre", toast());
	}

	@Test
	public void passwordIsStoredEncrypted() {
		local("insert into emps (name, passw, sup, sale) values ('LUIS', '" + emps.encrypta("clave") + "', 'False', 'True')");
		// With consulconv false, postGetEmpxNo reads the row through DBAdapter.getemp and returns
		// it as XML, so the stored password can be checked for the plain text.
		String stored = rutinas_comunicacion.postGetEmpxNo("", "", false, new DBAdapter(emps), "", 1);
		assertTrue(!stored.contains("clave"));
		load("1");
		assertEquals("clave", emps.editText5.getText().toString());
		// The stored sale value 'True' shows as a ticked checkBox2.
		assertTrue(emps.checkBox2.isChecked());
	}

	@Test
	public void searchByNamePicksTheEmployee() {
		local("insert into emps (name) values ('MARTA')");
		emps.editText1.setText("mar");
		emps.findViewById(R.id.button5).performClick();
		// Reuses the intent Emps started for its result to build VentanaBuscar, then hands the
		// picked result back through receiveResult.
		Intent search = shadowOf(emps).getNextStartedActivityForResult().intent;
		VentanaBuscar ventana = Robolectric.buildActivity(VentanaBuscar.class, search).setup().get();
		ListView list = ventana.listView1;
		shadowOf(list).performItemClick(0);
		shadowOf(emps).receiveResult(search, shadowOf(ventana).getResultCode(), shadowOf(ventana).getResultIntent());
		assertEquals("MARTA", emps.editText1.getText().toString());
		assertEquals("1", emps.editText3.getText().toString());

		// The same intent with a name that matches no one makes VentanaBuscar finish at once with
		// RESULT_FIRST_USER and its not-found message.
		search.putExtra("consulta", "NADIE");
		ventana = Robolectric.buildActivity(VentanaBuscar.class, search).setup().get();
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(ventana).getResultCode());
		assertEquals("No se encontraron registros", shadowOf(ventana).getResultIntent().getStringExtra("mensaje"));
	}

	@Test
	public void onlineLoadsFromServerAndRefusesChanges() throws Exception {
		// Seeds employee 41 on the server side, so load reads it through the online path.
		online("insert or replace into Empleados values (41,'PEDRO','" + emps.encrypta("pw") + "',4,'True','False',3)");
		load("41");
		assertEquals("PEDRO", emps.editText1.getText().toString());
		assertEquals("pw", emps.editText5.getText().toString());
		assertEquals("4", emps.editText4.getText().toString());
		emps.findViewById(R.id.button1).performClick();
		// In online mode both save (button1) and delete (button2) are refused with the same toast.
		assertEquals("Operación no permitida en línea", toast());
		load("41");
		emps.findViewById(R.id.button2).performClick();
		assertEquals("Operación no permitida en línea", toast());
		load("42");
		assertEquals("Empleado no encontrado", toast());

		emps.editText1.setText("pedro");
		// The lower-case "pedro" still finds employee 41, because VentanaBuscar upper-cases the
		// search text.
		emps.findViewById(R.id.button5).performClick();
		Intent search = shadowOf(emps).getNextStartedActivityForResult().intent;
		VentanaBuscar ventana = Robolectric.buildActivity(VentanaBuscar.class, search).setup().get();
		shadowOf(ventana.listView1).performItemClick(0);
		assertEquals("41", shadowOf(ventana).getResultIntent().getStringExtra("codigo"));
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		// The back key alone leaves the activity running; it finishes only after the dialog is
		// confirmed.
		emps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!emps.isFinishing());
		confirm();
		assertTrue(emps.isFinishing());
	}

}
