/*
 * Gathers one user's badge details and progress into public fields that start as "". The
 * constructor copies each argument that is not null, so none of the string fields is ever null.
 */
package ws.e2m.inerativa.models;

public class BadgeUserSpecific {

	public String BadgeActivatedOn="",BadgeTitle="",BadgeIconUrl="",BadgeDescription="" ,EventID="",
	BadgeScore="",InstanceID="",BadgeType="",TotalItem="",CompletedItem="",IsSuccess="";
	/**
	 * The constructor never sets these two counters, so they stay 0 unless assigned later.
	 */
	public int badgeTotalItem=0;
	public int badgeCompleteItem=0;
	public BadgeUserSpecific(String sBadgeActivatedOn,String sBadgeTitle,String sBadgeIconUrl,String sBadgeDescription,
			String sEventID,String sBadgeScore,String sInstanceID,String sBadgeType,String sTotalItem,String sCompleteItem,
			String sIsSuccess){
		
		// A null argument leaves the field at its default "" rather than storing null.
		if(sBadgeActivatedOn!=null){
			BadgeActivatedOn = sBadgeActivatedOn;
		}
		if(sBadgeTitle!=null){
			BadgeTitle = sBadgeTitle;
		}
		if(sBadgeIconUrl!=null){
			BadgeIconUrl = sBadgeIconUrl;
		}
		if(sBadgeDescription!=null){
			BadgeDescription = sBadgeDescription;
		}
		if(sEventID!=null){
			EventID = sEventID;
		}
		if(sBadgeScore!=null){
			BadgeScore = sBadgeScore;
		}
		if(sInstanceID!=null){
			InstanceID = sInstanceID;
		}
		if(sBadgeType!=null){
			BadgeType = sBadgeType;
		}
		if(sTotalItem!=null){
			TotalItem = sTotalItem;
		}
		// sCompleteItem fills the field named CompletedItem.
		if(sCompleteItem!=null){
			CompletedItem = sCompleteItem;
		}
		if(sIsSuccess!=null){
			IsSuccess = sIsSuccess;
		}
	}
	
}
