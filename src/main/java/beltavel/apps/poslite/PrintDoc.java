package beltavel.apps.poslite;

import android.content.SharedPreferences;

/** The parts every report shares */
public class PrintDoc {

	private Print mprint = new Print();

	/** the printerhdr preference centred, then a blank line when blank is set */
	public void AddHeader(SharedPreferences pref, boolean blank) {
		mprint.addtext(1, pref.getString("printerhdr", "ENCABEZADO"));
		if (blank) {
			mprint.addtext(0, " ");
		}
	}

	public void PrintSep() {
		mprint.addtext(0, new String(new char[MainIntro.pcolumns]).replace('\0', '-'));
	}

	public void AddFooter(SharedPreferences pref) {
		mprint.addtext(1, pref.getString("printerftr", "GRACIAS POR SU COMPRA"));
	}

}
