// Stand-in for the code scanner's preview size (budiyev code-scanner internals, R8-renamed).
package scanner;

public final class CameraSize {
    public final int width;
    public final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
