package beltavel.apps.poslite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/** The report as printer text, and the receipt printer it goes to */
public class Print {

	static String canvasp = "";

	/** adds a line: style 0 as it is, 1 centred in MainIntro.pcolumns columns */
	public void addtext(int style, String line) {
		if (style == 1 && line.length() < MainIntro.pcolumns) {
			line = String.format("%" + (MainIntro.pcolumns + line.length()) / 2 + "s", line);
		}
		canvasp = canvasp + line + "\n";
	}

	public void printbl(int n) {
		for (int i = 0; i < n; i++) {
			canvasp = canvasp + "\n";
		}
	}

	public void clearcp() {
		canvasp = "";
	}

	/** sends the text to the printer of the preference "printer" (host:port), then cuts the paper */
	public void cutpaper(Activity activity, SharedPreferences pref, boolean cut) {
		String[] printer = pref.getString("printer", "192.168.1.16:9100").split(":");
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(printer[0], Integer.parseInt(printer[1])), 5000);
			OutputStream os = socket.getOutputStream();
			os.write(canvasp.getBytes("ISO-8859-1"));
			if (cut) {
				os.write(new byte[] {0x1D, 0x56, 0x00}); // ESC/POS GS V 0: cut
			}
			socket.close();
		} catch (IOException e) {
			Toastforapp.toastNow(activity.getResources().getText(R.string.printererror).toString(),
					activity.getApplicationContext(), Toast.LENGTH_SHORT, R.drawable.negativeface, R.raw.beep10);
		}
	}

}
