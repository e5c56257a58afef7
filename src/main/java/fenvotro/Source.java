/*
 * Byte origin that reads into a Buffer; unlike Sink, its close still declares IOException.
 */
package fenvotro;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {

    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
