// Stand-in for androidx.core's TypefaceCompat.ResourcesCallbackAdapter, which the solviVio tasks
// cast to (the served core 1.3.2 has no such class, and its font callback field is private in the
// versions that have it).
package fontcompat;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public class TypefaceCompat {

    public static class ResourcesCallbackAdapter extends FontsContractCompat.FontRequestCallback {

        public ResourcesCompat.FontCallback listener;
    }
}
