/*
 * Immutable row data for a favorite that is either an extension or a contact. Type and display
 * name are required, while avatar URL, extension and contact id may be null. The second
 * constructor takes a bit mask that can replace extension and contact id with null. equals,
 * hashCode and toString all cover the five fields with null-aware handling.
 */
package app.favorites;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteViewModel {
    private final FavoriteType type;
    private final String avatarUrl;
    private final String name;
    private final String extension;
    /**
     * Boxed Long, so a favorite without a contact can hold null here.
     */
    private final Long contactId;

    public enum FavoriteType {
        EXTENSION,
        CONTACT
    }

    public FavoriteViewModel(FavoriteType type, String avatarUrl, String name, String extension, Long contactId) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(name, "name");
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.extension = extension;
        this.contactId = contactId;
    }

    public FavoriteViewModel(FavoriteType type, String avatarUrl, String name, String extension, Long contactId, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 8 replaces extension with null and bit 16 replaces contactId. A mask of 24 drops
        // both, 8 keeps contactId, and bits such as 1 or 2 change nothing.
        this(type, avatarUrl, name, (defaultsMask & 8) != 0 ? null : extension, (defaultsMask & 16) != 0 ? null : contactId);
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final Long getContactId() {
        return this.contactId;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final String getName() {
        return this.name;
    }

    public final FavoriteType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoriteViewModel)) {
            return false;
        }
        FavoriteViewModel favoriteViewModel = (FavoriteViewModel) obj;
        if (this.type != favoriteViewModel.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, favoriteViewModel.avatarUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, favoriteViewModel.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, favoriteViewModel.extension)) {
            return false;
        }
        return Intrinsics.areEqual(this.contactId, favoriteViewModel.contactId);
    }

    @Override
    public int hashCode() {
        int typeHash = this.type.hashCode() * 31;
        // Builds h = h*31 + next over the fields in order, with a null avatarUrl, extension or
        // contactId adding 0, to match the null-aware checks in equals.
        int hash = (((((typeHash + (this.avatarUrl == null ? 0 : this.avatarUrl.hashCode())) * 31) + this.name.hashCode()) * 31) + (this.extension == null ? 0 : this.extension.hashCode())) * 31;
        return hash + (this.contactId != null ? this.contactId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FavoriteViewModel(type=" + this.type + ", avatarUrl=" + this.avatarUrl + ", name=" + this.name + ", extension=" + this.extension + ", contactId=" + this.contactId + ')';
    }
}
