package app.provider.core;

import uk.gov.valbelix.tflgo.view.ui.search.SearchStateMapper;

public abstract class NinthServiceProvider implements inject.Factory {
    /**
     * Needs nothing but the module, and provideSearchViewState must return a SearchStateMapper.
     */
    public static SearchStateMapper provide(SearchModule searchModule) {
        return (SearchStateMapper) inject.ProvisionChecks.checkNotNull(searchModule.provideSearchViewState());
    }
}
