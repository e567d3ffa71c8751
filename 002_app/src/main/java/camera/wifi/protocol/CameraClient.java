/*
 * Implements CameraApi over a CameraConnection2, using one of two binary packet layouts chosen by
 * variant. connect must run first. It opens the command channel, sends an init request, waits for
 * a type-2 reply and stores the device name from offset 28. In layout 0 it also opens an event
 * channel and registers it with the session id from that reply. sendCommand, receiveData and
 * sendData each send a RequestPacket and read replies through the connection; an error-type reply
 * whose code is not 0x2001 becomes a ProtocolException. Layout 0 carries the packet type as an int
 * at offset 4, and the other layout as a short at offset 4 with its error code at offset 6.
 */
package camera.wifi.protocol;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

import transfer.TransferCallback;
import camera.CameraApi;
import errors.CameraException;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import packet.ByteReader;
import sink.DataSink;

public final class CameraClient implements CameraApi {
	/**
	 * Must be assigned before any method is called, since every method dereferences it without a
	 * null check.
	 */
	public CameraConnection2 connection;
    public String deviceName;
	// Selects which of the two packet layouts is used; 0 is the first, anything else the second.
	public final int variant;

	public CameraClient(int variant) {
		this.variant = variant;
	}

	/**
	 * Returns the int at offset 4 (the packet type in layout 0), or 0 for a null packet or one
	 * shorter than 8 bytes, so callers' comparisons against nonzero types fail for it.
	 */
	public static int readResultCode(ByteReader packet) {
    	if(packet == null || packet.length() < 8) {
			return 0;
		}

		return packet.getInt(4);
	}

	/**
	 * Same bounds rule as readResultCode, but reads a short, which is how the second layout stores
	 * its type.
	 */
	public static short readShortResultCode(ByteReader packet) {
		if(packet == null || packet.length() < 8) {
			return 0;
		}

		return packet.getShort(4);
	}

	/**
	 * Reads the layout-0 error code at offset 8. A null packet or one under 10 bytes yields
	 * 0x2002, so a truncated type-7 reply still differs from 0x2001 and raises ProtocolException
	 * in callers.
	 */
	public static short readErrorCode(ByteReader packet) {
		if(packet == null || packet.length() < 10) {
			return 0x2002;
		}

		return packet.getShort(8);
	}

	/**
	 * Second-layout counterpart that reads the code at offset 6, with the same 10-byte minimum and
	 * 0x2002 fallback.
	 */
	public static short readAltErrorCode(ByteReader packet) {
		if(packet == null || packet.length() < 10) {
			return 0x2002;
		}

		return packet.getShort(6);
	}

	@Override
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Blocks until the handshake ends: callback.run is called after the init request is sent and
	 * before waiting up to 30000 ms for the reply. Send failures become CameraException(3),
	 * receive failures CameraException(5) and a reply of the wrong type CameraException(6).
	 */
	@Override
	public void connect(byte[] clientId, String name, TransferCallback callback) throws CameraException {
		switch(this.variant) {
			case 0: {
				CameraConnection2 connection = this.connection;
				connection.address.toString();
				connection.open(15740);
				try {
					// The layout-0 init request is 46 bytes: the length, type 1, clientId at
					// offset 8, a name string at 24 and two shorts at 42 and 44.
					ByteReader request = new RequestPacket(46);
					request.putInt(0, 46);
					request.putInt(4, 1);
					request.putBytes(8, clientId);
					request.putString(24, "CamLinker");
					request.putShort(42, ((short)0));
					request.putShort(44, ((short)1));
					connection.send(request);
				}
				catch(ConnectionException e) {
					e.printStackTrace();
					throw new CameraException(3);
				}

				ByteReader response;
				try {
					callback.run();
					response = connection.receive(30000);
				}
				catch(CameraException2 e) {
					throw new CameraException(5);
				}

				if(CameraClient.readResultCode(response) != 2) {
					throw new CameraException(6);
				}

				byte[] responseData = response.data;
				ByteReader ack = new RequestPacket(responseData);
				// The session id in the init reply is needed below to register the event channel.
				int sessionId = ack.getInt(8);
				ByteReader.dump(Arrays.copyOfRange(responseData, 12, 28));
				// getDeviceName returns null until this assignment runs.
				this.deviceName = ack.getString(28);
				// The event channel is opened after the command handshake. The 12-byte type-3
				// request carrying the session id is written straight to its stream, and only when
				// the channel reports ready.
				connection.openEventChannel(15740);
				try {
					ByteReader eventRequest = new RequestPacket(12);
					eventRequest.putInt(0, 12);
					eventRequest.putInt(4, 3);
					eventRequest.putInt(8, sessionId);
					if(connection.eventChannelReady) {
						byte[] eventBytes = eventRequest.data;
						try {
							connection.eventStream.write(eventBytes);
						}
						catch(IOException e) {
							throw new ConnectionException(e.getMessage());
						}
					}
				}
				catch(ConnectionException e) {
					e.printStackTrace();
					throw new CameraException(3);
				}

				ByteReader eventAck;
				try {
					eventAck = connection.receiveEvent();
				}
				catch(CameraException2 e) {
					throw new CameraException(5);
				}

				if(CameraClient.readResultCode(eventAck) != 4 && CameraClient.readResultCode(eventAck) == 5) {
					throw new CameraException(6);
				}

				return;
			}
			default: {
				CameraConnection2 connection = this.connection;
				connection.address.toString();
				connection.open(55740);
				try {
					// The second-layout init request is 82 bytes: the length, type 1, a fixed int
					// at 8, clientId at 12 and the name string at 28. No event channel is set up
					// in this layout.
					ByteReader request = new RequestPacket(82);
					request.putInt(0, 82);
					request.putInt(4, 1);
					request.putInt(8, -1890327310);
					request.putBytes(12, clientId);
					request.putString(28, "CamLinker");
					connection.send(request);
				}
				catch(ConnectionException e) {
					e.printStackTrace();
					throw new CameraException(3);
				}

				ByteReader response;
				try {
					callback.run();
					response = connection.receive(30000);
				}
				catch(CameraException2 e) {
					throw new CameraException(5);
				}

				if(CameraClient.readShortResultCode(response) != 2) {
					throw new CameraException(6);
				}

				byte[] responseData = response.data;
				ByteReader ack = new RequestPacket(responseData);
				ack.getInt(8);
				ByteReader.dump(Arrays.copyOfRange(responseData, 12, 28));
				this.deviceName = ack.getString(28);
				return;
			}
		}
	}

