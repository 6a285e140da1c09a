/*
 * Maintains employee records from one screen. The user types an employee number into editText1 and
 * presses Enter or the accept button; OnClickBtnAccept then fetches the record as XML through
 * rutinas_comunicacion and fills the form, and EnaDisEd switches between a lookup state and an
 * edit state. Save and delete work only on the local database, are refused when the "online"
 * preference is set, and end by resetting the form through OnClickBtnAnother. A search window
 * started with request code 1 returns a code that goes through the same lookup. The form fields
 * are shared state: after a lookup, editText3 holds the id and editText1 holds the name, and save
 * reads both back.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Emps extends Activity {
	/**
	 * DBAdapter is built with this activity as its context; handlers open and close it around each
	 * use.
	 */
	DBAdapter db = new DBAdapter(this);
	CheckBox checkBox1;
	CheckBox checkBox2;
	NodeList nodes, nodesGral;
	Element e;
	Cursor lc;
	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	EditText editText5;
	EditText editText6;
	Button button1;
	Button button2;
	Button button3;
	Button button5;
	/**
	 * Reloaded from the app's preference file inside each handler before "online" or "server" is
	 * read.
	 */
	SharedPreferences pref; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emps);
        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        editText5 = (EditText) findViewById(R.id.editText5);
        editText6 = (EditText) findViewById(R.id.editText6);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
    	button1 = (Button) findViewById(R.id.button1);
    	button2 = (Button) findViewById(R.id.button2);
    	button3 = (Button) findViewById(R.id.button3);
    	button5 = (Button) findViewById(R.id.button5);
        
        // Pressing Enter in editText1 runs the same lookup as the accept button. It reacts on key
        // release only, so one press triggers one lookup, and it returns true to consume the
        // event.
        View.OnKeyListener okl = new View.OnKeyListener() {
        	@Override
        	public boolean onKey(View arg0, int keyCode, KeyEvent event) {
        		boolean rta = false;
        		if ((event.getAction() == KeyEvent.ACTION_UP) &
            			(keyCode == KeyEvent.KEYCODE_ENTER)) {
        			OnClickBtnAccept(button1);
        			rta = true;
        		}
        		return rta;
        	}
    	};
    	// Starts in the lookup state, so the data fields stay locked until a record is loaded.
    	EnaDisEd(false);
    	editText1.setOnKeyListener(okl);
    }
    
	// Activity para searchquick 
	public void onActivityResult(int requestCode, int resultCode, Intent data)  {
		// Request code 1 is the one OnClickBtnSearch uses for the search window.
		if (requestCode==1) {
			if (resultCode == Activity.RESULT_OK) {
				// The chosen code is put into the number field and the lookup is run as if it had
				// been typed, so the form is filled by the same path.
				editText1.setText(data.getStringExtra("codigo"));
				// Esconde el keyboard
				InputMethodManager imm = (InputMethodManager)getSystemService(
		    	      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				OnClickBtnAccept(button1);
			} else if (resultCode == Activity.RESULT_FIRST_USER) {
				Toast.makeText(this, data.getStringExtra("mensaje"),
						Toast.LENGTH_LONG).show();
			}
        }
	}
 
 	public void OnClickBtnRet(View vi) {
		// Esconde el keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		finish();
	}
 	
   	/**
   	 * Looks up the employee whose number is in editText1 and loads it into the form, or offers
   	 * alternatives when nothing matches. Empty input only shows an error toast.
   	 */
   	public void OnClickBtnAccept(View vi) {
		if (!editText1.getText().toString().equals("")) {
 	        pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
			String consulta = "";
			// Non-numeric input becomes 0 through checkint, so the match test below then compares
			// against "0".
			int empno = checkint(editText1.getText().toString());
			boolean consulconv = false;
			
			// In online mode an SQL query is sent with consulconv true, and its column aliases
			// match the tag names read below. Offline, the query stays empty and consulconv false,
			// and postGetEmpxNo works from db and empno.
			if (pref.getBoolean("online", false)) {
				consulta = "Select empno as id,"+
						"nombre as name,"+
						"psw as passw,"+
						"gruposeg as group1,"+
						"suppos as sup,"+
						"vendedor as sale,"+
						"pct_com as comi"+
						" from Empleados where empno="+
						checkint(editText1.getText().toString());
				consulconv = true;
			}
			
			String host = "http://"+pref.getString("server", "192.168.1.15:6002");
			String phoneid = pref.getString("phoneid", "1234567890");
			String respuesta = rutinas_comunicacion.postGetEmpxNo(host,consulta,consulconv,db,
					phoneid,empno);
			Document XMLdocument = rutinas_comunicacion.XMLfromString(respuesta);
			// Only the first "Registro" element is used.
			nodes = XMLdocument.getElementsByTagName("Registro");
			e=(Element) nodes.item(0);
			
			// A record counts as found only when its id equals the typed number as text; for
			// example, typing "12" matches id "12".
			if (rutinas_comunicacion.getValue(e, "id").equals(empno+"")) {
				// The name overwrites the number in editText1, and the id is kept in editText3,
				// which save and delete read.
				editText1.setText(rutinas_comunicacion.getValue(e, "name"));
				editText3.setText(rutinas_comunicacion.getValue(e, "id"));
				// encrypta is its own inverse, so the stored value is turned back into the plain
				// password here and encoded again on save.
				editText5.setText(encrypta(rutinas_comunicacion.getValue(e, "passw")));
				editText4.setText(rutinas_comunicacion.getValue(e, "group1"));
				editText6.setText(rutinas_comunicacion.getValue(e, "comi"));
				// Flags arrive as text; "true" in any letter case checks the box, and anything
				// else clears it.
				if (rutinas_comunicacion.getValue(e, "sup").equalsIgnoreCase("true")) {
					checkBox1.setChecked(true);
				} else {
					checkBox1.setChecked(false);
				}
				if (rutinas_comunicacion.getValue(e, "sale").equalsIgnoreCase("true")) {
					checkBox2.setChecked(true);
				} else {
					checkBox2.setChecked(false);
				}
				EnaDisEd(true);
				editText5.requestFocus();
			} else {
				// Online mode cannot create records, so it only reports the miss.
				if (pref.getBoolean("online", false)) {
					Toastforapp.toastNow(getResources().getText(R.string.empnotf).toString(),
							getApplicationContext(), Toast.LENGTH_SHORT,
							R.drawable.surpriseface, R.raw.beep10);
				} else {
					AlertDialog.Builder adb = new AlertDialog.Builder(this);
					adb.setIcon(R.drawable.questioface);
					adb.setCancelable(false);
					adb.setTitle(R.string.employeesuc);
					adb.setMessage(R.string.empnfwtu);
					// Confirming inserts a blank local employee and shows the id returned by
					// insertItememps. It then reruns the lookup with that id, so the new record
					// loads straight into the edit state.
					adb.setPositiveButton(R.string.okm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							db.open();
							editText3.setText("" + db.insertItememps("", "",
									1, "False", "False", 0.0, -1));
							db.close();
							editText1.setText(editText3.getText().toString());
							editText1.requestFocus();
							OnClickBtnAccept(button1);
						}
					});
					adb.setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// Declining clears the form back to the lookup state.
							OnClickBtnAnother(button1);
						}
					});
					adb.show();
				}
			}
			db.close();
		} else {
			Toastforapp.toastNow(getResources().getText(R.string.errorcodelen).toString(),
					getApplicationContext(), Toast.LENGTH_SHORT, R.drawable.negativeface, R.raw.beep10);
		}
	}
 	
	/**
	 * Clears every field and both boxes, returns to the lookup state, and puts focus, with the
	 * text selected, on the number field for the next entry.
	 */
	public void OnClickBtnAnother(View vi) {
		editText1.setText("");
		editText2.setText("");
		editText3.setText("");
		editText4.setText("");
		editText5.setText("");
		editText6.setText("");
		checkBox1.setChecked(false);
		checkBox2.setChecked(false);
		EnaDisEd(false);
		// Esconde el keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(
		      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		editText1.requestFocus();
		editText1.selectAll();
	}
	
	/**
	 * Sets the shared VentanaBuscar flags, then starts the search window with request code 1 so
	 * that onActivityResult receives the pick. Empty text only shows an error.
	 */
	public void OnClickBtnSearch(View vi) {
		SharedPreferences pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
		// Se van algunos parametros a la ventana
		VentanaBuscar.shorttap = true;
		VentanaBuscar.f11showprice = false;
		VentanaBuscar.f11showinv = false;
		VentanaBuscar.f11showmr = false;
		// Esconde el keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(
		      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		Intent intent1 = new Intent(this,VentanaBuscar.class);
		intent1.putExtra("host","http://"+pref.getString("server", "192.168.1.15:6002"));
		intent1.putExtra("tipo", "EMPS");
		intent1.putExtra("consulta", editText1.getText().toString());
		intent1.putExtra("onl", pref.getBoolean("online", false));
		intent1.putExtra("preciodt", "0");
		if (!editText1.getText().toString().equals("")) {
			startActivityForResult(intent1,1);
		} else {
			Toastforapp.toastNow(getResources().getText(R.string.errorcodelen).toString(),
					getApplicationContext(), Toast.LENGTH_SHORT, R.drawable.negativeface, R.raw.beep10);
			// Esconde el keyboard
			InputMethodManager imm1 = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
			imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/**
	 * Writes the form back to the local employee row identified by editText3; refused in online
	 * mode.
	 */
	public void OnClickBtnSave(View vi) {
		pref = getSharedPreferences("beltavel.apps.poslite_preferences",
				MODE_PRIVATE);
		if (pref.getBoolean("online", false)) {
			Toastforapp.toastNow(getResources()
					.getText(R.string.opnotallowed).toString(),
					getApplicationContext(), Toast.LENGTH_SHORT,
					R.drawable.negativeface, R.raw.beep10);
		} else {
			// The password is accepted when editText5 is empty or equals the confirmation in
			// editText2; otherwise nothing is written.
			if ((editText5.getText().toString().length() == 0)
					| editText5.getText().toString()
							.equals(editText2.getText().toString())) {
				// Flags are stored as the strings "True" and "False", which the report compares
				// against exactly.
				String ts1 = "False";
				String ts2 = "False";
				if (checkBox1.isChecked()) {
					ts1 = "True";
				}
				if (checkBox2.isChecked()) {
					ts2 = "True";
				}
				db.open();
				// Number fields pass through checkint and the commission through getdvalue, so bad
				// text becomes 0 or 0.0. The password is stored encoded.
				db.upditememps(checkint(editText3.getText().toString()), editText1.getText()
						.toString(), encrypta(editText5.getText().toString()),
						checkint(editText4.getText().toString()), ts1, ts2,
						getdvalue(editText6.getText().toString(), 0.0));
				Toastforapp.toastNow(getResources().getText(R.string.okchangedone)
						.toString(), getApplicationContext(),
						Toast.LENGTH_SHORT, R.drawable.happyface, R.raw.beep8);
			} else {
				Toastforapp.toastNow(getResources().getText(R.string.passwnotmatch)
						.toString(), getApplicationContext(),
						Toast.LENGTH_SHORT, R.drawable.negativeface,
						R.raw.beep10);
			}
		}
		// The form resets whatever the outcome, including a refusal.
		OnClickBtnAnother(button1);
	}

	public void OnClickBtnDelete(View vi) {
		pref = getSharedPreferences("beltavel.apps.poslite_preferences",
				MODE_PRIVATE);
		if (pref.getBoolean("online", false)) {
			Toastforapp.toastNow(getResources()
					.getText(R.string.opnotallowed).toString(),
					getApplicationContext(), Toast.LENGTH_SHORT,
					R.drawable.negativeface, R.raw.beep10);
		} else {
			db.open();
			// Deletes the row whose id the lookup placed in editText3.
			db.deleteItemremps(checkint(editText3.getText().toString()));
			db.close();
			Toastforapp.toastNow(getResources().getText(R.string.okchangedone)
					.toString(), getApplicationContext(), Toast.LENGTH_SHORT,
					R.drawable.happyface, R.raw.beep8);
			OnClickBtnAnother(button1);
		}
	}

	/**
	 * With ed true, the edit state turns on the data fields, button1 and button2, and turns off
	 * button3 and button5. With ed false the buttons reverse and the data fields lock. editText1
	 * and editText3 are never changed here.
	 */
	public void EnaDisEd(boolean ed) {
		editText2.setEnabled(ed);
		editText4.setEnabled(ed);
		editText5.setEnabled(ed);
		editText6.setEnabled(ed);
		checkBox1.setEnabled(ed);
		checkBox2.setEnabled(ed);
		if (ed) {
			button1.setEnabled(true);
			button2.setEnabled(true);
			button3.setEnabled(false);
			button5.setEnabled(false);
		} else {
			button1.setEnabled(false);
			button2.setEnabled(false);
			button3.setEnabled(true);
			button5.setEnabled(true);
		}
	}

	/**
	 * Complements each character and XORs it with the mask character at the same position, with
	 * the mask repeating every 20 characters. Since ~(~c ^ m) ^ m equals c, calling it twice
	 * returns the input, so one method both encodes and decodes.
	 */
	public String encrypta(String cadena) {
		char[] MASCARA = {'K','E','Y','_','P','L','A','C','E','H','O','L','D',
				'E','R','_','0','0','0','0'};
		char[] salida1 = new char[cadena.length()];
		int i;
		for (i = 0; i < cadena.length(); i++) {
			char c = cadena.charAt(i);
			salida1[i] = (char) (~c ^ MASCARA[i % MASCARA.length]);
		}
		return new String(salida1);
	}
	
	/**
	 * Returns def when val is not a valid double; for example, "abc" gives def.
	 */
	public Double getdvalue(String val,Double def) {
		Double resp = 0.0;
		try {
			resp=Double.parseDouble(val);
		} catch (NumberFormatException nfe) {
			resp=def; 
		}
		return resp;
	}
	 
	/**
	 * Commas become dots before integer parsing. So "12" gives 12, but "12,5" and "12.5" both fail
	 * and give 0, as do empty and non-numeric text.
	 */
	public int checkint(String myns) {
		myns=myns.replace(',', '.');
		int myNum = 0;
		try {
			myNum = Integer.parseInt(myns);
		} catch (NumberFormatException e) {}
		return myNum;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	//Digita el Boton Atras del Telefono
		boolean rta=false;
    	// Back asks for confirmation and is consumed, and the activity finishes only on yes. Other
    	// keys go to the default handling.
    	switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.quit)
                .setMessage(R.string.really_quit)
                .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	finish();
                    }
                })
                .setNegativeButton(R.string.nom, null)
                .show();
	    	   rta=true;
	           break;
    	}
    	if (!rta) {
    		rta=super.onKeyDown(keyCode, event);
    	}
    	return rta;
    }

}
