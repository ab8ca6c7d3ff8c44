/*
 * LiveData observer that passes each emitted value straight to a Kotlin one-argument function and
 * exposes that function as its delegate.
 */
package app.phonesettings;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
// Adapts a Kotlin function to a LiveData observer; equality follows the wrapped function.
final class ObserverWrapper implements Observer, FunctionAdapter {
    private final Function1 function;
    ObserverWrapper(@NonNull Function1 function) {
        super();
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @NonNull
    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, so
        // two wrappers of one function match wherever observers are looked up by equals. hashCode
        // follows the delegate to stay consistent.
        return obj instanceof Observer && obj instanceof FunctionAdapter && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
