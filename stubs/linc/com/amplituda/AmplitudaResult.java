/*
 * Stand-in for the result type of the Amplituda library (linc.com.amplituda), which no Maven
 * registry serves: the amplitudes of an audio file and the input they came from.
 */
package linc.com.amplituda;

import java.util.ArrayList;
import java.util.List;

public class AmplitudaResult<T> {
    private final T input;
    private final List<Integer> amplitudes;

    AmplitudaResult(T input, List<Integer> amplitudes) {
        this.input = input;
        this.amplitudes = amplitudes;
    }

    public T getAudioSource() {
        return input;
    }

    /** A fresh, changeable list on every call. */
    public List<Integer> amplitudesAsList() {
        return new ArrayList<>(amplitudes);
    }
}
