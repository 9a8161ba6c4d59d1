package app.home.listeners;

import a1.k_2;
import a1.o_2;

public class HomeViewModel extends o_2 {

    /**
     * Holds the text set when the model is constructed.
     */
    public k_2<String> info;

    public HomeViewModel() {
        info = new k_2<>();
        info.i("This is home fragment");
    }
}
