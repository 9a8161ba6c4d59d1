// Stand-in for androidx.core's package-private CallbackWithHandler, which the solviVio tasks take
// and never store.
package solviVio;

public class ResultsCallback {
}
