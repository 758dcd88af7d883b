/*
 * Tracks a first visible day, a sideways offset and a vertical scroll, and rebuilds every size in
 * each onDraw from the current width, height, paints and interpreter, so the setters only store a
 * value and invalidate. Touches go through the GestureDetector: a drag moves mDayOffset through
 * scrollDays, which rolls mFirstVisibleDay, or moves mScrollY, and onTouchEvent snaps the offset
 * on release. onDraw draws the hour labels, then each day column with its title, grid, events and
 * now line. While drawing, it records each event's on-screen rectangle, and taps are looked up in
 * that record.
 */
package ws.e2m.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A day calendar of some days side by side (3 unless set): a row of day titles, a column of hours,
 * and the events of each day drawn in its column from start to end, events that overlap sharing
 * the width. The events of a month come from the MonthChangeListener (month 1 to 12); only those
 * starting in that month are kept. A drag scrolls the hours up and down or the days sideways; a
 * tap or long press on an event is reported with the event's rectangle.
 */
public class WeekView extends View {

	/**
	 * Package-visible so that WeekViewEvent can use it and the text colour below as its starting
	 * colours.
	 */
	static final int DEFAULT_EVENT_COLOR = Color.rgb(0x9F, 0xC6, 0xE7);
	static final int DEFAULT_EVENT_TEXT_COLOR = Color.BLACK;

	/**
	 * Asked once per month until the cache is cleared; newMonth is 1-based, a null result counts
	 * as no events, and events starting outside that month are dropped.
	 */
	public interface MonthChangeListener {
		List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
	}

	/**
	 * eventRect is only the part of the event's rectangle left inside its day column's clip, in
	 * view pixels.
	 */
	public interface EventClickListener {
		void onEventClick(WeekViewEvent event, RectF eventRect);
	}

	public interface EventLongPressListener {
		void onEventLongPress(WeekViewEvent event, RectF eventRect);
	}

	private MonthChangeListener mMonthChangeListener;
	private EventClickListener mEventClickListener;
	private EventLongPressListener mEventLongPressListener;
	private DateTimeInterpreter mDateTimeInterpreter;

	/**
	 * setNumberOfVisibleDays keeps this at least 1, because columnWidth divides by it.
	 */
	private int mNumberOfVisibleDays = 3;
	private int mColumnGap;
	private int mOverlappingEventGap;
	private boolean mShowNowLine;
	/**
	 * 50dp per hour, so the full day is 24 × 50 = 1200dp tall before scrolling.
	 */
	private final float mHourHeight;
	private final float mPadding;

	/** The first day shown, at midnight. */
	private Calendar mFirstVisibleDay;
	/** Sideways drag, from -column width to 0; the days snap back to a whole day on release. */
	private float mDayOffset;
	/**
	 * Pixels scrolled down from midnight; a drag may push it out of range, and each onDraw clamps
	 * it to 0..maxScroll.
	 */
	private float mScrollY;
	/** An hour asked for by goToHour before the view had its size. */
	private double mPendingHour = -1;
	/**
	 * Null until the first onScroll of a gesture picks the axis; that axis then holds for the rest
	 * of the drag.
	 */
	private Boolean mDragSideways;

	/**
	 * Keyed by year × 12 + zero-based month, e.g. March 2024 gives 2024 × 12 + 2 = 24290; holds
	 * the event lists that eventsOfMonth builds.
	 */
	private final Map<Integer, List<WeekViewEvent>> mEventsByMonth = new HashMap<Integer, List<WeekViewEvent>>();
	/**
	 * Parallel to mDrawnRects, index for index, and filled in drawing order by drawEvents.
	 */
	private final List<WeekViewEvent> mDrawnEvents = new ArrayList<WeekViewEvent>();
	private final List<RectF> mDrawnRects = new ArrayList<RectF>();

	private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint mEventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final Paint mEventPaint = new Paint();
	private final Paint mNowLinePaint = new Paint();
	private final GestureDetector mGestureDetector;

