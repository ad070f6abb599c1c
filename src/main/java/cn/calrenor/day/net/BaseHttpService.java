/*
 * Wraps HTTP access for subclasses. postForResult and getForResult check connectivity, get the
 * body text from sendRequest and hand it to parseJson for Gson mapping. The upload methods send
 * raw file bytes, or a multipart form with one image part, straight over HttpURLConnection, and
 * postUrlEncoded sends a form body built by buildQuery. Failures are thrown as KeyValuePair values
 * carrying a code and a message: "1000" for no network, "0.1" for socket timeouts, "0.2" for a bad
 * URL, "0.3" for other I/O errors, "2001" for JSON errors, and HttpException codes from
 * sendRequest. The multipart boundary is one static value shared by every instance.
 */
package cn.calrenor.day.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.calrenor.day.entity.response.AliApiResult;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.format.StreamUtils;
import cn.calrenor.day.http.HttpClient;
import cn.calrenor.day.http.HttpException;
import cn.calrenor.day.http.StringResponse;
import cn.calrenor.day.model.KeyValuePair;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取用基础类
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseHttpService {
	public static final boolean DEBUG = false;
	private static final String CRLF = "\r\n";
	private static final String BOUNDARY_PREFIX = "--";
	private static final String MULTIPART_TYPE = "multipart/form-data";
	private static final String ENCODING = "utf-8";  
	public static final String METHOD_POST = "post";
	public static final String METHOD_GET = "get";
	// Generated once when the class loads, so every multipart request from any instance uses this
	// same string. Both upload methods write it into the Content-Type header and between the
	// parts, and the two must match.
	private static final String boundary = UUID.randomUUID().toString();
    private static int uploadProgress = 0;
    public static String LOG_TAG = "AbstractKjsService";
	// Timeouts are in milliseconds and are applied only by uploadFileWithParams and uploadBitmap.
	// sendRequest passes its own 10000 ms values, and the other request methods set their timeouts
	// inline.
	private int readTimeout = 10000;
	private int connectTimeout = 10000;
	public Context context;

	protected BaseHttpService(Context context) {
		this.context = context;
	}
	
	/**
	 * post数据
	 * @param params     请求服务参数
	 */
	protected Object postForResult(String url,Map<String, String> params,Class clazz) throws KeyValuePair {
		// Connectivity is checked before any work, so an offline call throws code "1000" without
		// building a request; sendRequest repeats the check.
		if(!DensityUtil.isNetworkAvailable(context)){
			throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
		}
		// Only the URL is trimmed. A null body from sendRequest (no response or a non-200 status)
		// reaches parseJson, which returns null for non-String targets.
		String json = sendRequest(url.trim(), params, METHOD_POST);
		return parseJson(clazz, json);
	}
	
	/**
	 * 处理返回的json
	 * @param clazz       返回的实体
	 * @param json        json
	 */
	protected Object parseJson(Class clazz, String json)throws KeyValuePair{
		Gson gson = new Gson();
		// Comparing class names means a String target skips all parsing and gets the raw body back
		// unchanged, including null when the request failed.
		if(!clazz.getName().equals(String.class.getName())){
			if (json == null || "".equals(json)) {
				return null;
			}
			Log.i(clazz.getName(), json);
			// Only JSON objects are accepted: a top-level array such as "[1,2]" throws "2001",
			// as does a Gson failure on an object.
			if (!json.trim().startsWith("{")){
				throw new KeyValuePair("2001","json解析异常");
			} else {
				try{
					return gson.fromJson(json,clazz);
				}catch (Exception e) {
					e.printStackTrace();
					throw new KeyValuePair("2001","json解析异常");
				}
			}
		}  
		return json;
	}
	
	/**
	 * 处理返回的json
	 * @param json
	 */
	protected AliApiResult parseApiResult(String json)throws KeyValuePair{
		// A null or empty body yields null rather than a result object, so callers must handle
		// both null and an unsuccessful result.
		if (json == null || "".equals(json)) {
			return null;
		}
		AliApiResult result = new AliApiResult();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only a literal true "success" marks the result successful. A missing key or false
			// falls to the error branch, which copies errorCode and errorInfo through
			// JsonUtils.getOptString with "" as the default.
			if(jsonObject.has("success") && jsonObject.getBoolean("success")){
				result.setSuccess(true);
				if(jsonObject.has("data")){
					// getJSONObject throws if "data" is present but is not an object. The catch
					// below then returns the result already marked successful, but with no data
					// set.
					JSONObject dataObj = jsonObject.getJSONObject("data");
					result.setData(dataObj);
				}
			}else{
				if(jsonObject.has("errorCode")){
					result.setErrorCode(JsonUtils.getOptString(jsonObject, "errorCode", ""));
				}
				if(jsonObject.has("errorInfo")){
					result.setErrorInfo(JsonUtils.getOptString(jsonObject, "errorInfo", ""));
				}
			}
		} catch (JSONException e) {
			// Unparseable JSON is only printed, so the caller gets a fresh AliApiResult with none
			// of its setters called instead of an exception.
			e.printStackTrace();
		}
		return result;
	}
	
	private void discardObject(JSONObject jsobj){
	}
	
	/**
	 * 上传文件
	 * @throws KeyValuePair 
	 */
	public String uploadFile(File f,String targetUrl,Map<String, String> headers) throws KeyValuePair{
		if(!DensityUtil.isNetworkAvailable(context) && !DensityUtil.isNetworkAvailable(context)){
			throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
		}
		String result = "";
		HttpURLConnection urlConnection = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		 try { 
		    final URL url = new URL(targetUrl); 
		    
		    urlConnection = (HttpURLConnection) url.openConnection();
		    // Only a 60 s connect timeout is set here; the read timeout stays at the connection
		    // default.
		    urlConnection.setConnectTimeout(60000);
		    
		    // headers must be non-null, since its keys are iterated unconditionally. Each entry is
		    // set before the output stream is opened, because request properties can no longer be
		    // set once the connection is made.
		    Set<String> headerkeys = headers.keySet();
			for(String key:headerkeys){
				urlConnection.setRequestProperty(key, headers.get(key));
			}
			
			urlConnection.setRequestMethod("POST");
		    urlConnection.setDoOutput(true);
		    urlConnection.setDoInput(true);
		    // The file's bytes form the whole POST body with no multipart framing. They are copied
		    // in 128 KB chunks, with a flush after each chunk.
		    out = new BufferedOutputStream(urlConnection.getOutputStream());
		    in = new BufferedInputStream(new FileInputStream(f));
		    byte[] buffer = new byte[1024* 128];
		    int read;
		    while ((read = in.read(buffer)) != -1) {
		        out.write(buffer, 0, read);
		        out.flush();
		    }

		    // Reading the response stream completes the request. The catch order matters:
		    // SocketTimeoutException is a subclass of IOException, so catching it first is what
		    // gives timeouts code "0.1" instead of "0.3". A malformed URL here also lands in the
		    // IOException branch as "0.3".
		    result = StreamUtils.readString(urlConnection.getInputStream());
		} 
		 catch(SocketTimeoutException e){
			throw new KeyValuePair("0.1", e.getMessage());
		}
		catch(IOException ex){
		    throw new KeyValuePair("0.3", ex.getMessage());
		}
		 finally { 
			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				throw new KeyValuePair("0.3", e.getMessage());
			}
		    if (urlConnection != null){
		    	urlConnection.disconnect();
		    }
		 }
		return result;
	}
	
	/**
	 * 文件上传
	 * @param file      要上传的文件
	 * @param urlStr    请求的url
	 * @param params    请求的参数
	 * @return  服务器返回的内容
	 */
	public String uploadFileWithParams(File file,String fileName, String urlStr, Map<String, String> params) throws KeyValuePair {
		if(!DensityUtil.isNetworkAvailable(context)){
			throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
		}
		uploadProgress = 0;
		String result = null;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeout); // 读取超时
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true); // 允许输入
			conn.setDoOutput(true); // 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent", "Android");
			conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + boundary);  

			dos = new DataOutputStream(conn.getOutputStream());
			// Each parameter becomes its own part: "--" plus the boundary, CRLF, a
			// Content-Disposition line naming the key, a blank line, then the value and CRLF. For
			// uid=7 the part ends in the lines name="uid", an empty line and 7. Null or empty
			// params write no text parts.
			if (params != null && params.size() > 0) {
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = params.get(key);
					sb.append(BOUNDARY_PREFIX).append(boundary).append(CRLF);
					sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(CRLF).append(CRLF);
					sb.append(value).append(CRLF);
					// getBytes() with no argument encodes keys and values in the platform default
					// charset.
					dos.write(sb.toString().getBytes());
				}
			}

			StringBuffer sb = new StringBuffer();
			sb.append(BOUNDARY_PREFIX).append(boundary).append(CRLF);
			// The file part uses fileName as the form field name and the file's own name as the
			// filename. It always declares image/png, whatever the file holds.
			String header = sb.append("Content-Disposition:form-data; name=\""+fileName+"\"; filename=\"" + file.getName() + "\""+CRLF)
			.append("Content-Type:image/png"+CRLF).append(CRLF)
			.toString();
			Log.i(LOG_TAG,file.getName()+ "=" + header + "##");
			
			dos.write(header.getBytes());

			// A null stream ends the upload with null after the text parts and the file header are
			// already written; finally still disconnects.
			inputStream = DensityUtil.toInputStream(file);
			if (inputStream == null) {
				return null;
			}
			byte[] bufferOut = new byte[1024];
			int bytes = 0;
			int totalBytes = 0;
			while ((bytes = inputStream.read(bufferOut)) != -1) {
				totalBytes += bytes;
				dos.write(bufferOut, 0, bytes);
			}
			inputStream.close();
			
			// The CRLF ends the file data, and the closing delimiter "--" + boundary + "--" tells
			// the server that no parts follow. The response is read only after this flush.
			dos.write(CRLF.getBytes());
			byte[] end_data = (BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + CRLF).getBytes();
			
			dos.write(end_data);
			dos.flush();
			result = StreamUtils.readString(conn.getInputStream());
		}catch(SocketTimeoutException e){
			throw new KeyValuePair("0.1", e.getMessage());
		}
		catch(IOException ex){
		     throw new KeyValuePair("0.3", ex.getMessage());
		}
		finally {
			try {
				if (inputStream != null){
					inputStream.close();
				}
			} catch (IOException e) {
				throw new KeyValuePair("0.3", e.getMessage());
			}
			if (conn != null){
				conn.disconnect();
			}
		}
		return result;
	}
	
	/**
	 * 上传图片
	 * @param bitmap      要上传的文件
	 * @param urlStr      请求的url
	 * @param params  请求的参数
	 * @return  服务器返回的内容
	 */
	public String uploadBitmap(Bitmap bitmap, String fileName, String urlStr,Map<String, String> params) throws KeyValuePair{
		if(!DensityUtil.isNetworkAvailable(context)){
			throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
		}
		uploadProgress = 0;
		String result = null;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeout); // 读取超时
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true); // 允许输入
			conn.setDoOutput(true); // 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent", "Android");
			conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + boundary);

			dos = new DataOutputStream(conn.getOutputStream());
			if (params != null && params.size() > 0) {
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = params.get(key);
					sb.append(BOUNDARY_PREFIX).append(boundary).append(CRLF);
					sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(CRLF).append(CRLF);
					sb.append(value).append(CRLF);
					dos.write(sb.toString().getBytes());
				}
			}

			StringBuffer sb = new StringBuffer();
			sb.append(BOUNDARY_PREFIX).append(boundary).append(CRLF);
			// Same framing as uploadFileWithParams, except that the part's filename is always
			// bitmap.png.
			String header = sb.append("Content-Disposition:form-data; name=\""+fileName+"\"; filename=\""+"bitmap.png"+"\""+CRLF)
			.append("Content-Type:image/png"+CRLF).append(CRLF)
			.toString();
			
			dos.write(header.getBytes());
			// DensityUtil.toInputStream turns the Bitmap into the part body; a null stream returns
			// null early.
			inputStream = DensityUtil.toInputStream(bitmap);
			if (inputStream == null) {
				return null;
			}
			byte[] bufferOut = new byte[1024];
			int bytes = 0;
			int totalBytes = 0;
			while ((bytes = inputStream.read(bufferOut)) != -1) {
				totalBytes += bytes;
				dos.write(bufferOut, 0, bytes);
			}
			inputStream.close();
			
			dos.write(CRLF.getBytes());
			byte[] end_data = (BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + CRLF).getBytes();
			dos.write(end_data);
			dos.flush();
			result = StreamUtils.readString(conn.getInputStream());
		}catch(SocketTimeoutException e){
			throw new KeyValuePair("0.1", e.getMessage());
		}
		catch(IOException ex){
		      throw new KeyValuePair("0.3", ex.getMessage());
		}finally {
			try {
				if (inputStream != null){
					inputStream.close();
				}
			} catch (IOException e) {
				throw new KeyValuePair("0.3", e.getMessage());
			}
			if (conn != null) {
				conn.disconnect();
			}
			// The bitmap is recycled on every exit (success, early return or exception), so
			// callers must not draw or reuse it after this call.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return result;
	}
	
	/**
	 * 发送请求
	 * @param target             请求的url
	 * @param params             请求参数
	 * @param method             请求方式（post 或 get）
	 * @return 状态码为200时返回响应内容，否则返回null
	 * @throws KeyValuePair 
	 */
	protected String sendRequest(String target,Map<String, String> params,String method) throws KeyValuePair{
		String result = null;
		if(!DensityUtil.isNetworkAvailable(context) && !DensityUtil.isNetworkAvailable(context)){
			throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
		}
		HttpClient httpClient = new HttpClient(StringResponse.class);
		StringResponse response = null;
		// Entries with null or empty values are dropped. The rest are URL-encoded with
		// URLEncoder's one-argument form, and keys are left as given. For {q="a b", p=""} only q
		// survives, as "a+b".
		Map encodingParams = new HashMap();
		if(params != null){
			for (Map.Entry entry : params.entrySet()) {
				String key = entry.getKey().toString();
				if(entry.getValue()!=null){
					String value = entry.getValue().toString();
					if(!value.equals("")){
						encodingParams.put(key,URLEncoder.encode(value));
					}
				}
			}
		}
		try {
			// method must equal "post" or "get" exactly. Any other string, including "POST", sends
			// nothing, and the method returns null.
			if(method.equals(METHOD_POST)){
				response = (StringResponse) httpClient.post(target, encodingParams, null, ENCODING, 10000, 10000);
			}else if(method.equals(METHOD_GET)){
				response = (StringResponse) httpClient.get(target, encodingParams, ENCODING, 10000, 10000);
			}
		} catch (HttpException e) {
			// The HttpException's code and message are carried over into the thrown KeyValuePair.
			throw new KeyValuePair(e.getCode(), e.getMessage());
		}
		// Any status other than 200, or no response at all, gives null rather than an exception.
		if(response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK){
			result = response.getText();
		}
		return result;
	}
	
	
	protected Object getForResult(String url,Map<String, String> params,Class clazz) throws KeyValuePair{
		if(!DensityUtil.isNetworkAvailable(context)){
			throw new KeyValuePair("1000", "网络连接失败，请检查你的网络");
		}
		// The query is built by hand: the first pair gets "?" and later pairs get "&", so {a=1,
		// b=2} becomes "?a=1&b=2" in the map's iteration order. Keys and values are appended raw,
		// and sendRequest gets null params, so it adds no parameters of its own.
		StringBuffer parambuffer = new StringBuffer();
		if(params!=null){
			int index = 0;
			for (Map.Entry entry : params.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				if(index == 0){
					parambuffer.append("?");
				}else{
					parambuffer.append("&");
				}
				parambuffer.append(key+"="+value);
				index++;
			}
		}
		String json = sendRequest(url+parambuffer.toString(), null, METHOD_GET);
		return parseJson(clazz, json);
	}
	
	//以表单编码方式POST参数
	public String postUrlEncoded(Map<String, String> nameValuePairs,String url)throws KeyValuePair{
		// Unlike the other request methods, this one skips the network check, and a non-200
		// response returns "" rather than null.
		String result = "";
		// The body is built before connecting so that its byte length can be sent as
		// Content-Length.
		byte[] data = buildQuery(nameValuePairs).toString().getBytes();  
        HttpURLConnection conn = null;
        OutputStream out = null;  
        InputStream in = null;  
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();  
            // Only a 3 s connect timeout is set; reads use the connection default.
            conn.setConnectTimeout(3000);  
            conn.setDoInput(true);  
            conn.setDoOutput(true);  
            conn.setRequestMethod("POST");  
            conn.setUseCaches(false);  
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));  
            conn.setRequestProperty("User-Agent", "Android");  
            out = conn.getOutputStream();
            out.write(data);
            // getResponseCode sends the written body and waits for the status line. Only a 200
            // response has its body read, through readStream.
            if(conn.getResponseCode()== HttpURLConnection.HTTP_OK){
            	in = conn.getInputStream();
            	result = readStream(in);
            }
        }catch(MalformedURLException e){
        	// Here a bad URL gets its own code "0.2". The timeout catch comes before the general
        	// IOException for the same subclass reason as in the uploads.
        	throw new KeyValuePair("0.2", e.getMessage());
        } catch(SocketTimeoutException e){
        	throw new KeyValuePair("0.1", e.getMessage());
         }catch(IOException e){
        	e.printStackTrace();
        	throw new KeyValuePair("0.3", e.getMessage());  
        } finally {  
            if (conn != null) {  
                conn.disconnect();  
            }
        }
        return result;
	}
	/**
     * 读取输入流中的数据，并返回字符串
     * @param inputStream
     * @return
     */
    public String readStream(InputStream inputStream) throws IOException { 
        // Copies the stream 1 KB at a time until read returns -1, so the call blocks until the
        // body ends or the stream closes.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();  
        byte[] buf =new byte[1024];  
        int len =-1;  
        while((len = inputStream.read(buf))!=-1){
              bout.write(buf, 0, len);
        }
        // Bytes are decoded with the platform default charset; a read error goes to the caller,
        // so a cut-off body is never taken for a whole one.
        return new String(bout.toByteArray());
   }
 
    // Keys are appended unencoded, values are URL-encoded as UTF-8, and a null value becomes "".
    // So {a="x y", b=null} yields "a=x+y&b=" once the trailing "&" is removed.
    public StringBuffer buildQuery(Map<String, String> nameValuePairs) {
    	StringBuffer bufferRes = null;
    	try {
    		bufferRes = new StringBuffer();  
	        for (Map.Entry<String, String> entry : nameValuePairs.entrySet()) {  
	            String value = entry.getValue();  
	            if (value == null) {  
	                value = "";  
	            }  
	            bufferRes.append(entry.getKey()).append("=")  
	            .append(URLEncoder.encode(value,ENCODING)).append("&");
	        }
	        // For an empty map the buffer is empty and deleteCharAt(-1) throws. The catch swallows
	        // the exception, so an empty buffer is returned.
	        bufferRes.deleteCharAt(bufferRes.length() - 1);
	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
        Log.v(LOG_TAG,"param="+bufferRes.toString());
        return bufferRes;
    }
}
