/*
 * Builds a printable catalogue of all local employees when the screen opens and shows it as text.
 * onCreate reads every employee row into a cursor and hands it to Formato48 or Formato42, chosen
 * by the printer column count in MainIntro.pcolumns. Both methods add lines to the Print buffer,
 * and its accumulated text, Print.canvasp, is shown in textView3. The print-preview button sends
 * that buffer to cutpaper, and leaving the screen clears it. The cursor must stay open while a
 * format method runs, because onCreate closes it right afterwards.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class EmpsRep extends Activity {
	DBAdapter db = new DBAdapter(this);
	Cursor lc;
	private Print mprint = new Print();
	private PrintDoc mprintdoc = new PrintDoc();
	SharedPreferences pref;
	/**
	 * Set to exactly two decimals in onCreate for the commission column.
	 */
	private NumberFormat nfnum = NumberFormat.getNumberInstance(Locale.US);
	TextView textView3;
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empsrep);
        textView3 = (TextView) findViewById(R.id.textView3);
        nfnum.setMaximumFractionDigits(2);
		nfnum.setMinimumFractionDigits(2);
		// The Print buffer is cleared first so the report does not append to earlier text.
		mprint.clearcp();
		db.open();
		lc=db.getallitemsemps();
		// With no employees nothing is formatted and the view stays empty.
		if (lc.moveToFirst()) {
			if (MainIntro.pcolumns == 48) {
				Formato48();
			} else {
				Formato42();
			}
		}
		lc.close();
		db.close();
    }
    
    /**
     * Lays out a 48-column report: a header, a date line, column titles, then two lines per
     * employee followed by a separator.
     */
    public void Formato48() {
    	// Reporte formato 48
    	String aux1,aux2,aux3;
    	pref = getSharedPreferences ("beltavel.apps.poslite_preferences",MODE_PRIVATE);
    	mprint.addtext(1, pref.getString("printerhdr","ENCABEZADO"));
    	mprint.addtext(0, " ");
	    mprint.addtext(0, "------------------------------------------------");
	    mprint.addtext(1, getResources().getText(R.string.employeecat).toString());
	    mprint.addtext(0, "------------------------------------------------");
	    mprint.addtext(0, getResources().getText(R.string.datetime).toString()+gfdate());
		mprint.addtext(0, "------------------------------------------------");
    	mprint.addtext(0, "NO LOCAL                NOMBRE                  ");
    	mprint.addtext(0, "NO. SAN GRUPO  SUPERVISOR  VENDEDOR    PCT. COM.");
    	mprint.addtext(0, "------------------------------------------------");
		for (int i = 0; i < lc.getCount(); i++) {
			// Right-aligns the id in four columns by taking 4 minus its length in spaces; for
			// example, id "7" becomes "   7". Ids must have at most four characters, or the
			// substring index goes negative and throws.
			aux1 = "    ";
        	aux2 = lc.getString(lc.getColumnIndex("_id"));
        	aux3 = aux1.substring(0, 4 - aux2.length()) + aux2;
        	aux1 = lc.getString(lc.getColumnIndex("name"));
        	// The name is cut to 43 characters so that 4 + 1 + 43 fills the 48 columns.
        	if (aux1.length()>43) {
        		aux1 = aux1.substring(0,43);
        	}
			aux3 = aux3 + " " + aux1;
			mprint.addtext(0, aux3);
			aux1 = "    ";
        	aux2 = lc.getString(lc.getColumnIndex("empsan_id"));
        	aux3 = aux1.substring(0, 4 - aux2.length()) + aux2;
        	// The second line holds the SAN number, the group, and the supervisor and seller flags
        	// as SI/NO, matching the title row.
        	aux3 = aux3 + "     " + lc.getString(lc.getColumnIndex("group1"));
        	// Matches only the exact "True" written by the employee screen.
        	if (lc.getString(lc.getColumnIndex("sup")).equals("True")) {
        		aux3 = aux3 + "         SI";
        	} else {
        		aux3 = aux3 + "         NO";
        	}
        	if (lc.getString(lc.getColumnIndex("sale")).equals("True")) {
        		aux3 = aux3 + "         SI";
        	} else {
        		aux3 = aux3 + "         NO";
        	}
        	aux1 = "                ";
        	// Right-aligns the commission in 16 columns; for example, 5 formats as "5.00 %", six
        	// characters preceded by ten spaces.
        	aux2 = nfnum.format(lc.getDouble(lc.getColumnIndex("comi"))) + " %";
			aux3 = aux3 + aux1.substring(0, 16 - aux2.length()) + aux2;
        	mprint.addtext(0, aux3);
        	mprint.addtext(0, "------------------------------------------------");
			// The cursor moves once per pass, so the loop reads each row in order from the first.
			lc.moveToNext();
		}
		mprint.addtext(1,pref.getString("printerftr","GRACIAS POR SU COMPRA"));
		mprint.printbl(4);
		textView3.setText(Print.canvasp);
    }

    /**
     * Same layout for 42 columns, with the header, footer and separators taken from PrintDoc and
     * narrower gaps between the flag columns.
     */
    public void Formato42() {
    	// Reporte formato 42
    	String aux1,aux2,aux3;
    	pref = getSharedPreferences ("beltavel.apps.poslite_preferences",MODE_PRIVATE);
    	mprintdoc.AddHeader(pref, true);
	    mprint.addtext(1, getResources().getText(R.string.employeecat).toString());
	    mprintdoc.PrintSep();
	    mprint.addtext(0, getResources().getText(R.string.datetime).toString()+gfdate());
		mprintdoc.PrintSep();
    	mprint.addtext(0, "NO LOCAL             NOMBRE               ");
    	mprint.addtext(0, "NO. SAN GRUPO SUPERVISOR VENDEDOR PCT COM.");
    	mprintdoc.PrintSep();
		for (int i = 0; i < lc.getCount(); i++) {
			aux1 = "    ";
        	aux2 = lc.getString(lc.getColumnIndex("_id"));
        	aux3 = aux1.substring(0, 4 - aux2.length()) + aux2;
        	aux1 = lc.getString(lc.getColumnIndex("name"));
        	// The name is cut to 37 characters so that 4 + 1 + 37 fills the 42 columns.
        	if (aux1.length()>37) {
        		aux1 = aux1.substring(0,37);
        	}
			aux3 = aux3 + " " + aux1;
			mprint.addtext(0, aux3);
			aux1 = "    ";
        	aux2 = lc.getString(lc.getColumnIndex("empsan_id"));
        	aux3 = aux1.substring(0, 4 - aux2.length()) + aux2;
        	aux3 = aux3 + "     " + lc.getString(lc.getColumnIndex("group1"));
        	if (lc.getString(lc.getColumnIndex("sup")).equals("True")) {
        		aux3 = aux3 + "      SI";
        	} else {
        		aux3 = aux3 + "      NO";
        	}
        	if (lc.getString(lc.getColumnIndex("sale")).equals("True")) {
        		aux3 = aux3 + "      SI";
        	} else {
        		aux3 = aux3 + "      NO";
        	}
        	aux1 = "                ";
        	aux2 = nfnum.format(lc.getDouble(lc.getColumnIndex("comi"))) + " %";
			aux3 = aux3 + aux1.substring(0, 16 - aux2.length()) + aux2;
        	mprint.addtext(0, aux3);
        	mprintdoc.PrintSep();
			lc.moveToNext();
		}
		mprintdoc.AddFooter(pref);
		mprint.printbl(4);
		textView3.setText(Print.canvasp);
    }

    public void OnClickRet(View vi) {
		mprint.clearcp();
		finish();
	}
	
	public void OnClickPrintPreview(View vi) {
		// Does nothing when no report text was built.
		if (!Print.canvasp.equals("")) {
			pref = getSharedPreferences ("beltavel.apps.poslite_preferences",MODE_PRIVATE);
			mprint.cutpaper(this, pref, true);
		}
	}

    /**
     * Returns the current time as the date with its trailing space, then the hour, minute and
     * second each padded to two digits; for example, an hour of "9" becomes "09".
     */
    public String gfdate() {
    	String mydate = DateFormat.format("yyyy-MM-dd k:mm:ss", new Date()).toString();
    	String fecha = mydate.substring(0,11);
    	String time = mydate.split("\\ ")[1];
    	String hora = time.split("\\:")[0];
    	String minuto = time.split("\\:")[1];
    	String segundo = time.split("\\:")[2];
    	if (hora.length() == 1 ) {
    		hora = "0" + hora;
    	}
    	if (minuto.length() == 1 ) {
    		minuto = "0" + minuto;
    	}
    	if (segundo.length() == 1 ) {
    		segundo = "0" + segundo;
    	}
    	return fecha+hora+":"+minuto+":"+segundo; //regresa fecha
    }
    
    /**
     * Formats the value in US currency style.
     */
    public String addcurrDouble(Double val) {
		return nf.format(val);
	}
    
    /**
     * Commas become dots before parsing, so any text that is not a plain integer gives 0.
     */
    public int checkint(String myns) {
		myns=myns.replace(',', '.');
		int myNum = 0;
		try {
			myNum = Integer.parseInt(myns);
		} catch (NumberFormatException e) {}
		return myNum;
	}

}
