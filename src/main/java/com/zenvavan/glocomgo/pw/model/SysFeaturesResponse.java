/*
 * Decoded reply listing feature names as strings; the list starts empty, so a reply without
 * features gives an empty list.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class SysFeaturesResponse extends PwResponse {

	@SerializedName("features")
	private List<String> features = new ArrayList<>();

	public List<String> getFeatures() {
		return features;
	}
}
