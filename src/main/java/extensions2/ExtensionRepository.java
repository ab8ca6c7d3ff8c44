/*
 * Declares extension operations: toggling one extension's enabled flag, clearing, and observing
 * searched, full or enabled lists as flows.
 */
package extensions2;

import app.chat.Extension;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ExtensionRepository {

    void setExtensionEnabled(Extension extension, boolean enabled);
    Flow<List<Extension>> searchExtensions(String searchCriteria);
    void clear();

    Flow<List<Extension>> getAllExtensions();
    Flow<List<Extension>> getEnabledExtensions();
}
