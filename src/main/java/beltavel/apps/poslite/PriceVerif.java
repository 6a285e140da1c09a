package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.Locale;

import tw.com.prolific.driver.pl2303.PL2303Driver;

/*
 *
 * This class is responsible for get the item price and qty for customer
 * 
 *
 * Requires an activity param named pricecost
 * 1 - Price Check
 * 2 - Cost Check
 * 3 - Cost Check, only returns the price (no desc and item qty)
 * 
 * Need to pass too customer Id and item Qty 	 
 */

public class PriceVerif extends Activity {
	InputMethodManager imm;
	EditText editText1;
	Button button1;
    PL2303Driver mSer;
	TextView textView3;
	TextView textView4;
	String lastcode;
	int pricecost=1;
	SharedPreferences pref;
	String[] lprqty;
	String customer;
	Double qty;
	DBAdapter db = new DBAdapter(this);
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.priceverif);
		editText1 = (EditText)findViewById(R.id.editText1);
		textView3 = (TextView)findViewById(R.id.textView3);
		textView4 = (TextView)findViewById(R.id.textView4);

		Bundle extras = getIntent().getExtras();
		// Without extras getExtras gives null and this throws; a missing "pricecost" reads as 0,
		// which no switch case handles, so Accept then shows nothing.
		pricecost = extras.getInt("pricecost");
		customer = extras.getString("customer");
		// The quantity defaults to 1 when the caller does not send one.
		qty = extras.getDouble("qty", 1);
	    
	    pref = getSharedPreferences("beltavel.apps.poslite_preferences",Context.MODE_PRIVATE);
		editText1.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up counts, so one Enter press runs the lookup once rather than on both
				// down and up.
				boolean handled = false; if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
				// button1 is never assigned, so this passes null; OnClickBtnAccept does not use
				// its argument.
				OnClickBtnAccept(button1);
				handled = true;
				} // Si llegas al final del método con handled = false el evento
				// se propaga, si se devuelve con handled = true entonces el evento no se propaga y queda bloked
				return handled;

				} // on Key Listener
		});

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		// The keyboard is hidden and then forced open so it shows as soon as the screen opens.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
	    }

	public void OnClickExit(View but) { Intent data = new Intent();
	// Return to callign activity.
		data.putExtra("codigo", "");
		textView4.setVisibility(View.INVISIBLE);
		textView3.setVisibility(View.INVISIBLE);

		setResult(RESULT_CANCELED, data ); InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		finish();
		}

	public void OnClickBtnAccept(View but) { 
		CalcPrice mcp= new CalcPrice();
		
		switch (pricecost) {  // pricecost = 1 for price checks // 2 for Cost Details // 3 for Cost only
		case 1:
			lprqty=mcp.GetPriceQty(this, pref, "-1", db, editText1.getText().toString(), qty, mSer);
			
			// An empty first element means the item was not found; element 1 is shown as text and
			// element 2 as the amount.
			if (!lprqty[0].equals("")) {
				textView4.setVisibility(View.VISIBLE);
				textView3.setVisibility(View.VISIBLE);
				textView4.setText(lprqty[1]);
				textView3.setText(lprqty[2]);
				// This replaces the raw text with currency format, but the raw text stays if it is
				// not a number.
				setcurr(textView3, lprqty[2]);
				}
			else {
					Toastforapp.toastNow(getResources().getText(R.string.itemnotfound).toString(), getApplicationContext(),
							Toast.LENGTH_SHORT, R.drawable.surpriseface, R.raw.beep10);
				} 
		break;
		case 2:
			lprqty=mcp.GetPCost(pref, db, editText1.getText().toString(),2);
			if (!lprqty[0].equals("")) {
				textView4.setText(lprqty[1]);
				setcurr(textView3, lprqty[2]);
							}
			else {
				Toastforapp.toastNow(getResources().getText(R.string.itemnotfound).toString(), getApplicationContext(),
						Toast.LENGTH_SHORT, R.drawable.surpriseface, R.raw.beep10);
			}
		break;
		case 3:
			lprqty=mcp.GetPCost(pref, db,  editText1.getText().toString(), 2);
			if (!lprqty[0].equals("")) {
				setcurr(textView3, lprqty[2]);					
			}
			else {
				Toastforapp.toastNow(getResources().getText(R.string.itemnotfound).toString(), getApplicationContext(),
						Toast.LENGTH_SHORT, R.drawable.surpriseface, R.raw.beep10);
			}
		break;
		}  // Main switch
		
	// Keep the code before clearing the field, so Register returns it even when the item was not
	// found.
	lastcode=editText1.getText().toString();
	editText1.setText("");
	editText1.requestFocus();
	} // OnClickBtnAccept ends

	public void OnClickBtnRegister(View but) { Intent data = new Intent();
		textView4.setVisibility(View.INVISIBLE);
		textView3.setVisibility(View.INVISIBLE);
		
	// Return to callign activity.
		data.putExtra("codigo", lastcode);
		setResult(RESULT_OK, data );
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		finish();

	}
	
    public String addcurrDouble(Double val) { return nf.format(val);}
	
	public void setcurr(TextView v, String value) {
		try {
			// For example "3.5" shows as "$3.50"; text that does not parse leaves the view
			// unchanged.
			v.setText(nf.format(Float.parseFloat(value)));		
		}
		catch (NumberFormatException nfe) { System.out.println("Nfe:" + nfe.getMessage());	}
	}
	
	
	public Double getdvalue(String val, Double def) {
		Double resp=0.0;
		try {
		resp = Double.parseDouble(val);
		}
		catch (NumberFormatException nfe) { 
			resp=def;
		}
		return resp;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.price_verif, menu);
		return true;
	}

		
}
