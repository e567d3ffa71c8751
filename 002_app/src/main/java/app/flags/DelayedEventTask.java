/*
 * Captures every argument of one ConsentManager.emitEvent call and replays it unchanged when run,
 * so the event can be emitted later on another thread.
 */
package app.flags;

import android.os.Bundle;

public final class DelayedEventTask implements Runnable {
	/**
	 * Stored by reference, not copied, so edits made to this Bundle before run are seen by the
	 * emitted event.
	 */
	public final Bundle params;
	public final String eventName;
	public final String eventOrigin;
	public final boolean firstParty;
	public final boolean realtime;
	public final ConsentManager dispatcher;
	public final long timestamp;
	public final boolean internal;
	public DelayedEventTask(ConsentManager dispatcher, String eventName, String eventOrigin, long timestamp, Bundle params, boolean firstParty, boolean internal, boolean realtime) {
		this.eventName = eventName;
		this.eventOrigin = eventOrigin;
		this.timestamp = timestamp;
		this.params = params;
		this.firstParty = firstParty;
		this.internal = internal;
		this.realtime = realtime;
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		boolean internal;
		internal = this.internal;
		boolean realtime = this.realtime;
		dispatcher.emitEvent(eventName, eventOrigin, timestamp, params, firstParty, internal, realtime);
	
    }
}
