/*
 * Receives a queued Call's outcome: either a Response, or an IOException on failure.
 */
package app.net.call;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
