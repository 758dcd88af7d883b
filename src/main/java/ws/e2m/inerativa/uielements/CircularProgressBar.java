/*
 * Draws a progress bar as a ring: onDraw paints a full grey track, then a rounded green arc whose
 * sweep follows getProgress() over getMax(). setProgress is overridden to invalidate, so each
 * change repaints the ring, including each animator frame. animateProgressTo drives setProgress
 * from start to end through a ValueAnimator and passes start, each value and the finish to an
 * optional listener.
 */
package ws.e2m.inerativa.uielements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar drawn as a ring: a grey track and, from the top clockwise, an arc for the progress
 * out of getMax() (100). animateProgressTo runs the arc from one value to another.
 */
public class CircularProgressBar extends ProgressBar {

	private static final long ANIMATION_DURATION = 1500;

	public interface ProgressAnimationListener {
		void onAnimationStart();

		void onAnimationFinish();

		void onAnimationProgress(int progress);
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setIndeterminate(false);
		setMax(100);
		// Four density-independent pixels turned into pixels, so a density of 2 gives an 8 px
		// stroke.
		float stroke = 4 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
	}

	/** Runs the progress from start to end, telling the listener (which may be null). */
	public void animateProgressTo(final int start, final int end,
			final ProgressAnimationListener listener) {
		// With start 0 the current progress stays until the animator's first update sets it.
		if (start != 0) {
			setProgress(start);
		}
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int progress = (Integer) animation.getAnimatedValue();
				setProgress(progress);
				if (listener != null) {
					listener.onAnimationProgress(progress);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (listener != null) {
					listener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Setting end here makes the final value exact, whatever the last frame delivered.
				setProgress(end);
				if (listener != null) {
					listener.onAnimationFinish();
				}
			}
		});
		animator.start();
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Half the stroke lies outside the path, so the bounds move in by that much to keep the
		// ring inside the view.
		float inset = trackPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		circleBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getPaddingLeft() + size - inset, getPaddingTop() + size - inset);
		canvas.drawArc(circleBounds, 0, 360, false, trackPaint);
		// The check avoids dividing by zero. The arc starts at -90 degrees, the top, so progress
		// 25 of 100 sweeps 90 degrees clockwise.
		if (getMax() > 0) {
			canvas.drawArc(circleBounds, -90, 360f * getProgress() / getMax(), false, progressPaint);
		}
	}
}
