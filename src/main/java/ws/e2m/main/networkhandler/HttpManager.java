/*
 * Sends GET, POST, PUT and DELETE requests to a fixed HTTPS host and returns the response body as
 * text. A caller first sets at most one request entity and, optionally, custom headers on the
 * instance, then calls sendHttpRequest. That method builds the request, passes it to
 * executeRequest and logs the result. executeRequest opens a new pooled client for each call,
 * reads the body, keeps three known response headers for getResponseHeader, and raises a
 * CS_Exception for any status other than 200, 201 or 204.
 */
package ws.e2m.main.networkhandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class HttpManager implements NetworkIOConstant.HttpRequestType {

	/**
	 * Each setRequestEntity overload sets one of these three fields and nulls the other two. As a
	 * result, only the most recently set entity is ever sent.
	 */
	private List<NameValuePair> nameValuePairs=null;
	private JSONArray jsonArray=null;;
	private JSONObject jsonObject=null;;
	private HashMap<String, String> customHeader=null;
	private HashMap<String, String> responseHeader=null;
	public void setRequestEntity(List<NameValuePair> nameValuePairs){
		this.nameValuePairs=nameValuePairs;
		this.jsonArray =null;
		this.jsonObject=null;
	}
	public void setRequestEntity(JSONArray jsonArray){
		this.jsonArray =jsonArray;
		this.jsonObject=null;
		this.nameValuePairs=null;
	}
	public void setRequestEntity(JSONObject jsonObject){
		this.jsonObject =jsonObject;
		this.jsonArray =null;
		this.nameValuePairs=null;
		System.out.println("-----------JSON OBJECT----"+jsonObject.toString());
	}
	/**
	 * The fixed client fields are written into the caller's own map, not a copy. A null map clears
	 * any earlier custom headers.
	 */
	public void setCustomHeader(HashMap<String, String> customHeader){

		if(customHeader!=null){
			customHeader.put("projectName", UtilClass.PROJECT_NAME);
			customHeader.put("currentVersion ", UtilClass.CURRENT_VERSION);
			customHeader.put("currentBuildVersion ", UtilClass.CURRENT_BUILD_VERSION);
			customHeader.put("os ", UtilClass.OS_TYPE);
			customHeader.put("screenX ", UtilClass.SCREEN_X);
			customHeader.put("screenY ", UtilClass.SCREEN_Y);
		}
		this.customHeader=customHeader;
		System.out.println("-----------CUSTOM HEADER----"+customHeader);
	}
	/**
	 * This holds only what the last successful call stored. A call that fails on status leaves the
	 * previous map in place.
	 */
	public HashMap<String, String> getResponseHeader(){
		return this.responseHeader;
	}

	/**
	 * The pool allows 30 connections in total and 30 per route. Waiting for a pooled connection,
	 * connecting and reading are each limited to 100000 ms (100 s). Expect-continue is disabled,
	 * so a body is sent without waiting for an interim response.
	 */
	private DefaultHttpClient createHttpClient() throws CS_Exception{
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		final HttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(httpParams, 30);
		ConnPerRouteBean bean = new ConnPerRouteBean(30);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, bean);
		ConnManagerParams.setTimeout(httpParams, 100000);
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpConnectionParams.setSoTimeout(httpParams, 100000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		return new DefaultHttpClient(cm, httpParams);
	}
	/**
	 * requestURL is appended straight to the host, so it must begin with a path. Custom headers
	 * are applied to POST, PUT and DELETE, but not to GET.
	 */
	public String sendHttpRequest(String requestURL,int requestType) throws CS_Exception{
		String responseStream=null;
		HttpUriRequest httpUriRequest = null;
		// 0: GET, 1: POST, 2: PUT, 3: DELETE
		switch (requestType) {
		case 0:
			httpUriRequest = new HttpGet("https://services.example"+requestURL);
			if(nameValuePairs!=null){
				// Form pairs become a query string joined with "?" or "&" as needed. For example,
				// "/a" with k=v becomes "/a?k=v", and "/a?x=1" becomes "/a?x=1&k=v".
				httpUriRequest = new HttpGet("https://services.example"+requestURL+(requestURL.contains("?")?"&":"?")+URLEncodedUtils.format(nameValuePairs, "UTF-8"));
			}
			break;
		case 1:
			httpUriRequest = new HttpPost("https://services.example"+requestURL);
			if(customHeader!=null&&!customHeader.isEmpty()){
				for(Map.Entry<String ,String>entry:customHeader.entrySet()){
					httpUriRequest.setHeader(entry.getKey(), entry.getValue());
				}

			}


			if(jsonObject!=null){
				httpUriRequest.setHeader("Content-type", "application/json");
				try {
					((HttpPost) httpUriRequest).setEntity(new ByteArrayEntity(jsonObject.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage(),e);
				}
			}else if(jsonArray!=null){
				httpUriRequest.setHeader("Content-type", "application/json");
				try {
					((HttpPost) httpUriRequest).setEntity(new ByteArrayEntity(jsonArray.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage(),e);
				}
			}else if(nameValuePairs!=null){
				try {
					((HttpPost) httpUriRequest).setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage(),e);
				}
			}else{
				httpUriRequest.setHeader("Content-type", "application/x-www-form-urlencoded");
			}
			break;
		case 2:
			httpUriRequest = new HttpPut("https://services.example"+requestURL);
			if(customHeader!=null&&!customHeader.isEmpty()){
				for(Map.Entry<String ,String>entry:customHeader.entrySet()){
					httpUriRequest.setHeader(entry.getKey(), entry.getValue());
				}
			}
			// PUT checks the JSON array first and POST checks the JSON object first. Because the
			// setters keep only one entity non-null, the order does not change which body is sent.
			if(jsonArray!=null){
				httpUriRequest.setHeader("Content-type", "application/json");
				try {
					((HttpPut) httpUriRequest).setEntity(new ByteArrayEntity(jsonArray.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage(),e);
				}
			}else if(nameValuePairs!=null){
				httpUriRequest.setHeader("Content-type", "application/x-www-form-urlencoded");
				try {
					((HttpPut) httpUriRequest).setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage(),e);
				}
			}else if(jsonObject!=null){
				httpUriRequest.setHeader("Content-type", "application/json");
				try {
					((HttpPut) httpUriRequest).setEntity(new ByteArrayEntity(jsonObject.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage(),e);
				}
			}else{
				httpUriRequest.setHeader("Content-type", "application/x-www-form-urlencoded");
			}

			break;
		case 3:
			httpUriRequest = new HttpDelete("https://services.example"+requestURL);
			if(customHeader!=null&&!customHeader.isEmpty()){
				for(Map.Entry<String ,String>entry:customHeader.entrySet()){
					httpUriRequest.setHeader(entry.getKey(), entry.getValue());
				}
			}
			// A new DELETE is created here with the query string added, so the custom headers are
			// applied again to this new request.
			if(nameValuePairs!=null){
				httpUriRequest = new HttpDelete("https://services.example"+requestURL+(requestURL.contains("?")?"&":"?")+URLEncodedUtils.format(nameValuePairs, "UTF-8"));
				if(customHeader!=null&&!customHeader.isEmpty()){
					for(Map.Entry<String ,String>entry:customHeader.entrySet()){
						httpUriRequest.setHeader(entry.getKey(), entry.getValue());
					}
				}
			}
			break;

		default:
			break;
		}
		// The CS_Exception is printed and rethrown unchanged, so callers still see its type and
		// error code.
		try{
			responseStream=executeRequest(httpUriRequest);
			System.out.println("-----"+requestURL+":-------"+responseStream);
		}catch(CS_Exception e){
			e.printStackTrace();
			throw e;
		}

		return responseStream;
	}

	/**
	 * Each line read gets a "\n" appended, so the result always ends with a newline. For example,
	 * a body of "a\r\nb" becomes "a\nb\n". Bytes are decoded with the platform default charset.
	 */
	private String getHttpResponseStream(HttpResponse httpResponse)throws CS_Exception{

		StringBuilder stringBuilder=new StringBuilder();
		InputStream inputStream = null;
		try {
			inputStream = httpResponse.getEntity().getContent();
		} catch (IllegalStateException e) {
			throw new CS_Exception(CS_Exception.ExceptionType.PARSER_EXECPTION,"",e.getMessage(),e);
		} catch (IOException e) {
			throw new CS_Exception(CS_Exception.ExceptionType.PARSER_EXECPTION,"",e.getMessage(),e);

		} 

		BufferedReader reader;
		try {

			reader = new BufferedReader(new InputStreamReader(inputStream)); 
			String line = null; 

			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line + "\n");

			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}
	/**
	 * Because a new client is created and shut down in finally on every call, connections are
	 * never reused between requests.
	 */
	private String executeRequest(HttpUriRequest httpUriRequest)throws CS_Exception{
		String responseStream=null;
		DefaultHttpClient httpClient =createHttpClient();
		HttpResponse httpResponse = null; 
		try {
		try {
			httpResponse = httpClient.execute(httpUriRequest);
		} catch (ClientProtocolException e) {
			throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"",e.getMessage());
		} catch (IOException e) {
			// Every I/O failure, including a timeout, is reported with the same fixed
			// network-error message, and the cause is not attached.
			throw new CS_Exception(CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,"","Network Error.Please check your connection");
		}
		// A 204 response has no entity to read, so responseStream stays null for it.
		if(httpResponse.getStatusLine().getStatusCode()!=204){
			responseStream=getHttpResponseStream(httpResponse);
		}

		if (httpResponse.getStatusLine().getStatusCode()==200 || httpResponse.getStatusLine().getStatusCode()==201 ||httpResponse.getStatusLine().getStatusCode()==204) {
			Header[] headerArray=httpResponse.getAllHeaders();
			if(headerArray!=null&&headerArray.length>0){
				// The map is rebuilt only when the response has headers. Matching ignores case,
				// and values are stored under fixed key spellings, so a header arriving as
				// "accesstoken" can be read back as "AccessToken".
				responseHeader=new HashMap<String, String>();
				for(Header header:headerArray){

					if(header.getName().equalsIgnoreCase("ResponseID")){
						responseHeader.put("ResponseID", header.getValue());
					}else if(header.getName().equalsIgnoreCase("AccessToken")){
						responseHeader.put("AccessToken", header.getValue());
					}else if(header.getName().equalsIgnoreCase("RefreshToken")){
						responseHeader.put("RefreshToken", header.getValue());
					}
				}
			}
		}else{
			String errorCode=null;
			String errorMessage=null;
			if(errorMessage==null){
				// The status code becomes the error code string and the reason phrase becomes the
				// message; a 404 Not Found, for example, gives the code "404" and the message "Not
				// Found".
				errorCode=httpResponse.getStatusLine().getStatusCode()+"";
				errorMessage=httpResponse.getStatusLine().getReasonPhrase();
			}
			throw new CS_Exception(CS_Exception.ExceptionType.SERVER_RESPONSE_EXECPTION,""+errorCode,errorMessage) ;
		}

		return responseStream;
		} finally {
			// The pool is shut down even when a CS_Exception is thrown, so no connection outlives
			// the call.
			httpClient.getConnectionManager().shutdown();
		}
	}



}
