package camera.wifi.protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import errors.CameraException;
import errors.CameraException2;
import errors.ConnectionException;
import packet.ByteReader;

/**
 * The TCP link to a camera: the command channel, and the event (or Fuji's second) channel. Packets are
 * little-endian and start with their own 32-bit length.
 */
public final class CameraConnection2 {
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int MAX_PACKET = 64 * 1024 * 1024;

	public final InetAddress address;
	public boolean connected;
	public boolean eventChannelReady;
	public OutputStream eventStream;
	public InputStream input;
	public byte[] buffer = new byte[256 * 1024];
	public boolean secondaryOpen;
	public Socket secondarySocket;

	private Socket socket;
	private OutputStream output;
	private InputStream eventInput;

	public CameraConnection2(InetAddress address) {
		this.address = address;
	}

	public void open(int port) throws CameraException {
		try {
			Socket socket = new Socket();
			socket.setTcpNoDelay(true);
			socket.connect(new InetSocketAddress(this.address, port), CONNECT_TIMEOUT);
			this.socket = socket;
			this.input = socket.getInputStream();
			this.output = socket.getOutputStream();
			this.connected = true;
		}
		catch(IOException e) {
			throw new CameraException(3);
		}
	}

	public void openEventChannel(int port) throws CameraException {
		try {
			Socket socket = new Socket();
			socket.setTcpNoDelay(true);
			socket.connect(new InetSocketAddress(this.address, port), CONNECT_TIMEOUT);
			this.secondarySocket = socket;
			this.eventInput = socket.getInputStream();
			this.eventStream = socket.getOutputStream();
			this.secondaryOpen = true;
			this.eventChannelReady = true;
		}
		catch(IOException e) {
			throw new CameraException(3);
		}
	}

	// Fuji streams its frames on the second channel: keep reading there without a time limit.
	public void listenEvents() throws CameraException {
		try {
			this.secondarySocket.setSoTimeout(0);
		}
		catch(IOException e) {
			throw new CameraException(3);
		}
	}

	public void send(ByteReader packet) throws ConnectionException {
		try {
			this.output.write(packet.data, 0, packet.length());
			this.output.flush();
		}
		catch(IOException | NullPointerException e) {
			throw new ConnectionException("could not send: " + e.getMessage());
		}
	}

	public ByteReader receive(int timeout) throws CameraException2 {
		return readPacket(this.socket, this.input, timeout);
	}

	public ByteReader receiveEvent() throws CameraException2 {
		return readPacket(this.secondarySocket, this.eventInput, 30000);
	}

	// The 12-byte header of a data or response packet; the caller reads the rest.
	public ByteReader receiveHeader(int timeout) throws CameraException2 {
		ByteReader header = new ByteReader(12);
		readFully(this.socket, this.input, header.data, 12, timeout);
		if(header.getInt(0) < 12 || header.getInt(0) > MAX_PACKET) {
			throw new CameraException2("invalid packet length: " + header.getInt(0));
		}
		return header;
	}

	// Reads length bytes of the command channel, handing them on in chunks.
	public void readData(int length, DataCallback callback) throws CameraException2 {
		readChunks(this.socket, this.input, length, callback);
	}

	// Reads length bytes of the second channel, handing them on in chunks.
	public void readRaw(int length, DataCallback callback) throws CameraException2 {
		readChunks(this.secondarySocket, this.eventInput, length, callback);
	}

	public void close() {
		this.connected = false;
		this.eventChannelReady = false;
		this.secondaryOpen = false;
		closeQuietly(this.socket);
		closeQuietly(this.secondarySocket);
	}

	private void readChunks(Socket socket, InputStream in, int length, DataCallback callback) throws CameraException2 {
		while(length > 0) {
			int n = Math.min(length, this.buffer.length);
			readFully(socket, in, this.buffer, n, -1);
			callback.onData(n, this.buffer);
			length -= n;
		}
	}

	private static ByteReader readPacket(Socket socket, InputStream in, int timeout) throws CameraException2 {
		ByteReader size = new ByteReader(4);
		readFully(socket, in, size.data, 4, timeout);
		int length = size.getInt(0);
		if(length < 8 || length > MAX_PACKET) {
			throw new CameraException2("invalid packet length: " + length);
		}
		ByteReader packet = new ByteReader(length);
		System.arraycopy(size.data, 0, packet.data, 0, 4);
		byte[] rest = new byte[length - 4];
		readFully(socket, in, rest, rest.length, timeout);
		System.arraycopy(rest, 0, packet.data, 4, rest.length);
		return packet;
	}

	private static void readFully(Socket socket, InputStream in, byte[] target, int length, int timeout) throws CameraException2 {
		if(socket == null || in == null) {
			throw new CameraException2("not connected");
		}
		try {
			if(timeout >= 0) {
				socket.setSoTimeout(timeout);
			}
			new DataInputStream(in).readFully(target, 0, length);
		}
		catch(SocketTimeoutException e) {
			throw new CameraException2("timeout");
		}
		catch(IOException e) {
			throw new CameraException2("connection lost: " + e.getMessage());
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			if(socket != null) {
				socket.close();
			}
		}
		catch(IOException e) {
		}
	}
}
