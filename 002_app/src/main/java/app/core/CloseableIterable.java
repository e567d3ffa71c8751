/*
 * Abstract base for iterables that can also be closed, with an abstract release hook for
 * subclasses to implement.
 */
package app.core;

import java.io.Closeable;

public abstract class CloseableIterable implements Iterable, Closeable {

  public abstract void release();
}
