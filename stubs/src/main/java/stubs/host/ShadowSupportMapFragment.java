/*
 * The Google map fragment under Robolectric: its view is a blank map view, as the renderer draws
 * nothing here (not the SDK's text that Play services are missing), and getMapAsync hands the
 * callback the fragment's FakeGoogleMap on the main looper, as the SDK does once its renderer is
 * up. Installed for every run by robolectric.properties (shadows=).
 */
package stubs.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
public class ShadowSupportMapFragment {

    @RealObject
    private SupportMapFragment fragment;

    @Implementation
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        FakeGoogleMap map = FakeGoogleMap.forFragment(fragment);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.getView() != null) {
                map.deliver(fragment, callback);
                return;
            }
            // Asked before the fragment has its view: given once it has.
            LiveData<LifecycleOwner> views = fragment.getViewLifecycleOwnerLiveData();
            views.observeForever(new Observer<LifecycleOwner>() {
                @Override
                public void onChanged(LifecycleOwner owner) {
                    if (owner != null) {
                        views.removeObserver(this);
                        map.deliver(fragment, callback);
                    }
                }
            });
        });
    }
}
