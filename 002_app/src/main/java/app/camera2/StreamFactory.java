/*
 * A FlagType whose newWriter always wraps the stream and listener in a HeaderWriter, whatever the
 * type argument. The constructor passes its value on to FlagType.
 */
package app.camera2;

import java.io.OutputStream;

import app.exif.HeaderWriter;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.flags.FlagType;

public final class StreamFactory extends FlagType {
  @Override
  public final OutputStage newWriter(OutputStream stream, MetadataListener listener, short type) {
    return new HeaderWriter(stream, listener);
  }

  public StreamFactory(int value) {
    super(value);
  }
}
