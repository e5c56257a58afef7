package di;

import android.app.Application;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase;

public abstract class AppDatabaseProvider implements ProvisionFactory {

    /**
     * The module builds the database from the Application, and the result passes through
     * checkNotNull.
     */
    public static AppDatabase provideAppDatabase(DatabaseModule module, Application application) {
        return ProvisionChecks.checkNotNull(module.provideAppDatabase(application));
    }
}
