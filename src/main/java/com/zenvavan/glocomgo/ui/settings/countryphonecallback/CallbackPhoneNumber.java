package com.zenvavan.glocomgo.ui.settings.countryphonecallback;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One of the user's own phone numbers that the PBX may call back (callback mode), with its label
 * and the flag of its country. At most one is selected.
 */
@Entity(tableName = CallbackPhoneNumber.TABLE,
        indices = {@Index(value = {CallbackPhoneNumber.COL_PHONE_NUMBER}, unique = true)})
public final class CallbackPhoneNumber {
    public static final String TABLE = "callback_phone_number";
    public static final String COL_ID = "id";
    public static final String COL_PHONE_NUMBER = "phone_number";
    public static final String COL_LABEL = "label";
    public static final String COL_COUNTRY_FLAG_RES = "country_flag_res";
    public static final String COL_SELECTED = "selected";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID)
    public long id;

    @ColumnInfo(name = COL_PHONE_NUMBER)
    public String number;

    @ColumnInfo(name = COL_LABEL)
    public String label;

    // Drawable of the country's flag.
    @ColumnInfo(name = COL_COUNTRY_FLAG_RES)
    public int countryFlagRes;

    @ColumnInfo(name = COL_SELECTED)
    public boolean selected;

    public CallbackPhoneNumber() {
    }

    public CallbackPhoneNumber(String number, String label, int countryFlagRes) {
        this.number = number;
        this.label = label;
        this.countryFlagRes = countryFlagRes;
    }

    /**
     * The number the PBX calls back by default.
     */
    public boolean isDefault() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CallbackPhoneNumber that = (CallbackPhoneNumber) o;
        return id == that.id && selected == that.selected && Objects.equals(number, that.number)
                && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, number, label, selected);
    }

    @Override
    public String toString() {
        return "CallbackPhoneNumber{id=" + id + ", number='" + number + "', label='" + label + "', selected=" + selected + '}';
    }
}
