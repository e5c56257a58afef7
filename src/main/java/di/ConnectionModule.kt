/*
 * Provides connectivity singletons for Hilt: one ConnectivityLiveData built from the application
 * context, and a CoreUiProvider implemented by ConnectionMessageStore that receives that same
 * instance, so both share a single connectivity source.
 */
package di

import android.content.Context
import app.core.ConnectivityLiveData
import app.notice.ConnectionMessageStore
import app.ui.CoreUiProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ConnectionModule {
    @Singleton
    @Provides
    fun provideConnectionLiveData(@ApplicationContext context: Context): ConnectivityLiveData =
        ConnectivityLiveData(context)

    @Singleton
    @Provides
    fun provideConnectionRepository(connectionLiveData: ConnectivityLiveData): CoreUiProvider =
        ConnectionMessageStore(connectionLiveData)
}
