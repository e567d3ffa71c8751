package camera.rpc;

import java.util.Date;

/**
 * One entry of the Remote API's content list (avContent getContentList): a still (JPEG, RAW or both)
 * or a movie on the camera's storage.
 * The camera link lists it under {@link #id} (its file number) for the JPEG or the movie, and under
 * {@code id | 0xFFFF0000} for the RAW file; {@link ContentReader} shows each of those as an image:
 * variant 0 the JPEG ({@link #fileName}, {@link #url}), variant 1 the RAW ({@link #secondFileName},
 * {@link #secondUrl}), variant 2 the movie ({@link #thirdFileName}, {@link #thirdUrl}).
 */
public final class ContentItem {
    /** The content's URI on the camera (for deleteContent). */
    public String uri;
    /** "still", "movie_mp4", "movie_xavcs", ... */
    public String contentKind;
    /** The file number, the item's handle. */
    public int id;
    public String createdTime;
    public Date date;
    /** Protected against deletion on the camera. */
    public boolean locked;
    public String thumbnailUrl;
    /** The camera's 2-megapixel version of a still, for showing it. */
    public String largeUrl;

    /** A JPEG file. */
    public boolean hasJpeg;
    public String fileName;
    public String url;
    public long dataLength;

    /** A RAW file. */
    public boolean secondary;
    public String secondFileName;
    public String secondUrl;
    public long secondDataLength;

    /** A movie file. */
    public boolean alternate;
    public String thirdFileName;
    public String thirdUrl;
    public long thirdDataLength;
}
