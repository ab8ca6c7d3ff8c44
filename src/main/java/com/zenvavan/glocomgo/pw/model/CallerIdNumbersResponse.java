package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer to "cmd_get_callerid_numbers": {"numbers":[{"<number>":"<label>"}]}.
 */
public class CallerIdNumbersResponse extends PwResponse {

    @SerializedName("numbers")
    private List<Map<String, String>> numbers = new ArrayList<>();

    public List<Map<String, String>> getNumbers() {
        return numbers;
    }

    @Override
    public String toString() {
        return "CallerIdNumbersResponse{numbers=" + numbers + "}";
    }
}
