/*
 * Streams one byte range of a camera object into a pipe whose other end is read elsewhere. run
 * sends a partial-object request over the controller's ptpSession and writes the data into the
 * PipedOutputStream through a PreferencesStore. Nothing happens when the session is absent or
 * disconnected. Otherwise, connection errors drop the connection, protocol errors post an
 * ErrorTask with kind 8, and the pipe is closed in finally.
 */
package app.camera2;

import app.flags.PreferencesStore;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;

public final class PartialObjectTask implements Runnable {

    public final CameraDownloadController camera;
    public final int handle;
    /**
     * A long, so offsets beyond 32 bits can be expressed, while length is the largest number of
     * bytes asked for.
     */
    public final long offset;
    public final int length;
    public final PipedOutputStream pipe;

    public PartialObjectTask(CameraDownloadController controller, int handleId, long start, int size, PipedOutputStream out){
        this.camera = controller;
        this.handle = handleId;
        this.offset = start;
        this.length = size;
        this.pipe = out;
    }

    @Override
    public final void run() {
        OutputStream os = pipe;

        CameraDownloadController owner = camera;

        Transport c2 = owner.ptpSession;

        if(c2 != null && c2.isConnected()){
            int[] nameSize = new int[1];
            nameSize[0] = 0;

            try{
                PreferencesStore consumer = new PreferencesStore(os, nameSize, 7, false);

                long x = offset;
                int y = handle;
                int z = length;

                // offsets beyond 32 bits need the 64-bit request
                if(x > 4294967295L){
                    // The length is clamped to the bytes left in the object: a data length of
                    // 5,000,000,000, an offset of 4,999,999,000 and a length of 4096 give 1000.
                    ImageInfo item = camera.getItem(y);
                    long total = item.getDataLength() - x;
                    int readSize = 0;
                    if(total < length){
                        readSize = (int) total;

                    }
                    else{
                        readSize = z;
                    }

                    camera.ptpSession.sendTimed(y, x, readSize, consumer);

                }else{
                    // The int cast keeps the low 32 bits of the offset.
                    camera.ptpSession.sendRequest(y, (int)x, z, consumer);
                }

                pipe.close();
            }catch(IOException e){

            }catch(CameraException2 | ConnectionException | OutOfMemoryError e){

                camera.reportError("Exception", "getpartialobj:" + e.getMessage());
                e.printStackTrace();
                camera.pollingActive = false;
                camera.disconnect(false);

            }catch(ProtocolException error){
                ErrorTask i = new ErrorTask(camera, error.code, 8);
                camera.postToMain(i);
            }finally{
                try{
                    // Closing in finally makes the reader see end of stream after every failure
                    // path, not only after a successful send.
                    pipe.close();
                }catch(IOException ignored){
                }
            }

        }
    }
}
