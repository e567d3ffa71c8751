/*
 * Builds outgoing packets for both layouts and wraps raw byte arrays for reading. The boolean
 * constructor writes a layout-0 command: the length, type 6, a flag at 8 (2 when a data phase
 * follows, else 1), the command short at 12, the transaction id at 14 and 4-byte parameters from
 * 18. With two parameters that packet is 26 bytes. The int constructor writes the other layout
 * with a 12-byte header.
 */
package camera.wifi.protocol;

import packet.ByteReader;

public final class RequestPacket extends ByteReader {
	public RequestPacket(short command, int transactionId, int[] params, boolean type2) {
		super(params.length * 4 + 18);
		int n = params.length * 4 + 18;
		this.putInt(0, n);
		this.putInt(4, 6);
		putInt(8, type2 ? 2 : 1);
		this.putShort(12, command);
		this.putInt(14, transactionId);
		for (int i = 0; i < params.length; ++i) {
			this.putInt(i * 4 + 18, params[i]);
		}
	}

	public RequestPacket(short command, int transactionId, int[] params, int type) {
		super(params.length * 4 + 12);
		int n = params.length * 4 + 12;
		this.putInt(0, n);
		this.putShort(4, (short)1);
		this.putShort(6, command);
		this.putInt(8, transactionId);
		for (int i = 0; i < params.length; ++i) {
			this.putInt(i * 4 + 12, params[i]);
		}
		// Dumps every packet except those built with type 10.
		if(type != 10)
			ByteReader.dump(this.data);
	}

	public RequestPacket(int n) {
		super(n);
	}

	public RequestPacket(byte[] byArray) {
		super(byArray);
	}

	// Walks the length-prefixed fields after offset 8 and returns the offset past the last one.
	public int locateEnd() {
		int n2 = this.getByte(8) * 2;
		int n3 = this.getInt(n2 + 11) * 2 + (n2 + 15);
		int n4 = this.getInt(n3) * 2 + (n3 + 4);
		int n5 = this.getInt(n4) * 2 + (n4 + 4);
		int n6 = this.getInt(n5) * 2 + (n5 + 4);
		return this.getInt(n6) * 2 + (n6 + 4);
	}
}