	/**
	 * Sends one command and waits up to timeout for its reply; a null params array is sent as zero
	 * parameters. Only an error-type reply (7 in layout 0, 3 otherwise) with a code other than
	 * 0x2001 throws. Any other reply returns normally, including a null one, which is read as type
	 * 0.
	 */
	@Override
	public void sendCommand(short cameraProtocolId, int cameraInternalId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
		switch(this.variant) {
			case 0: {
				CameraConnection2 connection = this.connection;
				connection.send(new RequestPacket(cameraProtocolId, cameraInternalId, params == null ? new int[0] : params, false));
				ByteReader response = connection.receive(timeout);
				if(CameraClient.readResultCode(response) == 7 && CameraClient.readErrorCode(response) != 0x2001) {
					throw new ProtocolException(CameraClient.readErrorCode(response));
				}

				return;
			}
			default: {
				CameraConnection2 connection = this.connection;
				connection.send(new RequestPacket(cameraProtocolId, cameraInternalId, params == null ? new int[0] : params, 9));
				ByteReader response = connection.receive(timeout);
				if(CameraClient.readShortResultCode(response) == 3 && CameraClient.readAltErrorCode(response) != 0x2001) {
					throw new ProtocolException(CameraClient.readAltErrorCode(response));
				}

				// After command 4124 succeeds, the event channel on port 55741 is opened and
				// listened to. After 4120, an open secondary socket is closed and marked closed. A
				// CameraException from these steps is swallowed, so the command still returns
				// normally.
				try {
					if(cameraProtocolId == 4124) {
						connection.openEventChannel(55741);
						connection.listenEvents();
					}
					else if(cameraProtocolId == 4120 && connection.secondaryOpen) {
						try {
							Socket socket = connection.secondarySocket;
							if(socket != null) {
								socket.close();
							}
						}
						catch(IOException e) {
						}

						connection.secondaryOpen = false;
					}
				}
				catch(CameraException e) {
				}

				return;
			}
		}
	}

	/**
	 * Layout 0 needs both the command link and the event channel; the other layout checks only the
	 * command link.
	 */
	@Override
	public boolean isConnected() {
		switch(this.variant) {
			case 0: {
				CameraConnection2 connection = this.connection;
				return connection.connected && connection.eventChannelReady;
			}
			default:
				return this.connection.connected;
		}
	}

