/*
 * Lets the user choose a date range and prints a per-month sales summary for it. One DatePicker
 * feeds two read-only fields, writing to whichever one has focus. OnClickPrintRep widens those
 * dates to whole days and calls PrintSalesRep. PrintSalesRep reads month rows from DBAdapter,
 * builds fixed-width text lines in the Print buffer with PrintDoc separators, and then swaps the
 * picker panel (relativeLayout1) for a preview panel (relativeLayout2) that shows Print.canvasp.
 * The preview panel's buttons either go back to the picker or call cutpaper, so a report must be
 * built before they are useful.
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

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SalesxMonth extends Activity {
	
	int salerepstep=1;

	RelativeLayout relativeLayout1,relativeLayout2;
	
	InputMethodManager imm;

	/**
	 * Built at field initialisation with this activity, and opened and closed around each call to
	 * PrintSalesRep.
	 */
	DBAdapter db = new DBAdapter(this);
	
	EditText editText1,editText2; //date from 1 - date from 2
	
	DatePicker datePicker1;

    /**
     * Hold the picked dates as yyyy-MM-dd text; OnClickPrintRep overwrites them with a time of day
     * appended.
     */
    String fecha1="";
    String fecha2="";
    
    TextView textView3;

	DatePicker.OnDateChangedListener dateChangedListener=null;
	
	/**
	 * nf formats amounts as US currency; nfnum formats quantities as plain numbers, fixed to two
	 * decimals in onCreate.
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	NumberFormat nfnum = NumberFormat.getNumberInstance(Locale.US);
	SharedPreferences pref;
	
	Calendar calendar;
	
    
    private Print mprint = new Print();

    private PrintDoc mprintdoc = new PrintDoc();	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesxmonth);
    	
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		
    	editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);

    	textView3 = (TextView) findViewById(R.id.textView3);
    	
    	datePicker1 = (DatePicker) findViewById(R.id.datePicker1);
    	
    	// Minimum and maximum are both 2, so a quantity of 3 prints as "3.00" and 1234.5 prints as
    	// "1,234.50".
    	nfnum.setMaximumFractionDigits(2);
        nfnum.setMinimumFractionDigits(2);
    	
    	// TYPE_NULL keeps the soft keyboard from editing the fields, so the date text comes from
    	// gfodate and the picker listener.
    	editText1.setInputType(InputType.TYPE_NULL);
    	editText2.setInputType(InputType.TYPE_NULL);

        calendar = Calendar.getInstance();
        
        // Both fields start at today, so printing straight away covers today from 00:00:00 to
        // 23:59:59.
        editText1.setText(gfodate());
        editText2.setText(gfodate());

		
		// Updates editText1 when it has focus and editText2 in every other case. Day and month are
		// zero-padded, so a day of 5 becomes "05".
		dateChangedListener = new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker dp, int newYear,
					int newMonth, int newDay) { 
				if (editText1.hasFocus()) {
	                String day = "" + datePicker1.getDayOfMonth();
	                // DatePicker months are zero-based, so index 2 becomes "3" and then "03".
	                String month = "" + (datePicker1.getMonth()+1);
	                if( day.length() == 1 ) {  
	                	day = "0" + day ; 
	                }
	                if( month.length() == 1 ) { 
	                	month = "0" + month ; 
	                }
	                fecha1 = datePicker1.getYear() + "-" + month + "-" + day ;          
	                editText1.setText(fecha1);
				} else {
					String day = "" + datePicker1.getDayOfMonth();
	                String month = "" + (datePicker1.getMonth()+1);
	                if( day.length() == 1 ) { 
	                	day = "0" + day ; 
	                }
	                if( month.length() == 1 ) { 
	                	month = "0" + month ; 
	                }
	                fecha2 = datePicker1.getYear() + "-" + month + "-" + day ;          
	                editText2.setText(fecha2);
				}
     
			}
			
		};
		
		// The listener runs only when the date changes, so the fields keep today's text until the
		// user moves the picker.
		datePicker1.init(calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH), 
                calendar.get(Calendar.DAY_OF_MONTH), 
                dateChangedListener
				);		
		
        // Focusing the start field first makes the first picker changes go to the "from" date.
        editText1.requestFocus();
	}

	public void OnClickPrintRep(View v)
	{
		// The time suffixes make the range inclusive of both whole days.
		fecha1=editText1.getText().toString()+" 00:00:00";
		fecha2=editText2.getText().toString()+" 23:59:59";
		PrintSalesRep(fecha1,fecha2,true);		
	}

	/**
	 * hf switches the PrintDoc header and footer on or off. The cursor and the database are closed
	 * whether or not rows were found.
	 */
	public void PrintSalesRep(String f1,String f2,boolean hf)
	{
		db.open();
		Cursor c = db.getsalesxmonth(f1,f2);
		if (c.getCount()!=0)
		{

			mprint.clearcp();

			String aux1,aux2,aux3;
			Double totqty=0.00;
			Double totamt=0.00;
		
			pref=getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
		
			if (hf)
				mprintdoc.AddHeader(pref,true);
		    
			mprint.addtext(1, getResources().getText(R.string.salesxmonth).toString());
			mprintdoc.PrintSep();
		    mprint.addtext(0, "FECHA / HORA: "+gfdate());
		    mprintdoc.PrintSep();
		    mprint.addtext(0, "DE LA FECHA/HORA: "+f1);
		    mprint.addtext(0, " A LA FECHA/HORA: "+f2);
		    mprintdoc.PrintSep();	
		    // A 48-column printer gets wider padding in the heading, month and total columns.
		    if (MainIntro.pcolumns==48)
		    	mprint.addtext(0, "  MES                     CANT.           MONTO ");
		    else
		    	mprint.addtext(0, "  MES               CANT.           MONTO ");
		    mprintdoc.PrintSep();
			
		
			for (int i = 0; i < c.getCount(); i++)
			{
				
		    	aux3="";
		    	// monthp goes through checkint and indexes DateFormatSymbols month names in the
		    	// default locale. For example, "3" gives index 2, whose first three letters are
		    	// used, such as "Mar".
		    	aux2=new DateFormatSymbols().getMonths()[(checkint(c.getString(c.getColumnIndex("monthp"))))-1].substring(0, 3);
		    	
		    	if (MainIntro.pcolumns==48)
		    		aux3=aux3+aux2+"/"+c.getString(c.getColumnIndex("yearp"))+"            ";
		    	else
		    		aux3=aux3+aux2+"/"+c.getString(c.getColumnIndex("yearp"))+"      ";
		    	
		    	// Right-aligns the quantity in 12 characters. "1,250.00" (8 characters) gets 4
		    	// leading spaces. Anything longer is cut to its first 12 characters.
		    	aux2="            ";
	    		aux1=nfnum.format(c.getDouble(c.getColumnIndex("qtys")));
				if (aux1.length()<12) 
					aux2=aux2.substring(0,12-aux1.length()).concat(aux1); 
				else
					aux2=aux1.substring(0, 12);
				aux3=aux3+aux2+" ";
				
				Double td1=c.getDouble(c.getColumnIndex("amts"));

				// amount without taxes
				for (int i1 = 1; i1 < 10; i1++)
				{
					td1=td1-c.getDouble(c.getColumnIndex("stax"+i1));
				}

		    	// The same right-alignment in 15 characters: "$100.00" (7 characters) gets 8
		    	// leading spaces.
		    	aux2="               ";
		    	aux1=addcurrDouble(td1);
				if (aux1.length()<15) 
					aux2=aux2.substring(0,15-aux1.length()).concat(aux1); 
				else
					aux2=aux1.substring(0, 15);
				aux3=aux3+aux2;
				
			    mprint.addtext(0, aux3);
			    
			    // Totals add the raw quantity and the net amount, not the padded text.
			    totqty=totqty+c.getDouble(c.getColumnIndex("qtys"));
				totamt=totamt+td1;
			    
				c.moveToNext();					
			}//for

			mprintdoc.PrintSep();
		
		    // The label plus the 13-wide quantity field matches the row layout. With 48 columns,
		    // 19+13 equals 8 (Mmm/yyyy) + 12 spaces + 12. Otherwise, 13+13 equals 8+6+12.
		    if (MainIntro.pcolumns==48)
		    	aux3="TOTAL              ";
		    else
		    	aux3="TOTAL        ";
		    
			aux2="             ";
    		aux1=nfnum.format(totqty);
			if (aux1.length()<13) 
				aux2=aux2.substring(0,13-aux1.length()).concat(aux1); 
			else
				aux2=aux1.substring(0, 13);
			aux3=aux3+aux2+" ";
			
	    	aux2="               ";
	    	aux1=addcurrDouble(totamt);
			if (aux1.length()<15) 
				aux2=aux2.substring(0,15-aux1.length()).concat(aux1); 
			else
				aux2=aux1.substring(0, 15);
			aux3=aux3+aux2;
		
		    mprint.addtext(0, aux3);
		    mprintdoc.PrintSep();

			if (hf)
			    mprintdoc.AddFooter(pref);
		    
		    // After the buffer is flushed, the preview panel replaces the picker and shows the
		    // rendered text.
		    mprint.printbl(4);
		    
		    relativeLayout1.setVisibility(View.GONE);
			relativeLayout2.setVisibility(View.VISIBLE);
			textView3.setText(Print.canvasp);
		    
		}
		else
		{
			// When no rows are found, only the toast appears and the picker panel stays visible.
			Toastforapp.toastNow(getResources().getText(R.string.norecordsfound).toString(),getApplicationContext(),Toast.LENGTH_SHORT,R.drawable.negativeface,R.raw.beep10);
		}
		c.close();
		db.close();		
		
	}	
	
	public void OnClickRet(View v)
	{
		finish();
	}

	/**
	 * Returns to the picker and clears the preview text.
	 */
	public void OnClickRet2(View v)
	{
		relativeLayout1.setVisibility(View.VISIBLE);
		relativeLayout2.setVisibility(View.GONE);
		textView3.setText("");
	}

	/**
	 * Goes back to the picker panel and hands this activity and the freshly read preferences to
	 * cutpaper.
	 */
	public void OnClickPrintPreview(View v)
    {
    	pref=getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
    	relativeLayout1.setVisibility(View.VISIBLE);
		relativeLayout2.setVisibility(View.GONE);
		mprint.cutpaper(this,pref,true);
		textView3.setText("");
    }
	
   	public String gfodate()
	{
   		// The first 10 characters are the yyyy-MM-dd part.
   		String fecha=DateFormat.format("yyyy-MM-dd k:mm:ss",new Date()).toString().substring(0,10);
   		return fecha;    		   		   		    		
	} 

   	/**
   	 * The k pattern gives hour 1-24 without zero padding, so each time part is padded to two
   	 * digits. For example, "7:05:09" becomes "07:05:09". substring(0,11) keeps the date plus its
   	 * trailing space.
   	 */
   	public String gfdate()
   	{
   		String mydate=DateFormat.format("yyyy-MM-dd k:mm:ss",new Date()).toString();
   		String fecha=mydate.substring(0,11);
   		String time=mydate.split("\\ ")[1];
   		String hora=time.split("\\:")[0];
   		String minuto=time.split("\\:")[1];
   		String segundo=time.split("\\:")[2];   		
   		if (hora.length()==1) { hora="0"+hora; };
   		if (minuto.length()==1) { minuto="0"+minuto; };
   		if (segundo.length()==1) { segundo="0"+segundo; };
   		return fecha+hora+":"+minuto+":"+segundo;
	}
   	
	public String addcurrDouble(Double val)//Formats Double to currency
	{
		return(this.nf.format(val));
	}
	
	/**
	 * Commas become dots before parseInt, so "3,0" becomes "3.0", fails to parse and returns 0, as
	 * does any other non-integer text.
	 */
	public int checkint(String myns)
	{
		int myNum = 0;
		String s=myns.replace(',', '.');
		try {
		    myNum = Integer.parseInt(s);
		} catch(NumberFormatException nfe) {
		}		
		return(myNum);			
	}
   		
}
