/*
 * Keeps the application context and its default shared preferences in static fields when the
 * process starts, for code holding no context of its own.
 */
package ixrelia.SketchCamera;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class App extends Application {
	static Context ctx;
	static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}
}
