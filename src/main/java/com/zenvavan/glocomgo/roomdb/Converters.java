package com.zenvavan.glocomgo.roomdb;

import androidx.room.TypeConverter;

import app.settings.CallerIdEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Column converters of the extensions table: the department names and the phone numbers are
 * stored as JSON arrays in TEXT columns. A NULL or empty column reads back as an empty list.
 */
public class Converters {
    private static final Gson GSON = new Gson();
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();
    private static final Type PHONE_NUMBER_LIST = new TypeToken<List<CallerIdEntry>>() {}.getType();

    @TypeConverter
    public static List<String> fromStringListString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = GSON.fromJson(value, STRING_LIST);
        return list != null ? list : new ArrayList<>();
    }

    @TypeConverter
    public static String listOfStringsToString(List<String> list) {
        return GSON.toJson(list != null ? list : new ArrayList<String>());
    }

    @TypeConverter
    public static List<CallerIdEntry> fromPhoneNumbersString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        List<CallerIdEntry> list = GSON.fromJson(value, PHONE_NUMBER_LIST);
        return list != null ? list : new ArrayList<>();
    }

    @TypeConverter
    public static String phoneNumbersToString(List<CallerIdEntry> list) {
        return GSON.toJson(list != null ? list : new ArrayList<CallerIdEntry>());
    }
}
