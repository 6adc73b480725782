/*
 * Drives the GL surface for the sketch. When the surface is created, it builds the shaders and
 * textures, binds the camera preview to an external texture and starts the preview. From then on
 * each new camera frame asks the view to render. Each draw first uploads a pending opened picture
 * to texture 4, latches the newest camera frame and draws through OffScreen. When Var.screenshot
 * is set, it reads back the frame at the size onSurfaceChanged stored, flips it, hands it to
 * SaveHandler and clears the flag.
 */
package ixrelia.SketchCamera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Sketches the camera preview, or an opened picture, and saves the drawn frame on a tap. */
class GLCameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
	MainView view;
	Camera camera;
	SurfaceTexture preview;
	int[] cameratex = new int[1];

	GLCameraRenderer(MainView view) {
		this.view = view;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		ShaderManager.build();
		TextureManager.create(view.getResources());
		// The texture is bound as an external OES texture before the SurfaceTexture wraps it,
		// because camera frames arrive in that format.
		GLES20.glGenTextures(1, cameratex, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameratex[0]);
		preview = new SurfaceTexture(cameratex[0]);
		preview.setOnFrameAvailableListener(this);
		camera = Camera.open(Var.currentCameraId);
		try {
			camera.setPreviewTexture(preview);
		} catch (IOException e) {
			Log.e(Var.TAG, "Camera preview", e);
		}
		final Camera.Size size = camera.getParameters().getPreviewSize();
		// Portrait: the preview's height is the buffer's width.
		view.post(() -> view.setd1(size.height, size.width));
		camera.startPreview();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// Stored so a screenshot reads back exactly the viewport, which makes a 60x80 surface save
		// 60x80 pictures.
		Var.cursWidth = width;
		Var.cursHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (TextureManager.toloadbitmap) {
			TextureManager.load(4, TextureManager.bitmap);
			TextureManager.toloadbitmap = false;
		}
		// Latches the newest camera frame into cameratex on the GL thread before the draw reads
		// it.
		preview.updateTexImage();
		OffScreen.drawoffscreen(cameratex[0]);
		if (Var.screenshot) {
			int w = Var.cursWidth, h = Var.cursHeight;
			// Four bytes per RGBA pixel, so a 60x80 surface needs 19200 bytes.
			ByteBuffer pixels = ByteBuffer.allocateDirect(w*h*4);
			GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			b.copyPixelsFromBuffer(pixels);
			// GL's rows run bottom-up.
			Matrix flip = new Matrix();
			flip.preScale(1, -1);
			Var.lastScreenshot = Bitmap.createBitmap(b, 0, 0, w, h, flip, false);
			SaveHandler.savetostorage();
			// Cleared only after the save, so the following frames draw without saving again.
			Var.screenshot = false;
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		view.requestRender();
	}

	void close() {
		// The null check lets close run twice, or before any surface was created.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
