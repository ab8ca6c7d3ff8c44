package com.zenvavan.glocomgo.pw.model;

import app.settings.CallerIdEntry;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to "cmd_get_callerid_numbers": {"numbers":[{"label":...,"number":...}]}.
 */
public class CallerIdNumbersResponse extends PwResponse {

    @SerializedName("numbers")
    private List<CallerIdEntry> numbers = new ArrayList<>();

    public List<CallerIdEntry> getNumbers() {
        return numbers;
    }

    @Override
    public String toString() {
        return "CallerIdNumbersResponse{numbers=" + numbers + "}";
    }
}
