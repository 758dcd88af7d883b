/*
 * Pairs one poll question with its answers; the answer list starts empty.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class AppPollQuestion {
	public PollQuestion mPollQuestion;
	public ArrayList<PollAnswer> lPollAnswers;
	
	public AppPollQuestion(){
		lPollAnswers = new ArrayList<PollAnswer>();
	}
}
