/*
 * Lets the user look up a customer by name and returns the chosen customer's number and name to
 * the calling activity as an activity result. Pressing Enter in the text box runs OnClickSearch,
 * which sends a LIKE query through rutinas_comunicacion.postConsulta, parses the XML reply into
 * f11list and binds it to the list. Tapping a row returns that row's entries. The new-customer
 * button opens Customers for a result, and a positive number from it is passed straight back. Exit
 * returns RESULT_CANCELED with numero "-1".
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetCustomer extends Activity {
	
	EditText   		editText1;
	Button 	   		button1;
	ListView   		listView1;
	/**
	 * Row data for the list, one map per customer keyed numero, nombre, telefono, rfc and
	 * contacto1. Its order matches the list positions, so the row click handler can index it
	 * directly.
	 */
	List<HashMap<String, String>> f11list = new ArrayList<HashMap<String, String>>();
	ListAdapter 	adapter;
    DBAdapter db	= new DBAdapter(this);
    NumberFormat	nf = NumberFormat.getCurrencyInstance(Locale.US);
    SharedPreferences pref;
    InputMethodManager  imm;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcustomer);
        
		editText1 = (EditText) findViewById(R.id.editText1);
		
	    listView1 = (ListView) findViewById(R.id.listView1);
        pref 	= getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE);
        
        OnKeyListener okl = new OnKeyListener() {
  		            @Override
  		            public boolean onKey(View v, int keyCode, KeyEvent event) {
  		                // Only the key release is handled, so one Enter press runs a single search
  		                // rather than one on down and another on up. Returning true consumes it;
  		                // other keys fall through to the default handling.
  		                if ((event.getAction() == KeyEvent.ACTION_UP)) {
  		                    switch (keyCode) {
							case KeyEvent.KEYCODE_ENTER:
		  		                	imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		  		                	imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );
		  		                	OnClickSearch(button1);
		  		                    return true; 
							default:
								break;
  		                    }
  		                }
  		                return false;
  		            }
  		        };
  		        
  		    editText1.setOnKeyListener(okl);
  		          
  		    listView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	    			
	    			// The position indexes f11list because the adapter was built from this same
	    			// list in the same order.
	    			HashMap<String, String> map1 = f11list.get(position);
				    	Intent data = new Intent();
				    	data.putExtra("numero",   map1.get("numero"));
				    	data.putExtra("nombre",   map1.get("nombre"));
		                setResult(RESULT_OK, data);
		                InputMethodManager imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );finish();
				}
	        });

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Request code 0 is the one OnClickBtnNew uses, so only results from the Customers screen
		// are handled here.
		if (requestCode==0){
		   if (resultCode==RESULT_OK){
				   // The number is forwarded only if checkint reads it as a positive integer; an
				   // empty, decimal or non-numeric value leaves this screen open.
				   if (checkint(intent.getStringExtra("numero"))>0){
					   Intent data = new Intent();
					   // The number is rewritten through checkint, so a value such as "007" is
					   // returned as "7".
					   data.putExtra("numero",   "" + checkint(intent.getStringExtra("numero")));
					   data.putExtra("nombre",   intent.getStringExtra("nombre"));
			           setResult(RESULT_OK, data);
			           finish();
				   }
		   }
		}
	}
	
	
	public void OnClickExit(View but){
		Intent data = new Intent();
	    // "-1" marks no selection, alongside RESULT_CANCELED.
	    data.putExtra("numero",   "-1");
	    setResult(RESULT_CANCELED, data); 
		InputMethodManager imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );
	    finish();
		
	}
	
	public void OnClickBtnNew(View but){
	 	    Intent i11 = new Intent(this, Customers.class);
			startActivityForResult(i11, 0); 
		}
	
	public void OnClickSearch(View but){
        
		// The old results are cleared and detached before querying, so a search with no matches
		// leaves an empty list instead of stale rows.
		f11list.clear();
		listView1.setAdapter(null);
         // The host comes from the "server" preference, with a fixed default address when it is
         // unset.
         String   hostl  = "http://"+pref.getString("server", "192.168.1.15");
         // quotes in the search text are doubled so they stay inside the SQL literal
         String   consulta = "Select Numero as codigo,Nombre as descripcion,telefono, " +
     	 		"rfc, contacto1 from Clientes where Nombre like '%" +  editText1.getText().toString().toUpperCase(Locale.getDefault()).replace("'", "''") +"%'";
     	 // The reply is an XML string. Besides the SQL text it is given the "online" flag, the
     	 // local database, the code "2", the upper-cased search text and the "phoneid" preference.
     	 String   respuesta = rutinas_comunicacion.postConsulta(hostl, consulta, 
     			 false, pref.getBoolean("online", false), db, "2", 
     			editText1.getText().toString().toUpperCase(Locale.getDefault()), pref.getString("phoneid", ""));
     	 
     	 
    	Document doc1 = rutinas_comunicacion.XMLfromString(respuesta);
        NodeList nl = doc1.getElementsByTagName("Registro");
        // A first record whose Numero is "-1" means no matches, and the list is left empty.
        if (!rutinas_comunicacion.getValue((Element)nl.item(0), "Numero").equals("-1")){

         for(int i = 0; i < nl.getLength();i++) {
	       
	         HashMap<String, String> map = new HashMap<String, String>();
	         Element e = (Element) nl.item(i);
	         map.put("numero",   rutinas_comunicacion.getValue(e, "codigo"));
	         map.put("nombre",   rutinas_comunicacion.getValue(e, "descripcion"));
	         map.put("telefono",   rutinas_comunicacion.getValue(e, "telefono"));
	         map.put("rfc",   rutinas_comunicacion.getValue(e, "rfc"));
	         map.put("contacto1",   rutinas_comunicacion.getValue(e, "contacto1"));
	          
	         f11list.add(map);
         }
        
	        // The key array and view-id array are matched by position, so numero goes to textView1
	        // and contacto1 to textView5.
	        adapter = new SimpleAdapter( this, f11list, 
	      		   R.layout.auxf11listc,
	                new String[] { "numero", "nombre", "telefono", "rfc", "contacto1"}, 
	                new int[] {     R.id.textView1,R.id.textView2,R.id.textView3,
	                		        R.id.textView4,R.id.textView5});
	        listView1.setAdapter(adapter);
        }
        
	}
	
	
 
	/**
	 * Commas become dots before Integer.parseInt, so any decimal input such as "3,5" fails the
	 * parse. Anything that is not a plain integer yields 0: "12" gives 12, while "1,000" becomes
	 * "1.000" and gives 0.
	 */
	public int checkint(String myns){
 		 String s = myns.replace(',', '.');
 		 int myNum = 0;
 		 try {
 		 myNum = Integer.parseInt(s);
 		 } catch(NumberFormatException nfe) {}
 		 return myNum;
 		}

 
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_items, menu);
		return true;
	}
	
	

}
