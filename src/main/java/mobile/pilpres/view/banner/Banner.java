/*
 * Fills the slider view with id slider in a given activity with three image slides and sets its
 * transition, indicator and timing. The activity must already have that view in its content. This
 * object is registered for slide clicks and page changes, but those callbacks do nothing.
 */
package mobile.pilpres.view.banner;

import android.app.Activity;
import android.os.Bundle;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import mobile.pilpres.R;
import mobile.pilpres.view.custom.CustomSliderLayout;

public class Banner  implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private CustomSliderLayout bannerSlider;

    public void showBanner(Activity activity) {
        bannerSlider = activity.findViewById(R.id.slider);
        // The two arrays are indexed together, so they must keep the same length; the empty
        // descriptions leave the captions blank.
        int drawableArray[] = {R.drawable.sl1, R.drawable.sl2, R.drawable.sl3};
        String sliderName [] = {"","",""};

        for (int i = 0; i < drawableArray.length; i++) {
            TextSliderView textSliderView = new TextSliderView(activity);
            textSliderView
                    .description(sliderName[i])
                    .image(drawableArray[i])
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each call appends slides, so calling showBanner twice on the same layout shows six.
            bannerSlider.addSlider(textSliderView);
        }
        bannerSlider.setPresetTransformer(CustomSliderLayout.Transformer.Accordion);
        bannerSlider.setPresetIndicator(CustomSliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new DescriptionAnimation());
        // 4000 is in milliseconds, passed to the slider's duration setting.
        bannerSlider.setDuration(4000);
        bannerSlider.addOnPageChangeListener(this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
     //custom banner apa mau diapakan ketika di klik
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
