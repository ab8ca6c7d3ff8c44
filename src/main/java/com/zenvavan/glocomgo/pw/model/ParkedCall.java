/*
 * Decoded record of a parked call: the name and number of the party parked, the name and number of
 * the one who parked it, the slot and a uid. There are no getters, so only toString reads these
 * fields.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class ParkedCall
{
	@SerializedName("parkee_name")
	private String parkeeName;

	@SerializedName("parkee_num")
	private String parkeeNum;

	@SerializedName("parker_name")
	private String parkerName;

	@SerializedName("parker_num")
	private String parkerNum;

	@SerializedName("slot")
	private String slot;

	@SerializedName("uid")
	private String uid;

	@Override
	public String toString() {
		return "ParkedCall{" +
				"parkeeName='" + parkeeName + '\'' +
				", parkeeNumber='" + parkeeNum + '\'' +
				", parkerName='" + parkerName + '\'' +
				", parkerNumber='" + parkerNum + '\'' +
				", slot='" + slot + '\'' +
				", uid='" + uid + '\'' +
				'}';
	}
}
