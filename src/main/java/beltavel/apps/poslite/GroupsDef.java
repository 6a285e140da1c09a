/*
 * Lets the user choose a group number from 1 to 20, then shows a grid of checkboxes, one per name
 * read from the local database, with that group's on or off flag. Tapping a cell flips its
 * checkbox and writes the new flag straight to the database for the current group. The text-entry
 * panel and the grid swap visibility: Accept shows the grid and "Another" brings the entry panel
 * back. currgroup carries the accepted group from OnClickBtnAccept to the grid click handler.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class GroupsDef extends Activity {

	GridView gridView1;
	Button   		gbutton;
	Cursor          lc;
	EditText   		editText1;
	InputMethodManager  imm;
	DBAdapter     db	= new DBAdapter(this);
	LinearLayout linearLayout2;
	/**
	 * The group accepted by OnClickBtnAccept. The grid click handler uses it, so cells only make
	 * sense after an Accept.
	 */
	int     currgroup = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.groupsdef);

		editText1 	= (EditText) findViewById(R.id.editText1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		gridView1 	= (GridView) findViewById(R.id.gridView1);
		
        OnKeyListener okl = new OnKeyListener() {
  		            public boolean onKey(View v, int keyCode, KeyEvent event) {
  		                if ((event.getAction() == KeyEvent.ACTION_UP)) {
  		                    switch (keyCode) {
	  		                    case KeyEvent.KEYCODE_ENTER:
	  		                    	OnClickBtnAccept(gbutton);
	  		                    	return true;
	  		                    default:
	  		                    	return false;     
  		                    }

  		                }
				return false;
  		            }
  		 };
  		        
  		 editText1.setOnKeyListener(okl);

  		 gridView1.setOnItemClickListener(new OnItemClickListener() {
 			public void onItemClick(AdapterView<?> parent, View v, int position,
 					long id) {
  				// Each grid cell view carries its own checkBox1, so the flag is toggled on the
  				// tapped cell before it is saved.
  				CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
  				checkBox1.setChecked(!checkBox1.isChecked());
  				int csts;
  				if (checkBox1.isChecked()){
  					csts = 1;
  				}else{
  					csts = 0;
  				}
  		    	db.open();
  		    	// Grid positions start at 0 and the stored index starts at 1, so the first cell is
  		    	// saved as 1. The group is passed as text.
  		    	db.updgroupstsfgf(csts, position+1, currgroup+"");
  		    	db.close();
  			}
 	      });	
 	
 		// The keyboard is hidden and then toggled with SHOW_FORCED so it is shown for typing the
 		// group number when the screen opens.
 		imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 		imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
 	}
	
	public void OnClickBtnReturn(View v){
		imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 		imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );
 		finish();
 	}
 	
 	public void OnClickBtnAccept(View v){
 	   // Accepts only 1 to 20. Non-numeric text parses as 0, so "abc" and "21" both fall to the
 	   // error toast. The single & evaluates both comparisons, with the same result as &&.
 	   if (checkint(editText1.getText().toString())>0 & checkint(editText1.getText().toString())<21){
 		   currgroup = checkint(editText1.getText().toString());
 		   imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 		   imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );
 		   gridView1.setVisibility(View.VISIBLE);
 		   linearLayout2.setVisibility(View.GONE);
	 	   db.open();
		   lc =  db.getgroupsts(currgroup);
		   // Two parallel arrays sized to the cursor's row count: one holds the fname labels and
		   // the other the value of the column named "g" plus the group number, for example g3 for
		   // group 3.
		   String[] aval 		= new String[lc.getCount()];
           Integer[] ischecked = new Integer[lc.getCount()];
		   for (int i=0;i<lc.getCount();i++)  {
			   aval[i] = lc.getString(lc.getColumnIndex("fname"));
			   ischecked[i] = lc.getInt(lc.getColumnIndex("g"+currgroup));
		       lc.moveToNext();
		   }
		   lc.close();
		   db.close(); 
           // GroupsAdapter receives the labels and flags in the same order, so grid position i
           // shows row i.
           gridView1.setAdapter(new GroupsAdapter(this,aval, ischecked)); 
 		}else{
	        Toastforapp.toastNow(getResources().getText(R.string.inputerror).toString(), this.getApplicationContext(),
                    Toast.LENGTH_SHORT, R.drawable.negativeface, R.raw.beep10);
       }
 					
 	}
 	
 	public void OnClickBtnAnother(View v){
		imm   = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 		imm.hideSoftInputFromWindow( editText1.getWindowToken(), 0 );
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // The box is cleared and refocused so the next group number can be typed straight away.
        editText1.setText("");
 		gridView1.setVisibility(View.GONE);
 		linearLayout2.setVisibility(View.VISIBLE);
 		editText1.requestFocus();
 	}
 	
 	
	 public int checkint(String myns){
 		 String s = myns.replace(',', '.');
 		 int myNum = 0;
 		 try {
 		 myNum = Integer.parseInt(s);
 		 } catch(NumberFormatException nfe) {}
 		 return myNum;
 	}
		

}
