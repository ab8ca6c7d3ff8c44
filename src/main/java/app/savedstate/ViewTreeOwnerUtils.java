/*
 * findOwner combines ParentLookup and OwnerTagLookup through the j_2 helpers and casts the result
 * to SavedStateOwner. setOwner stores an owner under the same tag id that OwnerTagLookup reads.
 */
package app.savedstate;

import android.view.View;

import fl.j_2;

import yk.o_2;

public final class ViewTreeOwnerUtils {

    public static final SavedStateOwner findOwner(View view) {
        o_2.g(view, "<this>");
        return (SavedStateOwner) j_2.n(
                j_2.t(j_2.e(view, ParentLookup.PARENT), OwnerTagLookup.TAG_LOOKUP));
    }

    public static final void setOwner(
            View view, SavedStateOwner owner) {
        o_2.g(view, "<this>");
        view.setTag(ViewTagIds.viewTagId, owner);
    }
}
