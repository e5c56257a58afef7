/*
 * Reads an image's orientation or type by asking each ImageHeaderParser in list order and keeping
 * the first known answer, where -1 or ImageType.UNKNOWN means unknown. The public methods adapt
 * three sources (a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer) into small
 * callbacks: f_2 returns ints and g_2 returns types. The private loops c and g run those callbacks
 * over the parsers. Each callback restores its source after its parser finishes, so the next
 * parser starts from the same point. An IOException from a parser or a reset ends the loop and
 * propagates.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.BytePool;
import streams.MarkableInputStream;

/**
 * Static methods for combining the results of multiple {@link ImageHeaderParser}s.
 */
public abstract class a_2 {
  private interface f_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  private interface g_2 {
    ImageType a(ImageHeaderParser parser) throws IOException;
  }

  public static int a(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final BytePool byteArrayPool)
      throws IOException {
    return c(
        parsers,
        new f_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            // Each parser gets its own stream, built on the descriptor from rewinder.a() and
            // wrapped in a MarkableInputStream over byteArrayPool.
            InputStream is = null;
            try {
              is =
                  new MarkableInputStream(
                      new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
              return parser.getOrientation(is, byteArrayPool);
            } finally {
              // A failure while closing is swallowed so it cannot replace the parser's return
              // value or its exception. rewinder.a() is then called again before the next parser
              // runs.
              try {
                if (is != null) {
                  is.close();
                }
              } catch (IOException ignored) {
                // Ignored.
              }
              rewinder.a();
            }
          }
        });
  }

  public static int b(
      List<ImageHeaderParser> parsers, final InputStream is, final BytePool byteArrayPool)
      throws IOException {
    // A null stream gives -1 without calling any parser.
    if (is == null) {
      return -1;
    }
    // A stream that supports marking is used as is. Any other stream is wrapped, and the wrapper
    // is marked and reset instead.
    final InputStream reusable;
    if (is.markSupported()) {
      reusable = is;
    } else {
      reusable = new MarkableInputStream(is, byteArrayPool);
    }

    // Mark the stream so it can be reset after each parser has read from it.
    reusable.mark(5242880);
    // If a parser reads past the mark's read limit, reset may throw an IOException, which stops
    // the loop and leaves b.
    return c(
        parsers,
        new f_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(reusable, byteArrayPool);
            } finally {
              reusable.reset();
            }
          }
        });
  }

  private static int c(
      List<ImageHeaderParser> parsers, f_2 intReader) throws IOException {
    // An empty list returns -1. For example, if p1 gives -1 and p2 gives 6, the result is 6 and p3
    // is never called.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = intReader.a(parser);
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  public static ImageType d(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final BytePool byteArrayPool)
      throws IOException {
    return g(
        parsers,
        new g_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            // Same per-parser stream handling as a, but each parser reports a type instead of an
            // orientation.
            InputStream is = null;
            try {
              is =
                  new MarkableInputStream(
                      new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
              return parser.getType(is);
            } finally {
              try {
                if (is != null) {
                  is.close();
                }
              } catch (IOException ignored) {
                // Ignored.
              }
              rewinder.a();
            }
          }
        });
  }

  public static ImageType e(
      List<ImageHeaderParser> parsers,
      final InputStream is,
      final BytePool byteArrayPool)
      throws IOException {
    // A null stream gives UNKNOWN without calling any parser. Otherwise marking works as in b.
    if (is == null) {
      return ImageType.UNKNOWN;
    }
    final InputStream reusable;
    if (is.markSupported()) {
      reusable = is;
    } else {
      reusable = new MarkableInputStream(is, byteArrayPool);
    }

    // Mark the stream so it can be reset after each parser has read from it.
    reusable.mark(5242880);
    return g(
        parsers,
        new g_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(reusable);
            } finally {
              reusable.reset();
            }
          }
        });
  }

  /**
   * Every parser gets the same buffer, and its position is restored after each parser.
   */
  public static ImageType f(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageType.UNKNOWN;
    }
    // The start position is saved once, before any parser runs. For example, if the buffer starts
    // at 10 and a parser advances it to 40, the buffer is set back to 10, even when that parser
    // throws.
    final int position = byteBuffer.position();
    return g(
        parsers,
        new g_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(byteBuffer);
            } finally {
              byteBuffer.position(position);
            }
          }
        });
  }

  private static ImageType g(
      List<ImageHeaderParser> parsers, g_2 parserTypeReader) throws IOException {
    // An empty list returns UNKNOWN. The first parser that answers anything other than UNKNOWN
    // ends the search.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type = parserTypeReader.a(parser);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageType.UNKNOWN;
  }
}
