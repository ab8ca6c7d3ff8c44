/*
 * Lists the service names the server reports as enabled.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EnhancedServicesResponse extends PwResponse {

    @SerializedName("enabled")
    private List<String> enabledServices = new ArrayList<>();

    public Set<String> getEnabledServices() {
        // Builds a new HashSet on each call, so duplicate names collapse and changes callers make
        // to the set do not reach this response.
        HashSet<String> result = new HashSet<>();
        result.addAll(enabledServices);
        return result;
    }

}
