/*
 * Supplies the AppDatabase that DatabaseModule builds from the Application; a null result from the
 * module throws here instead of being injected.
 */
package di;

import android.app.Application;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase;

public abstract class AppDatabaseProvider implements Factory {

    public static AppDatabase provideAppDatabase(DatabaseModule module, Application application) {
        return Preconditions.checkNotNullFromProvides(module.provideAppDatabase(application));
    }
}
