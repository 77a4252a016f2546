/*
 * Presents one permission slide, CallInterceptPermissionSlide, inside the MaterialIntroActivity
 * flow; the slide is added in onCreate right after the superclass call.
 */
package brivador.clockvault.timervault;

import agency.tango.materialintroscreen.MaterialIntroActivity;

import android.os.Bundle;

import app.intro.permissions.CallInterceptPermissionSlide;

public class TCHideIconPermissionActivity extends MaterialIntroActivity {
    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new CallInterceptPermissionSlide());
    }
}
