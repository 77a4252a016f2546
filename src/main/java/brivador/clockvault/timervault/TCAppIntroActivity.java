/*
 * Builds the intro slide sequence at creation, adding the storage permission slide only on Android
 * 6.0 and later and the autostart slide only when AppPrefs reports an autostart manufacturer. When
 * the user finishes, it records that the intro was shown, opens TCSecurityQuestionActivity and
 * closes itself. The static instance is set on creation and cleared on destroy.
 */
package brivador.clockvault.timervault;

import agency.tango.materialintroscreen.MaterialIntroActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.support.AppPrefs;
import app.core.base.intro.IntroSlide;
import app.core.base.intro.FeatureSlide;
import app.core.base.intro.GuideSlide;
import app.intro.permissions.StoragePermissionSlide;
import app.intro.permissions.AutoStartPermissionSlide;

public class TCAppIntroActivity extends MaterialIntroActivity {

    /**
     * The most recently created intro activity, until it is destroyed.
     */
    public static TCAppIntroActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        addSlide(new IntroSlide());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            addSlide(new StoragePermissionSlide());
        }

        addSlide(new FeatureSlide());

        addSlide(new GuideSlide());

        if (AppPrefs.isAutostartManufacturer())
        {
            addSlide(new AutoStartPermissionSlide());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing only when it still points here keeps a newer instance's reference if an older
        // one is destroyed later.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onFinish()
    {
        AppPrefs.setAppIntroShown(getApplicationContext(), true);

        startActivity(new Intent(getApplicationContext(), TCSecurityQuestionActivity.class));

        finish();
    }
}
