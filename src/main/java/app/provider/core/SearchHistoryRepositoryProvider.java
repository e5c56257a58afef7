/*
 * Builds the SearchHistoryRepository from AppDatabase and Gson through SearchModule.
 * SearchItemsLoaderProvider takes this repository as its first collaborator, and Dagger's
 * checkNotNullFromProvides rejects a null result.
 */
package app.provider.core;

import com.google.gson.Gson;

import app.repository.SearchHistoryRepository;

import uk.gov.valbelix.tflgo.data.persistence.AppDatabase;

public abstract class SearchHistoryRepositoryProvider implements dagger.internal.Factory {
    public static SearchHistoryRepository provide(SearchModule searchModule, AppDatabase appDatabase, Gson gson) {
        return (SearchHistoryRepository) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchHistoryRepository(appDatabase, gson));
    }
}
