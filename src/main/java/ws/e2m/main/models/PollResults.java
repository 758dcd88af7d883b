/*
 * Holds one option's result for a poll question (question text, option value, answer count and a
 * colour) and maps it to and from a database row. getContentValue and setObject use the same five
 * column keys, so a saved row reads back intact.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollResults
{
    public String QuestionText="";
    public String QuestionID="";
    public String OptionValue="";
    /**
     * Stored as text, so totals or percentages built from it need parsing first.
     */
    public String AnswerCount="";
    public String OptionColor="";

    @Override
    public String toString()
    {
        // Only QuestionID and AnswerCount are shown.
        String pollResults= "QuestionID: "+QuestionID+" AnswerCount: "+AnswerCount;
        return pollResults;
    }
    public ContentValues getContentValue()
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put("QuestionText", QuestionText);
        contentValues.put("QuestionID", QuestionID);
        contentValues.put("OptionValue", OptionValue);
        contentValues.put("AnswerCount", AnswerCount);
        contentValues.put("OptionColor", OptionColor);

        return contentValues;
    }
    /**
     * Reads the current row, so position the cursor first with all five columns selected.
     */
    public void setObject(Cursor mappingCursor)
    {
        QuestionText=mappingCursor.getString(mappingCursor.getColumnIndex("QuestionText"));
        QuestionID=mappingCursor.getString(mappingCursor.getColumnIndex("QuestionID"));
        OptionValue=mappingCursor.getString(mappingCursor.getColumnIndex("OptionValue"));
        AnswerCount=mappingCursor.getString(mappingCursor.getColumnIndex("AnswerCount"));
        OptionColor=mappingCursor.getString(mappingCursor.getColumnIndex("OptionColor"));
    }
}
