package render;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

// One shader program of the live-view filter list (none, b/w, sepia, peaking, night): draws the
// image texture onto the current surface through its fragment shader.
public class ImageFilter {

    public static final int NONE = 0;
    public static final int BW = 1;
    public static final int SEPIA = 2;
    public static final int PEAKING = 3;
    public static final int NIGHT = 4;

    static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";

    static final String HEADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n";

    static final String[] FRAGMENT_SHADERS = {
            // none
            HEADER +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n",
            // black and white
            HEADER +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
            "    gl_FragColor = vec4(vec3(l), c.a);\n" +
            "}\n",
            // sepia
            HEADER +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 s = vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)),\n" +
            "                  dot(c.rgb, vec3(0.349, 0.686, 0.168)),\n" +
            "                  dot(c.rgb, vec3(0.272, 0.534, 0.131)));\n" +
            "    gl_FragColor = vec4(min(s, vec3(1.0)), c.a);\n" +
            "}\n",
            // focus peaking: strong luminance edges are painted red
            HEADER +
            "float lum(vec2 p) { return dot(texture2D(inputImageTexture, p).rgb, vec3(0.2125, 0.7154, 0.0721)); }\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float gx = lum(textureCoordinate + vec2(texelSize.x, 0.0)) - lum(textureCoordinate - vec2(texelSize.x, 0.0));\n" +
            "    float gy = lum(textureCoordinate + vec2(0.0, texelSize.y)) - lum(textureCoordinate - vec2(0.0, texelSize.y));\n" +
            "    float edge = length(vec2(gx, gy));\n" +
            "    gl_FragColor = edge > 0.25 ? vec4(1.0, 0.0, 0.0, c.a) : c;\n" +
            "}\n",
            // night: dim red view that keeps dark adaptation
            HEADER +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
            "    gl_FragColor = vec4(l, 0.0, 0.0, c.a);\n" +
            "}\n",
    };

    public final int kind;
    public int programId;
    public boolean loaded;
    protected int positionAttribute;
    protected int textureCoordinateAttribute;
    protected int textureUniform;
    protected int texelSizeUniform;
    protected int surfaceWidth;
    protected int surfaceHeight;

    public ImageFilter() {
        this(NONE);
    }

    public ImageFilter(int kind) {
        this.kind = kind >= 0 && kind < FRAGMENT_SHADERS.length ? kind : NONE;
    }

    // Compiles and links the program on the current GL context.
    public void load() {
        if (loaded) {
            return;
        }
        programId = linkProgram(VERTEX_SHADER, FRAGMENT_SHADERS[kind]);
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        textureCoordinateAttribute = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texelSizeUniform = GLES20.glGetUniformLocation(programId, "texelSize");
        loaded = true;
    }

    // Deletes the program from the current GL context; load() makes it again.
    public void release() {
        if (loaded) {
            GLES20.glDeleteProgram(programId);
        }
        programId = 0;
        loaded = false;
    }

    public void destroy() {
        release();
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void draw(int textureId, int imageWidth, int imageHeight, FloatBuffer cube, FloatBuffer textureCoords) {
        GLES20.glUseProgram(programId);
        if (!loaded || textureId == -1) {
            return;
        }
        cube.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
        GLES20.glUniform2f(texelSizeUniform,
                imageWidth > 0 ? 1.0f / imageWidth : 0.0f, imageHeight > 0 ? 1.0f / imageHeight : 0.0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    static int linkProgram(String vertexSource, String fragmentSource) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e("ImageFilter", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("ImageFilter", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
