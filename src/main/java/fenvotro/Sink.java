/*
 * Byte destination that is fed from a Buffer; its flush and close overrides drop the checked
 * IOException.
 */
package fenvotro;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
