package app.core.base.intro;

import brivador.clockvault.timervault.R;

/**
 * The intro slide that lists what the vault keeps private.
 */
public class FeatureSlide extends IntroSlide {

    public FeatureSlide() {
        titleId = R.string.feature_title;
        textId = R.string.feature_text;
    }
}
