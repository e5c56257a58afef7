package di

import a0.q_2
import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase

@Module
@InstallIn(SingletonComponent::class)
internal class DatabaseModule {
    @Provides
    @Singleton
    fun provideAppDatabase(application: Application): AppDatabase {
        // A singleton, so the database file named here is opened once per process.
        return q_2
            .a(
                application,
                AppDatabase::class.java,
                "tfl-go-database"
            ).b().a()
    }
}
