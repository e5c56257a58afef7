/*
 * Declares a cancellable call, run blocking through execute or queued through enqueue with a
 * Callback.
 */
package app.net.call;

public interface Call extends Cloneable {
    interface CallFactory{
        Call newCall(DragTouchHelperCallback request);
    }
    void cancel();

    DragTouchHelperCallback request();

    Response execute();

    void enqueue(Callback callback);

    boolean isCanceled();

}
