/*
 * Supplies one application-wide Room AppDatabase stored under the name tfl-go-database.
 */
package di

import android.app.Application
import androidx.room.Room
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
        // fallbackToDestructiveMigration makes Room drop and recreate tables when no migration
        // covers a schema version change, so stored rows are lost instead of the app failing to
        // open.
        return Room
            .databaseBuilder(
                application,
                AppDatabase::class.java,
                "tfl-go-database"
            ).fallbackToDestructiveMigration().build()
    }
}
