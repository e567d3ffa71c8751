package files;

import java.io.File;

/**
 * The app's disk cache of full images: one folder per camera model under a root folder
 * ({@code <cache>/images/<model>/<handle>.jpg}).
 */
public final class FileUtils {

    public final File root;

    public FileUtils(File root) {
        this.root = root;
    }

    /** The cache folder of a camera model, made if missing; the model name is made safe for a file name. */
    public File cacheDirFor(String model) {
        String name = model == null || model.trim().isEmpty() ? "camera" : model.trim();
        StringBuilder safe = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            safe.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' ? c : '_');
        }
        File dir = new File(root, safe.toString());
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }
}
