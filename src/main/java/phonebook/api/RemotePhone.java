package phonebook.api;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One number of a central phonebook contact as the directory server sends it: the number and its
 * type ("mobile", "home", "work", "fax").
 */
public final class RemotePhone {

    @SerializedName("type")
    private String type;

    @SerializedName("number")
    private String number;

    public RemotePhone(String type, String number) {
        this.type = type;
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemotePhone)) return false;
        RemotePhone that = (RemotePhone) o;
        return Objects.equals(type, that.type) && Objects.equals(number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, number);
    }

    @Override
    public String toString() {
        return "RemotePhone{type='" + type + "', number='" + number + "'}";
    }
}
