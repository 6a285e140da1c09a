/*
 * Searches items by description and returns the chosen item's code to the calling activity.
 * Pressing Enter in the text field runs OnClickSearch. That method sends an uppercase LIKE query
 * through rutinas_comunicacion.postConsulta and parses the XML reply's "Registro" elements into
 * resultList, which a SimpleAdapter shows. Tapping a row returns its "codigo" with RESULT_OK.
 * OnClickExit returns an empty code with RESULT_CANCELED. Rows are looked up by list position, so
 * resultList and the adapter must stay in step.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchItems extends Activity {

	/**
	 * Each map is one result row. It is cleared at the start of every search and backs the
	 * adapter, so a click position indexes it directly.
	 */
	List<HashMap<String,String>> resultList = new ArrayList<HashMap<String,String>>();
	
	DBAdapter db = new DBAdapter(this);
	
	SharedPreferences pref;
	
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);

	InputMethodManager imm;

	ListView listView1;
    EditText editText1;
    Button button1;
    ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchitems);
    	
		editText1 = (EditText) findViewById(R.id.editText1);
		listView1 = (ListView) findViewById(R.id.listView1);
		
		pref = getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);

        // Only the ACTION_UP of Enter triggers a search, so one key press runs it once; returning
        // true consumes that event.
        View.OnKeyListener okl = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
            	boolean ret=false;

        	    if (keyevent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
        	    {
    				imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    				imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
    				// OnClickSearch ignores its View argument, so any value can be passed here.
    				OnClickSearch(button1);
        	    	ret=true;
        	    }

        	    return ret;
            }
        };		
        
		editText1.setOnKeyListener(okl);
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	
            	// getting values from selected ListItem
            	
            	HashMap < String, String > map = resultList.get(position);
        		Intent data=new Intent();
        		data.putExtra("codigo", map.get("codigo"));
        		// The caller reads the chosen item from the "codigo" extra.
        		setResult(RESULT_OK, data);

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
				
        		finish();	
            }
        });

		
        editText1.requestFocus();
	}
	
 	public void OnClickExit(View but)
 	{
 		Intent data=new Intent();
 		data.putExtra("codigo", "");
 		setResult(RESULT_CANCELED, data);

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
 		
 		finish();
 	}
 	
 	public void OnClickAccept(View but)
 	{

 	}
 	
 	public void OnClickSearch(View but)
 	{
 		// Clearing the list and detaching the adapter first leaves the list empty if the search
 		// fails or finds nothing.
 		resultList.clear();
 		listView1.setAdapter(null);

		String myquery="";
		String host="";
		String respuesta="";
		// Matches the "precio1" alias in the query and is used as the tag name when reading the
		// price back from the XML.
		String preciodt="precio1";

		host="http://"+pref.getString("server", "192.168.1.15");

        // quotes doubled so the search text stays inside the string literal
        myquery="Select m.codigo,m.descripcion,m.precio as precio1,m.mult_art,i.existencia from mnlus m left outer join inve1 i on (m.codigo=i.codigo) where m.descripcion like '%"+editText1.getText().toString().toUpperCase().replace("'", "''")+"%'";

	    // An empty reply is treated as no answer from the server and shows a toast.
	    respuesta=rutinas_comunicacion.postConsulta(host, myquery,true,pref.getBoolean("online", false),db,"0",editText1.getText().toString().toUpperCase(), pref.getString("phoneid", ""));

	    if (!respuesta.equals("")) {

			Document doc = rutinas_comunicacion.XMLfromString(respuesta);
			NodeList nodes = doc.getElementsByTagName("Registro");
		
		    // A first record whose codigo is "-1" means no matches; the list stays empty and no
		    // toast is shown.
		    if (!(rutinas_comunicacion.getValue((Element) nodes.item(0), "codigo").equals("-1"))) {
				for (int i = 0; i < nodes.getLength(); i++) {
					HashMap < String, String > map = new HashMap < String, String > ();
					Element e = (Element) nodes.item(i);
					
					map.put("codigo", rutinas_comunicacion.getValue(e, "codigo"));
					map.put("descripcion", rutinas_comunicacion.getValue(e, "descripcion"));
					map.put("mult_art", rutinas_comunicacion.getValue(e, "mult_art"));
					map.put("preciodt", formcurr(rutinas_comunicacion.getValue(e,preciodt)));
					map.put("existencia", rutinas_comunicacion.getValue(e, "existencia"));
					
					resultList.add(map);
				}
		
				// The five map keys fill, in order, textView1 to textView5 of the auxf11list row
				// layout.
				adapter = new SimpleAdapter(this, resultList, R.layout.auxf11list,
					new String[] {"codigo", "descripcion", "existencia", "mult_art", "preciodt"},
					new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5});
				
				listView1.setAdapter(adapter);
	
			}		    	
	    }
	    else {
			Toastforapp.toastNow(getResources().getText(R.string.notresponsefserver).toString(),getApplicationContext(),Toast.LENGTH_SHORT,R.drawable.negativeface,R.raw.beep10);
	    }    	
 		
 	}

 	/**
 	 * Text that does not parse falls back to 0, giving "$0.00"; "12.5" gives "$12.50".
 	 */
 	public String formcurr(String value)//Format string to currency string
	{
 		Float temp=new Float(0);
		try {
		    temp=Float.valueOf(value);
		}   catch (NumberFormatException nfe)   {
		    System.out.println("Nfe:"+nfe.getMessage());
		}
		return(this.nf.format(temp));
	}
   	 	
}
