package app.intro.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import brivador.clockvault.timervault.R;

/**
 * The slide that asks to see dialled numbers, so that TCMySecretCodeReceiver can open the app from its secret code while the icon is hidden. Its button stays disabled once all are granted.
 */
public class CallInterceptPermissionSlide extends Fragment {

    public static final String[] PERMISSIONS = {Manifest.permission.PROCESS_OUTGOING_CALLS};

    public Button allowButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_slide, container, false);
        ((TextView) view.findViewById(R.id.slide_title)).setText(R.string.call_permission_title);
        ((TextView) view.findViewById(R.id.slide_text)).setText(R.string.call_permission_text);
        allowButton = (Button) view.findViewById(R.id.slide_button);
        allowButton.setVisibility(View.VISIBLE);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(PERMISSIONS, 1);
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
        for (String permission : PERMISSIONS) {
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
