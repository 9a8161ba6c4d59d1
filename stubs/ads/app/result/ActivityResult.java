// Stand-in for the activity-result type that app/callback/ActivityCallback (a Google Play services
// piece, not served here) passes on; only the type is used.
package app.result;

public class ActivityResult {
}
