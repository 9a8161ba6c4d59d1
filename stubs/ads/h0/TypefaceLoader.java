// Stand-in for androidx.core's TypefaceCompat.ResourcesCallbackAdapter (its font callback field is
// private in every served version) under the name the solviVio tasks use.
package h0;

import g0.FontResources;

import solviVio.MediaListAdapter;

public class TypefaceLoader {

    public static class ListenerAdapter extends MediaListAdapter {

        public FontResources.LoadListener listener;
    }
}
