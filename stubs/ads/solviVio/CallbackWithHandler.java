// Stand-in for androidx.core's package-private CallbackWithHandler (not in the served core 1.3.2),
// which the solviVio tasks take and never store.
package solviVio;

/**
 * Unlike androidx.core's class, this one holds no font request callback or handler and passes on
 * no result.
 */
public class CallbackWithHandler {
}
