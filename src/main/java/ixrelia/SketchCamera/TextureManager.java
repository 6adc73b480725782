package ixrelia.SketchCamera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** Texture ids: papers at 1, 3 and 6 (Var.effect 0, 1, 2), the opened picture at 4. */
public class TextureManager {
	/**
	 * Ids are indexed by the fixed slots above, so the length must stay past 6.
	 */
	public static int[] Texture = new int[7];
	public static int iwidth, iheight;
	public static boolean toloadbitmap = false;
	static Bitmap bitmap;

	static void create(Resources res) {
		// Ids are created anew for each GL context; those of an old context are gone.
		GLES20.glGenTextures(Texture.length, Texture, 0);
		load(1, BitmapFactory.decodeResource(res, R.drawable.paper0));
		load(3, BitmapFactory.decodeResource(res, R.drawable.paper1));
		load(6, BitmapFactory.decodeResource(res, R.drawable.paper2));
		// A new GL context lost the picture too.
		if (bitmap != null)
			load(4, bitmap);
	}

	/** The picture to sketch instead of the camera; the renderer loads it on its next frame. */
	static void setbitmap(Bitmap b) {
		// Only stores the picture; this runs on the UI thread, and the upload waits for the
		// renderer.
		bitmap = b;
		iwidth = b.getWidth();
		iheight = b.getHeight();
		toloadbitmap = true;
		Var.imagefromcamera = false;
	}

	static void load(int i, Bitmap b) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Texture[i]);
		// The default minification filter needs mipmaps, which are never made. Non-power-of-two
		// textures also need CLAMP_TO_EDGE in GLES 2.0.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Uploads into whatever texture is bound, hence the bind first.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
	}
}
