package app.core.base.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import brivador.clockvault.timervault.R;

/**
 * The intro slide that lists what the vault keeps private.
 */
public class FeatureSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_slide, container, false);
        ((TextView) view.findViewById(R.id.slide_title)).setText(R.string.feature_title);
        ((TextView) view.findViewById(R.id.slide_text)).setText(R.string.feature_text);
        return view;
    }
}
