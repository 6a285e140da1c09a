package beltavel.apps.poslite;

import android.app.Activity;
import android.content.SharedPreferences;

import org.w3c.dom.Element;

import tw.com.prolific.driver.pl2303.PL2303Driver;

/** Price and cost of an item, from the server when online, else from the local store */
public class CalcPrice {

	/** {code, description, price of qty units}, or {"", "", ""} for an unknown code */
	public String[] GetPriceQty(Activity activity, SharedPreferences pref, String customer, DBAdapter db,
			String code, Double qty, PL2303Driver ser) {
		Element e = getitem(pref, db, code);
		if (e == null) {
			return new String[] {"", "", ""};
		}
		return new String[] {rutinas_comunicacion.getValue(e, "codigo"),
				rutinas_comunicacion.getValue(e, "descripcion"),
				"" + Double.parseDouble(rutinas_comunicacion.getValue(e, "precio1")) * qty};
	}

	/** {code, description, cost}, or {"", "", ""} for an unknown code */
	public String[] GetPCost(SharedPreferences pref, DBAdapter db, String code, int n) {
		Element e = getitem(pref, db, code);
		if (e == null) {
			return new String[] {"", "", ""};
		}
		return new String[] {rutinas_comunicacion.getValue(e, "codigo"),
				rutinas_comunicacion.getValue(e, "descripcion"), rutinas_comunicacion.getValue(e, "costo")};
	}

	private Element getitem(SharedPreferences pref, DBAdapter db, String code) {
		String consulta = "Select codigo,descripcion,precio as precio1,costo from mnlus where codigo=?";
		String respuesta = rutinas_comunicacion.postConsulta("http://" + pref.getString("server", "192.168.1.15"),
				consulta, false, pref.getBoolean("online", false), db, "1", code, pref.getString("phoneid", ""));
		return (Element) rutinas_comunicacion.XMLfromString(respuesta).getElementsByTagName("Registro").item(0);
	}

}
