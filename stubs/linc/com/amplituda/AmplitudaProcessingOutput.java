/*
 * Stand-in for the processing output of the Amplituda library (linc.com.amplituda), which no Maven
 * registry serves: hands the result or the error to the caller's listeners.
 */
package linc.com.amplituda;

import linc.com.amplituda.exceptions.AmplitudaException;

public class AmplitudaProcessingOutput<T> {
    public interface SuccessListener<T> {
        void onSuccess(AmplitudaResult<T> result);
    }

    public interface ErrorListener {
        void onError(AmplitudaException error);
    }

    private final AmplitudaResult<T> result;
    private final AmplitudaException error;

    AmplitudaProcessingOutput(AmplitudaResult<T> result, AmplitudaException error) {
        this.result = result;
        this.error = error;
    }

    public void get(SuccessListener<T> successListener, ErrorListener errorListener) {
        if (error != null) {
            errorListener.onError(error);
        } else {
            successListener.onSuccess(result);
        }
    }
}
