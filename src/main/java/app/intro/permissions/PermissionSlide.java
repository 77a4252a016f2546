package app.intro.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import app.core.base.intro.IntroSlide;

import brivador.clockvault.timervault.R;

/**
 * A slide whose button asks for its permissions. The button stays disabled once all are granted.
 */
public class PermissionSlide extends IntroSlide {

    public String[] permissions;
    public Button allowButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        allowButton = (Button) view.findViewById(R.id.slide_button);
        allowButton.setVisibility(View.VISIBLE);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(permissions, 1);
            }
        });
        updateButton();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updateButton();
    }

    public final void updateButton() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                allowButton.setEnabled(true);
                allowButton.setText(R.string.permission_allow);
                return;
            }
        }
        allowButton.setEnabled(false);
        allowButton.setText(R.string.permission_granted);
    }
}
