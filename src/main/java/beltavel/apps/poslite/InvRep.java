/*
 * Builds a fixed-width text inventory report from the local database into the shared Print buffer
 * and shows it on screen. onCreate loads the items and calls Format48 only if there is at least
 * one row. Format48 writes a header, then two lines per item: the description with a three-digit
 * department, and then the code, stock and cost. It ends with the summed totals and copies
 * Print.canvasp into textView3. Layout widths depend on whether MainIntro.pcolumns is 48. The
 * print-preview button hands the built buffer to cutpaper.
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

public class InvRep extends Activity {

	Cursor   lc;
	SharedPreferences pref;
	TextView textView3;
    DBAdapter db	= new DBAdapter(this);
	private Print mprint = new Print();
	private PrintDoc mprintdoc = new PrintDoc();
    private	NumberFormat	nfnum = NumberFormat.getNumberInstance(Locale.US);
    NumberFormat	nf = NumberFormat.getCurrencyInstance(Locale.US);
    /**
     * Running sums across the rows. They are never reset, and Format48 runs once per onCreate.
     */
    Double   total = 0.0;
    Double   totalcst = 0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invrep);
		
		textView3 	= (TextView) findViewById(R.id.textView3);
		// Quantities always show two decimals, so 5 prints as "5.00".
		nfnum.setMaximumFractionDigits(2);
		nfnum.setMinimumFractionDigits(2);
		
		db.open();
		lc = db.getAllItemsmnlus1();
		if(lc.moveToFirst())
			Format48();
		lc.close();
		db.close();
		
	}
	

	public void Format48(){
		
		pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
 		mprint.clearcp();
 		
 		// The code field width comes from "charscode", default 13. It is capped at 22 for 48
 		// columns and 16 otherwise because the blank templates used at the code column are exactly
 		// that long, and a larger width would overrun substring.
 		int codigo      = checkint(pref.getString("charscode", "13"));
		if (MainIntro.pcolumns==48){
			if (codigo>22)  codigo=22;
		}else{
			if (codigo>16)  codigo=16;
		}
		
        mprint.addtext(1,   pref.getString("printerhdr", "ENCABEZADO"));
		mprint.addtext(0, " ");
        mprintdoc.PrintSep();
        mprint.addtext(1,       getResources().getText(R.string.invreport).toString());
        mprintdoc.PrintSep();
        mprint.addtext(0, getResources().getText(R.string.datetime).toString()+             gfdate());
        mprintdoc.PrintSep();
        if (MainIntro.pcolumns==48){
            mprint.addtext(0, "  DESCRIPCION                             DEPTO ");
            mprint.addtext(0, "  CODIGO                  EXISTENCIA      COSTO ");
        }else {
            mprint.addtext(0, "  DESCRIPCION                        DEPTO");
            mprint.addtext(0, "  CODIGO             EXISTENCIA      COSTO");
        }
        mprintdoc.PrintSep();
        
        for (int i=0;i<lc.getCount();i++)  {
        	String aux1;
        	if (MainIntro.pcolumns==48){
        		aux1 = "                                             ";
        	}else{
        		aux1 = "                                       ";
        	}
        	String aux2 = lc.getString(lc.getColumnIndex("descripcion"));
        	// The description is fitted to the template width: long text is cut one short and
        	// ended with a space, and short text is padded with spaces, so every line has the same
        	// width before the department.
        	if(aux2.length()>=aux1.length()){
        		aux2 = aux2.substring(0,aux1.length()-1)+" ";
        	}else{
        		aux2 = aux2 + aux1.substring(0,aux1.length()-aux2.length());
        	}
        	aux1 = "000";
        	String aux3 = lc.getString(lc.getColumnIndex("depto"));
        	// The department is zero-padded to three digits, so "7" becomes "007". This assumes it
        	// has at most three characters.
        	aux2 = aux2+aux1.substring(0,3-aux3.length())+aux3;
        	mprint.addtext(0, aux2);
        	if (MainIntro.pcolumns==48){
        		aux3 = "                      ";
        	}else{
        		aux3 = "                ";
        	}
		    aux2 = aux3.substring(0,codigo);
		    aux1 = lc.getString(lc.getColumnIndex("codigo"));
		    // The code is fitted to codigo characters. With codigo 13, "ABC123" gets 7 leading
		    // spaces, while a longer code keeps only its first 13 characters.
		    if (aux1.length()>=aux2.length()){
		    	aux2 = aux1.substring(0,aux2.length());
		    }else{
		    	aux2 = aux2.substring(0,aux2.length()-aux1.length());
		    	aux2  = aux2.concat(aux1); 
		    }
        	// The fitted code is then right-aligned within the whole template. For 48 columns, a
        	// 13-character code gets 9 more leading spaces to reach 22, and a space follows it.
        	aux3 = aux3.substring(0,aux3.length()-aux2.length());
        	aux3 = aux3.concat(aux2);
        	aux3 = aux3+" ";
        	aux2 = "            ";
	    	aux1 = nfnum.format(lc.getDouble(lc.getColumnIndex("invpos")));
	    	// Stock and cost are each right-aligned in 12 characters. The formatted text must fit
	    	// in 12, or substring fails.
	    	aux2  = aux2.substring(0,12-aux1.length());
	    	aux2 = aux2.concat(aux1); 
        	aux3 = aux3 +aux2+" ";
        	aux2 = "            ";
	    	aux1 = addcurrDouble(lc.getDouble(lc.getColumnIndex("invposcst")));
	    	aux2  = aux2.substring(0,12-aux1.length());
	    	aux2 = aux2.concat(aux1); 
        	aux3 = aux3 +aux2;
        	mprint.addtext(0, aux3);
        	mprintdoc.PrintSep();
        	total  = total  +      lc.getDouble(lc.getColumnIndex("invpos"));
        	totalcst  = totalcst  +      lc.getDouble(lc.getColumnIndex("invposcst"));
        	lc.moveToNext();
        }
        String aux3;
        if (MainIntro.pcolumns==48){
            aux3 = "     TOTAL             ";
        }else{
            aux3 = "     TOTAL       ";
        }
        // The totals line right-aligns total quantity in 10 characters and total cost in 14, after
        // a fixed label.
        String aux2 = "          ";
    	String aux1 = nfnum.format(total);
    	aux2  = aux2.substring(0,10-aux1.length());
    	aux2 = aux2.concat(aux1); 
    	aux3 = aux3+aux2+" ";
        aux2 = "              ";
    	aux1 = addcurrDouble(totalcst);
    	aux2  = aux2.substring(0,14-aux1.length());
    	aux2 = aux2.concat(aux1); 
    	aux3 = aux3+aux2;
    	mprint.addtext(0, aux3);
    	mprintdoc.PrintSep();
        mprint.printbl(4);
		// The report is shown from the static Print.canvasp text that the addtext calls filled.
		textView3.setText(Print.canvasp);
	}
	
    public void OnClickRet(View v){

	    mprint.clearcp();
	    finish();
		
	}
    
    public void OnClickPrintPreview(View v){
    	pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
    	mprint.cutpaper(this,pref,true);
    }

	 public String gfdate (){
		 // The first 11 characters are the date followed by its space, and the time after the
		 // space is split into hour, minute and second.
		 String mydate = DateFormat.format("yyyy-MM-dd k:mm:ss", new Date()).toString();
		 String fecha = mydate.substring(0,11);
		 String time = mydate.split("\\ ")[1];
		 String hora = time.split("\\:")[0];
		 String minuto = time.split("\\:")[1];
		 String segundo = time.split("\\:")[2];
		 // Each time part is padded to two digits, so an hour of 9 becomes "09" and the result
		 // reads like "… 09:05:07".
		 if (hora.length()==1){
			 hora = "0"+hora;
		 }
		 if (minuto.length()==1){
			 minuto = "0"+minuto;
		 }
		 if (segundo.length()==1){
			 segundo = "0"+segundo;
		 } 
		 return fecha+hora+":"+minuto+":"+segundo;
	 }
	 
	 public String addcurrDouble(Double val){
		// Uses the US currency format, so 12.5 gives "$12.50".
		return nf.format(val);	 }
	 
	 public int checkint(String myns){
 		 // Works the same as the other checkint copies: commas become dots, and anything that is
 		 // not a plain integer, including "1,5", returns 0.
 		 String s = myns.replace(',', '.');
 		 int myNum = 0;
 		 try {
 		 myNum = Integer.parseInt(s);
 		 } catch(NumberFormatException nfe) {}
 		 return myNum;
 	}
	 
}
