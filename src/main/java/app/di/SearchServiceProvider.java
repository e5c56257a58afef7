/*
 * Supplies the SearchService that SearchModule builds from a SearchApi; if the module returns
 * null, this throws rather than handing null to the caller.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.search.SearchApi;
import uk.gov.valbelix.tflgo.services.search.SearchService;

public abstract class SearchServiceProvider implements Factory {

    public static SearchService provideSearchService(
            SearchModule module,
            SearchApi searchApi) {
        return Preconditions.checkNotNullFromProvides(module.provideSearchService(searchApi));
    }
}
