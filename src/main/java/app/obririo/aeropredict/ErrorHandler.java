/*
 * A single-method callback through which code passes an error message string.
 */
package app.obririo.aeropredict;

public interface ErrorHandler {
    void onError(String msg);
}
