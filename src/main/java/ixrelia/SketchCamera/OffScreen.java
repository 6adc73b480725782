/*
 * Draws one full-screen quad with a chosen shader program, either the effect pass or a plain
 * textured pass when Var.UseFrameBuffer is set. Geometry, matrices, effect number, threshold and
 * image sources all come from shared static state in Var and TextureManager, and programs from
 * ShaderManager.Programs. The caller must have a current GL context and must pass the source
 * texture id that matches the path taken.
 */
package ixrelia.SketchCamera;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class OffScreen 
{
	public static void draw()
	{	}
	
	
	/**
	 * The id is read as an external OES texture on the effect path but as a plain 2D texture on
	 * the framebuffer path, so the caller must pass the kind that path expects.
	 */
	public static void drawoffscreen(int id) {
		if(Var.UseFrameBuffer) {
			drawframebuffer(id);
			return;
		}
		
		int prnos=2;		
		GLES20.glUseProgram(ShaderManager.Programs[prnos]);
		
		int vpos = GLES20.glGetAttribLocation(ShaderManager.Programs[prnos], "vPosition");
		int vtex = GLES20.glGetAttribLocation(ShaderManager.Programs[prnos], "vTexCoord");
		int mat = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "mat");
		int imCa = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "sceneBuffer");
		int imIm = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "image");
		GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "effectimage");
		GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "effectimage1");
		int vaTh1 = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "threshold1");
		GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "threshold2");
		GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "threshold3");		
		int vaCount1 = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "acounter1");
		GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "counter2");
		int vaFlagifc = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "imgfromcam");
		int varx = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "x");
		int vary = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "y");
		
		// A stride of 8 bytes packs two floats per vertex, matching the size of 2 and GL_FLOAT.
		GLES20.glVertexAttribPointer(vpos, 2, GLES20.GL_FLOAT, false, 8, Var.pVertex);
		GLES20.glEnableVertexAttribArray(vpos);
		
		GLES20.glVertexAttribPointer(vtex, 2, GLES20.GL_FLOAT, false, 8, Var.pTexCoord);
		GLES20.glEnableVertexAttribArray(vtex);
		
		GLES20.glUniformMatrix4fv(mat, 1, false, Var.mat4i, 0);
		
		GLES20.glUniform1f(vaTh1, Var.threshold);
		GLES20.glUniform1i(vaCount1, Var.effect);
		// x and y hold the size of one pixel in clip space, since clip space spans 2 units; a
		// cursWidth of 768 gives about 0.0026.
		GLES20.glUniform1f(varx, 2.0f/Var.cursWidth);
		GLES20.glUniform1f(vary, 2.0f/Var.cursHeight);
					
		//flags for camera or loaded bitmap
		GLES20.glUniform1i(vaFlagifc, (Var.imagefromcamera || TextureManager.toloadbitmap)?1:0);
		// Camera frames and freshly loaded bitmaps both arrive as an external texture on unit 6,
		// and the imgfromcamera flag set above tells the shader to sample it.
		if (Var.imagefromcamera || TextureManager.toloadbitmap) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id);				
			GLES20.glUniform1i(imCa, 6);
		}
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		// Var.effect picks the effect texture on unit 1: values above 1 map to index effect+4 (effect 2
		// gives 6), 1 gives 3, and anything else gives 1.
		if (Var.effect>1) {GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[Var.effect+4]);}
		else if (Var.effect==1) GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[3]);
		else  GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[1]);
		
		// This holds only when neither the camera nor a pending bitmap load is active; the stored
		// still image, Texture[4], then goes on unit 7.
		if ((Var.imagefromcamera || !TextureManager.toloadbitmap) && !Var.imagefromcamera)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.Texture[4]);
			GLES20.glUniform1i(imIm, 7);			
		}		
		// Four vertices in a strip form the two triangles of the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glFlush();
	}
	
	private static void drawframebuffer(int id) {
		
		int prnos=0;		
		GLES20.glUseProgram(ShaderManager.Programs[prnos]);
		
		int atri1 = GLES20.glGetAttribLocation(ShaderManager.Programs[prnos], "vPosition");
		int atri2 = GLES20.glGetAttribLocation(ShaderManager.Programs[prnos], "vTexCoord");
		int im1 = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "sceneBuffer");
		int mat = GLES20.glGetUniformLocation(ShaderManager.Programs[prnos], "mat");

		GLES20.glVertexAttribPointer(atri1, 2, GLES20.GL_FLOAT, false, 8, Var.pVertex);
		GLES20.glEnableVertexAttribArray(atri1);
		
		GLES20.glVertexAttribPointer(atri2, 2, GLES20.GL_FLOAT, false, 8, Var.pTexCoord);
		GLES20.glEnableVertexAttribArray(atri2);
		
		// Camera id 1 gets the alternate matrix mat4iS, but a screenshot always uses mat4i.
		if((Var.currentCameraId == 1) && (!Var.screenshot))
			GLES20.glUniformMatrix4fv(mat, 1, false, Var.mat4iS, 0);
		else 
			GLES20.glUniformMatrix4fv(mat, 1, false, Var.mat4i, 0);
			
		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		GLES20.glUniform1i(im1, 5);
			
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glFlush();
	}
	
}
