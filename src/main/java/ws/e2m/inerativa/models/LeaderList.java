/*
 * Keeps an in-memory list of Leaders objects. The list is either replaced whole by setLeadereList
 * or grown one item at a time by setLeaderList, and getLeaderist returns that same list.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class LeaderList extends Modify{
	
	private ArrayList<Leaders>  leaderList =  new ArrayList<Leaders>();

	
	public void setLeadereList(ArrayList<Leaders> leaderList) {
		this.leaderList = leaderList;
	}
	
	public ArrayList<Leaders> getLeaderist() {
		return leaderList;
	}


	public void setLeaderList(Leaders delegate, String evid) {
		this.leaderList.add(delegate);
		
	}
	
	
}
