package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

import java.util.ArrayList;
import java.util.List;

public class SysFeaturesResponse extends PwResponse {

	/**
	 * Starts as an empty list, so getFeatures returns a list rather than null by default.
	 */
	@c_2("features")
	private List<String> features = new ArrayList<>();

	public List<String> getFeatures() {
		return features;
	}
}
