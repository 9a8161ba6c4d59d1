// Stand-in for androidx.core's FontsContractCompat.FontRequestCallback under the name the
// solviVio tasks use; only the type is needed.
package solviVio;

public class MediaListAdapter {
}
