/*
 * A SliderLayout subclass whose two-argument constructor lets XML layouts inflate it.
 */
package mobile.pilpres.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;

public class CustomSliderLayout extends SliderLayout {

    public CustomSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
