// Stand-in for Kotlin's Intrinsics (areEqual as a), which app/util/Result uses; the Kotlin runtime
// is not served here.
package a0;

import androidx.core.util.ObjectsCompat;

public class d_2 {

    public static boolean a(Object first, Object second) {
        return ObjectsCompat.equals(first, second);
    }
}
