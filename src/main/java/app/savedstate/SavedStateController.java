/*
 * Creates and holds a saved-state registry for one SavedStateOwner and ties it to the owner's
 * lifecycle. attach must run while that lifecycle is still INITIALIZED. performRestore attaches on
 * first use and then passes the saved Bundle to the registry, so it must come before the owner
 * passes the state check against STARTED. performSave writes the registry into the outgoing
 * Bundle.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.n_2;
import androidx.savedstate.Recreator;

import yk.g_2;
import yk.o_2;

public final class SavedStateController {

    public static final class Factory {

        public final SavedStateController create(SavedStateOwner owner) {
            o_2.g(owner, "owner");
            return new SavedStateController(owner, null);
        }

        private Factory() {
        }

        public Factory(g_2 marker) {
            this();
        }
    }

    private final SavedStateOwner owner;
    private final androidx.savedstate.a_2 registry;
    private boolean restored;

    public static final Factory factory = new Factory(null);

    private SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new androidx.savedstate.a_2();
    }

    public SavedStateController(SavedStateOwner owner, g_2 marker) {
        this(owner);
    }

    public final void attach() {
        n_2 lifecycle = owner.d();

        // Any attempt to register the Recreator and the registry after initialization throws here,
        // with a message naming the owner's initialization stage.
        if (!(lifecycle.b() == n_2.b_2.INITIALIZED)) {
            throw new IllegalStateException(
                    "Restarter must be created only during owner's "
                            .concat("initialization stage").toString());
        }

        lifecycle.a(new Recreator(owner));
        registry.e(lifecycle);
        // Records that attachment is done, so performRestore does not attach a second time.
        restored = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!restored) {
            attach();
        }

        n_2 lifecycle = owner.d();
        // The message includes the current lifecycle state, which shows how late the call came.
        if (lifecycle.b().e(n_2.b_2.STARTED)) {
            throw new IllegalStateException(
                    "performRestore cannot be called when owner is ".concat(
                                    lifecycle.b().toString())
                            .toString());
        }

        registry.f(savedState);
    }

    public final void performSave(Bundle outBundle) {
        o_2.g(outBundle, "outBundle");
        registry.g(outBundle);
    }

    public final androidx.savedstate.a_2 getSavedStateRegistry() {
        return registry;
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return factory.create(owner);
    }
}
