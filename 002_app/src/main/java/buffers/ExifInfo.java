package buffers;

import java.util.Date;

import packet.ByteReader;

/** A PTP ObjectInfo dataset, with the file name and capture date cached once they are read. */
public final class ExifInfo extends ByteReader {
    public String fileName;
    public String dateText;
    public Date capturedAt;

    public ExifInfo(byte[] data) {
        super(data);
    }
}
