/*
 * An interceptor is handed a Chain and calls proceed with a request to obtain the Response.
 */
package app.net.call;

public interface Interceptor {

    interface Chain {
        DragTouchHelperCallback request();

        Response proceed(DragTouchHelperCallback request);

        MapStation connection();

        Call  call();
    }
    Response intercept(Chain chain);
}
