/*
 * Sends GET, POST, PUT and DELETE requests to a fixed base URL plus a caller-supplied path, and
 * returns the response body as a string. Callers first pick a body with one of the
 * setRequestEntity overloads and optionally call setCustomHeader, and then call sendHttpRequest.
 * Those settings stay on the instance and are reused by later requests until they are replaced.
 * sendHttpRequest builds the request, and executeRequest creates a fresh client, sends the request
 * and reads the body through getHttpResponseStream. It turns statuses other than 200, 201 and 204
 * into CS_Exception and stores three response headers that getResponseHeader returns afterwards.
 */
package ws.e2m.inerativa.networkhandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.util.UtilClass;

/**
 * This class provides the functionality for making HTTP Request
 * and receiving response form or to web server. It supports
 * get,post,put and delete request and it also supports sending
 * and receiving the JSON Object as a request and response
 * respectively
 */
public class HttpManager implements NetworkIOConstant.HttpRequestType {

	/**
	 * At most one of these three body fields is non-null, because each setRequestEntity overload
	 * clears the other two.
	 */
	private List<NameValuePair> nameValuePairs = null;
	private JSONArray jsonArray = null;
	private JSONObject jsonObject = null;
	/**
	 * Holds the very map the caller passed in, after setCustomHeader has added the fixed device
	 * and build entries to it.
	 */
	private HashMap<String, String> customHeader = null;

	/**
	 * Replaced only when a successful response carries headers, so otherwise it still holds the
	 * map from an earlier request.
	 */
	private HashMap<String, String> responseHeader = null;

	/**
	 * This method is used to assign the nameValue pair list to the request
	 * method
	 * 
	 * @param nameValuePairs
	 */

	public void setRequestEntity(List<NameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
		this.jsonArray = null;
		this.jsonObject = null;
	}

	/**
	 * This method is used to assign the JSON Array to the request method
	 * 
	 * @param jsonArray
	 */

	public void setRequestEntity(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		this.jsonObject = null;
		this.nameValuePairs = null;
	}

	/**
	 * This method is used to assign the JSON Object to the request method
	 * 
	 * @param jsonObject
	 */
	public void setRequestEntity(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
		this.jsonArray = null;
		this.nameValuePairs = null;
		// A null argument throws NullPointerException here, after the fields have already been
		// changed.
		System.out.println("-----------JSON OBJECT----" + jsonObject.toString());
	}

	/**
	 * This method is used to assign the map for custom header
	 * 
	 * @param headerMap
	 */
	public void setCustomHeader(HashMap<String, String> headerMap) {
		// Writes into the caller's own map, overwriting any existing keys with these names. A null
		// map clears the custom headers.
		if (headerMap != null) {
			headerMap.put("projectName", UtilClass.PROJECT_NAME);
			headerMap.put("currentVersion", UtilClass.CURRENT_VERSION);
			headerMap.put("currentBuildVersion", UtilClass.CURRENT_BUILD_VERSION);
			headerMap.put("os", UtilClass.OS_TYPE);
			headerMap.put("screenX", UtilClass.SCREEN_X);
			headerMap.put("screenY", UtilClass.SCREEN_Y);	
		}
		this.customHeader = headerMap;

		System.out.println("-----------CUSTOM HEADER----" + headerMap);
	}

	/**
	 * This method is used to fetch the custom header
	 * set by the response form the server
	 * 
	 * @return headerMap
	 */
	public HashMap<String, String> getResponseHeader() {
		return responseHeader;
	}

