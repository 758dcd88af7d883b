/*
 * Declares one callback that hands a chosen Attendee to its listener.
 */
package ws.e2m.inerativa.appinterface;

import ws.e2m.inerativa.models.Attendee;

public interface attendeeSelectListner {

    void onAttendeeSelected(Attendee attendee);
}
