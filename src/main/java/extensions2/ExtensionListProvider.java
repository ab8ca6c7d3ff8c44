/*
 * Abstracts a single call that supplies the full list of extensions.
 */
package extensions2;

import app.chat.Extension;

import java.util.List;

public interface ExtensionListProvider {
    List<Extension> getAllExtensionList();
}
