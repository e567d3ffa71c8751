/*
 * Mutable holder of seven long counters and times, each starting at zero.
 */
package app.flags;

public final class SessionStats
{
	public long count;
	public long total;
	public long firstTime;
	public long lastTime;
	public long sum;
	public long maxTime;
	public long minTime;
}
