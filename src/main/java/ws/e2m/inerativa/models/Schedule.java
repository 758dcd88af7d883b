/*
 * Plain holder for one schedule entry: its text fields, a Date value and the Session objects
 * listed under it.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;
import java.util.Date;

public class Schedule {
	public String schdDate = "";
	public String schdDay = "";
	public String schdTime = "";
	public String schdTopicName = "";
	public String schdlocation = "";
	public ArrayList<Session> scheduleColl = new ArrayList<Session>();
	public Date schdt;
}
