/*
 * Receives EXIF parse results for an image written to a temporary file and hands the file's
 * contents to the controller for decoding and storage. Only onOutputComplete does work; both types
 * follow the same path and differ only in the UiTask code posted on failure. The file is consumed,
 * since it is deleted after each decode attempt.
 */
package app.camera2;

import app.camera.UiTask;
import app.exif.MetadataListener;
import app.exif.PhotoMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileWriterTask implements MetadataListener {
    public final File file;
    public final CameraDownloadController owner;
    public final int index;
    public final int type;

    public FileWriterTask(int idx, int state, File src, CameraDownloadController c) {
        super();
        this.type = state;
        this.owner = c;
        this.file = src;
        this.index = idx;
    }

    private void handleStart(PhotoMetadata info) {
    }

    private void handleNext(PhotoMetadata info) {
    }

    @Override
    public final void onMetadataParsed(PhotoMetadata exif) {
        switch (this.type) {
            case 0:
                this.handleStart(exif);
                break;
            default:
                this.handleNext(exif);
                break;
        }
    }

    @Override
    public final void onOutputComplete(PhotoMetadata exif) {
        switch (this.type) {
            case 0:
                // When no metadata was delivered, it is read back from the file itself before
                // decoding.
                int id = this.index;
                CameraDownloadController c = this.owner;
                File outFile = this.file;
                if (exif == null) {
                    exif = CameraDownloadController.readExifFromFile(outFile);
                }
                PhotoMetadata e2 = exif;
                try {
                    // Opening the file can throw FileNotFoundException, an IOException, which
                    // posts UiTask 11 to the main handler; the finally block deletes the file on
                    // success and failure alike, so no temporary file is left behind.
                    c.decodeAndStoreImage(id, new FileInputStream(outFile), e2, e2.orientation);
                } catch (IOException e) {
                    c.postToMain(new UiTask(id, 11, this));
                } finally {
                    outFile.delete();
                }
                System.currentTimeMillis();
                break;
            default:
                int id2 = this.index;
                CameraDownloadController c2 = this.owner;
                File outFile2 = this.file;
                if (exif == null) {
                    exif = CameraDownloadController.readExifFromFile(outFile2);
                }
                PhotoMetadata e3 = exif;
                try {
                    c2.decodeAndStoreImage(id2, new FileInputStream(outFile2), e3, e3.orientation);
                } catch (IOException e4) {
                    // Same as type 0 but reports failure with UiTask code 12.
                    c2.postToMain(new UiTask(id2, 12, this));
                } finally {
                    outFile2.delete();
                }
                break;
        }
    }
}
