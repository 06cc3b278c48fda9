package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Limits reads and skips to the read limit given to the last mark() call.
 */
public class LimitedInputStream extends FilterInputStream {
  /**
   * MIN_VALUE means no mark is in force, so reads and skips are not limited.
   */
  private int markLimit = Integer.MIN_VALUE;

  public LimitedInputStream(InputStream bis) {
    super(bis);
  }

  @Override
  public void mark(int readLimit) {
    super.mark(readLimit);
    // From here the limit counts down as bytes are consumed. At 0, read and skip return -1.
    markLimit = readLimit;
  }

  @Override
  public int read() throws IOException {
    int result = -1;
    if (clampLength(1) != -1) {
      result = super.read();
      consume(1);
    }
    return result;
  }

  @Override
  public int read(byte[] bytes, int offset, int count) throws IOException {
    int clamped = (int) clampLength(count);

    int numBytes = -1;
    if (clamped != -1) {
      numBytes = super.read(bytes, offset, clamped);
      // When the stream is at its end it returns -1, and consume leaves the count unchanged.
      consume(numBytes);
    }
    return numBytes;
  }

  @Override
  public void reset() throws IOException {
    super.reset();
    // reset removes the limit entirely; it does not restore it.
    markLimit = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long skipped = -1;

    long clamped = clampLength(byteCount);
    if (clamped != -1) {
      skipped = super.skip(clamped);
      consume(skipped);
    }

    return skipped;
  }

  @Override
  public int available() throws IOException {
    return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit,
        super.available());
  }

  /**
   * Returns the number of bytes this request is allowed to consume: -1 when the
   * limit is used up, otherwise the requested length clamped to the remaining limit.
   */
  private long clampLength(long byteCount) {
    if (markLimit == 0) {
      return -1;
    }

    if (markLimit == Integer.MIN_VALUE) {
      return byteCount;
    }

    // Example: with 10 bytes left, a request for 64 is cut to 10. The next request gets -1.
    return byteCount > markLimit ? markLimit : byteCount;
  }

  /**
   * Consumes a few bytes belonging to this request.
   * 
   * @param length
   */
  private void consume(long length) {
    if (markLimit == Integer.MIN_VALUE || length == -1) {
      return;
    }
    markLimit -= length;
  }
}
