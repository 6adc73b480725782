/*
 * Hosts a GLCameraRenderer in an OpenGL ES 2 view that redraws only on request, and pins the
 * drawing buffer to a width and height built from an aspect ratio; setd and setd1 compute that
 * size, and the surface callbacks reapply it.
 */
package ixrelia.SketchCamera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

class MainView extends GLSurfaceView {
	
	private int height=1024, width=768;
	private float scale=0.30f;
	
	GLCameraRenderer mRenderer = new GLCameraRenderer(this);
	MainView(Context context) { 
	    super(context);
		
        setEGLContextClientVersion(2);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	
	public void setd(int x, int y) {
		// The ratio is y/x and height is rebuilt from width, so setd(768, 1024) gives scale 1.333
		// and height 1024.
		scale=(float)y/x;
		width=x;
		height=(int)(x*scale);
	}
	
public void setd1(int x, int y) {
		
		// Only the first call, while scale still holds its starting 0.30f, takes the ratio; later
		// calls keep it and change just the width.
		if(scale==0.30f)
			scale=(float)y/x;
		width=x;
		height=(int)(x*scale);
		getHolder().setFixedSize(width, height);
	}
	
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	Log.d("Order", "crearted");
    	holder.setFixedSize(width, height);
    	super.surfaceCreated(holder);
	}
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	Log.d("Order", "close");
    	// The renderer is closed before the base class tears the GL thread down.
    	mRenderer.close();
    	super.surfaceDestroyed(holder);
	}	
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	Log.d("Order", "change");
    	super.surfaceChanged(holder, format, w, h);
    	holder.setFixedSize(width, height);
	}
}
