/*
 * Holds one observable string, set to a fixed greeting text when the view model is created.
 */
package app.home.listeners;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public MutableLiveData<String> info;

    public HomeViewModel() {
        info = new MutableLiveData<>();
        info.setValue("This is home fragment");
    }
}
