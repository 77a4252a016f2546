/*
 * ImageView that, while holding a drawable, measures to the height its parent offers and a width
 * scaled by the drawable's aspect ratio; otherwise ImageView measures normally.
 */
package calrovia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FullHeightImageView extends ImageView {

	public FullHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable d = getDrawable();

		if (d != null) {
			// use the full available height and scale the width to keep the drawable's aspect ratio
			int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
			// Rounds up, so a height of 301 with a 200x150 drawable gives ceil(401.33) = 402; the
			// width spec is not consulted here.
			int width = (int) Math.ceil((float) heightSize * d.getIntrinsicWidth() / d.getIntrinsicHeight());
			setMeasuredDimension(width, heightSize);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
