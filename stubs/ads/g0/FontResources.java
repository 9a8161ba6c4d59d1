// Stand-in for androidx.core's ResourcesCompat (its FontCallback as LoadListener) under the name
// the solviVio tasks use.
package g0;

import android.graphics.Typeface;

public class FontResources {

    public interface LoadListener {

        void onLoaded(Typeface typeface);

        void onFailed(int reason);
    }
}
