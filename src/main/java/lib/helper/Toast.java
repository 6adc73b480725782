package lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A toast that can be made on any thread: show() posts it to the main looper. */
public class Toast {
	public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT, LENGTH_LONG = android.widget.Toast.LENGTH_LONG;
	private Context ctx;
	private CharSequence text;
	private int duration;

	public static Toast makeText(Context ctx, CharSequence text, int duration) {
		Toast t = new Toast();
		t.ctx = ctx;
		t.text = text;
		t.duration = duration;
		return t;
	}

	public void show() {
		// Android toasts need a looper thread, so the toast is built and shown on the main looper.
		new Handler(Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(ctx, text, duration).show());
	}
}
