/*
 * Value type for one reaction type on a message and the users who gave it, each paired with a
 * timestamp. Equality compares the type first and then the user lists.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class Reaction {

    @SerializedName("reaction_type")
    private int reactionType;

    @SerializedName("users")
    private List<UserIdTimestampDto> users;

    public final int getReactionType() {
        return reactionType;
    }

    public final java.util.List<UserIdTimestampDto> getUsers() {
        return users;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof Reaction) == false) {
            return false;
        }

        Reaction castOther = (Reaction)other;

        if (reactionType != castOther.reactionType) {
            return false;
        }

        // Null-tolerant list comparison that checks entries pairwise through
        // UserIdTimestampDto.equals, so the order of users matters.
        if (Intrinsics.areEqual(users, castOther.users) == false) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Requires a non-null users list. For example, type 2 with an empty list gives 2*31+1 =
        // 63, since an empty list hashes to 1.
        return (Integer.hashCode(reactionType) * 31) + users.hashCode();
    }

    @java.lang.Override
    public java.lang.String toString() {
        return ((("Reaction(reactionType=" + reactionType) + ", users=" + users) + ')');
    }
}
