/*
 * Draws one list entry: for the flag at the given index, it calls FeatureFlaggingItem and then
 * ExtensionPhoneNumber.ItemSeparator. It skips both when the change bits show nothing changed and
 * composer.t() allows skipping.
 */
package app.devoptions;

import app.diagnostics.FeatureFlagItem;

import java.util.List;

import l1.k_2;

import lk.z_2;

import xk.l_2;
import xk.r_2;

import yk.p_2;

public final class ItemContentLambda extends p_2 implements r_2<a1.g_2, Integer, k_2, Integer, z_2> {
    final List items;
    final l_2 onSwitchClicked;
    final int changed;

    public final void renderItem(a1.g_2 itemScope, int index, k_2 composer, int itemChanged) {
        // Example: with itemChanged 128 and composer.O and composer.i both returning false, dirty
        // becomes 128|2|16 = 146, which matches the skip test below. With itemChanged 0, bit 128
        // is never set, so the entry is always drawn.
        int dirty = (itemChanged & 14) == 0 ? itemChanged | (composer.O(itemScope) ? 4 : 2) : itemChanged;
        if ((itemChanged & 112) == 0) {
            dirty |= composer.i(index) ? 32 : 16;
        }
        // Nothing changed and the composer may skip: reuse the previous content.
        if ((dirty & 731) == 146 && composer.t()) {
            composer.B();
        } else {
            // The item gets the list's changed value masked with 112 and ORed with 8; for example,
            // a list changed of 8 gives 8.
            FeatureFlaggingScreenKt.FeatureFlaggingItem((FeatureFlagItem) this.items.get(index), this.onSwitchClicked, composer, changed & 112 | 8);
            ExtensionPhoneNumber.ItemSeparator(composer, 0);
        }
    }

    public ItemContentLambda(List items, l_2 onSwitchClicked, int changed) {
        super(4);
        this.items = items;
        this.onSwitchClicked = onSwitchClicked;
        this.changed = changed;
    }

    @Override
    public z_2 N(a1.g_2 itemScope, Integer index, k_2 composer, Integer itemChanged) {
        renderItem(itemScope, index.intValue(), composer, itemChanged.intValue());
        return z_2.a;
    }
}
