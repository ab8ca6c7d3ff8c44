/*
 * Reads licences.json from assets once, in the constructor, parses it with Gson and then serves
 * that same list. If the asset can't be opened, or Gson reports an I/O or syntax error, the error
 * is logged and an empty immutable list is used instead.
 */
package app.licence;

import android.content.res.AssetManager;

import app.groupicon.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public final class LicencesRepository {

    private static final String TAG = "LicencesRepository";
    private static final String LICENCES_ASSET_FILENAME = "licences.json";

    private final List<LicenceModel> licences;

    @SuppressWarnings("unchecked")
    public LicencesRepository(AssetManager assetManager, Gson gson) {
        List<LicenceModel> list;
        try {
            // The TypeToken subclass carries the full generic List type, so Gson builds
            // LicenceModel elements and not plain maps.
            Object licencesJson = gson.fromJson(
                new InputStreamReader(assetManager.open(LICENCES_ASSET_FILENAME)),
                new LicencesListType().getType()
            );
            list = (List<LicenceModel>) licencesJson;
        } catch (IOException e) {
            Logger.error(TAG, "IOException occurred");
            e.printStackTrace();
            // Collections.emptyList is immutable, so callers of getLicences cannot add to the list
            // in this case.
            list = Collections.emptyList();
        } catch (JsonIOException e) {
            Logger.error(TAG, "Problem with reading from reader");
            e.printStackTrace();
            list = Collections.emptyList();
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "Json representation not valid");
            e.printStackTrace();
            list = Collections.emptyList();
        }
        licences = list;
    }

    public final List<LicenceModel> getLicences() {
        return licences;
    }

    /**
     * Gson reads this subclass's generic superclass at runtime to learn the element type.
     */
    private static final class LicencesListType extends TypeToken<List<? extends LicenceModel>> {
    }
}
