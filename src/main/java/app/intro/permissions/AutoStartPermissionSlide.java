package app.intro.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.base.intro.IntroSlide;
import app.support.AppPrefs;

import brivador.clockvault.timervault.R;

/**
 * The intro slide, shown on phones whose maker restricts auto start, whose button opens the
 * maker's auto start screen.
 */
public class AutoStartPermissionSlide extends IntroSlide {

    public AutoStartPermissionSlide() {
        titleId = R.string.autostart_permission_title;
        textId = R.string.autostart_permission_text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Button openButton = (Button) view.findViewById(R.id.slide_button);
        openButton.setVisibility(View.VISIBLE);
        openButton.setText(R.string.autostart_button);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.openAutostartSettings(getActivity());
            }
        });
        return view;
    }
}
