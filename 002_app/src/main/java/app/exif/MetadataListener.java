/*
 * Receives parsed photo metadata when the preview begins, then completion after writing.
 */
package app.exif;

public interface MetadataListener {
    void onMetadataParsed(PhotoMetadata metadata);
    void onOutputComplete(PhotoMetadata metadata);
}
