package picker;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Picks up to maxItems photos or videos through the system photo picker; the result is the list
 * of the picked items' uris (empty when the user cancels).
 */
public class PickMediaContract extends ActivityResultContracts.PickMultipleVisualMedia {

    public PickMediaContract(int maxItems) {
        super(maxItems);
    }
}
