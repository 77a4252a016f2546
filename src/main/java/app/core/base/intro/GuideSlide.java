package app.core.base.intro;

import brivador.clockvault.timervault.R;

/**
 * The intro slide that shows how to open the vault with the clock.
 */
public class GuideSlide extends IntroSlide {

    public GuideSlide() {
        titleId = R.string.guide_title;
        textId = R.string.guide_text;
    }
}
