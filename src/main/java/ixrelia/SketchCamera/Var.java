package ixrelia.SketchCamera;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import lib.helper.Toast;

/** State shared by the view, the renderer and the saver. */
public class Var {
	public static final String TAG = "SketchCamera";
	public static String apppathname = "/SketchCamera", filenm = "Sketch_";
	public static String filewriteerror = "Could not write the picture", savedto = "Saved to ";
	public static boolean UseFrameBuffer = false, imagefromcamera = true, screenshot = false, saving = false, lastfile = false;
	/**
	 * onSurfaceChanged overwrites cursWidth and cursHeight; these sizes hold only before the first
	 * surface.
	 */
	public static int currentCameraId = 0, effect = 0, cursWidth = 768, cursHeight = 1024;
	// Edge strength above which the sketch inks a pixel.
	public static float threshold = 0.15f;
	public static String lastfilepath;
	public static Bitmap lastScreenshot;
	public static float[] mat4i = {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1};
	/**
	 * Scale -1 on x: a horizontal mirror.
	 */
	public static float[] mat4iS = {-1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1};
	// Full-screen quad as a triangle strip.
	public static FloatBuffer pVertex = buffer(-1,-1, 1,-1, -1,1, 1,1), pTexCoord = buffer(0,0, 1,0, 0,1, 1,1);

	static FloatBuffer buffer(float... f) {
		// GL reads vertex data from direct, native-order buffers: 8 floats take 32 bytes.
		FloatBuffer b = ByteBuffer.allocateDirect(f.length*Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewound so GL reads from the first float.
		b.put(f).position(0);
		return b;
	}

	/** 2: tells the user that the picture was saved, and where. */
	static void runonuithread(int what) {
		if (what == 2)
			Toast.makeText(App.ctx, savedto+lastfilepath, Toast.LENGTH_LONG).show();
	}
}
