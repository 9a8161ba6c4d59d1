// Stand-in for Material's R.styleable arrays that app/timepicker/RadialViewGroup reads (Material
// 1.2.1 has no timepicker; the app's res declares the styleable).
package app.material;

import kuaishou.video.downloader.saver.R;

public class Styleables {

    public static final int[] radialViewGroup = R.styleable.RadialViewGroup;
}
