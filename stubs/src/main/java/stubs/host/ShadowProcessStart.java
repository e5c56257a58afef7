/*
 * The app's process start as Android binds an application, under Robolectric: each run's
 * application starts in a new process, so androidx.startup's AppInitializer and the process
 * lifecycle (ProcessLifecycleOwner, LifecycleDispatcher) hold nothing from the run before, and the
 * content providers that the manifest declares (androidx.startup's InitializationProvider) are
 * created before Application.onCreate, as ActivityThread does. Robolectric creates none of them and
 * keeps library state between runs. A shadow of Instrumentation (the host's own, otherwise as
 * Robolectric's), installed for every run by robolectric.properties (shadows=).
 */
package stubs.host;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(Instrumentation.class)
public class ShadowProcessStart extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application application) {
        newProcess();
        try {
            ProviderInfo[] providers = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name, true, application.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                provider.attachInfo(application, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest's providers could not be created", e);
        }
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(application);
    }

    /** The process-wide state of the libraries as a new process has it. */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.<AtomicBoolean>getStaticField(LifecycleDispatcher.class, "initialized").set(false);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "startedCounter", 0);
        ReflectionHelpers.setField(owner, "resumedCounter", 0);
        ReflectionHelpers.setField(owner, "pauseSent", true);
        ReflectionHelpers.setField(owner, "stopSent", true);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
