/*
 * A tab card that inflates tab_view and shows a title, an optional favicon, a close button and a
 * page thumbnail. updateTitle rebuilds the title text from title and selected whenever either one
 * changes. A single click listener is shared by the title bar, close button and thumbnail, and
 * isCloseButton tells them apart. Sizes are fixed in pixels from screen density when the view is
 * built.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brivador.clockvault.timervault.R;

public class TabView extends LinearLayout
{
	public String title;
	public boolean selected;

	public TextView titleView;
	public ImageView closeButton;
	public ImageView thumbnailView;
	public View titleBar;

	public OnClickListener clickListener;

	public int faviconSize;
	public int thumbWidth;
	public int thumbHeight;

	public TabView(Context context)
	{
		super(context);
		initViews(context);
	}

	public final void initViews(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.tab_view, this);
		title = null;
		selected = false;
		closeButton = (ImageView) findViewById(R.id.closetab);
		titleView = (TextView) findViewById(R.id.title);
		titleBar = findViewById(R.id.titlebar);
		thumbnailView = (ImageView) findViewById(R.id.tab_view);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
		// Pixel sizes scaled by density: at 2.0 the thumbnail is 400x240 and the favicon 64
		// square; the int casts drop any fraction.
		thumbWidth = (int)(200*density);
		thumbHeight = (int)(120*density);
		faviconSize = (int)(32*density);
	}

	public boolean isCloseButton(View v)
	{
		return v == closeButton;
	}

	public final void updateTitle()
	{
		if (title != null)
		{
			CharSequence text = title;
			if (selected)
			{
                // The title is HTML-escaped before the bold tags are added, so a title like a<b
                // shows literally instead of being parsed.
                text = Html.fromHtml(String.format("<b>%s</b>", Html.escapeHtml(text)));
			}
			titleView.setText(text);
		}
		else
		{
			titleView.setText(null);
		}
	}

	public void setFavicon(Bitmap favicon)
	{
		BitmapDrawable drawable = null;
		if (favicon != null)
		{
			Bitmap resized = Bitmap.createScaledBitmap(favicon, faviconSize, faviconSize, false);
			drawable = new BitmapDrawable(getResources(), resized);
		}
		// A null favicon passes null, which clears any left drawable already on the title.
		titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setImage(Picture pageThumbnail)
	{
		Bitmap b = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		// The white fill shows wherever the page does not cover, and fills the whole card when
		// pageThumbnail is null.
		c.drawRect(0, 0, thumbWidth, thumbHeight, p);
		if (pageThumbnail != null)
		{
			float w = pageThumbnail.getWidth();
			// Float division scales the page to the thumbnail width and uses the same factor
			// vertically: with thumbWidth 400, a page 800 wide gives 0.5, and anything taller than
			// the bitmap is cut off at the bottom.
			float sc = thumbWidth/w;
			c.scale(sc, sc);
			pageThumbnail.draw(c);
		}
		thumbnailView.setImageBitmap(b);
	}

	public void setImageResource(int id)
	{
		thumbnailView.setImageResource(id);
	}

    @Override
	public void setOnClickListener(OnClickListener l)
	{
		clickListener = l;
        titleBar.setOnClickListener(l);
		closeButton.setOnClickListener(clickListener);
		if (thumbnailView != null)
		{
			thumbnailView.setOnClickListener(clickListener);
		}
	}

    @Override
	public void setSelected(boolean isSelected)
	{
		selected = isSelected;
		updateTitle();
	}

	public void setTitle(int id)
	{
		title = getResources().getString(id);
		updateTitle();
	}

	public void setTitle(String t)
	{
		title = t;
		updateTitle();
	}
}
