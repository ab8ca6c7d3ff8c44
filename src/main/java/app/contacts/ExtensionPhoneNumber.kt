/*
 * Holds a phone number with a name, label and extension string as one immutable contact entry that
 * can be passed through a Parcel. writeToParcel and the Parcel constructor must handle the four
 * strings in the same order (number, name, label, extension), and CREATOR rebuilds instances
 * through that constructor.
 */
package app.contacts

import android.os.Parcel
import android.os.Parcelable

class ExtensionPhoneNumber : BaseContact, Parcelable {
    private val phoneNumber: String?
    private val name: String?
    private val label: String?
    private val extension: String?


    constructor(phoneNumber: String?, name: String?, label: String?, extension: String?) {
        this.phoneNumber = phoneNumber
        this.name = name
        this.label = label
        this.extension = extension
    }

    /**
     * Every instance reports the same kind value, whatever its fields hold.
     */
    override fun getKind(): Int {
        return 3
    }

    override fun getName(): String? {
        return name
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; if the two orders differ, values
     * land in the wrong fields, for example the name in phoneNumber.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Compares all four fields, with two nulls counting as equal. The javaClass check makes a
     * subclass instance unequal even when its fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExtensionPhoneNumber

        if (phoneNumber != other.phoneNumber) return false
        if (name != other.name) return false
        if (label != other.label) return false
        if (extension != other.extension) return false

        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(extension)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun getExtension(): String? {
        return extension
    }

    fun getPhoneNumber(): String? {
        return phoneNumber
    }

    /**
     * The picture of the extension owning the number: the fourth constructor value, which the
     * pickers fill with the extension's avatar.
     */
    fun getAvatarUrl(): String? {
        // Returns the same field as getExtension, the fourth constructor argument.
        return extension
    }

    companion object CREATOR : Parcelable.Creator<ExtensionPhoneNumber> {
        override fun createFromParcel(parcel: Parcel): ExtensionPhoneNumber {
            return ExtensionPhoneNumber(parcel)
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<ExtensionPhoneNumber?> {
            return arrayOfNulls(size)
        }
    }

}
