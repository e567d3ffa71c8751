// Stand-in for a PTP camera's USB transport (ISO 15740 annex D), which Fujifilm's PTP/IP variant also speaks over TCP:
// the containers - u32 length, u16 type (1 operation, 2 data, 3 response), u16 code, u32 transaction id, then
// parameters or data - that the USB and Fujifilm camera stand-ins read and write.
package stubs.camera;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.camera.PtpDatasets.Writer;
import stubs.camera.PtpIpCamera.Reply;

final class PtpContainers {
    static final int HEADER = 12, TYPE_OPERATION = 1, TYPE_DATA = 2, TYPE_RESPONSE = 3;
    private static final int MAX_CONTAINER = 64 << 20;

    private PtpContainers() {
    }

    /** The containers answering an operation container: the data (if any), then the response with its parameters. */
    static List<byte[]> answer(byte[] operation, Reply reply) {
        int transactionId = PtpIpCamera.u32(operation, 8);
        List<byte[]> containers = new ArrayList<>();
        if (reply.data != null) {
            containers.add(container(TYPE_DATA, PtpIpCamera.u16(operation, 6), transactionId, reply.data));
        }
        Writer params = new Writer();
        Arrays.stream(reply.params).forEach(params::u32);
        containers.add(container(TYPE_RESPONSE, reply.code, transactionId, params.toBytes()));
        return containers;
    }

    static byte[] container(int type, int code, int transactionId, byte[] payload) {
        return new Writer().u32(HEADER + payload.length).u16(type).u16(code).u32(transactionId).bytes(payload).toBytes();
    }

    /** The (up to five) parameters of an operation container; missing ones are 0. */
    static int[] params(byte[] operation) {
        int[] p = new int[5];
        for (int i = 0; i < p.length && HEADER + 4 * i + 4 <= operation.length; i++) {
            p[i] = PtpIpCamera.u32(operation, HEADER + 4 * i);
        }
        return p;
    }

    /** One container (or Fujifilm's init packet) from a stream: u32 length, then the rest. */
    static byte[] readContainer(DataInputStream in) throws IOException {
        int length = Integer.reverseBytes(in.readInt());
        if (length < 8 || length > MAX_CONTAINER) {
            throw new IOException("bad container length " + length);
        }
        byte[] container = new byte[length];
        System.arraycopy(new Writer().u32(length).toBytes(), 0, container, 0, 4);
        in.readFully(container, 4, length - 4);
        return container;
    }
}
