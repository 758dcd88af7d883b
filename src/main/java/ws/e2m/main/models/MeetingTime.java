/*
 * Holds one time slot's label, id and type, with its selection and availability flags. It can be
 * copied through the copy constructor or clone.
 */
package ws.e2m.main.models;

public class MeetingTime implements Cloneable {
    public String time = "";
    /**
     * Has no default value, so it is 0 unless set.
     */
    public int id;
    //Type 0--> Start Time
    //Type 1--> End Time
    public int type = 0;
    public boolean isSelected = false, isStartSelected = false, isEndeSelected = false, isAvailable = true;

    public MeetingTime() {

    }

    /**
     * Copies every field except isAvailable, so a copy is always available (true) whatever the
     * source held.
     */
    public MeetingTime(MeetingTime meetingTime) {
        this.time = meetingTime.time;
        this.isSelected = meetingTime.isSelected;
        this.isStartSelected = meetingTime.isStartSelected;
        this.isEndeSelected = meetingTime.isEndeSelected;
        this.type = meetingTime.type;
        this.id = meetingTime.id;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new MeetingTime(this);
    }
}
