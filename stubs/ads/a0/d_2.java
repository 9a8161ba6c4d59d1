// Stand-in for Kotlin's Intrinsics.areEqual under the renamed name a0.d_2.a, which app/util/Result
// uses; no library holds that renamed name.
package a0;

import androidx.core.util.ObjectsCompat;

public class d_2 {

    public static boolean a(Object first, Object second) {
        return ObjectsCompat.equals(first, second);
    }
}
