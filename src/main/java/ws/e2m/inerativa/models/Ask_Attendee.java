package ws.e2m.inerativa.models;

/**
 * One row of the Q&A list (AskAQuestion_Fragment): a title and its question.
 */
public class Ask_Attendee {
	private String title = "", question = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
