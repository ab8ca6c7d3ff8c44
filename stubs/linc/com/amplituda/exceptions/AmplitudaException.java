/*
 * Stand-in for the error type of the Amplituda library (linc.com.amplituda), which no Maven
 * registry serves.
 */
package linc.com.amplituda.exceptions;

public class AmplitudaException extends Exception {
    public AmplitudaException(String message, Throwable cause) {
        super(message, cause);
    }
}
