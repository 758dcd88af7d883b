/*
 * Reads "Message" and "StatusCode" from a logout response's "ResultSet" object into public fields
 * as plain strings, without decryption. Blank values and parse errors leave the fields as they
 * were.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.util.UtilClass;

public class ParseLogOut {
	public String message,StatusCode;
	public void doParseLogout(String response){
		if(!UtilClass.isNullOrBlank(response)){
			try{
				JSONObject resultSetObj = new JSONObject(response).optJSONObject("ResultSet");
				if(resultSetObj != null) {
					String str = resultSetObj.optString("Message"); 
					if(!UtilClass.isNullOrBlank(str)){
						message=str;
						System.out.println("-----Message-----"+message);
					}
					str = resultSetObj.optString("StatusCode"); 
					if(!UtilClass.isNullOrBlank(str)){
						StatusCode=str;
						System.out.println("-----StatusCode-----"+StatusCode);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
