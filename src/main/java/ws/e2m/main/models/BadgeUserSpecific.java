/*
 * Combines a badge's display details and its progress values in one object built by an
 * eleven-argument constructor. Nothing here reads or writes a database.
 */
package ws.e2m.main.models;

public class BadgeUserSpecific {
	/**
	 * Arguments are positional and ordered differently from the fields, starting with the
	 * activation value and ending with the success value. A null argument leaves that field at its
	 * empty-string default, so the constructor never sets a String field to null.
	 */
	public BadgeUserSpecific(String pBadgeActivatedOn, String pBadgeTitle,  
			String pBadgeIconUrl, String pBadgeDescription, String pEventID,
			String pBadgeScore, String pInstanceID, String pBadgeType,
			String pTotalItem, String pCompletedItem, String pIsSuccess) {
		if (pBadgeActivatedOn != null) {
			this.BadgeActivatedOn = pBadgeActivatedOn;
		}
		if (pBadgeTitle != null) {
			this.BadgeTitle = pBadgeTitle;
		}
		if (pBadgeIconUrl != null) {
			this.BadgeIconUrl = pBadgeIconUrl;
		}
		if (pBadgeDescription != null) {
			this.BadgeDescription = pBadgeDescription;
		}
		if (pEventID != null) {
			this.EventID = pEventID;
		}
		if (pBadgeScore != null) {
			this.BadgeScore = pBadgeScore;
		}
		if (pInstanceID != null) {
			this.InstanceID = pInstanceID;
		}
		if (pBadgeType != null) {
			this.BadgeType = pBadgeType;
		}
		if (pTotalItem != null) {
			this.TotalItem = pTotalItem;
		}
		if (pCompletedItem != null) {
			this.CompletedItem = pCompletedItem;
		}
		if (pIsSuccess != null) {
			this.IsSuccess = pIsSuccess;
		}
	}
	public String BadgeActivatedOn = "";
	public String BadgeTitle = "";
	public String BadgeIconUrl = "";
	public String BadgeDescription = "";
	public String EventID = "";
	public String BadgeScore = "";
	public String InstanceID = "";
	public String BadgeType = "";
	public String TotalItem = "";
	public String CompletedItem = "";
	public String IsSuccess = "";
	/**
	 * The two int counters are not set by the constructor and start at 0.
	 */
	public int badgeTotalItem=0;
	public int badgeCompleteItem=0;
	
	 
}
