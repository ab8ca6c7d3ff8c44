/*
 * Exposes the fields of the chosen LicenceModel to data binding, and each getter returns null
 * until a licence is set.
 */
package app.licence;

import androidx.databinding.BaseObservable;

public final class LicenceViewModel extends BaseObservable {

    private LicenceModel licence;

    public final void setLicence(LicenceModel licence) {
        this.licence = licence;
        // Tells bound views that every property may have changed, because a new licence replaces
        // all four fields at once.
        notifyChange();
    }

    public final String getLicenceText() {
        LicenceModel current = licence;
        return current != null ? current.getLicenceText() : null;
    }

    public final String getLink() {
        LicenceModel current = licence;
        return current != null ? current.getLink() : null;
    }

    public final String getName() {
        LicenceModel current = licence;
        return current != null ? current.getName() : null;
    }

    public final String getType() {
        LicenceModel current = licence;
        return current != null ? current.getType() : null;
    }

}
