/*
 * The host's parts for every Robolectric run, set up before the run creates the app (a Robolectric
 * plugin, named in META-INF/services): the Android key store stand-in (FakeAndroidKeyStore), the
 * Google map SDK's factories (FakeGoogleMap), a device without a position (DeviceLocation) and an
 * empty Firebase registration server (ShadowGmsRpc). The shadows themselves are named in the app's
 * robolectric.properties.
 */
package stubs.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class HostSetUp implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        FakeAndroidKeyStore.install();
        FakeGoogleMap.installFactories();
        DeviceLocation.reset();
        ShadowGmsRpc.reset();
    }
}
