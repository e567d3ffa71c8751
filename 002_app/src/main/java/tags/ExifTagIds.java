package tags;

import android.util.SparseArray;

/**
 * Names of the TIFF, EXIF and GPS tags (TIFF 6.0, EXIF 2.32) that the RAW preview parsers meet
 * while walking an IFD. A tag without a name is given as its hex code.
 */
public final class ExifTagIds {

    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        // IFD0 / IFD1 (TIFF)
        put(0x00FE, "NewSubfileType");
        put(0x0100, "ImageWidth");
        put(0x0101, "ImageLength");
        put(0x0102, "BitsPerSample");
        put(0x0103, "Compression");
        put(0x0106, "PhotometricInterpretation");
        put(0x010E, "ImageDescription");
        put(0x010F, "Make");
        put(0x0110, "Model");
        put(0x0111, "StripOffsets");
        put(0x0112, "Orientation");
        put(0x0115, "SamplesPerPixel");
        put(0x0116, "RowsPerStrip");
        put(0x0117, "StripByteCounts");
        put(0x011A, "XResolution");
        put(0x011B, "YResolution");
        put(0x011C, "PlanarConfiguration");
        put(0x0128, "ResolutionUnit");
        put(0x0131, "Software");
        put(0x0132, "DateTime");
        put(0x013B, "Artist");
        put(0x014A, "SubIFDs");
        put(0x0201, "JPEGInterchangeFormat");
        put(0x0202, "JPEGInterchangeFormatLength");
        put(0x0213, "YCbCrPositioning");
        put(0x02BC, "XMLPacket");
        put(0x8298, "Copyright");
        put(0x8769, "ExifIFDPointer");
        put(0x8825, "GPSInfoIFDPointer");
        // Exif IFD
        put(0x829A, "ExposureTime");
        put(0x829D, "FNumber");
        put(0x8822, "ExposureProgram");
        put(0x8827, "PhotographicSensitivity");
        put(0x8830, "SensitivityType");
        put(0x8832, "RecommendedExposureIndex");
        put(0x9000, "ExifVersion");
        put(0x9003, "DateTimeOriginal");
        put(0x9004, "DateTimeDigitized");
        put(0x9201, "ShutterSpeedValue");
        put(0x9202, "ApertureValue");
        put(0x9204, "ExposureBiasValue");
        put(0x9205, "MaxApertureValue");
        put(0x9207, "MeteringMode");
        put(0x9209, "Flash");
        put(0x920A, "FocalLength");
        put(0x927C, "MakerNote");
        put(0x9286, "UserComment");
        put(0xA000, "FlashpixVersion");
        put(0xA001, "ColorSpace");
        put(0xA002, "PixelXDimension");
        put(0xA003, "PixelYDimension");
        put(0xA005, "InteroperabilityIFDPointer");
        put(0xA402, "ExposureMode");
        put(0xA403, "WhiteBalance");
        put(0xA405, "FocalLengthIn35mmFilm");
        put(0xA406, "SceneCaptureType");
        put(0xA431, "BodySerialNumber");
        put(0xA432, "LensSpecification");
        put(0xA434, "LensModel");
        // GPS IFD
        put(0x0000, "GPSVersionID");
        put(0x0001, "GPSLatitudeRef");
        put(0x0002, "GPSLatitude");
        put(0x0003, "GPSLongitudeRef");
        put(0x0004, "GPSLongitude");
        put(0x0005, "GPSAltitudeRef");
        put(0x0006, "GPSAltitude");
        put(0x0007, "GPSTimeStamp");
        put(0x001D, "GPSDateStamp");
    }

    private ExifTagIds() {
    }

    private static void put(int tag, String name) {
        NAMES.put(tag, name);
    }

    /** The name of a tag as read from an IFD entry (the 16-bit code, signed as read). */
    public static String lookup(short tag) {
        int code = tag & 0xFFFF;
        String name = NAMES.get(code);
        return name != null ? name : String.format("0x%04X", code);
    }
}
