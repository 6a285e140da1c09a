/*
 * Collects a new customer's name and three free-text fields. It refuses an empty name with an
 * error toast and sound. Otherwise it inserts a clientes row into the local store and returns the
 * new row id and the capitalised name to the caller, both as strings. The store is opened only
 * around that one insert.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

/** New customer, saved in the local store; returns its numero and nombre */
public class Customers extends Activity {

	EditText editText1, editText2, editText3, editText4;
	/**
	 * The constructor only keeps the context and builds the helper, so creating it before onCreate
	 * is possible; the database file is opened later, by db.open().
	 */
	DBAdapter db = new DBAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customers);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);
		editText4 = (EditText) findViewById(R.id.editText4);
	}

	public void OnClickSave(View v) {
		// names are kept in capitals, as GetCustomer searches them
		String nombre = editText1.getText().toString().trim().toUpperCase(Locale.getDefault());
		if (nombre.equals("")) {
			Toastforapp.toastNow(getResources().getText(R.string.inputerror).toString(),
					getApplicationContext(), Toast.LENGTH_SHORT, R.drawable.negativeface, R.raw.beep10);
		} else {
			db.open();
			// SQLiteDatabase.insert returns the new _id, or -1 when the insert fails, and that
			// number is what the caller receives as numero.
			long numero = db.insertcustomer(nombre, editText2.getText().toString(),
					editText3.getText().toString(), editText4.getText().toString());
			db.close();
			Intent data = new Intent();
			data.putExtra("numero", "" + numero);
			data.putExtra("nombre", nombre);
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
