/*
 * Shared single function object that maps a view to its parent; ViewTreeOwnerUtils.findOwner uses
 * it.
 */
package app.savedstate;

import android.view.View;
import android.view.ViewParent;

import xk.l_2;

import yk.o_2;
import yk.p_2;

final class ParentLookup extends p_2<View> implements l_2<View, View> {
    public static final ParentLookup PARENT = new ParentLookup();

    ParentLookup() {
        super(1);
    }

    @Override
    public final View invoke(View view) {
        o_2.g(view, "view");
        ViewParent parent = view.getParent();
        // The root view's parent is a ViewParent that is not a View, so the result there is null.
        return parent instanceof View ? (View) parent : null;
    }
}
