/*
 * ViewModelProvider factory that builds FavoritesFragmentViewModel from the favorites manager held
 * by the FavoritesContext passed at construction.
 */
package app.conference2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.FavoritesContext;

import kotlin.jvm.internal.Intrinsics;

public final class FavoritesViewModelFactory implements ViewModelProvider.Factory {

    private final FavoritesContext container;

    public FavoritesViewModelFactory(FavoritesContext favoritesFragmentContainer) {
        Intrinsics.checkNotNullParameter(favoritesFragmentContainer, "favoritesFragmentContainer");
        container = favoritesFragmentContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts FavoritesFragmentViewModel and any of its supertypes, such as ViewModel
        // itself. Any other requested class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(FavoritesFragmentViewModel.class)) {
            throw new IllegalArgumentException("ViewModel not found");
        }
        // The unchecked cast holds because the check above allows only FavoritesFragmentViewModel
        // or its supertypes. Each call builds a new instance; the provider keeps one per owner, so
        // create normally runs once per scope.
        return (T) new FavoritesFragmentViewModel(container.getFavoritesManager());
    }
}
