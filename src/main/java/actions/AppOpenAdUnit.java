package actions;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The ads SDK's initialisation listener; it has nothing to do once the SDK is ready.
 */
public final class AppOpenAdUnit implements OnInitializationCompleteListener {

    /**
     * One shared instance; the class holds no state, so every initialisation can use it.
     */
    public static final AppOpenAdUnit ID = new AppOpenAdUnit();

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
