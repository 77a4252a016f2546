package brivador.applock.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 grid a lock pattern is drawn on. A drag connects the dots it passes through (a dot
 * skipped over in a straight line is connected too); lifting the finger reports the pattern.
 */
public class TCLockPatternView extends View {

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<PatternCell> pattern);

		void onPatternDetected(List<PatternCell> pattern);
	}

	/** One dot of the grid. There is one instance per dot, so equal dots are the same object. */
	public static class PatternCell implements Parcelable {

		public static final PatternCell[][] CELLS = new PatternCell[3][3];

		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					CELLS[row][column] = new PatternCell(row, column);
				}
			}
		}

		public final int row;
		public final int column;

		private PatternCell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static PatternCell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",column=" + column + ")";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(row);
			dest.writeInt(column);
		}

		public static final Parcelable.Creator<PatternCell> CREATOR = new Parcelable.Creator<PatternCell>() {
			@Override
			public PatternCell createFromParcel(Parcel source) {
				return of(source.readInt(), source.readInt());
			}

			@Override
			public PatternCell[] newArray(int size) {
				return new PatternCell[size];
			}
		};
	}

	public OnPatternListener listener;
	public ArrayList<PatternCell> pattern = new ArrayList<PatternCell>();
	public DisplayMode displayMode = DisplayMode.Correct;
	public boolean inStealthMode;
	public boolean tactileFeedbackEnabled = true;
	public boolean drawing;
	public float touchX = -1, touchY = -1;

	public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TCLockPatternView(Context context) {
		this(context, null);
	}

	public TCLockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setInStealthMode(boolean inStealthMode) {
		this.inStealthMode = inStealthMode;
		invalidate();
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedbackEnabled = enabled;
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public List<PatternCell> getPattern() {
		return new ArrayList<PatternCell>(pattern);
	}

	/** Shows the given pattern in the given mode; a null pattern clears the grid. */
	public void setPattern(DisplayMode displayMode, List<PatternCell> pattern) {
		this.pattern.clear();
		if (pattern != null) {
			this.pattern.addAll(pattern);
		}
		if (displayMode != null) {
			this.displayMode = displayMode;
		}
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Correct;
		drawing = false;
		invalidate();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fallback = (int) (getResources().getDisplayMetrics().density * 280);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightMeasureSpec);
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	public float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	public float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	public float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	public float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	/** The dot under the point, when the point is within a third of a cell from its centre. */
	public PatternCell cellAt(float x, float y) {
		int column = (int) ((x - getPaddingLeft()) / cellWidth());
		int row = (int) ((y - getPaddingTop()) / cellHeight());
		if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2) {
			return null;
		}
		float dx = x - centerX(column), dy = y - centerY(row);
		float radius = Math.min(cellWidth(), cellHeight()) / 3f;
		return dx * dx + dy * dy <= radius * radius ? PatternCell.of(row, column) : null;
	}

	public void addCell(PatternCell cell) {
		if (!pattern.isEmpty()) {
			PatternCell last = pattern.get(pattern.size() - 1);
			int rowDiff = cell.row - last.row, columnDiff = cell.column - last.column;
			// A dot passed over in a straight line between two dots is connected first
			if (Math.abs(rowDiff) != 1 && Math.abs(columnDiff) != 1) {
				PatternCell middle = PatternCell.of(last.row + rowDiff / 2, last.column + columnDiff / 2);
				if (!pattern.contains(middle)) {
					pattern.add(middle);
				}
			}
		}
		pattern.add(cell);
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		if (listener != null) {
			listener.onPatternCellAdded(getPattern());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		PatternCell cell;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
			displayMode = DisplayMode.Correct;
			drawing = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			cell = cellAt(event.getX(), event.getY());
			if (cell != null) {
				addCell(cell);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				for (int i = 0; i < event.getHistorySize(); i++) {
					cell = cellAt(event.getHistoricalX(i), event.getHistoricalY(i));
					if (cell != null && !pattern.contains(cell)) {
						addCell(cell);
					}
				}
				cell = cellAt(event.getX(), event.getY());
				if (cell != null && !pattern.contains(cell)) {
					addCell(cell);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				drawing = false;
				if (listener != null) {
					if (pattern.isEmpty()) {
						listener.onPatternCleared();
					} else {
						listener.onPatternDetected(getPattern());
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (drawing) {
				drawing = false;
				pattern.clear();
				if (listener != null) {
					listener.onPatternCleared();
				}
			}
			break;
		default:
			break;
		}
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		float radius = Math.min(cellWidth(), cellHeight()) / 10f;
		boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0xFF, 0xB3, 0x00);

		if (showPath && !pattern.isEmpty()) {
			Path path = new Path();
			for (int i = 0; i < pattern.size(); i++) {
				PatternCell cell = pattern.get(i);
				if (i == 0) {
					path.moveTo(centerX(cell.column), centerY(cell.row));
				} else {
					path.lineTo(centerX(cell.column), centerY(cell.row));
				}
			}
			if (drawing) {
				path.lineTo(touchX, touchY);
			}
			pathPaint.setColor(color);
			pathPaint.setAlpha(160);
			pathPaint.setStrokeWidth(radius);
			canvas.drawPath(path, pathPaint);
		}

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean selected = showPath && pattern.contains(PatternCell.of(row, column));
				dotPaint.setColor(selected ? color : Color.WHITE);
				canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 1.5f : radius, dotPaint);
			}
		}
	}
}
