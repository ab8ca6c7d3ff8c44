/*
 * Value type for one reaction summary on a message: how many reactions of a type were given, which
 * type, and the caller's own reaction type. Equality covers all three ints.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public final class MessageReaction {

    @SerializedName("reaction_count")
    private int reactionCount;

    @SerializedName("reaction_type")
    private int reactionType;

    @SerializedName("my_reaction_type")
    private int myReactionType;

    public final int getMyReactionType() {
        return myReactionType;
    }

    public final int getReactionCount() {
        return reactionCount;
    }

    public final int getReactionType() {
        return reactionType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof MessageReaction) == false) {
            return false;
        }

        MessageReaction castOther = (MessageReaction)other;

        // All three ints must match for equality, and each mismatch returns false at once.
        if (reactionCount != castOther.reactionCount) {
            return false;
        }

        if (reactionType != castOther.reactionType) {
            return false;
        }

        if (myReactionType != castOther.myReactionType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Standard hash with a multiplier of 31. For count 2, type 3 and own type 0 it gives
        // (2*31+3)*31+0 = 2015.
        return (((Integer.hashCode(reactionCount) * 31) + Integer.hashCode(reactionType)) * 31) +
                Integer.hashCode(myReactionType);
    }

    @java.lang.Override
    public java.lang.String toString() {
        return ("MessageReaction(reactionCount=" + reactionCount) + ", reactionType=" +
                reactionType + ", myReactionType=" + myReactionType + ')';
    }
}
