/*
 * Holds one chosen option and renders it as a small JSON object of the form {"Value":"..."}.
 * toString returns the same text, so collections that print this object get its JSON.
 */
package ws.e2m.main.models;

public class PollSurveyOptionResponse {
    public String optionId = "";
    public boolean isMandatory = false;
    public PollSurveyOptionResponse(String optionId)
    {
        super();
        this.optionId = optionId;

    }
    public PollSurveyOptionResponse(String optionId, boolean isMandatory)
    {
        super();
        this.optionId = optionId;
        this.isMandatory = isMandatory;
    }
    public String toJSONString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("{\"");
        sb.append("Value\"");
        sb.append(":");
        sb.append("\"");

        // With isMandatory set, optionId is overwritten with an empty string, so the object keeps
        // the empty value. This call and every later call, toString included, write "Value":"".
        if(isMandatory)
        {
            optionId = "";
        }
        sb.append(optionId + "\"");
        sb.append("}");
        System.out.println("PollSurveyOptionResponse:" + sb);
        System.out.println("PollSurveyOptionResponse toString:" + sb.toString());

        return sb.toString();
    }
    @Override
    public String toString()
    {
        return toJSONString();
    }
}
