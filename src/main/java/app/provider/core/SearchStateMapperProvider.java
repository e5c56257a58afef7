/*
 * Gets a SearchStateMapper from SearchModule's provideSearchViewState, which takes no inputs; a
 * null return makes Dagger's checkNotNullFromProvides throw.
 */
package app.provider.core;

import uk.gov.valbelix.tflgo.view.ui.search.SearchStateMapper;

public abstract class SearchStateMapperProvider implements dagger.internal.Factory {
    public static SearchStateMapper provide(SearchModule searchModule) {
        return (SearchStateMapper) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchViewState());
    }
}
