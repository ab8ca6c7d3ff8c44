/*
 * Supplies the AssetManager and Gson that the LicencesViewModel constructor needs when
 * ViewModelProvider asks for a model.
 */
package app.licence;

import android.content.res.AssetManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

public final class LicencesViewModelFactory implements ViewModelProvider.Factory {

    private final AssetManager assetManager;
    private final Gson gson;

    public LicencesViewModelFactory(AssetManager assetManager, Gson gson) {
        this.assetManager = assetManager;
        this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds a LicencesViewModel, so the unchecked cast holds
        // only when that class is the one requested.
        return (T) new LicencesViewModel(assetManager, gson);
    }

}
