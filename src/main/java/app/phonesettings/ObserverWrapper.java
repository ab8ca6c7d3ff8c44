package app.phonesettings;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import lk.c_2;

import xk.l_2;

import yk.i_2;
import yk.o_2;

// Adapts a Kotlin function to a LiveData observer; equality follows the wrapped function.
final class ObserverWrapper implements Observer, i_2 {
    private final l_2 function;
    ObserverWrapper(@NonNull l_2 function) {
        super();
        o_2.g(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @NonNull
    @Override
    public final c_2<?> a() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality follows the wrapped function, not the wrapper. Two wrappers around the same
        // function count as equal, and hashCode agrees with this.
        return obj instanceof Observer && obj instanceof i_2 && o_2.b(a(), ((i_2) obj).a());
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }
}
