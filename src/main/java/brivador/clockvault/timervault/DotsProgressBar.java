/*
 * Draws a centered row of dotsCount filled circles and animates one highlighted dot that moves
 * back and forth along the row. A Handler reposts animationRunnable every 300 ms, and each run
 * advances position by step, reverses at either end and invalidates, so onDraw paints that dot
 * with activePaint and the rest white. start() restarts the sweep; attaching to a window starts it
 * and detaching removes pending runs, while onMeasure supplies the width and height that onDraw
 * lays out against.
 */
package brivador.clockvault.timervault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {

    public Paint activePaint;
    public Paint inactivePaint;
    public int viewWidth;
    public int viewHeight;
    public float radius;
    public Handler handler = new Handler();
    public int position = 0;
    public int dotSpacing = 7;

    public int dotsCount = 4;

    public int step = 1;

    public DotsProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaints(context);
    }

    public final void initPaints(Context context)
    {
        radius=context.getResources().getDimension(R.dimen.circle_indicator_radius);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(getResources().getColor(R.color.dot_color));
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#ffffff"));
        start();
    }

    public void setDotsCount(int count)
    {
        this.dotsCount = count;
    }

    public void start()
    {
        // Starting at -1 means the first run, with step 1, lands on dot 0.
        position = -1;
        // Removing before posting keeps a single callback chain, since start() runs from both the
        // constructor and onAttachedToWindow.
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }

    public Runnable animationRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            position += step;

            if (position < 0)
            {
                position = 1;
                step = 1;
            }
            else if (position > dotsCount - 1)
            {
                // With 4 dots the sequence is 0,1,2,3,2,1,0,1 and so on; with one dot dotsCount-2
                // is negative, so position stays at 0.
                if (dotsCount - 2 >= 0)
                {
                    position = dotsCount - 2;
                    step = -1;
                }
                else
                {
                    position = 0;
                    step = 1;
                }
            }

            invalidate();
            // The loop reposts itself every 300 ms while the view is attached.
            handler.postDelayed(animationRunnable,300);
        }
    };

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        handler.removeCallbacks(animationRunnable);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Example: width 100, radius 5, four dots and spacing 7 give (100-40-21)/2 = 19.5, and the
        // circle centres fall at 19.5, 36.5, 53.5 and 70.5.
        float leftPadding = (viewWidth - dotsCount * radius * 2 - (dotsCount - 1) * dotSpacing) / 2f;
        float startX = leftPadding, centerY = viewHeight / 2;
        for (int i = 0; i < dotsCount; i++)
        {
            canvas.drawCircle(startX, centerY, radius, i == position ? activePaint : inactivePaint);
            startX += radius * 2 + dotSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The cast applies to radius before doubling, so a radius of 5.5 yields 10 pixels plus top
        // and bottom padding.
        viewHeight = (int) radius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
