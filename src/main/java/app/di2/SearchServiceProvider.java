package app.di2;

import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.search.SearchApi;
import uk.gov.valbelix.tflgo.services.search.SearchService;

public abstract class SearchServiceProvider implements ProvisionFactory {

    /**
     * The SearchService needs only the SearchApi; the module builds it around that API.
     */
    public static SearchService provideSearchService(
            SearchModule module,
            SearchApi searchApi) {
        return ProvisionChecks.checkNotNull(module.provideSearchService(searchApi));
    }
}
