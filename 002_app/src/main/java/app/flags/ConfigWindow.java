/*
 * Immutable value pairing a start and end time with an enabled flag and a y2_2 config; every field
 * is final and set once in the constructor.
 */
package app.flags;

import com.google.android.gms.internal.measurement.y2_2;

public final class ConfigWindow
{
	public final boolean enabled;
	public final y2_2 config;
	public final long startTime;
	public final long endTime;

	public ConfigWindow(long startTime, long endTime, boolean enabled, y2_2 config)
	{
		this.startTime = startTime;
		this.endTime = endTime;
		this.enabled = enabled;
		this.config = config;
	}
}
