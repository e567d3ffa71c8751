/*
 * Declares the operations that the rest of the package calls on a camera link: opening, selecting
 * and listing slots and sessions, reading status and bytes, writing short-keyed text, byte and
 * int-array values, and streaming data into a DataSink or an OutputStream. Most operations declare
 * the three checked camera, protocol and connection exceptions, so callers must handle them;
 * isReady, isConnected, releaseAll, disconnect, getAttributes and createWriter declare none.
 */
package app.camera2;

import app.exif.MetadataListener;
import app.exif.OutputStage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;

public interface Transport {
    ImageInfo openSlot(int n) throws CameraException2, ProtocolException, ConnectionException;

    boolean hasPending() throws CameraException2, ProtocolException, ConnectionException;
    ByteReader getStatus() throws CameraException2, ProtocolException, ConnectionException;

    byte[] readAll() throws CameraException2, ProtocolException, ConnectionException;

    void selectSlot(int n) throws CameraException2, ProtocolException, ConnectionException;

    void writeText(short n, String s) throws CameraException2, ProtocolException, ConnectionException;

    void reset() throws CameraException2, ProtocolException, ConnectionException;

    void transferData(int n, short n2, int[] array) throws CameraException2, ProtocolException, ConnectionException;

    /**
     * These two queries declare no checked exceptions, so callers can check them without a try
     * block before a call that can throw.
     */
    boolean isReady();

    boolean isConnected();

    /**
     * Returns a raw List, so the compiler checks no element type and callers must cast each
     * element themselves; listSessions behaves the same way.
     */
    List listSlots() throws CameraException2, ProtocolException, ConnectionException;

    void releaseAll();

    byte[] readBytes(int n, int n2) throws CameraException2, ProtocolException, ConnectionException;

    void disconnect();

    /**
     * Also declares IOException, because writes to the given OutputStream can raise it, so callers
     * must handle it alongside the transport exceptions.
     */
    void sendTo(final int i, final OutputStream outputStream, final OutputStage outputStage, final MetadataListener metadataListener) throws CameraException2, ProtocolException, ConnectionException, IOException;

    /**
     * Declared as the concrete HashMap rather than Map, so implementations must return that class
     * or a subclass.
     */
    HashMap getAttributes();

    void start() throws CameraException2, ProtocolException, ConnectionException;
    void setTiming(short n, short n2) throws CameraException2, ProtocolException, ConnectionException;



    void writeByte(short n, byte b) throws CameraException2, ProtocolException, ConnectionException;

    void sendRequest(int n, int n2, int n3, DataSink dataSink) throws CameraException2, ProtocolException, ConnectionException;

    void writeVector(short n, int[] array) throws CameraException2, ProtocolException, ConnectionException;

    void setMode(int n, short n2) throws CameraException2, ProtocolException, ConnectionException;

    ImageInfo getSlot(int n) throws CameraException2, ProtocolException, ConnectionException;
    int readCount(short n) throws CameraException2, ProtocolException, ConnectionException;

    void flush() throws CameraException2, ProtocolException, ConnectionException;

    void sendTimed(int n, long n2, int n3, DataSink dataSink) throws CameraException2, ProtocolException, ConnectionException;

    void finish() throws CameraException2, ProtocolException, ConnectionException;

    List listSessions() throws CameraException2, ProtocolException, ConnectionException;

    /**
     * Yields the same OutputStage type that sendTo accepts and declares no checked exceptions.
     */
    OutputStage createWriter(OutputStream outputStream, MetadataListener metadataListener, short n);

}
