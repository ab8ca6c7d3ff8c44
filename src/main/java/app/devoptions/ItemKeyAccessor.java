/*
 * Turns a list index into an item key by applying keySelector to items.get(index). With
 * NoKeyLambda as the selector, every key is null.
 */
package app.devoptions;

import java.util.List;

import xk.l_2;

import yk.p_2;

public final class ItemKeyAccessor extends p_2 implements l_2 {
    final l_2 keySelector;
    final List items;

    public ItemKeyAccessor(l_2 keySelector, List items) {
        super(1);
        this.keySelector = keySelector;
        this.items = items;
    }

    public final Object itemKeyAt(int index) {
        return this.keySelector.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object obj) {
        return itemKeyAt(((Number) obj).intValue());
    }
}
