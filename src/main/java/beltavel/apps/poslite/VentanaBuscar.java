/*
 * Runs one search as soon as it opens, using the caller's extras host, onl, tipo and consulta.
 * With onl set the SQL goes to the server; otherwise postConsulta picks a local query by tipo.
 * Each Registro becomes a row map, and price, stock and mult_art are blanked unless the static
 * flags ask for them. With no rows it finishes at once with RESULT_FIRST_USER and a not-found
 * message. Otherwise a tap, or a long press when shorttap is false, returns that row's codigo with
 * RESULT_OK.
 */
package beltavel.apps.poslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Search by name, run as it opens; returns the picked codigo */
public class VentanaBuscar extends Activity {

	/**
	 * These flags are static, so a value set before starting this screen holds for every later
	 * search until changed; by default only codigo and descripcion are filled.
	 */
	static boolean shorttap = true;
	static boolean f11showprice = false;
	static boolean f11showinv = false;
	static boolean f11showmr = false;

	ListView listView1;
	List<HashMap<String, String>> f11list = new ArrayList<HashMap<String, String>>();
	DBAdapter db = new DBAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ventanabuscar);
		listView1 = (ListView) findViewById(R.id.listView1);

		Bundle extras = getIntent().getExtras();
		// Only the server runs this SQL, with texto bound to the ?; offline, tipo alone picks the
		// local query and this string is not used.
		String consulta = "Select empno as codigo,nombre as descripcion from Empleados "
				+ "where nombre like '%'||?||'%' order by nombre";
		// The search text is upper-cased, so "pedro" finds PEDRO, matching names stored in
		// capitals.
		String respuesta = rutinas_comunicacion.postConsulta(extras.getString("host"), consulta, false,
				extras.getBoolean("onl"), db, extras.getString("tipo"),
				extras.getString("consulta").toUpperCase(Locale.getDefault()),
				getSharedPreferences("beltavel.apps.poslite_preferences", MODE_PRIVATE).getString("phoneid", ""));

		// When the server does not answer, post returns "" and XMLfromString gives an empty
		// document, so nl is empty and the not-found branch runs.
		NodeList nl = rutinas_comunicacion.XMLfromString(respuesta).getElementsByTagName("Registro");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("codigo", rutinas_comunicacion.getValue(e, "codigo"));
			map.put("descripcion", rutinas_comunicacion.getValue(e, "descripcion"));
			map.put("existencia", f11showinv ? rutinas_comunicacion.getValue(e, "existencia") : "");
			map.put("mult_art", f11showmr ? rutinas_comunicacion.getValue(e, "mult_art") : "");
			map.put("precio1", f11showprice ? rutinas_comunicacion.getValue(e, "precio1") : "");
			f11list.add(map);
		}
		// An empty list ends the screen before any view is shown, and the caller reads the mensaje
		// extra.
		if (f11list.isEmpty()) {
			Intent data = new Intent();
			data.putExtra("mensaje", getResources().getText(R.string.norecordsfound).toString());
			setResult(RESULT_FIRST_USER, data);
			finish();
		} else {
			listView1.setAdapter(new SimpleAdapter(this, f11list, R.layout.auxf11list,
					new String[] {"codigo", "descripcion", "existencia", "mult_art", "precio1"},
					new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}));
			// Only one of the two listeners is installed, so with shorttap false a plain tap does
			// nothing.
			if (shorttap) {
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						select(position);
					}
				});
			} else {
				listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						select(position);
						return true;
					}
				});
			}
		}
	}

	/**
	 * position indexes f11list directly; this works because the SimpleAdapter shows that list in
	 * the same order.
	 */
	void select(int position) {
		Intent data = new Intent();
		data.putExtra("codigo", f11list.get(position).get("codigo"));
		setResult(RESULT_OK, data);
		finish();
	}

}
