/*
 * Encodes an outcome as a plain Object: a Failure instance marks an error and anything else is a
 * success value. exceptionOrNull returns the wrapped throwable for a Failure and null otherwise.
 */
package app.util;

import java.io.Serializable;
import java.util.Objects;

public final class Result<T> implements Serializable {
    public static final Throwable exceptionOrNull(Object result) {
        if (result instanceof Failure) {
            return ((Failure)result).exception;
        }
        return null;
    }

    public static final class Failure
    implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Two Failures are equal when their exceptions are equal, with null matching null.
            return other instanceof Failure && Objects.equals(this.exception, ((Failure)other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Failure(").append(this.exception).append(')').toString();
        }
    }
}
