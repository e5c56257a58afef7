/*
 * Implements k_2 and ComponentCallbacks2 with empty handlers, except that onLowMemory forwards to
 * onTrimMemory at a fixed level.
 */
package I0;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

final class i_2 implements k_2, ComponentCallbacks2 {
    @Override
    public void a(Activity activity) {}

    @Override
    public void onConfigurationChanged(Configuration configuration) {}

    @Override
    public void onLowMemory() {
        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN.
        onTrimMemory(20);
    }

    @Override
    public void onTrimMemory(int i) {}
}
