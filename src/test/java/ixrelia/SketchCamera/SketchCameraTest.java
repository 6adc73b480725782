/*
 * Runs the activity under Robolectric and drives the renderer by hand. start builds the activity
 * and calls the surface callbacks with a 60x80 surface, and tap clicks the view and then draws one
 * frame so the flagged screenshot is saved. The tests cover setup and camera release, the buffer
 * sizes the view asks for, saved JPEGs with their preference, broadcast and toast, a save folder
 * blocked by a plain file, the video name and opened pictures. reset clears static state, which
 * lives on across tests.
 */
package ixrelia.SketchCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SketchCameraTest {
	File folder = new File(Environment.getExternalStorageDirectory() + Var.apppathname);

	@After
	public void reset() {
		Var.imagefromcamera = true;
		Var.screenshot = false;
		TextureManager.toloadbitmap = false;
		TextureManager.bitmap = null;
	}

	MainActivity start(Intent intent) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Called by hand so the camera is open and the saved size is 60x80 before any tap.
		a.view.mRenderer.onSurfaceCreated(null, null);
		a.view.mRenderer.onSurfaceChanged(null, 60, 80);
		// Runs the setd1 call that onSurfaceCreated posted, with any other queued main-thread
		// work.
		ShadowLooper.idleMainLooper();
		return a;
	}

	void tap(MainActivity a) {
		a.view.performClick();
		a.view.mRenderer.onDrawFrame(null);
		// The saver's toast is posted to the main looper and only shows once that looper runs.
		ShadowLooper.idleMainLooper();
	}

	void assertJpeg(File f, int w, int h) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(b, 0, b.length, o);
		assertEquals("image/jpeg " + w + "x" + h, o.outMimeType + " " + o.outWidth + "x" + o.outHeight);
	}

	@Test
	public void startShowsTheViewAndSurfaceEndReleasesTheCamera() {
		MainActivity a = start(null);
		assertSame(a.view, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, a.view.getRenderMode());
		assertNotNull(App.ctx);
		assertNotNull(App.preferences);
		Camera c = a.view.mRenderer.camera;
		assertTrue(shadowOf(c).isPreviewing());
		a.view.surfaceDestroyed(a.view.getHolder());
		assertTrue(shadowOf(c).isReleased());
	}

	@Test
	public void bufferSizeFollowsTheFirstRatio() {
		List<String> sizes = new ArrayList<>();
		SurfaceHolder h = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SurfaceHolder.class},
				(p, m, args) -> {
					if (m.getName().equals("setFixedSize"))
						sizes.add(args[0] + "x" + args[1]);
					return null;
				});
		MainView v = start(null).view;
		v.surfaceChanged(h, 0, 1, 1);
		// setd1 keeps the first 480:640 ratio, so width 600 gives height 800 whatever its second
		// argument.
		v.setd1(600, 100);
		v.surfaceChanged(h, 0, 1, 1);
		// setd is taken as given, and its 1:2 ratio then governs, so setd1(100, 50) gives 100x200.
		v.setd(300, 600);
		v.surfaceChanged(h, 0, 1, 1);
		v.setd1(100, 50);
		v.surfaceChanged(h, 0, 1, 1);
		// The camera's 640x480 preview set the ratio through setd1(480, 640).
		assertEquals(Arrays.asList("480x640", "600x800", "300x600", "100x200"), sizes);
	}

	@Test
	public void tapsSaveTheFrame() throws Exception {
		MainActivity a = start(null);
		tap(a);
		tap(a);
		File[] saved = folder.listFiles();
		assertEquals(2, saved.length);
		for (File f : saved)
			assertJpeg(f, 60, 80);
		String last = App.preferences.getString("lastfilepath", "");
		assertTrue(new File(last).exists());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(Var.savedto + last, ShadowToast.getTextOfLatestToast());
		assertTrue(Var.lastfile);
		assertFalse(Var.screenshot);
	}

	@Test
	public void tapWritesNothingWhereTheFolderCannotBeMade() throws Exception {
		// A plain file at the folder's path keeps the folder from being made, so the save must
		// fail and report filewriteerror.
		assertTrue(folder.createNewFile());
		tap(start(null));
		assertTrue(folder.isFile());
		assertEquals(Var.filewriteerror, ShadowToast.getTextOfLatestToast());
		assertFalse(Var.lastfile);
		assertFalse(Var.screenshot);
	}

	@Test
	public void videoNameIsMp4() {
		assertTrue(SaveHandler.getOutputMediaFile(1f).getName().endsWith(".mp4"));
	}

	@Test
	public void openedPictureIsSavedAtItsSize() throws Exception {
		File png = new File(folder.getParent(), "in.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(png)));
		assertFalse(Var.imagefromcamera);
		tap(a);
		// The tap's frame uploaded the picture first, so the file takes the picture's 30x20 rather
		// than the surface's 60x80.
		assertFalse(TextureManager.toloadbitmap);
		assertJpeg(folder.listFiles()[0], 30, 20);
	}

	@Test
	public void unreadablePictureKeepsTheCamera() throws Exception {
		File text = new File(folder.getParent(), "in.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write(1);
		}
		start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(text)));
		// Neither a one-byte text file nor a missing file yields a bitmap, so the source stays the
		// camera.
		start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder, "missing.png"))));
		assertTrue(Var.imagefromcamera);
	}
}
