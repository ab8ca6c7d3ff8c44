package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

/**
 * One parked call. toString prints parkeeNum and parkerNum under the labels parkeeNumber and
 * parkerNumber.
 */
public class ParkedCall
{
	@c_2("parkee_name")
	private String parkeeName;

	@c_2("parkee_num")
	private String parkeeNum;

	@c_2("parker_name")
	private String parkerName;

	@c_2("parker_num")
	private String parkerNum;

	@c_2("slot")
	private String slot;

	@c_2("uid")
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
