package ws.e2m.calendar;

import java.util.Calendar;

/**
 * Gives the labels of a WeekView: the title of a day column and the label of an hour (0 to 23).
 * Either may hold several lines, split by "\n".
 */
public interface DateTimeInterpreter {
	String interpretDate(Calendar date);

	String interpretTime(int hour);
}
