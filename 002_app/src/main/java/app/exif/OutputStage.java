package app.exif;

import sink.DataSink;

/**
 * A data sink that tracks how many bytes it has consumed and whether it is done.
 */
public interface OutputStage extends DataSink {
    /**
     * Total bytes consumed so far, across all received chunks.
     */
    public abstract int getOffset();

    public abstract boolean isFinished();
}