	/**
	 * Requests data and streams it to listener in chunks. The byte totals build up in a counter
	 * array that is shared by every chunk callback made during this call.
	 */
	@Override
	public void receiveData(DataSink listener, short cameraProtocolId, int cameraInternalId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
		switch(this.variant) {
			case 0: {
				CameraConnection2 connection = this.connection;
				connection.send(new RequestPacket(cameraProtocolId, cameraInternalId, params != null ? params : new int[0], false));
				ByteReader response = connection.receive(timeout);
				// Reply type 9 or 10 starts a data phase. The 8-byte value at offset 12 is passed
				// to the listener as the session id for every chunk.
				if(CameraClient.readResultCode(response) == 9 || CameraClient.readResultCode(response) == 10) {
					long sessionId = response.getLong(12);
					long[] counter = new long[]{0};
					// Reads packet headers with timeout -1 until a type-12 data packet or a
					// non-data header ends the loop.
					while(true) {
						ByteReader header = connection.receiveHeader(-1);
						// A header that is not data (10 or 12) ends the transfer. Its body is read
						// into the connection buffer and discarded, and it must then be a type-7
						// reply with code 0x2001 to return normally.
						if(CameraClient.readResultCode(header) != 10 && CameraClient.readResultCode(header) != 12) {
							header.toString();
							// The body is the declared length minus the 12-byte header. A declared
							// 20 leaves 8 bytes to drain, read at most buffer.length bytes at a
							// time.
							int remaining = header.getInt(0) - 12;
							byte[] buffer = connection.buffer;
							while(remaining > 0) {
								int read;
								try {
									read = connection.input.read(buffer, 0, Math.min(remaining, buffer.length));
								}
								catch(IOException e) {
									String message = e.getMessage();
									throw new CameraException2("could not read data stream1 " + message);
								}

								if(read < 0) {
									throw new CameraException2("could not read data stream1 end of stream");
								}

								if(read == 0) {
									continue;
								}

								remaining -= read;
							}

							if(CameraClient.readResultCode(header) != 7) {
								throw new CameraException2("wrong packet type");
							}

							ByteReader.describe(CameraClient.readErrorCode(header));
							if(CameraClient.readErrorCode(header) != 0x2001) {
								throw new ProtocolException(CameraClient.readErrorCode(header));
							}

							return;
						}

						// A header declaring 1036 bytes delivers 1024 bytes of data to the
						// listener.
						int length = header.getInt(0) - 12;
						if(length < 0) {
							throw new CameraException2("invalid packet length: " + length);
						}
						// The int at offset 8 of each data header becomes the sink's first
						// argument.
						int transactionId = header.getInt(8);
						connection.readData(length, new ByteCountingCallback(counter, listener, transactionId, sessionId, 0));

						// Type 12 marks the last data packet. One more reply is then read and
						// checked for an error code.
						if(CameraClient.readResultCode(header) == 12) {
							ByteReader end = connection.receive(timeout);
							if(CameraClient.readResultCode(end) == 7 && CameraClient.readErrorCode(end) != 0x2001) {
								throw new ProtocolException(CameraClient.readErrorCode(end));
							}

							return;
						}
					}
				}

				// Reached when the first reply did not start a data phase. A null or empty reply
				// returns silently; any other reply must be type 7 carrying 0x2001.
				if(response != null && response.length() != 0) {
					if(CameraClient.readResultCode(response) != 7) {
						throw new CameraException2("wrong packet type: " + CameraClient.readResultCode(response));
					}

					ByteReader.describe(CameraClient.readErrorCode(response));
					if(CameraClient.readErrorCode(response) != 0x2001) {
						throw new ProtocolException(CameraClient.readErrorCode(response));
					}
				}

				return;
			}
			default: {
				CameraConnection2 connection = this.connection;
				// An internal id of -1 sends no request and reads a raw stream instead. It first
				// reads an 8-byte size field whose value includes those 8 bytes, so a size of 1032
				// yields 1024 payload bytes. If SizeReader is never handed exactly 8 bytes, size
				// stays -1, becomes -9 after the subtraction, and nothing more is read.
				if(cameraInternalId == -1) {
					SizeReader lowResObserver = new SizeReader();

					lowResObserver.size = -1;

					connection.readRaw(8, lowResObserver);
					long size = lowResObserver.size - 8;
					// readRaw takes an int length, so larger sizes are refused before the cast.
					if(size > Integer.MAX_VALUE) {
						throw new CameraException2("invalid data size: " + size);
					}
					long[] counter = new long[]{0};

					if(size > 0) {
						// Here the payload size is passed as the session id, and the -1 internal
						// id is passed as the sink's first argument.
						connection.readRaw(((int) size), new ByteCountingCallback(counter, listener, cameraInternalId, size, 1));
					}
				}
				else {
					connection.send(new RequestPacket(cameraProtocolId, cameraInternalId, params != null ? params : new int[0], 9));
					ByteReader response = connection.receiveHeader(timeout);
					ByteReader.dump(response.data);
					// A type-2 reply header carries data. Its body goes through ListenerAdapter,
					// which passes the transaction id and the body length as the sink's first two
					// arguments. A closing reply is then read, and if it is not type 3, one more
					// reply is read and checked.
					if(CameraClient.readShortResultCode(response) == 2) {
						long[] counter = new long[]{0};
						int length = response.getInt(0) - 12;
						if(length < 0) {
							throw new CameraException2("invalid packet length: " + length);
						}
						int transactionId = response.getInt(8);

						connection.readData(length, new ListenerAdapter(counter, listener, transactionId, length));

						ByteReader end = connection.receive(timeout);
						if(CameraClient.readShortResultCode(end) == 3) {
							ByteReader.describe(CameraClient.readAltErrorCode(end));
							if(CameraClient.readAltErrorCode(end) != 0x2001) {
								throw new ProtocolException(CameraClient.readAltErrorCode(end));
							}
						}
						else {
							ByteReader next = connection.receive(timeout);
							if(CameraClient.readShortResultCode(next) == 3 && CameraClient.readAltErrorCode(next) != 0x2001) {
								throw new ProtocolException(CameraClient.readAltErrorCode(next));
							}
						}
					}
					else {
						// Any other reply must be type 3 with code 0x2001; otherwise
						// CameraException2 or ProtocolException is thrown.
						response.toString();

						if(CameraClient.readShortResultCode(response) != 3) {
							throw new CameraException2("wrong packet type");
						}

						ByteReader.describe(CameraClient.readAltErrorCode(response));
						if(CameraClient.readAltErrorCode(response) != 0x2001) {
							throw new ProtocolException(CameraClient.readAltErrorCode(response));
						}
					}
				}

				return;
			}
		}
	}

