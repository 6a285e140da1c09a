package beltavel.apps.poslite;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

public class App extends Application {

	static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// The screens call the server and the printer from their click handlers.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

}
