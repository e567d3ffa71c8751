// Stand-in for a Canon/Nikon camera's PTP/IP interface (a device, which can't be had here): the PTP datasets
// (ISO 15740) it sends (DeviceInfo, StorageInfo, ObjectInfo, DevicePropDesc), the little-endian writer for them and
// for PTP/IP packets, the two camera models and the device properties it holds in memory.
package stubs.camera;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

final class PtpDatasets {
    static final int FORMAT_JPEG = 0x3801, FORMAT_JFIF = 0x3808;
    /** The camera's two memory cards (slot 1 and 2, each with a card in it); pictures go to card 1, RAW files to 2. */
    static final int[] STORAGES = {0x00010001, 0x00020001};
    // PTP datatype codes
    static final int INT8 = 0x0001, UINT8 = 0x0002, INT16 = 0x0003, UINT16 = 0x0004, INT32 = 0x0005, UINT32 = 0x0006;

    private PtpDatasets() {
    }

    /** Little-endian writer for PTP datasets and PTP/IP packets. */
    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer u8(int v) {
            out.write(v);
            return this;
        }

        Writer u16(int v) {
            return u8(v).u8(v >>> 8);
        }

        Writer u32(int v) {
            return u16(v).u16(v >>> 16);
        }

        Writer u64(long v) {
            return u32((int) v).u32((int) (v >>> 32));
        }

        /** A value of the given PTP datatype (1, 2 or 4 bytes). */
        Writer value(int dataType, long v) {
            return switch (sizeOf(dataType)) {
                case 1 -> u8((int) v);
                case 2 -> u16((int) v);
                default -> u32((int) v);
            };
        }

        Writer bytes(byte[] b) {
            out.writeBytes(b);
            return this;
        }

        /** PTP string: u8 character count including the terminator, UCS-2 characters, then 0; empty is one 0 byte. */
        Writer str(String s) {
            if (s.isEmpty()) {
                return u8(0);
            }
            u8(s.length() + 1);
            s.chars().forEach(this::u16);
            return u16(0);
        }

        /** PTP array of u16: u32 count, then the elements. */
        Writer u16s(int... values) {
            u32(values.length);
            Arrays.stream(values).forEach(this::u16);
            return this;
        }

