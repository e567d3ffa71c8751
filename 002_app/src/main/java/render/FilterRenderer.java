package render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// GLSurfaceView renderer of the live view: runs the queued GL tasks (filter switch, new image
// texture, texture release) on the GL thread, then draws the image texture through its filter.
// renderMode 0 fits the whole image into the surface, 1 fills the surface with it.
public final class FilterRenderer implements GLSurfaceView.Renderer {

    static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    static final float[] TEXTURE = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    public ImageFilter program;
    public int textureId = -1;
    public int surfaceWidth;
    public int surfaceHeight;
    public int imageWidth;
    public int imageHeight;
    public int renderMode;
    public GLSurfaceView surfaceView;

    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
    private int preparedWidth = -1;
    private int preparedHeight = -1;

    public FilterRenderer(ImageFilter program) {
        this.program = program;
    }

    public void queueTask(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    // Computes the vertex positions so that the image keeps its aspect ratio on the surface.
    public void prepare() {
        preparedWidth = imageWidth;
        preparedHeight = imageHeight;
        float[] cube = CUBE.clone();
        if (surfaceWidth > 0 && surfaceHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float ratio = Math.max((float) surfaceWidth / imageWidth, (float) surfaceHeight / imageHeight);
            if (renderMode == 0) {
                ratio = Math.min((float) surfaceWidth / imageWidth, (float) surfaceHeight / imageHeight);
            }
            float sx = imageWidth * ratio / surfaceWidth;
            float sy = imageHeight * ratio / surfaceHeight;
            if (renderMode == 1) {
                sx = Math.max(sx, 1.0f);
                sy = Math.max(sy, 1.0f);
            }
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] *= sx;
                cube[i + 1] *= sy;
            }
        }
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        program.load();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program.programId);
        program.setSurfaceSize(width, height);
        prepare();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                break;
            }
            task.run();
        }
        if (imageWidth != preparedWidth || imageHeight != preparedHeight) {
            prepare();
        }
        program.draw(textureId, imageWidth, imageHeight, cubeBuffer, textureBuffer);
    }

    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
