package app.exif.reader;

import java.util.LinkedHashMap;

/**
 * A TIFF image file directory. It is also the field of the tag that points at it (Exif IFD
 * 0x8769, GPS IFD 0x8825, Interoperability IFD 0xA005, SubIFDs 0x014A) in its parent, whose
 * value is the directory's offset; {@code next} is the IFD that follows it in the chain
 * (IFD1, the thumbnail directory, after IFD0).
 */
public class ExifDirectory extends ImageField {

    public final LinkedHashMap<Integer, ImageField> entries = new LinkedHashMap<>();
    public ExifDirectory next;

    public ExifDirectory(int tag, int offset) {
        super(tag, LONG, 1, new long[] {offset & 0xFFFFFFFFL});
    }

    /** The offset of this directory from the TIFF header. */
    public int getOffset() {
        return intValue();
    }

    public void put(ImageField field) {
        entries.put(field.tag, field);
    }

    /** The entry of a tag (0..0xFFFF) in this directory, or null. */
    public ImageField get(int tag) {
        return entries.get(tag & 0xFFFF);
    }

    public int size() {
        return entries.size();
    }
}
