/*
 * Gives each screen test the app's local database, its preferences, a backoffice server and a
 * printer. The server and printer are Python scripts on free loopback ports, started on first use
 * and kept in static fields. online and printed also write their address into preferences, so
 * tests call them before opening a screen that should use it.
 */
package beltavel.apps.poslite;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** What the screens' tests share: preferences, local rows, and the server and printer stand-ins */
abstract class ShopFixture {

	static String server;
	static String printer;
	static File printed;

	@Before
	public void fixture() {
		// Any media source reports a 100 ms duration, so sounds the screens play can be prepared
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Print.canvasp = "";
		// Tests that widen the page to 48 columns rely on this reset, since the static field would
		// otherwise carry into the next test.
		MainIntro.pcolumns = 42;
	}

	static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("beltavel.apps.poslite_preferences", 0);
	}

	/** runs SQL on the app's local store */
	static void local(String sql) {
		// Opening the app's adapter once first ensures the database file the app uses exists
		// before the raw SQL runs.
		new DBAdapter(RuntimeEnvironment.getApplication()).open().close();
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("poslite.db", 0, null);
		db.execSQL(sql);
		db.close();
	}

	/** runs SQL on the server stand-in, which the app then asks */
	static String online(String sql) throws Exception {
		if (server == null) {
			File db = File.createTempFile("backoffice", ".db");
			db.delete();
			server = start("stubs/backoffice.py", db.getPath());
		}
		pref().edit().putBoolean("online", true).putString("server", server).commit();
		return rutinas_comunicacion.post("http://" + server, sql, "", "");
	}

	/** points the app at the printer stand-in; gives what it has printed so far */
	static String printed() throws Exception {
		if (printer == null) {
			printed = File.createTempFile("printer", ".txt");
			printer = start("stubs/printer.py", printed.getPath());
		}
		pref().edit().putString("printer", printer).commit();
		// The pause gives the printer process time to write what it received before the file is
		// read.
		Thread.sleep(300);
		return new String(Files.readAllBytes(printed.toPath()), "UTF-8");
	}

	private static String start(String script, String file) throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		// The port is released so the script can bind it. Up to 100 tries, 100 ms apart, then wait
		// for it to accept connections. The address is returned even if it never does.
		free.close();
		Process p = new ProcessBuilder("python3", script, "" + port, file)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception notyet) {
				Thread.sleep(100);
			}
		}
		return "127.0.0.1:" + port;
	}

	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

}
