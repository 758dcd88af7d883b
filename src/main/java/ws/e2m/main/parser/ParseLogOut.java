/*
 * Reads Message and StatusCode from the ResultSet object of a logout response into public fields.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseLogOut {

	public String message;
	public String StatusCode;

	private static final String JSON_TAG_Message = "Message";
	private static final String JSON_TAG_StatusCode = "StatusCode";

	public void doParseLogout(String response) {
		// Parse errors are swallowed without logging, and a missing tag leaves its field as it
		// was, so a null field on a fresh instance means the tag was absent or parsing failed.
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject resultSetObj = (new JSONObject(response))
						.optJSONObject("ResultSet");
				if (resultSetObj != null) {
					String str = resultSetObj.optString(JSON_TAG_Message);
					if (!UtilClass.isNullOrBlank(str)) {
						this.message = str;
						System.out.println("-----Message-----" + this.message);
					}

					str = resultSetObj.optString(JSON_TAG_StatusCode);
					if (!UtilClass.isNullOrBlank(str)) {
						this.StatusCode = str;
						System.out.println("-----StatusCode-----"
								+ this.StatusCode);
					}

				}
			} catch (Exception e) {
			}
		}
	}

}
