/*
 * Captures the 8-byte size field from a raw read; chunks of other lengths leave size unchanged.
 */
package camera.wifi.protocol;

import packet.ByteReader;

public final class SizeReader implements DataCallback {
	public long size;

	@Override
	public final void onData(int length, byte[] n) {
		if (length == 8) {
			ByteReader print = new ByteReader(n);
			this.size = print.getLong(0);
		}
	}
}
