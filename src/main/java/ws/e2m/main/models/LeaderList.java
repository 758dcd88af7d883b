/*
 * Keeps a list of Leaders entries. One setter swaps in a whole list and the other appends a single
 * entry.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class LeaderList extends Modify {

    private ArrayList<Leaders> leaderList = new ArrayList<Leaders>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes show on both sides.
     */
    public void setLeadereList(ArrayList<Leaders> leaderList) {
        this.leaderList = leaderList;
    }

    public void setLeaderList(Leaders delegate, String evid) {
        leaderList.add(delegate);
    }

    public ArrayList<Leaders> getLeaderist() {
        return leaderList;
    }

}
