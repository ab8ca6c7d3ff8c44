/*
 * Immutable pair of a meeting name and a list of extensions. Its equality, hash and string form
 * are all built from both fields.
 */
package com.zenvavan.glocomgo.ui.chat;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleMeetingData {
    private final String meetingName;
    private final ArrayList<String> extensionList;

    public ScheduleMeetingData(String meetingName, ArrayList<String> extensionList) {
        this.meetingName = meetingName;
        this.extensionList = extensionList;
    }

    public final ArrayList<String> getExtensionList() {
        return this.extensionList;
    }

    public final String getMeetingName() {
        return this.meetingName;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ScheduleMeetingData)) {
            return false;
        }
        ScheduleMeetingData scheduleMeetingData = (ScheduleMeetingData)object;
        // Both fields are compared null-safely through Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.meetingName, scheduleMeetingData.meetingName)) {
            return false;
        }
        return Intrinsics.areEqual(this.extensionList, scheduleMeetingData.extensionList);
    }

    public int hashCode() {
        int n = this.meetingName.hashCode();
        // For example, a name hash of 5 and a list hash of 2 give 5 * 31 + 2 = 157.
        return n * 31 + this.extensionList.hashCode();
    }

    public String toString() {
        return "ScheduleMeetingData(meetingName=" + this.meetingName + ", extensionList=" + this.extensionList + ")";
    }
}
