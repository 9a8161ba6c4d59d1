/*
 * Unchecked exception that wraps an optional cause throwable.
 */
package app.util;

public class WrappedException extends RuntimeException {
    public WrappedException() {
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