        Writer u32s(int... values) {
            u32(values.length);
            Arrays.stream(values).forEach(this::u32);
            return this;
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    static int sizeOf(int dataType) {
        return switch (dataType) {
            case INT8, UINT8 -> 1;
            case INT16, UINT16 -> 2;
            default -> 4;
        };
    }

    /** Reads a little-endian value of the given datatype (its size already checked), sign-extending signed ones. */
    static long readValue(int dataType, byte[] b) {
        ByteBuffer in = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        return switch (dataType) {
            case INT8 -> in.get();
            case UINT8 -> in.get() & 0xFF;
            case INT16 -> in.getShort();
            case UINT16 -> in.getShort() & 0xFFFF;
            case INT32 -> in.getInt();
            default -> in.getInt() & 0xFFFFFFFFL;
        };
    }

    /** A device property held in memory: its DevicePropDesc with a range (min, max, step) or an enumeration. */
    static final class Property {
        final int code, dataType;
        final boolean writable;
        final long factoryDefault;
        final long[] range, enumeration; // one of them is null
        volatile long current;

        /** A read-only property with a range, or (range null) a settable one with an enumeration. */
        Property(int code, int dataType, long value, long[] range, long... enumeration) {
            this.code = code;
            this.dataType = dataType;
            this.writable = range == null;
            this.factoryDefault = this.current = value;
            this.range = range;
            this.enumeration = range == null ? enumeration : null;
        }

        boolean accepts(long v) {
            if (enumeration != null) {
                return Arrays.stream(enumeration).anyMatch(e -> e == v);
            }
            return v >= range[0] && v <= range[1] && (v - range[0]) % range[2] == 0;
        }

        /** DevicePropDesc: code, datatype, get/set, factory default, current, form flag, then the form. */
        byte[] desc() {
            Writer w = new Writer().u16(code).u16(dataType).u8(writable ? 1 : 0)
                    .value(dataType, factoryDefault).value(dataType, current);
            if (enumeration != null) {
                w.u8(2).u16(enumeration.length);
                Arrays.stream(enumeration).forEach(e -> w.value(dataType, e));
            } else {
                w.u8(1).value(dataType, range[0]).value(dataType, range[1]).value(dataType, range[2]);
            }
            return w.toBytes();
        }

        byte[] valueBytes() {
            return new Writer().value(dataType, current).toBytes();
        }
    }

    /** The standard properties both models offer, at their factory values. */
    static Property[] standardProperties() {
        return new Property[] {
            new Property(0x5001, UINT8, 80, new long[] {0, 100, 1}),                    // BatteryLevel, %
            new Property(0x5005, UINT16, 0x0002, null, 0x0002, 0x0004, 0x0005, 0x0006, 0x0007), // WhiteBalance
            new Property(0x5007, UINT16, 400, null, 280, 400, 560, 800, 1100),          // FNumber x 100
            new Property(0x5008, UINT32, 5000, new long[] {2400, 10500, 100}),          // FocalLength, 1/100 mm (zoom)
            new Property(0x500D, UINT32, 80, null,                                      // ExposureTime, 1/10000 s
                    5, 10, 20, 40, 80, 166, 333, 666, 1250, 2500, 5000, 10000),
            new Property(0x500F, UINT16, 400, null, 100, 200, 400, 800, 1600, 3200, 6400), // ExposureIndex (ISO)
            new Property(0x5010, INT16, 0, null, -1000, -667, -333, 0, 333, 667, 1000), // ExposureBias, 1/1000 EV
        };
    }

    static byte[] deviceInfo(CameraModel model, int[] operations, int[] events, int[] properties) {
        return new Writer()
                .u16(100)                         // StandardVersion
                .u32(model.vendorExtensionId())   // VendorExtensionID
                .u16(100)                         // VendorExtensionVersion
                .str(model.vendorExtensionDesc()) // VendorExtensionDesc
                .u16(0)                           // FunctionalMode: standard
                .u16s(operations)
                .u16s(events)
                .u16s(properties)
                .u16s(FORMAT_JPEG)                // CaptureFormats
                .u16s(FORMAT_JPEG)                // ImageFormats
                .str(model.manufacturer())
                .str(model.model())
                .str(model.deviceVersion())
                .str(model.serialNumber())
                .toBytes();
    }

    static boolean isStorage(int id) {
        return Arrays.stream(STORAGES).anyMatch(s -> s == id);
    }

    static byte[] storageInfo(CameraModel model, int storage, long maxCapacity, long freeBytes, int freeImages) {
        return new Writer()
                .u16(0x0004)              // StorageType: removable RAM (a memory card)
                .u16(0x0003)              // FilesystemType: DCF
                .u16(0x0000)              // AccessCapability: read-write
                .u64(maxCapacity)
                .u64(freeBytes)
                .u32(freeImages)
                .str("SD" + (storage >>> 16)) // StorageDescription: the slot
                .str(model.volumeLabel()) // VolumeLabel
                .toBytes();
    }

    static byte[] objectInfo(CameraImages.Image image) {
        return new Writer()
                .u32(image.storage())
                .u16(image.format())
                .u16(image.locked() ? 0x0001 : 0x0000) // ProtectionStatus: read-only or none
                .u32(image.jpeg().length)  // ObjectCompressedSize
                .u16(FORMAT_JFIF)          // ThumbFormat
                .u32(image.thumb().length) // ThumbCompressedSize
                .u32(CameraImages.THUMB_WIDTH)
                .u32(CameraImages.THUMB_HEIGHT)
                .u32(CameraImages.WIDTH)
                .u32(CameraImages.HEIGHT)
                .u32(24)                   // ImageBitDepth
                .u32(0)                    // ParentObject: none, all images are in the storage's root
                .u16(0x0000)               // AssociationType: undefined (not a folder)
                .u32(0)                    // AssociationDesc
                .u32(0)                    // SequenceNumber: not part of a sequence
                .str(image.fileName())
                .str(image.ptpDate())      // CaptureDate
                .str(image.ptpDate())      // ModificationDate
                .str("")                   // Keywords
                .toBytes();
    }

    /** The two models the stand-in can be. */
    record CameraModel(String manufacturer, String model, int vendorExtensionId, String vendorExtensionDesc,
            String deviceVersion, String serialNumber, String filePrefix, String volumeLabel, int movieFormat,
            String movieName) {
        static CameraModel named(String name) {
            return switch (name.toLowerCase()) {
                case "canon" -> new CameraModel("Canon Inc.", "Canon EOS R6", 11, "canon.com: 1.0;", "3-1.8.1",
                        "083021000123", "IMG_", "EOS_DIGITAL", 0xB982, "MVI_%04d.MP4"); // Canon's MP4 format
                case "nikon" -> new CameraModel("Nikon Corporation", "Z 6", 10, "microsoft.com: 1.0;",
                        "Z 6 Ver.3.60", "6012345", "DSC_", "NIKON Z 6", 0x300D, "DSC_%04d.MOV"); // QuickTime
                default -> throw new IllegalArgumentException("unknown camera model: " + name + " (canon or nikon)");
            };
        }
    }
}
