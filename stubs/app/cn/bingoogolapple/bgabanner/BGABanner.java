// Stand-in for the BGABanner view library, which no registry here serves: a plain view that
// lets the layout inflate. It shows no slides.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BGABanner extends FrameLayout {

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
