/*
 * Holds one licence entry as Gson reads it from the JSON keys name, type, link and licence_text,
 * with value equality over all four fields.
 */
package app.licence;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class LicenceModel {
    /**
     * Gson fills these fields by reflection using the SerializedName keys, because no constructor
     * or setter assigns them.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("link")
    private String link;
    @SerializedName("licence_text")
    private String licenceText;

    public final String getLicenceText() {
        return licenceText;
    }

    public final String getLink() {
        return link;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LicenceModel)) {
            return false;
        }
        LicenceModel other = (LicenceModel) o;
        // Objects.equals treats two null fields as equal, so entries that lack the same key still
        // match.
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (!Objects.equals(type, other.type)) {
            return false;
        }
        if (!Objects.equals(link, other.link)) {
            return false;
        }
        if (!Objects.equals(licenceText, other.licenceText)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes in declaration order, multiplying the running value by 31
        // before each addition.
        return ((name.hashCode() * 31 + type.hashCode()) * 31 + link.hashCode()) * 31 + licenceText.hashCode();
    }

    @Override
    public String toString() {
        return "LicenceModel(name=" + name + ", type=" + type + ", link=" + link + ", licenceText=" + licenceText + ")";
    }
}
