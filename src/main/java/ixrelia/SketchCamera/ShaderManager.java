/*
 * Compiles and links two programs that share one vertex shader: a plain texture copy and the
 * sketch. The sketch takes grey values either from the camera's external texture, turned to
 * portrait, or from the opened picture, as imgfromcamera selects. It sums the absolute central
 * differences across x and y, and where that sum e exceeds threshold1 it darkens the paper by 1-e.
 * For example, with threshold1 at 0.15, a horizontal step from 0.4 to 0.6 gives e = 0.2, inked at
 * 80% of the paper's colour. build needs a current GL context, as onSurfaceCreated has.
 */
package ixrelia.SketchCamera;

import android.opengl.GLES20;

/** Programs[0] copies a texture, Programs[2] draws the sketch; slot 1 is unused. */
public class ShaderManager {
	public static int[] Programs = new int[3];

	/**
	 * Positions go through mat, and texture coordinates pass unchanged to both fragment shaders.
	 */
	static final String vertex = "attribute vec4 vPosition; attribute vec2 vTexCoord; uniform mat4 mat; varying vec2 t;\n"
			+ "void main() { gl_Position = mat*vPosition; t = vTexCoord; }";
	static final String copy = "precision mediump float; uniform sampler2D sceneBuffer; varying vec2 t;\n"
			+ "void main() { gl_FragColor = texture2D(sceneBuffer, t); }";
	// Edges of the camera frame (turned to portrait) or of the picture, inked over the paper.
	static final String sketch = "#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float; varying vec2 t;\n"
			+ "uniform samplerExternalOES sceneBuffer; uniform sampler2D image, effectimage;\n"
			+ "uniform float threshold1, x, y; uniform int imgfromcam;\n"
			+ "float g(vec2 c) { vec3 p = imgfromcam == 1 ? texture2D(sceneBuffer, vec2(1.0-c.y, 1.0-c.x)).rgb"
			+ " : texture2D(image, vec2(c.x, 1.0-c.y)).rgb; return dot(p, vec3(0.299, 0.587, 0.114)); }\n"
			+ "void main() { float e = abs(g(t+vec2(x, 0.0))-g(t-vec2(x, 0.0))) + abs(g(t+vec2(0.0, y))-g(t-vec2(0.0, y)));\n"
			+ " vec4 paper = texture2D(effectimage, t); gl_FragColor = e > threshold1 ? vec4(paper.rgb*(1.0-e), 1.0) : paper; }";

	static void build() {
		Programs[0] = link(copy);
		Programs[2] = link(sketch);
		GLES20.glUseProgram(Programs[2]);
		// glUniform applies to the program in use, so Programs[2] is selected first, tying
		// effectimage to texture unit 1.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(Programs[2], "effectimage"), 1);
	}

	static int link(String fragment) {
		int p = GLES20.glCreateProgram();
		GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, vertex));
		GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
		GLES20.glLinkProgram(p);
		return p;
	}

	static int compile(int type, String source) {
		int s = GLES20.glCreateShader(type);
		GLES20.glShaderSource(s, source);
		GLES20.glCompileShader(s);
		return s;
	}
}
