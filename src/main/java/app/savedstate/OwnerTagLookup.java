/*
 * Shared single function object that maps a view to the SavedStateOwner stored in its tag under
 * ViewTagIds.viewTagId.
 */
package app.savedstate;

import android.view.View;

import xk.l_2;

import yk.o_2;
import yk.p_2;

final class OwnerTagLookup extends p_2<SavedStateOwner> implements l_2<View, SavedStateOwner> {
    public static final OwnerTagLookup TAG_LOOKUP = new OwnerTagLookup();

    OwnerTagLookup() {
        super(1);
    }

    @Override
    public final SavedStateOwner invoke(View view) {
        o_2.g(view, "view");
        Object taggedOwner = view.getTag(ViewTagIds.viewTagId);
        // An absent tag and a tag of another type both give null.
        return taggedOwner instanceof SavedStateOwner ? (SavedStateOwner) taggedOwner : null;
    }
}
