/*
 * Groups one meeting date with the list of time slots on it, plus selection and availability state
 * for the screen. It can be copied through the copy constructor or clone.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class MeetingDateTime implements Cloneable {

    public String date = "";
    public boolean isSelected = false, isAvailable = false;
    /**
     * Held as text, not a number.
     */
    public String availbleCount = "";

    public ArrayList<MeetingTime> timeList;

    public MeetingDateTime() {

    }
    /**
     * Copies date and isSelected, and takes the same timeList reference, so the copy and the
     * source share one list. isAvailable and availbleCount are not copied and keep their defaults
     * of false and "".
     */
    public MeetingDateTime(MeetingDateTime meetingDateTime) {
        this.date = meetingDateTime.date;
        this.isSelected = meetingDateTime.isSelected;
        this.timeList = meetingDateTime.timeList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns a copy made by the copy constructor. Changing the copy's date leaves the source
     * unchanged, but changing the shared timeList changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new MeetingDateTime(this);
    }
}
