/*
 * Sets up OpenGL ES 2.0 state for a GLSurfaceView renderer: on surface creation it enables alpha
 * blending, clears to transparent black and fills a camera view matrix that looks from z = 1
 * toward the origin.
 */
package com.welmelio.home.service

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class PixivBlurRenderer : GLSurfaceView.Renderer {

    private val modelMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private var surfaceCreated = false


    override fun onSurfaceCreated(p0: GL10?, p1: EGLConfig?) {
        surfaceCreated = false

        GLES20.glEnable(GLES20.GL_BLEND)
        // Color uses source-over blending (srcA, 1 - srcA), while alpha adds both inputs (ONE,
        // ONE), so framebuffer alpha builds up instead of being scaled down.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        // Eye at (0, 0, 1), looking at (0, 0, -1) with +Y up.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, -1f, 0f, 1f, 0f)
    }

    override fun onSurfaceChanged(p0: GL10?, p1: Int, p2: Int) {
        TODO("Not yet implemented")
    }

    override fun onDrawFrame(p0: GL10?) {
        TODO("Not yet implemented")
    }

}
