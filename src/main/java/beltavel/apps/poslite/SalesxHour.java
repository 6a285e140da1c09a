/*
 * An Android screen that turns a chosen date range into a sales report grouped by hour, showing
 * quantity and pre-tax amount for each hour, with a total row. Two date fields that cannot be
 * typed into are filled from a DatePicker, and whichever field has focus takes the pick.
 * OnClickPrintRep widens the dates to whole-day bounds and passes them to PrintSalesRep.
 * PrintSalesRep queries DBAdapter, writes headers, rows and totals into the Print buffer through
 * PrintDoc, then shows Print.canvasp in a preview layout. From there the user can call cutpaper or
 * return to the form.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SalesxHour extends Activity {
	
	
	SharedPreferences pref;
	
	
	DatePicker datePicker1;
    Calendar calendar;
    EditText editText1, editText2;
    InputMethodManager imm;
    RelativeLayout relativeLayout1, relativeLayout2;
    TextView textView3;
	
	int salerepstep = 1;
	
	/**
	 * Opened at the start of PrintSalesRep and closed at its end.
	 */
	DBAdapter db = new DBAdapter(this);
	
	
	/**
	 * These hold the picked dates; OnClickPrintRep replaces them with the time-suffixed bounds.
	 */
	String fecha1 = "";
	String fecha2 = "";
	
	
	DatePicker.OnDateChangedListener mydcl = null;
	
	/**
	 * nf formats amounts as US currency; onCreate fixes nfnum to two decimals for quantities, so 2
	 * prints as "2.00".
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	NumberFormat nfnum = NumberFormat.getNumberInstance(Locale.US);
	
	private Print mprint = new Print();
	private PrintDoc mprintdoc = new PrintDoc();
	
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesxhour);
        
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
 	    relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        
 	    

     	editText1 = (EditText) findViewById(R.id.editText1);
     	editText2 = (EditText) findViewById(R.id.editText2);
     	textView3 = (TextView) findViewById(R.id.textView3);
        
     	
     	datePicker1 = (DatePicker) findViewById(R.id.datePicker1);
     	
     	nfnum.setMaximumFractionDigits(2);
		nfnum.setMinimumFractionDigits(2);
		
     	// Without keyboard input, the fields change only through the picker listener.
     	editText1.setInputType(InputType.TYPE_NULL);
     	editText2.setInputType(InputType.TYPE_NULL);
     	
     	
     	calendar = Calendar.getInstance();
		editText1.setText (gfodate());
		
		editText2.setText (gfodate());
		
		
		// the picked date goes to whichever date field has the focus
		mydcl = new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker dp, int newYear, int newMonth,
					int newDay) {
				// The zero-based month gets one added, and both parts are padded to two digits, so
				// day 9 of month index 0 gives "09" and "01".
				if (editText1.hasFocus()) {
					String day,month;
	 				day = ""+datePicker1.getDayOfMonth();
	 				month = ""+(datePicker1.getMonth()+1);
	 				if (day.length()==1) {
	 					day = "0"+day;
	 				}
	 				if (month.length()==1) {
	 					month = "0"+month;
	 				}
	 				fecha1  = datePicker1.getYear()+"-"+month+"-"+day;
	 				editText1.setText(fecha1);
				} else {
					String day,month;
	 				day = ""+datePicker1.getDayOfMonth();
	 				month = ""+(datePicker1.getMonth()+1);
	 				if (day.length()==1) {
	 					day = "0"+day;
	 				}
	 				if (month.length()==1) {
	 					month = "0"+month;
	 				}
	 				fecha2  = datePicker1.getYear()+"-"+month+"-"+day;
	 				editText2.setText(fecha2);
				}
			}
		};
     	
     	datePicker1.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mydcl);
     	// Focusing the start field first sends the first pick to the start date.
     	editText1.requestFocus();
    }
    
	
	
	public void OnClickPrintRep(View v) {
		// Appending 00:00:00 and 23:59:59 makes both end days fully included.
		fecha1 = editText1.getText().toString()+" 00:00:00";
		fecha2 = editText2.getText().toString()+" 23:59:59";
		
		PrintSalesRep(fecha1, fecha2, true);
	}
	
	
	
	
	/**
	 * Builds the hourly report between f1 and f2, with header and footer only when hf is true. An
	 * empty result only shows a toast.
	 */
	public void PrintSalesRep(String f1, String f2, boolean hf) {
		
		
		
		db.open();
		Cursor c = db.getsalesxhour(f1, f2);

		double totqty = 0;
		double totamt = 0;
		
		
        
		String aux1="", aux2="", aux3="";
		Double td1;
	
		if (c.getCount() != 0) {
			mprint.clearcp();
			totqty = 0;
			totamt = 0;
			
			// The header and footer below share these preferences.
			pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
			
			if (hf) {
				mprintdoc.AddHeader(pref, true);
			}
			
			mprint.addtext(1, getResources().getText(R.string.salesxhour).toString());
			
			mprintdoc.PrintSep();
			
			
			mprint.addtext(0, "FECHA / HORA: "+gfdate());
			
			mprintdoc.PrintSep();
			
			mprint.addtext(0, "DE LA FECHA/HORA: "+f1);
			mprint.addtext(0, " A LA FECHA/HORA: "+f2);
			mprintdoc.PrintSep();
			
			// A 48-column printer gets the wider header and padding; other widths use the narrow
			// form.
			if (MainIntro.pcolumns == 48) {
				mprint.addtext(0, "  HORA                    CANT.           MONTO ");
			} else {
				mprint.addtext(0, "  HORA              CANT.           MONTO ");
			}
			
			mprintdoc.PrintSep();
			
			
			
			for (int i=0; i<c.getCount();i++) { 
				aux3 = "";
				// The hour value labels the row as a range: "14" becomes "14:00-->14:59".
				aux2 = c.getString(c.getColumnIndex("hourp"));
				if (MainIntro.pcolumns == 48) {
					aux3 = aux3 + aux2 + ":00-->"+ aux2 +":59       ";
				} else {
					aux3 = aux3 + aux2 + ":00-->"+ aux2 +":59 ";
				}
				aux2 = "            ";
				aux1 = nfnum.format(c.getDouble(c.getColumnIndex("qtys")));
				// Pads on the left to 12 characters, or cuts the text to 12 when it is as long or
				// longer.
				if (aux1.length() < 12) {
					aux2 = aux2.substring(0,12-aux1.length()).concat(aux1);
				} else {
					aux2 = aux1.substring(0,12);
				}
				aux3 = aux3 + aux2 + " ";
				
				td1 = c.getDouble(c.getColumnIndex("amts"));
				
				// amount without the sales taxes
		        for(int j=1; j < 10; j++) {
			        // Removes columns stax1 through stax9, leaving the pre-tax amount.
			        td1 = td1 - c.getDouble(c.getColumnIndex("stax"+j));
		        }
				
		        aux2 = "               ";
				aux1 = addcurrDouble(td1);
				if (aux1.length() < 15) {
					aux2 = aux2.substring(0,15-aux1.length()).concat(aux1);
				} else {
					aux2 = aux1.substring(0,15);
				}
				aux3 = aux3 + aux2;
				
				mprint.addtext(0, aux3);
				// The totals use the raw values, so cutting a formatted column does not change
				// them.
				totqty = totqty + c.getDouble(c.getColumnIndex("qtys"));
				totamt = totamt + td1;
				c.moveToNext();
			}
			
			mprintdoc.PrintSep();
			if (MainIntro.pcolumns == 48) {
				aux3 =     "TOTAL              ";
			} else {
				aux3 =     "TOTAL        ";
			}
			// The total quantity is 13 wide to line up under the TOTAL label.
			aux2 = "             ";
			aux1 = nfnum.format(totqty);
			if (aux1.length() < 13) {
				aux2 = aux2.substring(0,13-aux1.length()).concat(aux1);
			} else {
				aux2 = aux1.substring(0,13);
			}
			aux3 = aux3+aux2 + " ";
			
			
			aux2 = "               ";
			aux1 = addcurrDouble(totamt);
			if (aux1.length() < 15) {
				aux2 = aux2.substring(0,15-aux1.length()).concat(aux1);
			} else {
				aux2 = aux1.substring(0,15);
			}
			aux3 = aux3+aux2; 
			
			mprint.addtext(0, aux3);
			mprintdoc.PrintSep();
			
			if (hf) {
				mprintdoc.AddFooter(pref);
			}
			
			mprint.printbl(4);
			// Replaces the form with the preview of the report text.
			relativeLayout1.setVisibility(View.GONE);
			relativeLayout2.setVisibility(View.VISIBLE);
			
			textView3.setText(Print.canvasp);
   	 	
		} else {
			Toastforapp.toastNow(getResources().getText(R.string.norecordsfound).toString(), this.getApplicationContext(), Toast.LENGTH_SHORT, R.drawable.negativeface, R.raw.beep10);
		}
		c.close();
		db.close();
		
		
	}
	
	
	
  	public void OnClickRet(View v) {
  			
  		finish();  
  	}

  	/**
  	 * Goes back to the form and clears the preview without printing.
  	 */
  	public void OnClickRet2(View v) {
  			
  
  		relativeLayout1.setVisibility(View.VISIBLE);
  		relativeLayout2.setVisibility(View.GONE);
  		textView3.setText(""); 
  	}
  	
  	
  	
  	
  	/**
  	 * Calls cutpaper with the stored preferences, then restores the form and clears the preview.
  	 */
  	public void OnClickPrintPreview(View v) {
  		
  		
  		pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
  		
  		relativeLayout1.setVisibility(View.VISIBLE);
 		relativeLayout2.setVisibility(View.GONE);
 		mprint.cutpaper(this, pref, true);
 		textView3.setText("");
  		
  	}
  
  
  
    /** get From the Operating system date */
    public String gfodate() {
    	String fecha;
		CharSequence dateld2 = null;
		Date dateOb2 = null;
		dateOb2 = new Date();
		// The time part of the pattern is dropped by the cut below.
		dateld2 = DateFormat.format("yyyy-MM-dd k:mm:ss", dateOb2);
		// Keeps the ten-character yyyy-MM-dd.
		fecha = dateld2.toString().substring(0,10);
		return fecha;
    }
    
    /** get From the Operating system date and time */
    public String gfdate() {
    	String mydate, fecha, hora, minuto, segundo;
    	CharSequence dateld2;
    	Date dateOb2;
		dateOb2 = new Date();
		dateld2 = DateFormat.format("yyyy-MM-dd k:mm:ss", dateOb2);
		
		mydate = dateld2.toString();
		// Keeps the date and its trailing space, then pads the hour from k, so "9:30:00" becomes
		// "09:30:00".
		fecha = mydate.substring(0,11);
		mydate = mydate.split("\\ ")[1];
		hora = mydate.split("\\:")[0];
		minuto = mydate.split("\\:")[1];
		segundo = mydate.split("\\:")[2];
		
		if (hora.length() == 1) {
			hora = "0"+hora;
		}
		if (minuto.length() == 1) {
			minuto = "0"+minuto;
		}
		if (segundo.length() == 1) {
			segundo = "0"+segundo;
		}
		
    	fecha = fecha + hora+":"+minuto+":"+segundo;
    	
		return fecha;
    }
    
    
    /** add Double currency */
    public String addcurrDouble(Double val) {
    	
    	// US currency format, so 0.5 gives "$0.50".
    	return  nf.format(val);
    }
    
}