	public WeekView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Gaps and heights are in dp scaled by density; text sizes use scaledDensity so they
		// follow the user's font scale.
		float density = getResources().getDisplayMetrics().density;
		mHourHeight = 50 * density;
		mPadding = 4 * density;
		mColumnGap = (int) (2 * density);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mTextPaint.setColor(Color.DKGRAY);
		mEventTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mLinePaint.setColor(Color.LTGRAY);
		mNowLinePaint.setColor(Color.RED);
		mNowLinePaint.setStrokeWidth(2 * density);
		mFirstVisibleDay = startOfDay(Calendar.getInstance());
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Clearing the axis lets each new gesture choose its own direction; returning true
				// makes the detector deliver the rest of the gesture.
				mDragSideways = null;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mDragSideways == null) {
					// For example, distanceX 10 and distanceY 4 make it a sideways drag.
					mDragSideways = Math.abs(distanceX) > Math.abs(distanceY);
				}
				if (mDragSideways) {
					// distanceX is the previous x minus the current x, so a drag to the right
					// gives a positive dx, which moves the days right and brings earlier days in.
					scrollDays(-distanceX);
				} else {
					// distanceY is positive when the finger moves up, which brings later hours
					// into view; onDraw clamps the result.
					mScrollY += distanceY;
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Hit-testing uses the rectangles from the last onDraw.
				int index = eventAt(e.getX(), e.getY());
				if (index >= 0 && mEventClickListener != null) {
					mEventClickListener.onEventClick(mDrawnEvents.get(index), mDrawnRects.get(index));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = eventAt(e.getX(), e.getY());
				if (index >= 0 && mEventLongPressListener != null) {
					mEventLongPressListener.onEventLongPress(mDrawnEvents.get(index), mDrawnRects.get(index));
				}
			}
		});
	}

	public void setMonthChangeListener(MonthChangeListener listener) {
		mMonthChangeListener = listener;
		// An emptied cache makes the next draw ask the new listener for every month it shows.
		mEventsByMonth.clear();
		invalidate();
	}

	public void setOnEventClickListener(EventClickListener listener) {
		mEventClickListener = listener;
	}

	public void setEventLongPressListener(EventLongPressListener listener) {
		mEventLongPressListener = listener;
	}

	public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
		mDateTimeInterpreter = interpreter;
		invalidate();
	}

	public void setNumberOfVisibleDays(int numberOfVisibleDays) {
		mNumberOfVisibleDays = Math.max(1, numberOfVisibleDays);
		// Zeroed because the column width changes with the day count.
		mDayOffset = 0;
		invalidate();
	}

	public void setColumnGap(int columnGap) {
		mColumnGap = columnGap;
		invalidate();
	}

	/** The size, in pixels, of the day and hour labels. */
	public void setTextSize(int textSize) {
		mTextPaint.setTextSize(textSize);
		invalidate();
	}

	/** The size, in pixels, of the text in the events. */
	public void setEventTextSize(int eventTextSize) {
		mEventTextPaint.setTextSize(eventTextSize);
		invalidate();
	}

	public void setOverlappingEventGap(int overlappingEventGap) {
		mOverlappingEventGap = overlappingEventGap;
		invalidate();
	}

	public void setShowNowLine(boolean showNowLine) {
		mShowNowLine = showNowLine;
		invalidate();
	}

	public void setNowLineColor(int nowLineColor) {
		mNowLinePaint.setColor(nowLineColor);
		invalidate();
	}

	/** Shows date as the first day. */
	public void goToDate(Calendar date) {
		// startOfDay works on a clone, so later changes to the caller's Calendar do not move the
		// view.
		mFirstVisibleDay = startOfDay(date);
		mDayOffset = 0;
		invalidate();
	}

	public void goToToday() {
		goToDate(Calendar.getInstance());
	}

	/** Scrolls so that the given hour (0 to 24, fractions allowed) is at the top. */
	public void goToHour(double hour) {
		// Applied in the next onDraw, once the height is known; e.g. 8.5 sets mScrollY to 8.5 ×
		// hourHeight, which onDraw then clamps.
		mPendingHour = hour;
		invalidate();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			// shown again, maybe over new data: ask the listener again
			mEventsByMonth.clear();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so its last scroll is applied before the snap
		// below.
		boolean handled = mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDayOffset != 0) {
			// snap to the nearer whole day
			scrollDays(mDayOffset < -columnWidth() / 2 ? -columnWidth() - mDayOffset : -mDayOffset);
			invalidate();
		}
		return handled;
	}

	/**
	 * Keeps mDayOffset in (−width, 0] and moves mFirstVisibleDay one day for each width crossed.
	 * For example, width 100, offset −20 and dx −150 give −170, then −70 with the day advanced by
	 * one.
	 */
	private void scrollDays(float dx) {
		float width = columnWidth();
		mDayOffset += dx;
		while (mDayOffset <= -width) {
			mDayOffset += width;
			mFirstVisibleDay.add(Calendar.DAY_OF_YEAR, 1);
		}
		while (mDayOffset > 0) {
			mDayOffset -= width;
			mFirstVisibleDay.add(Calendar.DAY_OF_YEAR, -1);
		}
	}

	/**
	 * Searches from the last drawn event down, so where rectangles overlap, the one drawn on top
	 * wins; returns an index into the parallel lists, or −1.
	 */
	private int eventAt(float x, float y) {
		for (int i = mDrawnRects.size() - 1; i >= 0; i--) {
			if (mDrawnRects.get(i).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Creates the default labels on first use and keeps them, e.g. hour 14 gives "14:00";
	 * setDateTimeInterpreter replaces it.
	 */
	private DateTimeInterpreter interpreter() {
		if (mDateTimeInterpreter == null) {
			mDateTimeInterpreter = new DateTimeInterpreter() {
				@Override
				public String interpretDate(Calendar date) {
					return new SimpleDateFormat("EEE M/dd", Locale.getDefault()).format(date.getTime());
				}

				@Override
				public String interpretTime(int hour) {
					return String.format(Locale.getDefault(), "%02d:00", hour);
				}
			};
		}
		return mDateTimeInterpreter;
	}

	/**
	 * The widest line of all 24 hour labels, plus padding on both sides; it is worked out again on
	 * every call.
	 */
	private float timeColumnWidth() {
		float widest = 0;
		for (int hour = 0; hour < 24; hour++) {
			for (String line : interpreter().interpretTime(hour).split("\n")) {
				widest = Math.max(widest, mTextPaint.measureText(line));
			}
		}
		return widest + 2 * mPadding;
	}

	private float headerHeight() {
		// Only the first visible day's title is measured; every column's title is drawn inside
		// this height.
		int lines = interpreter().interpretDate(mFirstVisibleDay).split("\n").length;
		return lines * mTextPaint.getFontSpacing() + 2 * mPadding;
	}

	private float columnWidth() {
		// The 1-pixel floor stops scrollDays' loops from running forever before the view has a
		// width.
		return Math.max(1, (getWidth() - timeColumnWidth()) / mNumberOfVisibleDays);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float timeWidth = timeColumnWidth();
		float headerHeight = headerHeight();
		float columnWidth = columnWidth();
		// E.g. hourHeight 100, height 800 and header 60 give 2400 − 740 = 1660; it is 0 when the
		// whole day fits.
		float maxScroll = Math.max(0, 24 * mHourHeight - (getHeight() - headerHeight));
		if (mPendingHour >= 0) {
			mScrollY = (float) (mPendingHour * mHourHeight);
			mPendingHour = -1;
		}
		mScrollY = Math.max(0, Math.min(maxScroll, mScrollY));
		// Cleared on each draw so that taps only find what is on screen now.
		mDrawnEvents.clear();
		mDrawnRects.clear();
		Calendar today = Calendar.getInstance();

		// the hours
		canvas.save();
		// The clip keeps hour labels that are scrolled up from drawing over the header.
		canvas.clipRect(0, headerHeight, timeWidth, getHeight());
		for (int hour = 0; hour < 24; hour++) {
			// ascent is negative, so subtracting it puts the top of the first line one padding
			// below the hour's grid line.
			float y = headerHeight + hour * mHourHeight - mScrollY + mPadding - mTextPaint.ascent();
			for (String line : interpreter().interpretTime(hour).split("\n")) {
				canvas.drawText(line, timeWidth - mPadding - mTextPaint.measureText(line), y, mTextPaint);
				y += mTextPaint.getFontSpacing();
			}
		}
		canvas.restore();

		// the days, one more than shown while dragged sideways
		for (int i = 0; i <= mNumberOfVisibleDays; i++) {
			Calendar day = (Calendar) mFirstVisibleDay.clone();
			day.add(Calendar.DAY_OF_YEAR, i);
			// The extra column at i = mNumberOfVisibleDays fills the gap on the right while the
			// offset is negative; the break skips it when it starts past the edge.
			float left = timeWidth + mDayOffset + i * columnWidth;
			if (left >= getWidth()) {
				break;
			}
			canvas.save();
			// The left bound keeps a column that is partly scrolled out from drawing over the hour
			// labels.
			canvas.clipRect(Math.max(timeWidth, left), 0, Math.min(getWidth(), left + columnWidth), getHeight());
			float y = mPadding - mTextPaint.ascent();
			for (String line : interpreter().interpretDate(day).split("\n")) {
				canvas.drawText(line, left + (columnWidth - mTextPaint.measureText(line)) / 2, y, mTextPaint);
				y += mTextPaint.getFontSpacing();
			}
			// A second clipRect intersects with the first, so the grid, events and now line stay
			// below the header.
			canvas.clipRect(left, headerHeight, left + columnWidth, getHeight());
			// 25 lines, so the end of the day at 24:00 gets a line as well.
			for (int hour = 0; hour <= 24; hour++) {
				float lineY = headerHeight + hour * mHourHeight - mScrollY;
				canvas.drawLine(left, lineY, left + columnWidth, lineY, mLinePaint);
			}
			canvas.drawLine(left, headerHeight, left, getHeight(), mLinePaint);
			// Events are inset by half the column gap on each side.
			drawEvents(canvas, day, left + mColumnGap / 2f, columnWidth - mColumnGap, headerHeight);
			if (mShowNowLine && sameDay(day, today)) {
				float nowY = headerHeight + minutesOfDay(today) / 60f * mHourHeight - mScrollY;
				canvas.drawLine(left, nowY, left + columnWidth, nowY, mNowLinePaint);
			}
			canvas.restore();
		}
		canvas.drawLine(0, headerHeight, getWidth(), headerHeight, mLinePaint);
	}

	/** Draws the events starting on day; events that overlap share the width side by side. */
	private void drawEvents(Canvas canvas, Calendar day, float left, float width, float top) {
		// Only events starting on this day are drawn here; an event begun the day before does not
		// appear in this column.
		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
		for (WeekViewEvent event : eventsOfMonth(day)) {
			if (sameDay(event.startTime, day)) {
				events.add(event);
			}
		}
		// Sorting by start lets the sweep below grow each overlap group in one pass.
		Collections.sort(events, new Comparator<WeekViewEvent>() {
			@Override
			public int compare(WeekViewEvent a, WeekViewEvent b) {
				return a.startTime.compareTo(b.startTime);
			}
		});
		int start = 0;
		// With A 9–11, B 10–12, C 11–13 and D 13–14: A takes column 0, B column 1, and C reuses
		// column 0 because A ends at 11. D starts at 13, which is not before the group's end, so
		// it opens a new group; A, B and C get half the width each.
		while (start < events.size()) {
			// a group: events linked by overlaps; each goes in the first column free at its start
			List<WeekViewEvent> columnEnds = new ArrayList<WeekViewEvent>();
			List<Integer> columnOf = new ArrayList<Integer>();
			long groupEnd = Long.MIN_VALUE;
			int end = start;
			// end == start always admits the first event of a group, whatever groupEnd holds.
			while (end < events.size() && (end == start || events.get(end).startTime.getTimeInMillis() < groupEnd)) {
				WeekViewEvent event = events.get(end);
				int column = 0;
				while (column < columnEnds.size()
						&& columnEnds.get(column).endTime.getTimeInMillis() > event.startTime.getTimeInMillis()) {
					column++;
				}
				if (column == columnEnds.size()) {
					columnEnds.add(event);
				} else {
					columnEnds.set(column, event);
				}
				columnOf.add(column);
				groupEnd = Math.max(groupEnd, event.endTime.getTimeInMillis());
				end++;
			}
			float eventWidth = width / columnEnds.size();
			for (int i = start; i < end; i++) {
				WeekViewEvent event = events.get(i);
				float eventLeft = left + columnOf.get(i - start) * eventWidth;
				float eventTop = top + minutesOfDay(event.startTime) / 60f * mHourHeight - mScrollY;
				// An event ending on a later day runs to the bottom of this column.
				float endMinutes = sameDay(event.endTime, day) ? minutesOfDay(event.endTime) : 24 * 60;
				float eventBottom = top + endMinutes / 60f * mHourHeight - mScrollY;
				float gap = columnEnds.size() > 1 ? mOverlappingEventGap / 2f : 0;
				RectF rect = new RectF(eventLeft + gap, eventTop, eventLeft + eventWidth - gap,
						Math.max(eventBottom, eventTop + mEventTextPaint.getFontSpacing()));
				mEventPaint.setColor(event.color);
				canvas.drawRect(rect, mEventPaint);
				drawEventText(canvas, event, rect);
				// Only the part of the event inside the column's clip is recorded; an event
				// scrolled out of view cannot be tapped.
				RectF visible = new RectF(canvas.getClipBounds());
				if (visible.intersect(rect)) {
					mDrawnEvents.add(event);
					mDrawnRects.add(visible);
				}
			}
			start = end;
		}
	}

	private void drawEventText(Canvas canvas, WeekViewEvent event, RectF rect) {
		int textWidth = (int) (rect.width() - 2 * mPadding);
		// No text when padding leaves no room, or when there is no name.
		if (textWidth <= 0 || event.getName() == null) {
			return;
		}
		mEventTextPaint.setColor(event.textColor);
		// StaticLayout wraps the name to the width; clipping to the rectangle cuts off lines that
		// do not fit.
		StaticLayout layout = new StaticLayout(event.getName(), mEventTextPaint, textWidth,
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		canvas.save();
		canvas.clipRect(rect);
		canvas.translate(rect.left + mPadding, rect.top + mPadding);
		layout.draw(canvas);
		canvas.restore();
	}

	/** The events starting in day's month, asked of the listener once until the data may change. */
	private List<WeekViewEvent> eventsOfMonth(Calendar day) {
		int year = day.get(Calendar.YEAR);
		int month = day.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, hence month + 1 for the listener.
		Integer key = year * 12 + month;
		List<WeekViewEvent> events = mEventsByMonth.get(key);
		if (events == null) {
			events = new ArrayList<WeekViewEvent>();
			if (mMonthChangeListener != null) {
				List<WeekViewEvent> given = mMonthChangeListener.onMonthChange(year, month + 1);
				if (given != null) {
					for (WeekViewEvent event : given) {
						if (event.startTime.get(Calendar.YEAR) == year && event.startTime.get(Calendar.MONTH) == month) {
							events.add(event);
						}
					}
				}
			}
			// An empty list is cached too, so with no listener or a null result, the month is not
			// asked again until the cache is cleared.
			mEventsByMonth.put(key, events);
		}
		return events;
	}

	private static Calendar startOfDay(Calendar date) {
		Calendar day = (Calendar) date.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static int minutesOfDay(Calendar time) {
		// Seconds are ignored, so an event at 9:30:45 is placed at minute 570.
		return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
	}
}
