package ws.e2m.calendar;

import java.util.Calendar;

/**
 * One event of a WeekView: an id, the text shown in it, its start and end, and its colours.
 */
public class WeekViewEvent {
	private final long id;
	private final String name;
	final Calendar startTime;
	final Calendar endTime;
	int color = WeekView.DEFAULT_EVENT_COLOR;
	int textColor = WeekView.DEFAULT_EVENT_TEXT_COLOR;

	public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
