/*
 * Forwards each received chunk of bytes to a DataSink and keeps a running byte total in a
 * one-element counter array that is shared by every callback built for one transfer. The total is
 * raised before the sink is called, so the sink always sees the count including the current chunk.
 * Both switch branches do the same work, whatever the mode. Any sink exception other than
 * OutOfMemoryError is wrapped in CameraException2. That exception is rethrown unchecked so onData
 * keeps the interface's signature.
 */
package camera.wifi.protocol;

import errors.CameraException2;
import sink.DataSink;

public final class ByteCountingCallback implements DataCallback {
    public final int mode;
    /**
     * Index 0 holds the bytes delivered so far for the transfer.
     */
    public final long[] counter;
    public final DataSink listener;
    public final int offset;
    public final long sessionId;

    public ByteCountingCallback(long[] counter, DataSink listener,int offset, long sessionId, int mode) {
        this.mode = mode;
        this.counter = counter;
        this.listener = listener;
        this.offset = offset;
        this.sessionId = sessionId;
    }

    @Override
    public final void onData(int length, byte[] payload) {
        try {
            switch(this.mode) {
                default: {
                    // Chunks of 100 and then 50 bytes report totals of 100 and then 150 to the
                    // sink.
                    long total = this.counter[0] += (long) length;
                    try {
                        this.listener.onDataReceived(this.offset, this.sessionId, total, payload, 0, length);
                        return;
                    }
                    catch(OutOfMemoryError e) {
                        throw e;
                    }
                    catch(Exception e) {
                        throw new CameraException2("Exception in Callback:" + e.getStackTrace());
                    }
                }
                case 0: {
                    long total = this.counter[0] += (long) length;
                    try {
                        this.listener.onDataReceived(this.offset, this.sessionId, total, payload, 0, length);
                        return;
                    }
                    catch(OutOfMemoryError e) {
                        throw e;
                    }
                    catch(Exception e) {
                        throw new CameraException2("Exception in Callback:" + e.getStackTrace());
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
