// Stand-in for material-intro-screen's MaterialIntroActivity (not served): shows the added slide Fragments one at a time with Back and Next.
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialIntroActivity extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int position;
    private int containerId;
    private Button backButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("introPosition");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        backButton = new Button(this);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> show(position - 1));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (position < slides.size() - 1) {
                show(position + 1);
            } else {
                onFinish();
                finish();
            }
        });
        bar.addView(backButton);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));
        bar.addView(nextButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    // Slides are added by the subclass's onCreate, so the first (or restored) one is shown afterwards.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!slides.isEmpty()) {
            show(Math.min(position, slides.size() - 1));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("introPosition", position);
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
    }

    // Called after the last slide is passed, before the activity finishes.
    public void onFinish() {
    }

    @Override
    public void onBackPressed() {
        if (position > 0) {
            show(position - 1);
        } else {
            super.onBackPressed();
        }
    }

    private void show(int index) {
        position = index;
        getSupportFragmentManager().beginTransaction().replace(containerId, slides.get(index)).commit();
        backButton.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setText(index == slides.size() - 1 ? "Done" : "Next");
    }
}
