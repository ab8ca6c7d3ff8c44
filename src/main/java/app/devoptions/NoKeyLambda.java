/*
 * Serves as the key selector that FeatureFlaggingList shares through INSTANCE, so every key that
 * ItemKeyAccessor builds is null.
 */
package app.devoptions;

import xk.l_2;

import yk.p_2;

/* Returns null for every item. */
public final class NoKeyLambda extends p_2 implements l_2<Object, Object> {
    public static final NoKeyLambda INSTANCE = new NoKeyLambda();

    public NoKeyLambda() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
