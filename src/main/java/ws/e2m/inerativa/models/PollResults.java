/*
 * Holds one poll result row: a question's text and id, one option value, that option's answer
 * count and a colour value. getContentValue and setObject use the same five column names, so a row
 * written by one reads back into the same fields.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollResults {
    public String QuestionText = "";
    public String QuestionID = "";
    public String OptionValue = "";
    /**
     * AnswerCount is text like every other field here, so callers must parse it before any
     * arithmetic.
     */
    public String AnswerCount = "";
    public String OptionColor = "";

    @Override
    public String toString() {
        return "QuestionID: " + QuestionID + " AnswerCount: " + AnswerCount;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("QuestionText", QuestionText);
        values.put("QuestionID", QuestionID);
        values.put("OptionValue", OptionValue);
        values.put("AnswerCount", AnswerCount);
        values.put("OptionColor", OptionColor);
        return values;
    }

    public void setObject(Cursor c) {
        QuestionText = c.getString(c.getColumnIndex("QuestionText"));
        QuestionID = c.getString(c.getColumnIndex("QuestionID"));
        OptionValue = c.getString(c.getColumnIndex("OptionValue"));
        AnswerCount = c.getString(c.getColumnIndex("AnswerCount"));
        OptionColor = c.getString(c.getColumnIndex("OptionColor"));

    }
}
