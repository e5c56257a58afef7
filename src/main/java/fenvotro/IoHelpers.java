/*
 * Static entry points that create sinks and sources for files, streams and sockets, and wrap them
 * in buffered forms. Every method delegates and this class holds no state: file, stream and socket
 * endpoints, the getsockname check and both appendingSink forms go to JvmStreams, while blackhole
 * and both buffer overloads go to BufferedStreams.
 */
package fenvotro;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class IoHelpers {

    public static final Sink sink(File file) {
        return JvmStreams.sink(file);
    }

    /**
     * Only this File source and the two socket methods declare checked exceptions; sink(File)
     * declares none.
     */
    public static final Source source(File file) throws FileNotFoundException {
        return JvmStreams.source(file);
    }

    public static final Sink sink(OutputStream out) {
        return JvmStreams.sink(out);
    }

    public static final Source source(InputStream in) {
        return JvmStreams.source(in);
    }

    public static final Sink blackhole() {
        return BufferedStreams.blackhole();
    }

    /**
     * Wrap a raw Source from the methods above here to get the typed reads of BufferedSource.
     */
    public static final BufferedSource buffer(Source source) {
        return BufferedStreams.buffer(source);
    }

    public static final BufferedSink buffer(Sink sink) {
        return BufferedStreams.buffer(sink);
    }

    public static final Source source(Socket socket) throws IOException {
        return JvmStreams.source(socket);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return JvmStreams.sink(socket);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return JvmStreams.isAndroidGetsocknameError(assertionError);
    }

    /**
     * The four-argument form passes flags and extra straight to JvmStreams; the two-argument form
     * below takes only the file and the append flag.
     */
    public static Sink appendingSink(File file, boolean append, int flags, Object extra) {
        return JvmStreams.appendingSink(file, append, flags, extra);
    }

    public static final Sink appendingSink(File file, boolean append) {
        return JvmStreams.appendingSink(file, append);
    }
}