	/**
	 * Used only for GET and DELETE. For example, "/items" with pairs a=1 and b="x y" becomes
	 * "/items?a=1&b=x+y", and a URL that already has '?' gets "&" instead. An empty or null list
	 * leaves the URL unchanged.
	 */
	private String withQuery(String url) {
		if (nameValuePairs == null || nameValuePairs.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&")
				+ URLEncodedUtils.format(nameValuePairs, "UTF-8");
	}

	/**
	 * This method creates the instance of Default HTTP Client
	 * the instance of the client depends upon the HTTP and HTTPS
	 * 
	 * @return DefaultHttpClient 
	 * @throws CS_Exception
	 */
	private DefaultHttpClient createHttpClient() throws CS_Exception {
		DefaultHttpClient httpClient = null;

		// Plain sockets serve http on port 80 and the default SSL factory serves https on port
		// 443.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		final HttpParams httpParams = new BasicHttpParams();

		// Allows up to 30 pooled connections in total and per route, with a 100000 ms wait for a
		// free connection. Expect-continue is off, so the body is sent without waiting for a 100
		// response.
		httpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		httpParams.setParameter(ConnManagerPNames.TIMEOUT, 100000L);
		httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

		// Connect and socket-read timeouts are 100000 ms each, so a stalled server blocks the
		// calling thread for up to 100 seconds.
		HttpConnectionParams.setSoTimeout(httpParams, 100000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		// A new connection manager is built for every request, and executeRequest shuts it down
		// afterwards, so connections are not reused between calls.
		ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);

		httpClient = new DefaultHttpClient(connectionManager, httpParams);

		return httpClient;
	}

	/**
	 * This method creates the request and Http client and executes the request
	 * it checks that http client is created or not then accordingly creates the
	 * http request method
	 * 
	 * @param requestURL
	 * @param requestType
	 * @return String
	 * @throws CS_Exception
	 */
	public String sendHttpRequest(String requestURL, int requestType)
			throws CS_Exception {
		HttpUriRequest httpUriRequest = null;
		String responseInputStream = null;
		// requestType 0, 1, 2 and 3 select GET, POST, PUT and DELETE respectively.
		switch (requestType) {
		case 0:
			// GET sends nameValuePairs as a query string and ignores any JSON body that has been
			// set.
			httpUriRequest = new HttpGet(withQuery("https://api.example"+requestURL));
			// setHeader replaces any header of the same name, so each custom entry appears once.
			if (customHeader != null && !customHeader.isEmpty()) {
				Set<Map.Entry<String, String>> set = customHeader.entrySet();
				for (Map.Entry<String, String> entry : set) {
					httpUriRequest.setHeader(entry.getKey(),
							entry.getValue());
				}
			}
			break;
		case 1:
			httpUriRequest = new HttpPost("https://api.example"+requestURL);
			if (customHeader != null && !customHeader.isEmpty()) {
				Set<Map.Entry<String, String>> set = customHeader.entrySet();
				for (Map.Entry<String, String> entry : set) {
					httpUriRequest.setHeader(entry.getKey(),
							entry.getValue());
				}
			}
			// POST checks for a JSON object, then a JSON array, then form pairs. With none set, it
			// sends no body but still sets a form content type.
			if (jsonObject != null) {
				httpUriRequest.setHeader("Content-type",
						"application/json");
				// The JSON text is sent as UTF-8 bytes. An encoding failure is reported with the
				// HTTP connection category and an empty error code.
				try {
					((HttpPost) httpUriRequest).setEntity(new ByteArrayEntity(
							jsonObject.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(
							CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,
							"", e.getMessage(), e);
				}
			} else if (jsonArray != null) {
				httpUriRequest.setHeader("Content-type",
						"application/json");
				try {
					((HttpPost) httpUriRequest).setEntity(new ByteArrayEntity(
							jsonArray.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(
							CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,
							"", e.getMessage(), e);
				}
			} else if (nameValuePairs != null) {
				// No Content-type header is set on this branch, so the header comes from the form
				// entity itself.
				try {
					((HttpPost) httpUriRequest)
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(
							CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,
							"", e.getMessage(), e);
				}
			} else {
				httpUriRequest.setHeader("Content-type",
						"application/x-www-form-urlencoded");
			}
			break;
		case 2:
			httpUriRequest = new HttpPut("https://api.example"+requestURL);
			if (customHeader != null && !customHeader.isEmpty()) {
				Set<Map.Entry<String, String>> set = customHeader.entrySet();
				for (Map.Entry<String, String> entry : set) {
					httpUriRequest.setHeader(entry.getKey(),
							entry.getValue());
				}
			}
			// PUT checks the array first, then the pairs, then the object. Since the setters leave
			// at most one of them set, this order gives the same result as in POST.
			if (jsonArray != null) {
				httpUriRequest.setHeader("Content-type",
						"application/json");
				try {
					((HttpPut) httpUriRequest).setEntity(new ByteArrayEntity(
							jsonArray.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(
							CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,
							"", e.getMessage(), e);
				}
			} else if (nameValuePairs != null) {
				httpUriRequest.setHeader("Content-type",
						"application/x-www-form-urlencoded");
				try {
					((HttpPut) httpUriRequest)
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(
							CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,
							"", e.getMessage(), e);
				}
			} else if (jsonObject != null) {
				httpUriRequest.setHeader("Content-type",
						"application/json");
				try {
					((HttpPut) httpUriRequest).setEntity(new ByteArrayEntity(
							jsonObject.toString().getBytes("UTF8")));
				} catch (UnsupportedEncodingException e) {
					throw new CS_Exception(
							CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION,
							"", e.getMessage(), e);
				}
			} else {
				httpUriRequest.setHeader("Content-type",
						"application/x-www-form-urlencoded");
			}
			break;
		case 3:
			// DELETE, like GET, carries the pairs only in the query string and sends no body.
			httpUriRequest = new HttpDelete(withQuery("https://api.example"+requestURL));
			if (customHeader != null && !customHeader.isEmpty()) {
				Set<Map.Entry<String, String>> set = customHeader.entrySet();
				for (Map.Entry<String, String> entry : set) {
					httpUriRequest.setHeader(entry.getKey(),
							entry.getValue());
				}
			}
			break;
		}
		// The exception is printed and then rethrown unchanged, so callers still receive its
		// category and code.
		try {
			responseInputStream = executeRequest(httpUriRequest);
			System.out.println("-----"+requestURL+":-------"+responseInputStream);
		} catch (CS_Exception e) {
			e.printStackTrace();
			throw e;
		}
		return responseInputStream;
	}

	/**
	 * This method is used to fetch the response from the server and create a
	 * string form the response
	 * 
	 * @param httpResponse
	 * @return String
	 * @throws CS_Exception
	 */
	private String getHttpResponseStream(HttpResponse httpResponse) throws CS_Exception {
		// Reads the whole body line by line, decoding it with the platform default charset because
		// no charset is given to InputStreamReader.
		InputStream responseInputStream = null;
		try {
			responseInputStream = httpResponse.getEntity().getContent();
		} catch (IllegalStateException e1) {
			// Both failures to open the body are mapped to the parser category with an empty error
			// code.
			throw new CS_Exception(
					CS_Exception.ExceptionType.PARSER_EXECPTION, "",
					e1.getMessage(), e1);
		} catch (IOException e1) {
			throw new CS_Exception(
					CS_Exception.ExceptionType.PARSER_EXECPTION, "",
					e1.getMessage(), e1);
		}
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseInputStream));

			while ((line = reader.readLine()) != null) {
				// Each line gets a "\n", which turns CRLF into LF and adds a trailing newline. For
				// example, "a\r\nb" becomes "a\nb\n".
				sb.append(line + "\n");
			}
			responseInputStream.close();
		} catch (IOException e) {
			// A read error is printed and reported as a parser exception.
			e.printStackTrace();
			throw new CS_Exception(
					CS_Exception.ExceptionType.PARSER_EXECPTION, "",
					e.getMessage(), e);
		} finally {
			try {
				// Closes the stream a second time on success, and also on the error path. Any
				// IOException from this close is only printed.
				responseInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Method to hit the request on the server
	 * 
	 * @param httpUriRequest
	 * @return responseInputStream
	 * @throws CS_Exception
	 */
	private String executeRequest(HttpUriRequest httpUriRequest)
			throws CS_Exception {
		// Returns null for a 204 response, otherwise the body text. Throws CS_Exception for
		// connection failures and for statuses other than 200, 201 and 204.
		String errorCode = null;
		String errorMessage = null;
		String responseInputStream = null;
		DefaultHttpClient httpClient = null;
		try {
			httpClient = createHttpClient();

			/** Hitting the request on the server */
			HttpResponse httpResponse = null;
			try {
				// A protocol error keeps its message. Other IOExceptions, such as timeouts or no
				// network, become a fixed user-facing message, and neither exception is attached
				// as a cause.
				httpResponse = httpClient.execute(httpUriRequest);
			} catch (ClientProtocolException e) {
				throw new CS_Exception(
						CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION, "",
						e.getMessage());
			} catch (IOException e) {
				throw new CS_Exception(
						CS_Exception.ExceptionType.HTTP_CONNECTION_EXECPTION, "",
						"Network Error.Please check your connection");
			}

			/** Parsing the response received from server */
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_NO_CONTENT) {
				responseInputStream = getHttpResponseStream(httpResponse);
			}
			/** doing some exception handling depending on the response states */
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK
					&& httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED
					&& httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_NO_CONTENT) {

				int errorType = CS_Exception.ExceptionType.SERVER_RESPONSE_EXECPTION;
				if (errorCode == null) {
					errorCode = httpResponse.getStatusLine().getStatusCode()
							+ "";
					errorMessage = httpResponse.getStatusLine()
							.getReasonPhrase();
				}
				throw new CS_Exception(errorType, errorCode + "", errorMessage);
			}
			// Collect selected response headers
			Header[] headerArray = httpResponse.getAllHeaders();
			if (headerArray != null && headerArray.length > 0) {
				responseHeader = new HashMap<String, String>();
				for (Header header : headerArray) {
					if (header.getName().equalsIgnoreCase("ResponseID")) {
						responseHeader
								.put("ResponseID", header.getValue());
					} else if (header.getName().equalsIgnoreCase("AccessToken")) {
						responseHeader
								.put("AccessToken", header.getValue());
					} else if (header.getName().equalsIgnoreCase("RefreshToken")) {
						responseHeader
								.put("RefreshToken", header.getValue());
					}
				}
			}
			return responseInputStream;
		} catch (Throwable e) {
			// Rethrows the exception unchanged. The clause exists only so that the finally block
			// runs on every path.
			throw e;
		} finally {
			if (httpClient != null) {
				// Shutting down releases the connections. This is done only after the body has
				// been fully read into a string, because reading it later would fail.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
