/*
 * A Source that exposes a Buffer and is also a ReadableByteChannel, offering typed reads of bytes,
 * shorts, ints, decimal and hexadecimal longs, strings and byte strings.
 */
package fenvotro;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer getBuffer();

    /**
     * Of the two availability checks, only require declares EOFException; request reports through
     * its boolean result instead.
     */
    void require(long byteCount) throws EOFException;

    boolean request(long byteCount);

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    String readUtf8All();

    String readUtf8(long byteCount);

    boolean exhausted();

    long readAll(Sink sink);

    long readDecimalLong() throws EOFException;

    long readHexadecimalUnsignedLong() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    String readString(Charset charset);

    byte[] readByteArray(long byteCount) throws EOFException;

    void skip(long byteCount);

    int select(Options options);

    InputStream inputStream();

}
