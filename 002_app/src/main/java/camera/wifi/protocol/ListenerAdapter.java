/*
 * One class serves as data callback, metadata listener and transfer listener. The constructor used
 * decides what target and extra hold, and each method casts them to the types its matching
 * constructor stores. Built with a counter array and a DataSink, onData adds each chunk's length
 * to the shared total and forwards the chunk to the sink. Built with a CameraDownloadController
 * and a PipedInputStream, onMetadataParsed submits a StreamTask to the controller's worker pool.
 * Built with a WifiSearcher and a Runnable, the listener methods forward to the searcher's
 * callbacks, and some are gated on slot matching the searcher's start count.
 */
package camera.wifi.protocol;

import android.content.res.TypedArray;
import android.support.v4.media.session.a0_2;
import android.util.SparseArray;

import java.io.PipedInputStream;

import app.wifi.WifiSearcher;
import app.camera2.CameraDownloadController;
import app.camera2.CameraInfo;
import app.camera2.StreamTask;
import app.camera2.TransferListener;
import errors.CameraException2;
import app.exif.MetadataListener;
import app.exif.PhotoMetadata;
import sink.DataSink;
import widget.WidgetHost;

public final class ListenerAdapter implements DataCallback, MetadataListener, TransferListener {
	public final int brandIndex;
	public final int slot;

	public final Object target;
	public final Object extra;

	public ListenerAdapter(long[] counter, DataSink listener, int brandIndex, int slot) {
		this.extra = counter;
		this.target = listener;
		this.brandIndex = brandIndex;
		this.slot = slot;
	}

	/**
	 * Stores the submitted future as the controller's pending task, replacing any earlier one.
	 */
	@Override
	public void onMetadataParsed(PhotoMetadata metadata) {

		CameraDownloadController connectionApi = (CameraDownloadController) this.target;

		connectionApi.pendingTask =
				connectionApi.workerPool.submit(new StreamTask(this, metadata, (PipedInputStream)this.extra, this.brandIndex, this.slot, 0));
	}

	@Override
	public void onStart() {
		((WifiSearcher) this.target).getCallbacks().onStart();
	}

	@Override
	public void onData(int length, byte[] payload) {
		try {
			// The shared total is raised before the sink is called, so the sink sees the count
			// including this chunk.
			long counter = ((long[]) this.extra)[0] += (long) length;
			try {
				((DataSink) this.target).onDataReceived(this.brandIndex, this.slot, counter, payload, 0, length);
			} catch(OutOfMemoryError e) {
				throw e;
			} catch(Exception e) {
				throw new CameraException2("Exception in Callback:" + e.getStackTrace());
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Runs the stored Runnable only when slot equals the searcher's current start count and the
	 * searcher is still searching. Adapters built for a different start count therefore do
	 * nothing.
	 */
	@Override
	public void onWarn(String message) {
		if(this.slot == ((WifiSearcher) this.target).getStartCount() && ((WifiSearcher) this.target).getSearching()) {
			((Runnable) this.extra).run();
		}
	}

	/**
	 * Maps brandIndex 1 to 16 to a label, which is logged with the found device. It then forwards
	 * the device and stops the searcher. Any other index throws a NullPointerException before
	 * anything is logged.
	 */
	@Override
	public void onNotice(String device) {
		WifiSearcher finder = (WifiSearcher) this.target;
		String ecode;
		switch(this.brandIndex) {
			case 2: {
				ecode = "Canon";
				break;
			}
			case 3: {
				ecode = "Nikon";
				break;
			}
			case 4: {
				ecode = "Sony";
				break;
			}
			case 5: {
				ecode = "Fuji";
				break;
			}
			case 6: {
				ecode = "Panasonic";
				break;
			}
			case 7: {
				ecode = "Samsung";
				break;
			}
			case 8: {
				ecode = "Vtech";
				break;
			}
			case 9: {
				ecode = "Hp";
				break;
			}
			case 10: {
				ecode = "Kodak";
				break;
			}
			case 11: {
				ecode = "Ricoh";
				break;
			}
			case 12: {
				ecode = "Olympus";
				break;
			}
			case 13: {
				ecode = "Polaroid";
				break;
			}
			case 14: {
				ecode = "Casio";
				break;
			}
			case 15: {
				ecode = "Pentax";
				break;
			}
			case 16: {
				ecode = "Gopro";
				break;
			}
			case 1: {
				ecode = "Unknown";
				break;
			}
			default:
				throw null;
		}
		finder.getCallbacks().logTrial("Found Device Wifi", ecode);
		finder.getCallbacks().onNotice(device);
		finder.stop();
	}

	@Override
	public void onOutputComplete(PhotoMetadata metadata) {
		System.currentTimeMillis();
	}

	@Override
	public void onStatusChanged(CameraInfo info) {
		((WifiSearcher) this.target).getCallbacks().onStatusChanged(info);
	}

	@Override
	public void onFinish() {
		((WifiSearcher) this.target).getCallbacks().onFinish();
	}

	/**
	 * Forwards close only for the current start count, and only while the searcher is still
	 * searching.
	 */
	@Override
	public void onClose() {
		if(this.slot == ((WifiSearcher) this.target).getStartCount()) {
			WifiSearcher finder = (WifiSearcher) this.target;
			if(finder.getSearching()) {
				finder.getCallbacks().onClose();
				return;
			}
		}
	}

	/**
	 * Reads brandIndex and slot as resource ids from styled attribute indices 28 and 53, each
	 * defaulting to 0.
	 */
	public ListenerAdapter(WidgetHost host, a0_2 attributes) {
		super();
		this.extra = new SparseArray<>();
		this.target = host;
		TypedArray styled = (TypedArray) attributes.r;
		this.brandIndex = styled.getResourceId(28, 0);
		this.slot = styled.getResourceId(53, 0);
	}

	public ListenerAdapter(WifiSearcher connect, int eCode, int cameraProtocolId, Runnable runnable) {
		this.target = connect;
		this.brandIndex = eCode;
		this.slot = cameraProtocolId;
		this.extra = runnable;
	}

	public ListenerAdapter(CameraDownloadController controller, PipedInputStream input, int protocolId, int slot) {
		super();
		this.target = controller;
		this.extra = input;
		this.brandIndex = protocolId;
		this.slot = slot;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
