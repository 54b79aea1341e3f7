/*
 * Collects the settings for one HTTP or HTTPS request through chained setters, then sends it in
 * the background and returns the result to the caller through CallBackReturnResult. request()
 * checks LibConfig, configures a SimpleUrlConnector with loading-dialog and wait options, and from
 * the connector's doInBackground runs executeRequest. That method sends a GET with a query string,
 * a form-encoded POST or a multipart POST with file parts, adds headers, cookies and User-Agent,
 * and reads the body into a string or saves it to a file. Every setting lives in instance fields
 * that executeRequest reads later, and only the constructor calls resetFields, so an instance
 * keeps its settings across repeated request() calls.
 */
package com.altavo.utils.Library;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [ Rest 통신 상태 ]<br/>
 * <b>[ Function ]</b></br>
 * 1. LocalStorage and LocalData Directory File Download </br>
 * 
 */
public class WebUtilsVer2Multi {

	/** Defined Callback Interface */
	public interface CallBackReturnResult {
		/**
		 * Receives the array stored by addReturnParameters, which is null if that method was never
		 * called.
		 */
		public void ready(String[] setParams);
		/**
		 * Gets the same return parameters plus the result text that the connector hands back after
		 * the background work.
		 */
		public void complete(String[] setParams, String resultStr);
		/**
		 * This class itself reports code 999, both for an empty URL and for an exception while
		 * request() sets up the connector; connector errors arrive with a "[SimpleUrlConnector] "
		 * prefix on the message.
		 */
		public void error(int stateCode, String message);
		public void isRunning();
		/**
		 * Forwarded only from the connector's adapter; the dialog returned here is passed back to
		 * the connector, so it must not be null if the custom option is on.
		 */
		public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pg);
	}

	/** Private Value */
	private final String	logTag			= "[WebUtilsVer2Multi]";
	/**
	 * Passed to LibConfig.create in the constructor and to the SimpleUrlConnector built by
	 * request().
	 */
	private Context 		context			= null;
	/**
	 * Sent as the Cookie header only when protocolCookie is true; it is applied after the cookie
	 * manager's value, so it replaces that value.
	 */
	private String			cookieString	= "";
	/**
	 * Left empty unless addUserAgent or setChangeAllUserAgent is called; an empty value means no
	 * User-Agent header is set.
	 */
	private String 			userAgent		= "";
	private String			requestComment	= "";
	private String			requestUrl		= "";
	private String			downloadFileName= "";
	private String			downloadPath	= "";
	private String			loadingAlertComment		= "";
	/**
	 * Header names and values are paired by index, so headerValues must be at least as long as
	 * headerNames.
	 */
	private String[]		headerNames		= null;
	private String[]		headerValues	= null;
	/**
	 * Paired by index like the headers; the pairs become a form-encoded body, a query string or
	 * multipart text parts.
	 */
	private String[]		paramNames		= null;
	private String[]		paramValues		= null;
	/**
	 * The three upload arrays are paired by index and read only in a multipart request, which
	 * loops over uploadKeys.length.
	 */
	private String[]		uploadKeys		= null;
	private String[]		uploadNames		= null;
	private String[]		uploadPaths		= null;
	/**
	 * Handed unchanged to ready and complete so the caller can tell which request a result belongs
	 * to.
	 */
	private String[]		returnParameters= null;
	private CallBackReturnResult resultCallback	= null;
	/**
	 * Chooses POST over GET; executeRequest also sets it to true whenever multiPartRequest is on,
	 * and it stays true afterwards.
	 */
	private boolean	protocolPost			= false;
	private boolean	protocolCookie			= false;
	private boolean	printLog				= false;
	private boolean	printLogDetail			= false;
	/**
	 * Makes executeRequest build a multipart/form-data body instead of form-encoding the
	 * parameters.
	 */
	private boolean multiPartRequest		= false;
	/**
	 * Selects where a download is written; when both flags are set, the localStorageDir branch is
	 * taken first.
	 */
	private boolean localDataDir			= false;
	private boolean localStorageDir			= false;
	/**
	 * When true, a 200 response body is saved to downloadPath/downloadFileName instead of being
	 * returned as text.
	 */
	private boolean fileDownload			= false;
	private boolean loadingAlert			= false;
	private boolean loadingAlertCustomOption		= false;
	private boolean loadingAlertBackKeyCancel		= false;
	/**
	 * Only passed to the connector as an option; this class does not read it otherwise.
	 */
	private boolean exitWaitSynchronization		= false;
	/**
	 * Milliseconds handed to the connector as its finish wait time.
	 */
	private int 	finishWaitTime			= 800;
	/**
	 * Milliseconds used as the connect timeout of each connection.
	 */
	private int		connectWaitTime			= 5000;

	
	/** Response code description */
	private static String describeResponseCode(String responseMessage, String responseCode) {
		// Builds three labelled lines: code, server message, and a description chosen by comparing
		// the code string with fixed keys, falling back to a default text. For example, code "404"
		// with message "Not Found" yields the code line "404", the message line "Not Found" and
		// the 404 description.
		String strDescrip =	"코드값 : " + responseCode 
				+ "\n메세지 : " + responseMessage 
				+ "\n설명 : "
				+ ((responseCode.equals("100"))?"Continue"
				:(responseCode.equals("101"))?"Switching Protocols"
				:(responseCode.equals("200"))?"정상"
				:(responseCode.equals("202"))?"서버가 클라이언트의 명령을 받음"
				:(responseCode.equals("203"))?"서버가 클라이언트 요구 중 일부만 전송함"
				:(responseCode.equals("204"))?"클라이언트 요구를 처리했으나 전송할 데이터가 없음"
				:(responseCode.equals("205"))?"Reset Content"
				:(responseCode.equals("206"))?"Partial Content"
				
				:(responseCode.equals("300"))?"최근에 옮겨진 데이터를 요청함"
				:(responseCode.equals("301"))?"요구한 데이터를 변경된 임시 URL에서 찾음"
				:(responseCode.equals("302"))?"요구한 데이터가 변경된 URL에 있음"
				:(responseCode.equals("303"))?"요구한 데이터를 변경하지 않았기 때문에 문제가 있음"
				:(responseCode.equals("304"))?"Not modified"
				:(responseCode.equals("305"))?"Use Proxy"
				
				:(responseCode.equals("400"))?"요청 실패 - 문법상 오류가 있어서 서버가 요청 사항을 이해하지 못함."
				:(responseCode.equals("401.1"))?"권한 없음 - 접속 실패, 이 에러는 서버에 로그온 하려는 요청 사항이 서버에 들어있는 권한과 비교했을 시 맞지 않을 경우 발생. 이 경우, 요청한 자원에 접근할 수 있는 권한을 부여받기 위해서 서버 운영자에게 요청해야 함."
				:(responseCode.equals("401.2"))?"권한 없음 - 서버 설정으로 인한 접속 실패, 이 에러는 서버에 로그온 하려는 요청사항이 서버에 들어있는 권한과 비교했을 때 맞지 않을 경우 발생. 이것은 일반적으로 적절한 www-authenticate head field를 전송하지 않아서 발생함."
				:(responseCode.equals("402.3"))?"권한 없음 - 자원에 대한 ACL에 기인한 권한 없음. 이 에러는 클라이언트가 특정 자원에 접근할 수 없을 때 발생. 이 자원은 페이지가 될 수도 있고, 클라이언트의 주소 입력란에 명기된 파일일 수도 있다. 또한, 클라이언트가 해당 주소로 접속할 때 이용되는 또 다른 파일일 수도 있다. 접근할 전체 주소를 다시 확인해 보고 웹 서버 운영자에게 여러분이 자원에 접근할 권한이 있는지를 확인한다."
				:(responseCode.equals("401.4"))?"권한 없음 - 필터에 의한 권한 부여 실패. 이 에러는 웹 서버가 서버에 접속하는 사용자들을 확인하기 위해 설치한 필터 프로그램이 있음을 의미함. 서버에 접속하는데 이용되는 인증 과정이 이런 필터 프로그램에 의해 거부된 것임"
				:(responseCode.equals("404.5"))?"권한 없음 - ISA PI/CGI 어플리케이션에 의한 권한 부여 실패. 이 에러는 이용하려는 웹 서버의 어드레스에 ISA PI나 CGI 프로그램이 설치되어 있어 사용자의 권한을 검증함. 서버에 접속하는데 이용되는 인증 과정이 이 프로그램에 의해 거부됨."
				:(responseCode.equals("402"))?"예약됨"
				:(responseCode.equals("403.1"))?"수행 접근 금지. 이 에러는 CGI나 ISA-PI, 혹은 수행시키지 못하도록 되어 있는 디렉터리 내의 실행 파일을 수행시키려고 했을 때 발생함."
				:(responseCode.equals("403.2"))?"읽기 접근 금지. 이 에러는 브라우저가 접근한 디렉터리에 가용한 디폴트 페이지가 없을 경우에 발생함."
				:(responseCode.equals("403.4"))?"SSL 필요. 이 에러는 접근하려는 페이지가 SSL로 보안 유지되고 있는 것일 때 발생."
				:(responseCode.equals("403.5"))?"SSL 128이 필요. 이 에러는 접근하려는 페이지가 SSL로 보안 유지되고 있는 것일 때 발생. 브라우저가 128비트의 SSL을 지원하는지를 확인해야 함."
				:(responseCode.equals("403.6"))?"IP 주소 거부됨. 이 에러는 서버가 사이트에 접근이 허용되지 않은 IP주소로 사용자가 접근하려 했을 때 발생함."
				:(responseCode.equals("403.7"))?"클라이언트 확인 필요. 이 에러는 접근하려는 자원이 서버가 인식하기 위해서 브라우저에게 클라이언트 SSL을 요청하는 경우 발생함. 자원을 이용할 수 있는 사용자임을 입증하는데 사용됨."
				:(responseCode.equals("403.8"))?"사이트 접근 거부. 이 에러는 웹 서버가 요청사항을 수행하고 있지 않거나, 해당 사이트에 접근하는 것을 허락하지 않았을 경우에 발생함."
				:(responseCode.equals("403.9"))?"연결된 사용자수 과다. 이 에러는 웹 서버가 busy한 상태에 있어서 요청을 수행할 수 없을 경우에 발생함."
				:(responseCode.equals("403.10"))?"설정이 확실하지 않음. 이 에러는 웹 서버의 설정 부분에 문제가 있을 경우 발생함."
				:(responseCode.equals("403.11"))?"패스워드 변경. 이 에러는 사용자 인증 단계에서 잘못된 패스워드를 입력했을 경우 발생함."
				:(responseCode.equals("403.12"))?"Mapper 접근 금지. 이 에러는 클라이언트 인증용 맵(map)이 해당 웹 사이트에 접근하는 것을 거부할 경우에 발생."
				:(responseCode.equals("404"))?"해당 문서를 찾을 수 없습니다. url 경로를 확인 해주세요."
				:(responseCode.equals("405"))?"메소드 허용 안 됨 - 이 에러는 Request 라인에 명시된 메소드를 수행하기 위한 해당 자원의 이용이 허용되지 않았을 경우에 발생함."
				:(responseCode.equals("406"))?"받아들일 수 없음 - 이 에러는 요청 사항에 필요한 자원은 요청 사항으로 전달된 Accept header에 따라 Not Acceptable 내용을 가진 사항이 있을 경우에 발생함."
				:(responseCode.equals("407"))?"Proxy 인증이 필요함 - 이 에러는 해당 요청이 수행되도록 proxy 서버에게 인증을 받아야 할 경우에 발생함."
				:(responseCode.equals("408"))?"요청 시간이 지남"
				:(responseCode.equals("409"))?"Conflict"
				:(responseCode.equals("410"))?"영구적으로 사용할 수 없음."
				:(responseCode.equals("411"))?"Length Required"
				:(responseCode.equals("412"))?"선결조건 실패 - 이 에러는 Request-header filed에 하나 이상에 선결 조건에 대한 값이 서버에서의 테스트 결과 false로 나왔을 경우에 발생"
				:(responseCode.equals("413"))?"Request entity too large"
				:(responseCode.equals("414"))?"요청한 URI가 너무 김 - 이 에러는 요청한 URI의 길이가 너무 길어서 서버가 요청 사항의 이행을 거부했을 경우 발생"
				:(responseCode.equals("415"))?"Unsupported media type"
				:(responseCode.equals("500"))?"(서버 내부 오류) 웹 서버가 요청사항을 수행 할 수 없습니다. "
				:(responseCode.equals("501"))?"적용 안 됨 - 이 에러는 웹 서버가 요청사항을 수행하는데 필요한 기능을 지원하지 않는 경우에 발생"
				:(responseCode.equals("502"))?"게이트웨이 상태 나쁨 - 이 에러는 게이트웨이 상태가 나쁘거나 서버의 과부하 상태일 때 발생한다."
				:(responseCode.equals("503"))?"서비스 불가능 - 이 에러는 서비스가 현재 멈춘 상태 또는 현재 일시적인 과부하 또는 관리 상황일 때 발생될 수 있다."
				:(responseCode.equals("504"))?"Gateway timeout"
				:(responseCode.equals("505"))?"HTTP Version Not Supported"
				:"알 수 없는 에러");
		return strDescrip;
	}
	
	/** Base Initialization */
	private void resetFields() {
		// Restores every field except resultCallback and logTag to its declared default; the
		// constructor runs this before storing the new context.
		context			= null;
		cookieString	= "";
		userAgent		= "";
		requestComment	= "";
		requestUrl		= "";
		downloadFileName= "";
		downloadPath	= "";
		
		headerNames		= null;
		headerValues	= null;
		paramNames		= null;
		paramValues		= null;
		uploadKeys		= null;
		uploadNames		= null;
		uploadPaths		= null;
		
		protocolPost	= false;
		protocolCookie	= false;
		printLog		= false;
		printLogDetail	= false;
		multiPartRequest= false;
		
		localDataDir	= false;
		localStorageDir	= false;
		fileDownload	= false;
		
		loadingAlertComment		= "";
		loadingAlert			= false;
		loadingAlertCustomOption= false;
		loadingAlertBackKeyCancel= false;
		exitWaitSynchronization	= false;
		finishWaitTime	= 800;
		connectWaitTime	= 5000;
		
		returnParameters= null;
	}
	
	/** request Process */
	private Object[] executeRequest() throws Exception {
		// Runs on the connector's background path and returns the four-element result described
		// below, or null when the URL is empty.
		URL url = null;
		HttpURLConnection conn = null;
		StringBuffer parameter = new StringBuffer();
		
		// 1. URL Setting
		String reqURL = requestUrl;
		
		// The empty-URL case goes to resultCallback directly, not through the connector, and the
		// null return is what doInBackground passes on.
		if (reqURL == null || reqURL.length() == 0) {
			if (printLog)Log.d(logTag, "올바른 호출 URL을 입력하세요.");
			resultCallback.error(999, "올바른 호출 URL을 입력하세요.");
			return null;
		}else {
			// Stays empty for multipart requests, because their parameters are written as body
			// parts later.
			String contents = "";
			
			// 2. Parameter Setting
			if(multiPartRequest) {
				// Multi-Part Request
				
				protocolPost = true;
			}else {
				// General Request
				
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// Pairs with a null name or value are left out but still logged in detail mode.
				// Example: names {"id","q"} and values {"7","a b"} give "id=7&q=a+b", since the
				// form encoding turns spaces into plus signs.
				if (paramNames != null) {
					for (int i = 0; i < paramNames.length; i++) {
						if (paramNames[i] != null && paramNames.length != 0 && paramValues[i] != null) {
							paramList.add(new BasicNameValuePair(paramNames[i], paramValues[i]));
						}
						if (printLogDetail)Log.d(logTag, "parameter [ \"" + paramNames[i] + "\" : \"" + paramValues[i] + "\" ]");
					}
					contents = URLEncodedUtils.format(paramList, "utf-8");
				}
				
				// 3. Log Print
				if (printLog || printLogDetail) {
					Log.d(logTag, "[ 호출 URL설명 ] " + requestComment);
					Log.d(logTag, "[ 호출 URL ] " + requestUrl);
					Log.d(logTag, "[ 파라미터 값 ] " + contents);
					Log.d(logTag, "[ 요청 타입 ] " + ((protocolPost)?"POST":"GET"));
				}
			}

			if(protocolPost) {
				
				// 1. Setting up the connection
				url = new URL(requestUrl);
				if (requestUrl.startsWith("https://")) {
					conn = (HttpsURLConnection) url.openConnection();
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				
				// 2. Add Headers
				if (headerNames != null) {
					// A header with an empty or null name, or a null value, is skipped; a later
					// header with the same name replaces an earlier one.
					for (int i = 0; i < headerNames.length; i++) {
						if (headerNames[i] != null && headerNames[i].length() != 0 && headerValues[i] != null) {
							conn.setRequestProperty(headerNames[i], headerValues[i]);
						}
					}
				}
				
				// 3. Add Cookie
				if (protocolCookie == true) {
					// The shared cookie manager is used only if WebUtilsCookieSet has been created
					// and has a manager; otherwise only log lines are produced.
					if (WebUtilsCookieSet.getInstance() == null) {
						if (printLog || printLogDetail)Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야 합니다.");
					}else {
						if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
							if (printLog || printLogDetail)Log.d(logTag, "[ 세션(쿠키) 정보 ] 요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieSyncDomain());
							
							String cookieValue = "";
							if (WebUtilsCookieSet.getInstance().getCookieManager() != null)cookieValue = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieSyncDomain());
							
							if (cookieValue == null || cookieValue.length() == 0) {
								if (printLog || printLogDetail)Log.d(logTag, "[ 세션(쿠키) 정보 ] 생성 된 쿠키값이 없습니다.");
							}else {
								conn.setRequestProperty("Cookie", cookieValue);
								if (printLog || printLogDetail)Log.d(logTag, "[ 세션(쿠키) 정보 ] " + cookieValue);
							}
						}else {
							if (printLog || printLogDetail)Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.cookieSyncON 를 선언해야 합니다.");
						}
					}
				}else {
					if (printLog || printLogDetail)Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ");
				}
				// Runs after the manager cookie is set, so a non-empty cookieString takes the
				// place of that value in the Cookie header.
				if (protocolCookie && cookieString != null && cookieString.length() != 0) conn.setRequestProperty("Cookie", cookieString);
				
				// 4. Add User-Agent
				if (userAgent != null && userAgent.length() != 0) {
					conn.setRequestProperty("User-Agent", userAgent);
				}
				
				if (multiPartRequest) {
					// 5. Multi-Part Request
					final String boundary = "*****";
					
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					
					// All request settings must come before connect() and getOutputStream(),
					// because a connection cannot be reconfigured once it is connected.
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(connectWaitTime);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.connect();
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					// Only pairs with a non-empty name and a non-null value become text parts; the
					// same pairs are collected in parameter for the log.
					if (paramNames != null && paramValues != null) {
						for (int i = 0; i < paramNames.length; i++) {
							if (paramNames[i] != null && paramNames[i].length() != 0) {
								if (paramValues[i] != null) {
									dos.writeBytes("\r\n");
									dos.writeBytes("--" + boundary + "\r\n");
									dos.writeBytes("Content-Disposition: form-data; name=\""+ paramNames[i] + "\"");
									dos.writeBytes("\r\n");
									dos.writeBytes("\r\n");
									// writeBytes keeps only the low eight bits of each char in the
									// part header, while the value itself is written as UTF-8
									// bytes.
									dos.write(paramValues[i].getBytes("utf-8"));
									parameter.append(paramNames[i] + ":" + paramValues[i] + ",");
								}
							}
						}
					}
					
					if (printLog || printLogDetail) {
						Log.d(logTag, "[ 호출 URL설명 ] " + requestComment);
						Log.d(logTag, "[ 호출 URL ] " + requestUrl);
						Log.d(logTag, "[ 파라미터 값 ] " + parameter.toString());
						Log.d(logTag, "[ 요청 타입 ] POST");
					}
					
					// Reads uploadKeys.length, so addFileUpLoadParameters must be called before
					// any multipart request; uploadNames and uploadPaths must be at least as long
					// as uploadKeys.
					for (int i = 0; i < uploadKeys.length; i++) {
						if (uploadKeys[i] != null && uploadKeys[i].length() != 0
								&& uploadNames[i] != null && uploadNames[i].length() != 0
								&& uploadPaths[i] != null && uploadPaths[i].length() != 0) {
							
							if (printLog || printLogDetail) {
								Log.d(logTag, "[ 파일전송 시작 ] "
										+ "name : " + uploadNames[i]
										+ " , path : " + uploadPaths[i]);
							}
							// Opens the file at the given path; a missing file throws, and the
							// exception ends up in doInBackground's catch.
							FileInputStream fis = new FileInputStream(new File(uploadPaths[i]));
							
							dos.writeBytes("\r\n");
							dos.writeBytes("--" + boundary + "\r\n");
							dos.writeBytes("Content-Disposition: form-data;"
											+ " name=\"" + uploadKeys[i] + "\""
											+ ";filename=\"" + uploadNames[i] + "\"");
							dos.writeBytes("\r\n");
							dos.writeBytes("Content-Type: application/octet-stream"+"\r\n\r\n");
							
							// Each read is limited to what available() reports, capped at 1024
							// bytes. A 3000-byte file is read as 1024, 1024 and 952 bytes; then
							// available() is 0, the read of length 0 returns 0, and the loop ends.
							// An empty file writes no data.
							int buffersize = Math.min(fis.available(), 1024);
							byte[] buffer = new byte[buffersize];
							int length = fis.read(buffer,0,buffersize);
								
							while (length > 0) {
									DataOutputStream temp = new DataOutputStream(conn.getOutputStream());
									temp.write(buffer,0,length);
									buffersize = Math.min(fis.available(), 1024);
									length = fis.read(buffer,0,buffersize);
							}
							fis.close();
							if (printLog || printLogDetail) {
								Log.d(logTag, "[파일전송 완료] ");
							}
						}else {
							// Entries with an empty key, name or path are logged whatever the log
							// flags are, and no part is written for them.
							Log.d(logTag, "[ 파일전송 시작 ] 전송할 수 없는 파일입니다. "
									+ "[파일정보] key : " + uploadKeys[i]
									+ " , name : " + uploadNames[i] 
									+ " , path : " + uploadPaths[i]);
						}
					}
					
					// Closes the multipart body after all text and file parts are written; the
					// stream is flushed so the bytes are sent before the response is read.
					dos.writeBytes("\r\n");
					dos.writeBytes("--" + boundary + "--" + "\r\n");
					dos.flush();
				}else {
					// 5. General Protocal Request
					conn.setConnectTimeout(connectWaitTime);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					
                    dos.writeBytes(contents);
                    dos.flush();
                    dos.close();
				}
			}else {
				url = new URL(requestUrl + (requestUrl.contains("?") ? "&" : "?") + contents);
				if (printLog || printLogDetail)Log.d(logTag, "[ 조합 URL ]" + requestUrl + "?" + contents);
				
				// 1. Setting up the connection
				if (requestUrl.startsWith("https://")) {
					conn = (HttpsURLConnection) url.openConnection();
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				
				// 2. Add Headers
				if (headerNames != null) {
					for (int i = 0; i < headerNames.length; i++) {
						if (headerNames[i] != null && headerNames[i].length() != 0 && headerValues[i] != null) {
							conn.setRequestProperty(headerNames[i], headerValues[i]);
						}
					}
				}
				
				// 3. Add User-Agent
				if (userAgent != null && userAgent.length() != 0) {
					conn.setRequestProperty("User-Agent", userAgent);
				}
				
				// 4. Add Cookie
				if (protocolCookie == true) {
					if (WebUtilsCookieSet.getInstance() == null) {
						if (printLog || printLogDetail) {
							Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야 합니다.");
						}
					}else {
						if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
							if (printLog || printLogDetail) {
								Log.d(logTag, "[ 세션(쿠키) 정보 ] 요청 도메인 : " + WebUtilsCookieSet.getInstance().getCookieSyncDomain());
							}
							
							String cookieValue = "";
							if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
								cookieValue = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieSyncDomain());
							}
							if (cookieValue == null || cookieValue.length() == 0) {
								if (printLog || printLogDetail) {
									Log.d(logTag, "[ 세션(쿠키) 정보 ] 생성 된 쿠키값이 없습니다.");
								}
							}else {
								conn.setRequestProperty("Cookie", cookieValue);
								if (printLog || printLogDetail) {
									Log.d(logTag, "[ 세션(쿠키) 정보 ] " + cookieValue);
								}
							}
						}else {
							if (printLog || printLogDetail) {
								Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.cookieSyncON 를 선언해야 합니다.");
							}
						}
					}
				}else {
					if (printLog || printLogDetail) {
						Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ");
					}
				}
				if (protocolCookie && cookieString != null && cookieString.length() != 0) conn.setRequestProperty("Cookie", cookieString);
				
				// 5. General Protocal Request
				conn.setRequestProperty("content-type", "text/plain; charset=utf-8");
				conn.setConnectTimeout(connectWaitTime);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
			}
		
			// 6. Request Result
			String	resultStr = "";
			String	codeStr = "";
			int		responseCode = 0;
			if (conn != null) {
				String responseMessage = conn.getResponseMessage();
				// getResponseCode sends the request if it has not gone out yet, so for GET this is
				// where the network call happens.
				responseCode = conn.getResponseCode();
				codeStr = describeResponseCode(responseMessage, String.valueOf(conn.getResponseCode()));
				if (printLog || printLogDetail)Log.d(logTag, "[ 호출 상태 ] " + responseMessage + " , " + responseCode);
				// Only HTTP 200 is treated as success; 201, 204 and redirects that are not
				// followed all skip reading the body.
				if (responseCode == HttpURLConnection.HTTP_OK) {   
					if (fileDownload) {
						// File Download
						// As in WebUtilsVer2, the result's "error" tells the caller whether the file was saved.
						JSONObject result = new JSONObject();
						try {
							parameter.append("\n[다운로드][저장 타입] "+((localDataDir)?"LocalData":"LocalStorage"));
							parameter.append("\n[다운로드][저장 경로] "+downloadPath);
							parameter.append("\n[다운로드][저장 파일명] "+downloadFileName);
							
							// If neither directory flag is set, fos stays null and the first write
							// throws, which the catch below records as a failed download.
							FileOutputStream fos = null;
							if (localStorageDir) {
								File file = new File(downloadPath, downloadFileName);
								if (file.exists())file.delete();
								fos = new FileOutputStream(file);
							}else if(localDataDir){
								File temp = new File(downloadPath);
								// mkdir creates only the last directory of downloadPath, so its
								// parent must already exist.
								if (temp.exists() == false)temp.mkdir();
								
								File file = new File(downloadPath, downloadFileName);
								// An existing file with the same name is deleted first, so a
								// download always replaces the old file.
								if (file.exists())file.delete();
								fos = new FileOutputStream(file);
							}
							
							InputStream is = conn.getInputStream();
							// Copies the body in 1024-byte chunks until read returns -1.
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = is.read(buffer)) > 0) {
								fos.write(buffer, 0, len);
							}
							fos.close();
							is.close();
							
							parameter.append("\n[다운로드][결과] 정상 ");
							result.put("error", false);
						}catch (Exception e) {
							parameter.append("\n[다운로드][결과] 실패 ");
							parameter.append("\n[다운로드][에러] " + e.getMessage());
							result.put("error", true);
						}
						
						if (printLog || printLogDetail)Log.d(logTag, "[ 호출 결과 ] "+parameter.toString());
						// Downloads return {"error":false} or {"error":true} as the result text.
						resultStr = result.toString();
						
					}else {
						// Return Result
						if (protocolCookie == true) {
							if (WebUtilsCookieSet.getInstance() == null) {
								if (printLog || printLogDetail) {
									Log.d(logTag, "[알림] 세션(쿠키)를 사용하려면 WebUtilsCookieSet.create 를 선언해야합니다.");
								}
							}else {
								String cookieValue = "";
								if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
									cookieValue = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieSyncDomain());
								}
								if (cookieValue == null || cookieValue.length() == 0) {
									if (printLog || printLogDetail) {
										Log.d(logTag, "[ 세션(쿠키) 추출 ] 추출할 쿠키 정보가 없습니다.");
									}
								}else {
									if (printLog || printLogDetail) {
										Log.d(logTag, "[ 세션(쿠키) 추출 ] 쿠키 정보 : " + cookieValue);
									}
								}
								if (WebUtilsCookieSet.getInstance().getCookieManager() != null) {
									cookieValue = WebUtilsCookieSet.getInstance().getCookieManager().getCookie(WebUtilsCookieSet.getInstance().getCookieSyncDomain());
								}
								if (cookieValue == null || cookieValue.length() == 0) {
									// The set-cookie list is used first; if it is missing, an
									// exist-cookie list is used; otherwise nothing is stored.
									Map<String, List<String>> headerFields = conn.getHeaderFields();
									if (printLog || printLogDetail) {
										Log.d(logTag, "[ 세션(쿠키) 추출 ][ HeaderInfo ] " + headerFields.toString());
									}
									
									List<String> cookieList = headerFields.get("set-cookie");
									List<String> existCookieList = headerFields.get("exist-cookie");
									
									if (printLog || printLogDetail) {
										Log.d(logTag, "[ 세션(쿠키) 추출 ][ RootDomain ][ " + WebUtilsCookieSet.getInstance().getCookieSyncDomain() + " ] ");
									}
									if (cookieList != null) {
										if (printLog || printLogDetail) {
											Log.d(logTag, "[ 세션(쿠키) 추출 ][ set-cookie ] ");
										}
										existCookieList = cookieList;
									}else if (existCookieList != null) {
										if (printLog || printLogDetail) {
											Log.d(logTag, "[ 세션(쿠키) 추출 ][ exist-cookie ] ");
										}
									}else {
										existCookieList = null;
									}
									
									if (existCookieList != null) {
										// Each header value is stored separately for the sync
										// domain, and CookieSyncManager is synced after every one.
										for (String apnCookie : existCookieList) {
											if (printLog)Log.d(logTag, apnCookie);
											WebUtilsCookieSet.getInstance().getCookieManager().setCookie(WebUtilsCookieSet.getInstance().getCookieSyncDomain(), apnCookie);
											android.webkit.CookieSyncManager.getInstance().sync();
										}
									}else {
										if (printLog || printLogDetail) {
											Log.d(logTag, "[ 세션(쿠키) 추출 ][unknown-cookie] 쿠키정보가 헤더에 없습니다.");
										}
									}
								}
							}
						}else {
							if (printLog || printLogDetail)Log.d(logTag, "[ 세션(쿠키) 정보 ] 사용안함 ( "+protocolCookie+" )");
						}
						
						String line;
						StringBuilder responseTxt = new StringBuilder();
						// readLine drops line terminators, so a body of several lines is joined
						// with no newline between them.
						BufferedReader brd = new BufferedReader(new InputStreamReader(conn.getInputStream(),"utf-8"));
						while ((line = brd.readLine()) != null) {
						    responseTxt.append(line);
						}
						resultStr = responseTxt.toString();
						brd.close();	
					}
				}
				
				// 7. Disconnect Connect
				conn.disconnect();
			}
			
			// 8. Detect the JSON type of the result
			JSONObject jo = null;
			JSONArray ja = null;
			WebUtils.RETURN_JSON_TYPE rjt = null;
			try {
				jo = new JSONObject(resultStr);
				if (printLog || printLogDetail)Log.d(logTag, "[ 호출 결과 ] "+jo.toString(4));
				rjt = WebUtils.RETURN_JSON_TYPE.JSONObject;
			}catch (Exception je) {
				try {
					ja = new JSONArray(resultStr);
					if (printLog || printLogDetail)Log.d(logTag, "[ 호출 결과 ] "+ja.toString(4));
					rjt = WebUtils.RETURN_JSON_TYPE.JSONArray;
				}catch (Exception ea) {
					if (printLog || printLogDetail)Log.d(logTag, "[ 호출 결과 ] "+resultStr);
				}
			}
			
			// The result layout is [0] the HTTP status as an Integer (0 when there is no
			// connection), [1] the status description, [2] the body text, and [3] the JSON
			// type or null.
			Object[] objs = new Object[4];
			// responseCode is autoboxed to an Integer here.
			objs[0] = responseCode;
			objs[1] = codeStr;
			objs[2] = resultStr;
			objs[3] = rjt;
			return objs;
		}
	}
	
	/**
	 * WebUtilsVer2Multi Initialization.</br>
	 * 
	 * @param mContext Current Activity Context
	 */
	public WebUtilsVer2Multi(Context mContext) {
		// Resets before storing the context, so the context is the only setting that survives
		// construction; LibConfig.create must succeed for request() to pass its check.
		resetFields();
		
		this.context = mContext;
		LibConfig.create(this.context);
	}
	
	/**
	 * Add Parameters.</br>
	 * (param is general protocal of http)
	 * 
	 * @param names parameter key array
	 * @param values parameter value array
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi addParameters(String[] names, String[] values) {
		// The fresh array is replaced at once, so the field holds the caller's own array and later
		// changes to it show up in the next request.
		paramNames = new String[names.length];
		paramNames = names;
		paramValues = new String[values.length];
		paramValues = values;
		return this;
	}

	/**
	 * Add upload data.</br>
	 * (multi-part parameter require)
	 * 
	 * @param keys upload key array
	 * @param names upload name array
	 * @param paths upload file path array
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi addFileUpLoadParameters(String[] keys, String[] names, String[] paths) {
		// Keeps the caller's arrays in the same way as addParameters; the three arrays are read
		// together by index.
		uploadKeys = new String[keys.length];
		uploadKeys = keys;
		uploadNames = new String[names.length];
		uploadNames = names;
		uploadPaths = new String[paths.length];
		uploadPaths = paths;
		return this;
	}
	
	/**
	 * Add download data.</br>
	 * 
	 * @param downloadFileName download file name
	 * @param downloadPath download directory path
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi addFileDownLoadParameter(String downloadFileName, String downloadPath) {
		// The name and directory are used only after one of the enableFileDownload methods is
		// called.
		this.downloadFileName = downloadFileName;
		this.downloadPath = downloadPath;
		return this;
	}
	
	/**
	 * Add Header.</br>
	 * 
	 * @param names Header key array
	 * @param values Header array
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi addHeaders(String[] names, String[] values) {
		// Keeps the caller's arrays; headers are applied in index order when the request is built.
		headerNames = new String[names.length];
		headerNames = names;
		headerValues = new String[values.length];
		headerValues = values;
		return this;
	}
	
	/**
	 * Add User-Agent.</br>
	 * Request Device Information
	 * 
	 * @param names User-Agent array
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi addUserAgent(String... names) {
		// Starts from the system http.agent property and appends each name after a space. Example:
		// names "App/1" and "X" give the agent followed by " App/1 X"; if the property is absent,
		// Java string joining makes the text start with "null".
		userAgent = System.getProperty("http.agent");
		for (String eaAgent : names) {
			userAgent += " " + eaAgent;
		}
		return this;
	}
	
	/**
	 * Add Return Parameters.</br>
	 * When result data delivery, addition parameter transmission
	 * 
	 * @param setParams parameter array
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi addReturnParameters(String... setParams) {
		// The array is stored as given and returned with every ready and complete call.
		returnParameters = setParams;
		return this;
	}
	
	/**
	 * Set change whole User-Agent.</br>
	 * to change the request user-agent
	 * 
	 * @param userAgent User-Agent string
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setChangeAllUserAgent(String userAgent) {
		// Replaces the whole value, including anything built by addUserAgent; whichever of the two
		// is called last wins.
		this.userAgent = userAgent;
		return this;
	}
	
	/**
	 * Enable cookie protocal impl.</br>
	 * WebUtilsCookieSet.create() required first process
	 * @see WebUtilsCookieSet.create()
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableProtocalCookie() {
		// A string given to setCookieString is sent as the Cookie header; otherwise the cookie of
		// WebUtilsCookieSet is used when it has been created and has a cookie manager.
		protocolCookie = true;
		return this;
	}
	
	/**
	 * Set Cookie String.</br>
	 * 
	 * @param cookieString string
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setCookieString(String cookieString) {
		this.cookieString = cookieString;
		return this;
	}
	
	/**
	 * Enable POST protocal.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableProtocalPOST() {
		// Not needed for multipart requests, which switch to POST by themselves.
		protocolPost = true;
		return this;
	}
	
	/**
	 * Enable Multi-Part request</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableMultiPartRequest() {
		// Needs addFileUpLoadParameters as well, since the multipart path loops over the upload
		// keys.
		multiPartRequest = true;
		return this;
	}
	
	/**
	 * Enable Print Log.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enablePrintLog() {
		printLog = true;
		return this;
	}
	
	/**
	 * Enable Print Log Detail.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enablePrintLogDetail() {
		printLogDetail = true;
		return this;
	}
	
	/**
	 * Enable File Download : Local Data Directory.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableFileDownloadLocalDataDir() {
		// Sets the same download flag as the storage variant; the data-dir branch also creates the
		// last directory of the path.
		fileDownload = true;
		localDataDir = true;
		return this;
	}
	
	/**
	 * Enable File Download : Local Storage Directory.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableFileDownloadLocalStorageDir() {
		// Takes priority over the data-dir variant if both are enabled.
		fileDownload = true;
		localStorageDir = true;
		return this;
	}
	
	/**
	 * Set Loading Alert Comment.</br>
	 * 
	 * @param commentStr alert message string
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setLoadingAlertComment(String commentStr) {
		// Passed to the connector as the loading dialog text, even when the loading alert is off.
		this.loadingAlertComment = commentStr;
		return this;
	}
	
	/**
	 * Enable Loading Alert View.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableLoadingAlert() {
		// Without this, the custom-option and back-key flags have no effect.
		loadingAlert = true;
		return this;
	}
	
	/**
	 * Enable Loading Alert Custom Option.</br>
	 * setting for ProgressDialog
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableLoadingAlertCustomOption() {
		// Replaces the default alert; the back-key cancel option is then not applied, since it is
		// set only in the default branch.
		loadingAlertCustomOption = true;
		return this;
	}
	
	/**
	 * Enable Loading Alert BackKey Cancel.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableLoadingAlertBackKeyCancel() {
		// Applied only when the loading alert is on and the custom option is off.
		loadingAlertBackKeyCancel = true;
		return this;
	}
	
	/**
	 * Enable Exit Wait Synchronization.</br>
	 * 
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi enableExitWaitSynchronization() {
		exitWaitSynchronization = true;
		return this;
	}
	
	/**
	 * Set Exit Wait TimeOut.</br>
	 * alert/request, wait time
	 * 
	 * @param finishWaitTime miliseconds, default 800
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setWaitTimeCompletefinish(int finishWaitTime) {
		// Forwarded to the connector on every request, whether or not a loading alert is shown.
		this.finishWaitTime = finishWaitTime;
		return this;
	}
	
	/**
	 * Set Connect Wait TimeOut.</br>
	 * request, timeout 
	 * 
	 * @param connectWaitTime miliseconds, default 5000
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setWaitTimeConnect(int connectWaitTime) {
		// Sets only the connect timeout; no read timeout is set by this class.
		this.connectWaitTime = connectWaitTime;
		return this;
	}
	
	
	/**
	 * request Url String required.
	 * 
	 * @param reqURL request URL string
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setReqeustUrlStr(String reqURL) {
		// Must not be empty, or the request ends with error 999; the scheme prefix decides whether
		// an HTTPS connection is used.
		this.requestUrl = reqURL;
		return this;
	}
	
	/**
	 * request Url comment string.
	 * 
	 * @param commentStr request URL comment
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setReqeustCommentStr(String commentStr) {
		this.requestComment = commentStr;
		return this;
	}
	
	/**
	 * Set CallBack result listener.</br>
	 * to define catch result of rest
	 * 
	 * @param mCallBack result callback
	 * @return Current WebUtilsVer2Multi
	 */
	public WebUtilsVer2Multi setOnCallBackReturnResult(CallBackReturnResult mCallBack) {
		// Must be set before request(), because every path, including setup failures and the
		// empty-URL case, calls it directly.
		this.resultCallback = mCallBack;
		return this;
	}
	
	/** request Protocal HTTP Or HTTPS */
	public void request() {
		// A missing or rejected LibConfig throws at once instead of reporting through the
		// callback.
		if (LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
			Log.e(logTag, LibConfig.ERROR_MESSAGE);
			throw new RuntimeException(LibConfig.ERROR_MESSAGE);
		}
		
		try {
			// A new connector is built on each call, so separate request() calls do not share
			// connector state.
			SimpleUrlConnector suc = new SimpleUrlConnector(context);
			if (printLogDetail)Log.d(logTag, "Enable Print Log...");
			if (printLogDetail)suc.setOptionEnablePrintLog();
			if (loadingAlert) {
				if (printLogDetail)Log.d(logTag, "Enable Loading Alert");
				if (loadingAlertCustomOption) {
					// The custom view and the default alert are exclusive; only the default one
					// can have back-key cancel.
					suc.setOptionEnableDelayAlertCustomView();
				}else {
					suc.setOptionEnableDelayAlert();
					if (loadingAlertBackKeyCancel)suc.setOptionEnableDelayAlertBackKeyCancel();
				}
			}
			if (exitWaitSynchronization) {
				// Logged whatever the log flags are, unlike the other option messages.
				Log.d(logTag, "Enable Exit Wait Synchronization...");
				suc.setOptionEnableExitWaitSynchronization();
			}
			suc.setOptionFinishWaitTime(finishWaitTime);
			suc.setOptionLoadingAlertCommentTxt(loadingAlertComment);
			// The request runs inside doInBackground. A thrown exception goes back as the task
			// result, which the connector reports once, on the UI thread.
			suc.setOptionEnableCatchDoInBackground()
				.setOnCallBackReturnResult(new SimpleUrlConnector.CallBackReturnResult() {
				// The adapter turns the connector's callbacks into this class's callbacks and adds
				// returnParameters to ready and complete.
				public void ready() {
					if (printLogDetail)Log.d(logTag, "ready");
					resultCallback.ready(returnParameters);
				}
				public void complete(String resultStr) {
					if (printLogDetail)Log.d(logTag, "complete resultStr : " + resultStr);
					resultCallback.complete(returnParameters, resultStr);
				}
				public void error(int stateCode, String message) {
					if (printLogDetail)Log.d(logTag, "error code : " + stateCode + " , msg : " + message);
					resultCallback.error(stateCode, "[SimpleUrlConnector] " + message);
				}
				public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog pg) {
					if (printLogDetail)Log.d(logTag, "catchLoadingAlertCustomOption");
					return resultCallback.catchLoadingAlertCustomOption(pg);
				}
				// The params are only logged; the request itself is fully described by this
				// instance's fields.
				public Object[] doInBackground(String... params) {
					try {
						if (printLogDetail)Log.d(logTag, "doInBackground : " + Arrays.toString(params));
						
						return WebUtilsVer2Multi.this.executeRequest();
					}catch (Exception e) {
						if (printLogDetail)Log.d(logTag, "fail doInBackground processor , doInBackground : " + Arrays.toString(params));
						// An exception gives a three-element array of code 999, the exception text
						// and a longer message, with no JSON-type element.
						return new Object[]{999, e.toString(), "fail doInBackground processor , " + e.toString()};
					}
				}
			}).open(true);
		}catch (Exception e) {
			if (printLogDetail)Log.d(logTag, "exception , " + e.toString());
			// Setup failures in this method are reported with code 999 and the exception text.
			resultCallback.error(999, "request exception , " + e.toString());
		}
	}
}
