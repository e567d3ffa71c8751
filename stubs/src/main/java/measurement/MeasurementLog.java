// Stand-in for play-services-measurement's internal logger (renamed by R8): its levels, each a LogChannel.
package measurement;

import android.util.Log;

public final class MeasurementLog {
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel serviceError = new LogChannel(Log.ERROR);
    public final LogChannel unmonitoredError = new LogChannel(Log.ERROR);
    public final LogChannel warn = new LogChannel(Log.WARN);
    public final LogChannel serviceWarn = new LogChannel(Log.WARN);
    public final LogChannel unmonitoredWarn = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
}
