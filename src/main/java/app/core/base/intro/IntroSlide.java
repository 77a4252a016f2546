package app.core.base.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import brivador.clockvault.timervault.R;

/**
 * The first intro slide: what the app is. The other slides are this slide with their own title
 * and text.
 */
public class IntroSlide extends Fragment {

    public int titleId = R.string.intro_title;
    public int textId = R.string.intro_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_slide, container, false);
        ((TextView) view.findViewById(R.id.slide_title)).setText(titleId);
        ((TextView) view.findViewById(R.id.slide_text)).setText(textId);
        return view;
    }
}
