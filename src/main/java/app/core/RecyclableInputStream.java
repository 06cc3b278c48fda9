package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled InputStream wrapper that stores IOExceptions instead of throwing them from read and skip.
 */
public class RecyclableInputStream extends InputStream {
  /**
   * One pool shared by all threads. Every poll and offer holds its lock.
   */
  private static final Queue<RecyclableInputStream> pool = PoolFactory.createQueue(0);
  private InputStream stream;
  private IOException exception;

  
  /**
   * Reuses a pooled instance when one is free and otherwise creates one. Either way it now wraps
   * bis. Pair each obtain with one release.
   */
  public static RecyclableInputStream obtain(InputStream bis) {
	  RecyclableInputStream result;
	    synchronized (pool) {
	      result = pool.poll();
	    }
	    if (result == null) {
	      result = new RecyclableInputStream();
	    }
	    result.setStream(bis);
	    return result;
  }
  RecyclableInputStream() {
    // Do nothing.
  }

  void setStream(InputStream stream) {
    this.stream = stream;
  }

  @Override
  public int available() throws IOException {
    return stream.available();
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }

  @Override
  public void mark(int readLimit) {
    stream.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return stream.markSupported();
  }

  /**
   * An IOException is kept for getException instead of thrown. The caller gets -1, the same as end
   * of stream, so check getException after a -1.
   */
  @Override
  public int read() {
    int value = -1;

    try {
      value = stream.read();
    } catch (IOException e) {
      exception = e;
    }

    return value;
  }

  @Override
  public int read(byte[] b) {
    int value = -1;

    try {
      value = stream.read(b);
    } catch (IOException e) {
      exception = e;
    }

    return value;
  }

  @Override
  public int read(byte[] b, int offset, int byteCount) {
    int value = -1;

    try {
      value = stream.read(b, offset, byteCount);
    } catch (IOException e) {
      exception = e;
    }

    return value;
  }

  @Override
  public synchronized void reset() throws IOException {
    stream.reset();
  }

  @Override
  public long skip(long byteCount) {
    // On failure this reports 0 bytes skipped and keeps the exception.
    long value = 0L;
    try {
      value = stream.skip(byteCount);
    } catch (IOException e) {
      exception = e;
    }
    return value;
  }

  /**
   * Returns the last {@link java.io.IOException} that was caught while proxying read or skip calls.
   */
  public IOException getException() {
    return exception;
  }

  /**
   * Releases the {@link RecyclableInputStream}. This method should be called when the
   * {@link RecyclableInputStream} is no longer being used.
   */
  public void release() {
    // Both fields are cleared before the instance is offered, so the next obtain never sees this
    // caller's stream or error. Any stream call made after release throws NullPointerException.
    stream = null;
    exception = null;
    synchronized (pool) {
      pool.offer(this);
    }
  }
}
