/*
 * Parses a leaderboard JSON string into a list of Leaders and wraps that list in a LeaderList. It
 * also exposes the response's last-updated date and top score as public fields. Each call starts
 * with a new list and an empty top score, while lLastUpdateDate keeps its previous value when the
 * key is absent.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LeaderList;
import ws.e2m.main.models.Leaders;

public class LeaderBoardListParser {
	public String				eventID, lLastUpdateDate = "", lTopScore = "";
	public LeaderList			leaderList;
	public ArrayList<Leaders>	mLeaderList;

	public void doParseLeaderBoard( String pJsonString, String pEventID, String pUserID ) {
		mLeaderList = new ArrayList<Leaders>();
		leaderList = new LeaderList();
		lTopScore = "";

		try {
			if ( pJsonString.trim() != null ) {
				// Malformed JSON throws here and is caught below, leaving leaderList without its
				// list set.
				JSONObject lJObjMain = new JSONObject( pJsonString );
				if ( lJObjMain.has( "LastUpdatedDate" ) )
					lLastUpdateDate = lJObjMain.getString( "LastUpdatedDate" );

				if ( lJObjMain.has( "TopScore" ) )
					lTopScore = lJObjMain.getString( "TopScore" );

				if ( lJObjMain.has( "Leaders" ) ) {
					JSONArray lJArrayLeaders = lJObjMain.getJSONArray( "Leaders" );

					if ( lJArrayLeaders != null ) {
						for ( int i = 0 ; i < lJArrayLeaders.length() ; i++ ) {
							Leaders lLeaders = new Leaders();

							// An element that is not an object makes getJSONObject throw and ends
							// the loop; leaders parsed earlier stay in mLeaderList, but leaderList
							// is never given the list.
							JSONObject lJObjLeaders = lJArrayLeaders.getJSONObject( i );
							if ( lJObjLeaders.has( "ID" ) )
								lLeaders.ID = ( lJObjLeaders.getString( "ID" ) );

							if ( lJObjLeaders.has( "UserID" ) )
								lLeaders.UserID = ( lJObjLeaders.getString( "UserID" ) );

							if ( lJObjLeaders.has( "UserName" ) )
								lLeaders.UserName = ( lJObjLeaders.getString( "UserName" ) );

							if ( lJObjLeaders.has( "UserImagePath" ) )
								lLeaders.UserImagePath = ( lJObjLeaders.getString( "UserImagePath" ) );

							if ( lJObjLeaders.has( "ActionTypeCODE" ) )
								lLeaders.ActionTypeCODE = ( lJObjLeaders.getString( "ActionTypeCODE" ) );

							if ( lJObjLeaders.has( "ActionName" ) )
								lLeaders.ActionName = ( lJObjLeaders.getString( "ActionName" ) );

							if ( lJObjLeaders.has( "ActionCount" ) )
								lLeaders.ActionCount = ( lJObjLeaders.getString( "ActionCount" ) );

							if ( lJObjLeaders.has( "TotalScore" ) )
								lLeaders.TotalScore = ( lJObjLeaders.getString( "TotalScore" ) );

							// The response-level top score is copied onto every leader when it is
							// non-blank.
							if ( lTopScore != null && !lTopScore.trim().isEmpty() )
								lLeaders.TopScore = lTopScore;

							lLeaders.toString();
							mLeaderList.add( lLeaders );
						}

					}

				}

				// Runs even when Leaders is absent, so leaderList then holds an empty list.
				leaderList.setLeadereList( mLeaderList );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}

	}
}
