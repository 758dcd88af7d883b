// Stand-in for HoloGraphLibrary's PieGraph (com.echo.holographlibrary), a library no registry
// serves. Draws its slices clockwise from the top, each taking its share of the sum of the values,
// as a ring whose hole is innerCircleRatio/255 of the radius (0: a full pie).
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieGraph extends View {

	private final List<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int innerCircleRatio;

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public void removeSlices() {
		slices.clear();
		invalidate();
	}

	/** The hole's radius in 255ths of the pie's radius. */
	public void setInnerCircleRatio(int ratio) {
		innerCircleRatio = Math.max(0, Math.min(255, ratio));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = 0;
		for (PieSlice slice : slices)
			total += Math.max(0, slice.getValue());
		if (total <= 0)
			return;
		float left = getPaddingLeft(), top = getPaddingTop();
		float width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
		float radius = Math.min(width, height) / 2, inner = radius * innerCircleRatio / 255f;
		float cx = left + width / 2, cy = top + height / 2;
		RectF outerBox = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		RectF innerBox = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
		paint.setStyle(Paint.Style.FILL);
		float start = -90;
		for (PieSlice slice : slices) {
			float sweep = 360f * Math.max(0, slice.getValue()) / total;
			if (sweep <= 0)
				continue;
			path.reset();
			if (sweep >= 359.99f) {
				path.setFillType(Path.FillType.EVEN_ODD);
				path.addCircle(cx, cy, radius, Path.Direction.CW);
				if (inner > 0)
					path.addCircle(cx, cy, inner, Path.Direction.CW);
			} else {
				path.setFillType(Path.FillType.WINDING);
				path.arcTo(outerBox, start, sweep);
				if (inner > 0)
					path.arcTo(innerBox, start + sweep, -sweep);
				else
					path.lineTo(cx, cy);
				path.close();
			}
			paint.setColor(slice.getColor());
			canvas.drawPath(path, paint);
			start += sweep;
		}
	}
}
