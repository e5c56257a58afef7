package app.navigation2;

import androidx.lifecycle.Z_2;

/**
 * Resolves a view model from a string name, typed as Z_2.
 */
public interface NamedViewModelFactory {
    Z_2 getViewModel(String name);
}