	/**
	 * Closes the connection only while it reports connected.
	 */
	@Override
	public void disconnect() {
		if(this.connection.connected) {
			this.connection.close();
		}
	}

	/**
	 * Layout 0 sends three packets. The first is the command with its data flag set. The second is
	 * a 20-byte type-9 start packet giving the payload size as a little-endian 64-bit value at
	 * offset 12. The third is a type-12 packet holding the whole payload after a 12-byte header.
	 * The other layout sends the command and then one type-2 data packet. Both layouts then read
	 * one reply and throw ProtocolException for an error code other than 0x2001.
	 */
	@Override
	public void sendData(ByteReader payload, short cameraProtocolId, int cameraInternalId, int[] params, int timeout) throws CameraException2, ProtocolException, ConnectionException {
		switch(this.variant) {
			case 0: {
				CameraConnection2 connection = this.connection;

				if(params == null) {
					int[] emptyParams = new int[0];
					params = emptyParams;
				}

				connection.send(new RequestPacket(cameraProtocolId, cameraInternalId, params, true));
				long size = payload.length();

				RequestPacket startPacket = new RequestPacket(20);
				startPacket.putInt(0, 20);
				startPacket.putInt(4, 9);
				startPacket.putInt(8, cameraInternalId);
				byte[] startBytes = startPacket.data;
				// A payload of 300 bytes writes 0x2C at offset 12, 0x01 at 13 and zeros from 14 to
				// 19.
				startBytes[12] = ((byte)(((int)size)));
				startBytes[13] = ((byte)((int)(size >> 8)));
				startBytes[14] = ((byte)((int)(size >> 16)));
				startBytes[15] = ((byte)((int)(size >> 24)));
				startBytes[16] = ((byte)((int)(size >> 32)));
				startBytes[17] = ((byte)((int)(size >> 40)));
				startBytes[18] = ((byte)((int)(size >> 48)));
				startBytes[19] = ((byte)((int)(size >> 56)));
				connection.send(startPacket);
				byte[] body = payload.data;
				RequestPacket endPacket = new RequestPacket(body.length + 12);
				endPacket.putInt(0, body.length + 12);
				endPacket.putInt(4, 12);
				endPacket.putInt(8, cameraInternalId);
				endPacket.putBytes(12, body);
				connection.send(endPacket);
				ByteReader response = connection.receive(timeout);
				if(CameraClient.readResultCode(response) == 7 && CameraClient.readErrorCode(response) != 0x2001) {
					short errorCode = CameraClient.readErrorCode(response);
					throw new ProtocolException(errorCode);
				}

				return;
			}
			default: {
				CameraConnection2 connection = this.connection;

				if(params == null) {
					int[] emptyParams = new int[0];
					params = emptyParams;
				}

				connection.send(new RequestPacket(cameraProtocolId, cameraInternalId, params, 9));
				byte[] body = payload.data;
				RequestPacket dataPacket = new RequestPacket(body.length + 12);
				dataPacket.putInt(0, body.length + 12);
				dataPacket.putShort(4, ((short)2));
				dataPacket.putShort(6, cameraProtocolId);
				dataPacket.putInt(8, cameraInternalId);
				dataPacket.putBytes(12, body);
				connection.send(dataPacket);

				ByteReader response = connection.receive(timeout);
				if(CameraClient.readShortResultCode(response) == 3 && CameraClient.readAltErrorCode(response) != 0x2001) {
					short errorCode = CameraClient.readAltErrorCode(response);
					throw new ProtocolException(errorCode);
				}

				return;
			}
		}
	}
}
