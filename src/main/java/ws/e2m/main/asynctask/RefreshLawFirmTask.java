/*
 * Refreshes law firm and resource data for the current event in one background run, in two
 * sequential phases. Each phase builds a JSON request through HttpManager, sends it to a service
 * path, parses the reply and writes the results to the database. The law firm phase is
 * incremental: it sends the stored LAWFIRM timestamp and applies a returned list of deleted IDs. A
 * CS_Exception in either phase becomes exceptionMsg, which onPostExecute shows as a toast before
 * calling processTask.completeTask().
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseLawFirm;
import ws.e2m.main.parser.ParseResource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshLawFirmTask extends AsyncTask<Void, String, Void>
{
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String eventID;
	Activity mActivity;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	UtilClass util;
	boolean isLoaderEnable = false;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	HttpManager httpManager = new HttpManager();
	/**
	 * Generated once per instance; both phases encrypt their AccessToken header value with it.
	 */
	String encKey = EncryptionDecryption.RandomString(16);

	public RefreshLawFirmTask(Activity mActivity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask, boolean isLoaderEnable)
	{
		// The caller's loader flag counts only when IS_OPTIMIZED_SERVICE is set; otherwise the
		// dialog is always shown.
		if (UtilClass.IS_OPTIMIZED_SERVICE)
			this.isLoaderEnable = isLoaderEnable;
		else
			this.isLoaderEnable = true;

		this.mActivity = mActivity;
		// Requires a MainHome_Activity, because util is read through a cast.
		this.util = (((MainHome_Activity)mActivity).util);
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}
	 
	@Override
	protected Void doInBackground(Void... params)
	{
		/*******************************LAWFIRM*************************************/ 
		/*******************************LAWFIRM*************************************/

		try
		{
			eventID = util.currentevents.eventID;
			//get last updated date from db
			dataBaseHandler.open();
			// Falls back to "0" when no LAWFIRM time is stored. The database is closed again
			// before the network call.
			String lastUpdateTime=dataBaseHandler.getLastUpdateTime("LAWFIRM",eventID,"0");
			dataBaseHandler.close();
				
			/* setting up parameters*/
			HttpManager httpManager=new HttpManager();
				
			
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("eventID",eventID);
				jobj.put("lastmodifiedDate",lastUpdateTime);
				jobj.put("requestID", "default");
				
				httpManager.setRequestEntity(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
			httpManager.setCustomHeader(headerMap);
	
			try
			{
				
				String responseInputStream=httpManager.sendHttpRequest("/E2MService.svc/LawFirms",1);
				
				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					System.out.println("responseInputStream == "+responseInputStream.toString());
					//Parse the response
					ParseLawFirm parserlawfirm=new ParseLawFirm();
					String ResponseID = "Default";
	                parserlawfirm.doParse(responseInputStream, "42", eventID, eventID, ResponseID);
					
					dataBaseHandler.open();

					// Each firm is inserted or updated, so firms missing from the reply stay; rows
					// are removed only through the deleted list.
					if(parserlawfirm.lawfirmList != null && !parserlawfirm.lawfirmList.isEmpty())
					{
						for(LawFirm mLawFirm : parserlawfirm.lawfirmList)
						{
							dataBaseHandler.insertorupdateLawFirm(mLawFirm);
						}
					}

					if(parserlawfirm.layoutPracticeList != null && !parserlawfirm.layoutPracticeList.isEmpty())
					{
						// Existing layout children for the event and group are deleted before the
						// new ones are inserted, and only when the new list has entries.
						dataBaseHandler.deleteLayoutChild(parserlawfirm.eventID,"44");
						dataBaseHandler.insertorupdateLayoutChild(parserlawfirm.layoutPracticeList);
					}

					if(parserlawfirm.layoutStateList != null && !parserlawfirm.layoutStateList.isEmpty())
					{
						dataBaseHandler.deleteLayoutChild(parserlawfirm.eventID,"45");
						dataBaseHandler.insertorupdateLayoutChild(parserlawfirm.layoutStateList);
					}

					// Stored only when present, so the next run asks from this point.
					if (!UtilClass.isNullOrBlank(parserlawfirm.lastModifiedDate))	
						dataBaseHandler.insertLastUpdateTime("LAWFIRM", parserlawfirm.lastModifiedDate,parserlawfirm.eventID, null);

					//deleting deleted law firms from LawFirmInfo table
					if (!UtilClass.isNullOrBlank(parserlawfirm.deleted))
					{
						// Removes listed IDs for this event; see toSqlList for how the list is
						// quoted.
						String sql = "DELETE FROM LawFirmInfo" + " WHERE " + "EventId" +"="+quoteValue(parserlawfirm.eventID)+" AND Id"+" IN"+" ("+toSqlList(parserlawfirm.deleted)+")";
						dataBaseHandler.ExecuteRequest(sql);
					}
					dataBaseHandler.close();
				}
	
			}catch (CS_Exception e){
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}

		/*******************************RESOURCES*************************************/ 
		/*******************************RESOURCES*************************************/

		try
		{
			JSONObject jobj = new JSONObject();
			
			// The event ID is read again from the activity rather than from the eventID field.
			String eventId = ((MainHome_Activity)mActivity).util.currentevents.eventID;
			jobj.put("parentID",eventId);

			jobj.put("id",eventId);
			jobj.put("attr2", "");
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		// Unlike the first phase, this header uses postLoginAccessToken.
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try
		{
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources",1);
			if (!UtilClass.isNullOrBlank(responseInputStream))
			{
				//Parse the response
				ParseResource parserResource = new ParseResource();
				String ResponseID = "Default";
				parserResource.doParse(responseInputStream, "12", ((MainHome_Activity)mActivity).util.currentevents.eventID, ((MainHome_Activity)mActivity).util.currentevents.eventID, ResponseID);

				dataBaseHandler.open();
					
				// The whole Resource table is cleared, with no event filter, but only when the
				// reply has resources; an empty reply keeps the old rows.
				if(parserResource.resourceList != null && !parserResource.resourceList.isEmpty())
				{
					String sql = "DELETE FROM Resource";
					System.out.println("------DELETED-" + sql);
					dataBaseHandler.ExecuteRequest(sql);
					dataBaseHandler.insertorupdateResource(parserResource.resourceList);
				}

				if(parserResource.layoutChildList != null && !parserResource.layoutChildList.isEmpty())
				{
					dataBaseHandler.deleteLayoutChild(parserResource.eventID,"12");
					dataBaseHandler.insertorupdateLayoutChild(parserResource.layoutChildList);
				}
	
				if (!UtilClass.isNullOrBlank(parserResource.lastModifiedDate))
					dataBaseHandler.insertLastUpdateTime("RESOURCES", parserResource.lastModifiedDate,parserResource.eventID, null);
	
				dataBaseHandler.close();
			}
	
		}catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Double-quotes the value and doubles inner double quotes. A null value becomes the text null.
	 */
	private static String quoteValue(String value)
	{
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Turns "'x', 7" into 'x',7. Integers stay unquoted, other values are single-quoted, and blank
	 * entries are skipped.
	 */
	private static String toSqlList(String values)
	{
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(","))
		{
			String v = value.trim();
			if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\""))))
				v = v.substring(1, v.length() - 1);
			if (v.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			if (v.matches("-?\\d+"))
				sb.append(v);
			else
				sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// When the activity is destroyed, nothing here runs, including completeTask.
		if(mActivity != null && !mActivity.isDestroyed())
		{
			if(progDialog != null && progDialog.isShowing())
			{
				progDialog.dismiss();
			}
			if(!UtilClass.isNullOrBlank(exceptionMsg))
			{
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			if(processTask != null)
			{
				processTask.completeTask();
			}
		}
	}
}
