/*
 * Puts a MainView on screen, where a tap sets Var.screenshot and requests a render so the next
 * drawn frame is saved. A data URI in the launching intent is decoded and handed to
 * TextureManager. Pause and resume pass on to the view.
 */
package ixrelia.SketchCamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/** Shows the sketch; a tap saves it. Opened on a picture, sketches that picture. */
public class MainActivity extends Activity {
	MainView view;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		view = new MainView(this);
		view.setOnClickListener(v -> {
			Var.screenshot = true;
			view.requestRender();
		});
		setContentView(view);
		Uri uri = getIntent().getData();
		if (uri == null)
			return;
		Bitmap b = null;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			b = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(Var.TAG, "Cannot open " + uri, e);
		}
		// decodeStream gives null for data it cannot read, and then the camera stays the source,
		// as it does when the stream fails to open.
		if (b != null)
			TextureManager.setbitmap(b);
		else
			Log.e(Var.TAG, "Cannot read " + uri);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}
}
