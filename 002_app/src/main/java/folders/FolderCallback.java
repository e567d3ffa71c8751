package folders;

import java.io.File;

/** Told the outcome of the folder chooser: the folder picked, or that the user cancelled. */
public interface FolderCallback {
    void onDirectorySelected(File directory);

    void onCancel();
}
