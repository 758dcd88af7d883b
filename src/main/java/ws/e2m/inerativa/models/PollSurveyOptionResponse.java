/*
 * Represents one chosen option of a poll or survey answer and renders it by hand as a one-key JSON
 * object, {"Value":"<optionId>"}, which the question-level response places in its Options array.
 */
package ws.e2m.inerativa.models;

public class PollSurveyOptionResponse {

    public String optionId = "";
    public boolean isMandatory = false;

    public PollSurveyOptionResponse(String optionId) {
        this.optionId = optionId;
    }

    public PollSurveyOptionResponse(String optionId, boolean isMandatory) {
        this.optionId = optionId;
        this.isMandatory = isMandatory;
    }

    public String toJSONString() {

        StringBuffer sb = new StringBuffer();
        sb.append("{\"");
        sb.append("Value\"");
        sb.append(":");
        sb.append("\"");

        // A mandatory option is sent with an empty value
        if (isMandatory)
            optionId = "";

        // The clearing above overwrites the field itself, so once isMandatory is set, this call
        // and every later call or toString yield {"Value":""}.
        sb.append(optionId + "\"");
        sb.append("}");

        System.out.println("PollSurveyOptionResponse:" + sb);
        System.out.println("PollSurveyOptionResponse toString:" + sb.toString());

        return sb.toString();

    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
