/*
 * Lets a Kotlin one-argument function act as a LiveData observer. Each value passed to onChanged
 * goes straight to the function, and that same function is exposed as the adapter's delegate.
 */
package app.sharednumber;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a {@link Function1} to an {@link Observer}.
 */
final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function,"function");
        this.function = function;
    }

    @Override() // kotlin.jvm.internal.FunctionAdapter
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override() // androidx.lifecycle.Observer
    public final void onChanged(Object object) {
        function.invoke(object);
    }

    /**
     * Two adapters are equal when both are observer adapters whose delegates are equal functions,
     * so wrapping one function twice yields matching observers. hashCode follows the same
     * delegate.
     */
    @Override()
    public final boolean equals(Object object) {
        if (object instanceof Observer && object instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(),((FunctionAdapter)object).getFunctionDelegate());
        }
        return false;
    }

    @Override()
    public final int hashCode() {
        return (int)getFunctionDelegate().hashCode();
    }
}
