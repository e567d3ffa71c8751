package app.exif;

public interface MetadataListener {
    void onMetadataReady(PhotoMetadata metadata);
    void onPreviewWritten(PhotoMetadata metadata);
}
