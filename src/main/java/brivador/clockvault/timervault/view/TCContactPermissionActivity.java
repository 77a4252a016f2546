/*
 * Full-screen intro activity that shows a single contact-permission slide and ignores the back
 * button, so the user must go through the slide.
 */
package brivador.clockvault.timervault.view;

import agency.tango.materialintroscreen.MaterialIntroActivity;

import android.os.Bundle;

import app.intro.permissions.ContactPermissionSlide;

/**
 * Shows the contact permission slide.
 */
public class TCContactPermissionActivity extends MaterialIntroActivity {

    @Override
    public void onBackPressed() {
        // 뒤로가기를 허락하지 않음
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The slide is added after super.onCreate so the intro screen is already set up.
        addSlide(new ContactPermissionSlide());
    }
}
