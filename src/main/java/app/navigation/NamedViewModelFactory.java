package app.navigation;

import androidx.lifecycle.ViewModel;

/**
 * Resolves a view model from a string name, typed as ViewModel.
 */
public interface NamedViewModelFactory {
    ViewModel getViewModel(String name);
}
