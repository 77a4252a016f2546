package common.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a keypad key while it is held down. The touch is not consumed, so the key's click still
 * runs.
 */
public class TouchFeedbackListener implements View.OnTouchListener {

	public Context context;

	public TouchFeedbackListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
