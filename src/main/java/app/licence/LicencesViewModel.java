/*
 * Keeps the licence list for a screen and remembers which entry is selected by its index into the
 * repository's list.
 */
package app.licence;

import android.content.res.AssetManager;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.util.List;

public final class LicencesViewModel extends ViewModel {

    private final LicencesRepository repository;
    private int selectedIndex;

    public LicencesViewModel(AssetManager assetManager, Gson gson) {
        super();
        repository = new LicencesRepository(assetManager, gson);
    }

    public final List<LicenceModel> getLicences() {
        return repository.getLicences();
    }

    public final LicenceModel getSelectedLicence() {
        // selectedIndex starts at 0 and nothing checks its range, so with an empty list, or an
        // index past the end, get throws IndexOutOfBoundsException.
        return repository.getLicences().get(selectedIndex);
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

}
