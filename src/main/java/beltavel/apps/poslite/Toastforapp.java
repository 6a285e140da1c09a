/*
 * Shows a toast whose view is the given image beside a text view, and plays a raw sound resource.
 * A completion listener frees the player once the sound ends.
 */
package beltavel.apps.poslite;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toastforapp {

	/** Shows text with the image beside it and plays the sound */
	public static void toastNow(String text, Context context, int duration, int imageRes, int soundRes) {
		LinearLayout layout = new LinearLayout(context);
		ImageView image = new ImageView(context);
		image.setImageResource(imageRes);
		TextView tv = new TextView(context);
		tv.setText(text);
		layout.addView(image);
		layout.addView(tv);
		// setView replaces makeText's own view, so the visible text comes from tv.
		Toast toast = Toast.makeText(context, text, duration);
		toast.setView(layout);
		toast.show();
		MediaPlayer mp = MediaPlayer.create(context, soundRes);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				// Releasing in the completion callback frees the player only after the sound has
				// played to its end.
				player.release();
			}
		});
		mp.start();
	}

}
