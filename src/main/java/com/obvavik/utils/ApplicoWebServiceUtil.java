/*
 * Wraps Apache HttpClient GET and POST requests and turns response bodies into strings. Each
 * request method builds fresh HttpParams that use one value for both the connect and the socket
 * timeout, with a default when zero is passed. It then creates a new DefaultHttpClient, adds
 * headers through setUpHeaders and returns the raw entity stream, which the caller must read and
 * close. getWebServiceCall and both form POST methods read the body with convertStreamToString and
 * throw WebServiceHttpResponseException for any status of 300 or more.
 * executeWebServiceDataAsString chains a GET with convertStreamToString.
 */
package com.obvavik.utils;

import android.os.Environment;
import android.util.Log;

import com.obvavik.exception.WebServiceHttpResponseException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ApplicoWebServiceUtil {

	private static final String TAG = ApplicoWebServiceUtil.class
			.getSimpleName();

	private static final String LOG_TAG = ApplicoWebServiceUtil.class
			.getSimpleName();

	/**
	 * Reads the stream line by line and closes it in the finally block whatever happens. On
	 * IOException or OutOfMemoryError it returns an empty string instead of throwing, so a failed
	 * read looks the same as an empty body to the caller.
	 */
	public static String convertStreamToString(InputStream is) {

		try {

			// build a Stringbuilder with the available space
			StringBuilder sb = new StringBuilder(is.available());
			// No charset is given to InputStreamReader, so bytes are decoded with the platform
			// default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));

			String line = reader.readLine();

			// readLine strips \n, \r or \r\n and a newline is appended after every line, so
			// "a\r\nb" comes back as "a\nb\n": line endings become LF and a final newline is
			// always present.
			while (line != null) {
				sb.append(line + "\n");
				line = reader.readLine();
			}

			return sb.toString();
		} catch (OutOfMemoryError o) {
			// fall through and return an empty string
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Reached only after a caught failure; the finally block has already tried to close the
		// stream.
		return "";

	}

	/**
	 * A null list gives null and an empty list gives an empty string. Otherwise the lengths are
	 * summed first so the buffer is sized once: ["ab","cde"] gives capacity 5 and "abcde". A null
	 * element throws NullPointerException at length().
	 */
	public static String concatenateStrings(List<String> data) {
		if (data == null)
			return null;
		if (data.size() == 0)
			return "";

		int expectedSize = 0;
		for (String string : data) {
			expectedSize += string.length();
		}

		StringBuffer result = new StringBuffer(expectedSize);
		for (String string : data) {
			result.append(string);
		}

		return result.toString();
	}

	/**
	 * Parses the stream as UTF-8 JSON with Gson and turns the parsed JsonElement back into text
	 * with String.valueOf, so the original spacing and layout of the body are not kept. The stream
	 * is not closed here.
	 */
	public static String convertStreamToString4(InputStream is) {

		Gson gson = new Gson();
		JsonReader reader = null;

		try {
			reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}

		ApplicoLogger.d(LOG_TAG, "reader.tostring : " + reader.toString());
		return String.valueOf(gson.fromJson(reader, JsonElement.class));
	}

	/**
	 * Copies the stream into sample.txt at the external storage root, overwriting any earlier
	 * copy, then reads that file back as text. After a successful copy both the output file stream
	 * and the input stream are closed. IOExceptions reach the caller.
	 */
	public static String convertStreamToString3(InputStream is)
			throws IOException {

		File path = null;
		File f = null;

		// write the inputStream to a FileOutputStream
		path = Environment.getExternalStorageDirectory();

		if (!path.exists()) {
			path.mkdirs();
		}

		f = new File(path, "sample.txt");

		OutputStream out = new FileOutputStream(f);

		byte buf[] = new byte[1024];
		int len;
		// The loop ends on -1 at end of stream, and also on a read that returns 0 bytes.
		while ((len = is.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.close();
		is.close();

		ApplicoLogger.d(LOG_TAG, "file test: " + f.getPath());
		ApplicoLogger.d(LOG_TAG, "file test: " + f.getName());
		ApplicoLogger.d(LOG_TAG, "file test: " + f.length());

		// Reopens the file just written and reads it with the platform default charset, adding
		// '\n' after each line as convertStreamToString does.
		File file = new File(path, "sample.txt");

		// file read
		StringBuilder text = new StringBuilder();

		BufferedReader br = new BufferedReader(new FileReader(file));
		String line;

		while ((line = br.readLine()) != null) {
			text.append(line);
			text.append('\n');
			ApplicoLogger.i(LOG_TAG, "line: " + line);
		}

		ApplicoLogger.i(LOG_TAG, "results out " + text);

		return text.toString();
	}

	/**
	 * Buffers the whole stream in memory and decodes it with the platform default charset. The
	 * input stream is not closed here. A read failure is thrown to the caller.
	 */
	public static String convertStreamToString2(InputStream is) throws IOException {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		// If copyStream throws, the exception leaves the method before the close below runs.
		copyStream(is, outputStream);
		// Decoding happens once on the complete byte buffer, so a multi-byte character split
		// across two reads is still decoded correctly.
		String text = outputStream.toString();

		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return text;

	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {

		// 1024 * 1024 * 5 = 5,242,880 bytes are allocated on each call, whatever the size of the
		// stream.
		byte[] buffer = new byte[1024 * 1024 * 5];

		int n = 0;
		// Loops until read returns -1. A read or write failure is thrown to the caller.
		while (-1 != (n = in.read(buffer, 0, buffer.length))) {
			out.write(buffer, 0, n);
		}
	}

	public static InputStream getWebServiceCall(final String url,
			Map<String, String> params, Map<String, String> headers,
			long timeout) throws WebServiceHttpResponseException,
			ClientProtocolException, IOException, Exception {

		// Zero selects the 5000 ms default, which then serves as both the connect and the socket
		// timeout.
		if (timeout == 0) {
			timeout = 5000;
		}

		// intValue keeps only the low 32 bits of the long, so a timeout above Integer.MAX_VALUE
		// milliseconds does not carry over as given.
		int timeoutConnection = new Long(timeout).intValue();

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = new Long(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		String theUrl = url;
		if (null != params) {
			StringBuffer queryStringBuffer = new StringBuffer();
			queryStringBuffer.append(theUrl + "?");
			int i = 0;
			for (String key : params.keySet()) {
				if (i > 0)
					queryStringBuffer.append("&");
				queryStringBuffer.append(key + "=" + params.get(key));
				i++;
			}
			theUrl = queryStringBuffer.toString();
		}

		// Check inetaddresses
		InetAddress address;

		try {

			address = InetAddress.getByName(theUrl);

		} catch (UnknownHostException e1) {

			ApplicoLogger.e(LOG_TAG, "InetAddress :"
					+ e1.getMessage().toString());
		}

		Log.i("WebServiceUtil", "WEB SERVICE URL TO CALL IN GET: " + theUrl);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpGet httpMethod = new HttpGet(theUrl);

		setUpHeaders(headers, httpMethod);

		HttpResponse response = httpclient.execute(httpMethod);
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		// A response without an entity leaves is null, and that null is what gets returned.
		if (entity != null) {
			is = entity.getContent();
		}

		Log.i("WebServiceUtil", "STATUS: "
				+ response.getStatusLine().getStatusCode());

		// Any status of 300 or more reads the body into a string, which closes the stream, and
		// throws it with the status code. For example, 404 throws, while 200 and 204 return the
		// stream.
		if (response.getStatusLine().getStatusCode() >= 300) {
			String responseString = ApplicoWebServiceUtil
					.convertStreamToString(is);
			Log.i(TAG, "RESPONSE STRING: " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine()
					.getStatusCode(), responseString);

		}
		// The caller owns the returned stream and must close it.
		return is;
	}

	/**
	 * headers must not be null because keySet is called on it first. addHeader appends, so a name
	 * already on the request is kept next to the new value rather than replaced.
	 */
	protected static void setUpHeaders(Map<String, String> headers,
			HttpRequestBase httpMethod) {
		Set<String> headerKeys = headers.keySet();
		if (headerKeys != null) {
			Iterator<String> headerIt = headerKeys.iterator();
			while (headerIt.hasNext()) {
				String key = headerIt.next();
				httpMethod.addHeader(key, headers.get(key));
			}
		}
	}

	/**
	 * Sends jsonParams as the raw body through a StringEntity. Unlike the other request methods,
	 * no status check is made, so error bodies come back as an ordinary stream.
	 */
	public static InputStream postWebServiceCall(String url, String jsonParams,
			Map<String, String> headers, long timeout)
			throws ClientProtocolException, IOException, Exception {

		if (timeout == 0) {
			timeout = 5000;
		}
		Log.i("WebServiceUtil", "WEB SERVICE URL TO CALL: " + url);

		int timeoutConnection = new Long(timeout).intValue();

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = new Long(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpMethod = new HttpPost(url);

		StringEntity se = new StringEntity(jsonParams);

		httpMethod.setEntity(se);

		setUpHeaders(headers, httpMethod);

		HttpResponse response = httpclient.execute(httpMethod);
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		if (entity != null) {
			is = entity.getContent();
		}
		return is;
	}

	/**
	 * Sends params as a URL-encoded form body. With null or empty params no entity is set and the
	 * POST goes out with no body. The default timeout here is 15000 ms, and a status of 300 or
	 * more throws as in getWebServiceCall.
	 */
	public static InputStream postRSWebServiceCall(String url,
			Map<String, String> params, Map<String, String> headers,
			long timeout) throws ClientProtocolException, IOException,
			Exception {

		if (timeout == 0) {
			timeout = 15000;

		}
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		ApplicoLogger.i(TAG, "WEB SERVICE URL TO CALL: " + url);

		int timeoutConnection = new Long(timeout).intValue();

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = new Long(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPost httpMethod = new HttpPost(url);

		if (params != null && !params.isEmpty()) {
			nvps = buildNameValuePairs(headers, params);

		}

		if (params != null && !params.isEmpty()) {

			httpMethod.setEntity(new UrlEncodedFormEntity(nvps));

		}

		// Headers are optional in this method; getWebServiceCall and postWebServiceCall pass them
		// to setUpHeaders without a null check.
		if (headers != null) {
			setUpHeaders(headers, httpMethod);
		}

		// String.valueOf logs "null" when no Content-Type header has been set.
		ApplicoLogger.i(TAG,
				"Request Header : "
						+ String.valueOf(httpMethod
								.getFirstHeader(GenericConstants.CONTENT_TYPE_HEADER)));

		HttpResponse response = httpclient.execute(httpMethod);
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		if (entity != null) {
			is = entity.getContent();
		}
		ApplicoLogger.i(TAG, "POST REQUEST STATUS: "
				+ response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() >= 300) {
			String responseString = ApplicoWebServiceUtil
					.convertStreamToString(is);
			ApplicoLogger.i(TAG, "RESPONSE STRING: " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine()
					.getStatusCode(), responseString);
		}
		return is;
	}

	/**
	 * Works like postRSWebServiceCall, but also registers username and password credentials for
	 * any host and port (AuthScope with null host and port -1). The client uses them when the
	 * server answers with an authentication challenge.
	 */
	public static InputStream postRSWebServiceCallWithCredentials(String url,
			Map<String, String> params, Map<String, String> headers,
			long timeout) throws ClientProtocolException, IOException,
			Exception {

		if (timeout == 0) {
			timeout = 15000;

		}
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		ApplicoLogger.i(TAG, "WEB SERVICE URL TO CALL: " + url);

		int timeoutConnection = new Long(timeout).intValue();

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = new Long(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		// add user data
		httpclient.getCredentialsProvider().setCredentials(
				new AuthScope(null, -1),
				new UsernamePasswordCredentials("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER"));

		HttpPost httpMethod = new HttpPost(url);

		if (params != null && !params.isEmpty()) {
			nvps = buildNameValuePairs(headers, params);

		}

		if (params != null && !params.isEmpty()) {

			httpMethod.setEntity(new UrlEncodedFormEntity(nvps));

		}

		if (headers != null) {
			setUpHeaders(headers, httpMethod);
		}

		ApplicoLogger.i(TAG,
				"Request Header : "
						+ String.valueOf(httpMethod
								.getFirstHeader(GenericConstants.CONTENT_TYPE_HEADER)));

		HttpResponse response = httpclient.execute(httpMethod);
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		if (entity != null) {
			is = entity.getContent();
		}
		ApplicoLogger.i(TAG, "POST REQUEST STATUS: "
				+ response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() >= 300) {
			String responseString = ApplicoWebServiceUtil
					.convertStreamToString(is);
			ApplicoLogger.i(TAG, "RESPONSE STRING: " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine()
					.getStatusCode(), responseString);
		}
		return is;
	}

	/**
	 * Each params entry becomes one pair, in the map's iteration order. Null or empty params
	 * return null rather than an empty list, which is why the callers test params before passing
	 * the list to UrlEncodedFormEntity.
	 */
	public static List<NameValuePair> buildNameValuePairs(Map<String, String> headers,
			Map<String, String> params) {
		List<NameValuePair> nvps = null;
		if (params != null && params.size() > 0) {
			nvps = new ArrayList<NameValuePair>();
			for (String key : params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key)));

			}
		}
		return nvps;
	}

	/**
	 * Used to call web service for a string result.
	 * 
	 * @param url
	 *            The web service url
	 * @param dataFormat
	 *            The HTTP method; only GET is executed
	 * @param params
	 *            Any parameters added to the query string
	 * @param headers
	 *            Any headers you wish to add to the request.
	 * @param timeout
	 *            Any timeout you wish to set for the request.
	 * @return String result
	 * @throws WebServiceHttpResponseException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws Exception
	 */
	public static String executeWebServiceDataAsString(String url,
			String dataFormat, Map<String, String> params,
			Map<String, String> headers, long timeout)
			throws ClientProtocolException, IOException, Exception,
			WebServiceHttpResponseException {

		// Only an exact, case-sensitive "GET" makes a request. Any other dataFormat leaves is
		// null, so the method returns an empty string without contacting the server.
		String result = "";
		InputStream is = null;

		// GET
		if (dataFormat.equals("GET")) {
			is = getWebServiceCall(url, params, headers, timeout);
		}
		if (is != null) {
			// convertStreamToString closes the stream in its finally block, so the close below
			// runs a second time on the same stream.
			result = convertStreamToString(is);
			Log.i("WEBSERVICEUTIL", "HTTP RESULT AS STRING: " + result);
		}
		if (is != null)
			is.close();

		return result;
	}
}
