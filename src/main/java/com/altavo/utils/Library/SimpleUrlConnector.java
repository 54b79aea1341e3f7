package com.altavo.utils.Library;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import javax.net.ssl.HttpsURLConnection;

public class SimpleUrlConnector extends AsyncTask<String, String, Object[]> {

	private final String logTag = "[SimpleUrlConnector]";
	private CallBackReturnResult callback = null;
	private ProgressDialog progressDialog = null;
	
	private Context context = null;
	private boolean printLog = false;
	private boolean running = false;
	
	private boolean delayAlert = false;
	private boolean customView = false;
	private boolean backKeyCancel = false;
	private boolean post = false;
	private boolean cookie = false;
	private boolean catchDoInBackground = false;
	private boolean exitWaitSynchronization = false;
	
	private String loadingAlertComment = "";
	private String[] parameterKeys = null;
	private String[] parameterValues = null;
	private String contentUrl = "";
	private int finishWaitTime = 800;
	
	//constructor
	public SimpleUrlConnector(Context context) {
		super();
		// reset sets context to null, so the context must be assigned after reset and not before.
		reset();
		
		this.context = context;
		
		if(printLog)
			Log.d(logTag , "[new SimpleUrlConnector]");
		
		LibConfig.create(context);
	}
	
	private void reset(){
		if(printLog)
			Log.d(logTag , "[clear]");
		
		// reset never clears callback or progressDialog, so those keep their earlier values.
		this.context = null;
		this.printLog = false;
		this.running = false;
		this.delayAlert = false;
		this.customView = false;
		this.backKeyCancel = false;
		this.post = false;
		this.cookie = false;
		this.catchDoInBackground = false;
		this.loadingAlertComment = "";
		this.parameterKeys = null;
		this.parameterValues = null;
		this.contentUrl = "";
		this.finishWaitTime = 800;
		this.exitWaitSynchronization = false;
	}
	
	public interface CallBackReturnResult{
		public void ready();
		public Object[] doInBackground(String... param);
		public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog progressDialog);
		public void complete(String result);
		public void error(int errorCode, String errorMessage);
	}

	public SimpleUrlConnector setOptionLoadingAlertCommentTxt(String content){
		loadingAlertComment = content;
		return this;
	}
	
	/**
	 * 기본 처리 중에 처리로 catch_doInBackground 가능합니다.
	 * <br>
	 * <br>Option
	 * @return
	 */
	public SimpleUrlConnector setOptionEnableCatchDoInBackground(){
		catchDoInBackground = true;
		return this;
	}
	
	public SimpleUrlConnector setOptionEnableDelayAlertCustomView(){
		delayAlert = true;
		customView = true;
		return this;
	}
	
	public SimpleUrlConnector setOptionEnableDelayAlert(){
		delayAlert = true;
		return this;
	}
	

	/**
	 * AsyncTask 실행 완료를 대기하여 동기화 처리 할수 있도록 합니다.
	 * <br>
	 * <br>Option
	 * @return
	 */
	public SimpleUrlConnector setOptionEnableExitWaitSynchronization(){
		this.exitWaitSynchronization = true;
		return this;
	}
	
	public SimpleUrlConnector setOptionFinishWaitTime(int millisTime){
		this.finishWaitTime = millisTime;
		return this;
	}
	
	/**
	 * @param keyList
	 * <br><b>요구사항 : contenct parameter key,value count must same </b>
	 * <br>
	 * <br>Required Option
	 * @return
	 */
	public SimpleUrlConnector setOptionContentParameterKeyTxtList(String... keyList){
		parameterKeys = new String[keyList.length];
		parameterKeys = keyList;
		return this;
	}
	/**
	 * @param valueList
	 * <br><b>요구사항 : contenct parameter key,value count must same </b>
	 * <br>
	 * <br>Required Option
	 * @return
	 */
	public SimpleUrlConnector setOptionContentParameterValueTxtList(String... valueList){
		parameterValues = new String[valueList.length];
		parameterValues = valueList;
		return this;
	}

	/**
	 * @param content
	 * <br><b>요구사항 : required option</b>
	 * <br>
	 * <br>Required Option
	 * @return
	 */
	public SimpleUrlConnector setOptionContentUrlTxt(String content){
		contentUrl = content;
		return this;
	}
	
	
	public SimpleUrlConnector setOptionEnableProtocalPost(){
		post = true;
		return this;
	}
	
	public SimpleUrlConnector setOptionEnableProtocalCookie(){
		cookie = true;
		return this;
	}
	
	/**
	 * 로딩알림화면에 백키를 입력할경우 백키 작업을 취급 합니다.
	 * <br>
	 * <br>Option
	 * @return
	 */
	public SimpleUrlConnector setOptionEnableDelayAlertBackKeyCancel(){
		backKeyCancel = true;
		return this;
	}
	
	public SimpleUrlConnector setOptionEnablePrintLog(){
		printLog = true;
		return this;
	}
	
	public SimpleUrlConnector setOnCallBackReturnResult(CallBackReturnResult callback){
		this.callback = callback;
		return this;
	}
	
	
	
	/**
	 * asynctask 이기 때문에 다시 연결할때 초기화 진행 판단 -> 현재 작업 진행중이면 무시
	 * <br>
	 * <br>Option
	 */
	public void open(boolean forceStart){

		if( LibConfig.getIntance() == null || LibConfig.getIntance().isReject() ){
			Log.e(logTag , LibConfig.ERROR_MESSAGE);
			throw new RuntimeException(LibConfig.ERROR_MESSAGE);
		}else{
			if(printLog)Log.d(logTag , "[open]");
		}
		
		// forceStart clears the running guard even while a request may still be in flight.
		if(forceStart) this.running  = false;
		
		// A duplicate open while running reports code 905 instead of starting again. An AsyncTask
		// executes only once, so a connector that already executed reports 905 as well: a new
		// request needs a new connector.
		if(running){
			callback.error(905 , "... current running");
			return;
		}else if(getStatus() != Status.PENDING){
			callback.error(905 , "... already executed");
			return;
		}else{
			running = true;
		}

		if(exitWaitSynchronization){
			try {
				if(printLog) Log.d(logTag , "SimpleUrlConnector Enable Exit Wait Synchronization ... excute");
				// get() blocks the calling thread until the request finishes. On the main thread
				// this holds up the UI, and onPostExecute cannot run until get returns.
				this.execute().get();
			} catch (Exception e) {
				// Both interruption and failure inside the task end up here as code 901, and
				// running is not cleared on this path.
				callback.error(901, "this.execute().get()");
			}
		}else{
			if(printLog) Log.d(logTag , "SimpleUrlConnector ... excute");	
			this.execute();
		}
	}
	
	@Override
	protected Object[] doInBackground(String... args) {
		
		if(catchDoInBackground){	 //web process , timer .....
			if(printLog) Log.d(logTag , "[CustomAsyncTask][doInBackground][catch]");
			// In catch mode the callback does all the work. Its returned array must follow the
			// WebUtils RESULT_TYPE layout, because onPostExecute reads it that way.
			return callback.doInBackground(args);
		}else{
			if(printLog) Log.d(logTag , "[CustomAsyncTask][doInBackground]");
			
			Object[] resObject = null;

			try{
				WebUtils.REQUEST_TYPE requestType = null;
				if(post){
					if(printLog) Log.d(logTag , "[REQUEST_TYPE] POST");
					requestType = WebUtils.REQUEST_TYPE.POST;
				}else{
					if(printLog) Log.d(logTag , "[REQUEST_TYPE] GET");
					requestType = WebUtils.REQUEST_TYPE.GET;
				}
				
				WebUtils.REQUEST_COOKIE requestCookie = WebUtils.REQUEST_COOKIE.DISABLE;
				if(cookie){
					if(printLog) Log.d(logTag , "[REQUEST_COOKIE] ENABLE");
					requestCookie = WebUtils.REQUEST_COOKIE.ENABLE;
				}else{
					if(printLog) Log.d(logTag , "[REQUEST_COOKIE] DISENABLE");
				}
				
				/**
				 * Request Process	- return value
				 */
				resObject = WebUtils.requestProcessLogin("", contentUrl, parameterKeys, parameterValues, requestType, requestCookie, null, null);

			}catch(Exception e){
				e.printStackTrace();	
				if(printLog) Log.d(logTag , "[doInBackground][Exception] " + e.toString());
				// The failure goes back as the result, so onPostExecute reports it once, on the UI thread.
				resObject = new Object[]{903, e.toString(), "doInBackground fail process, check !!"};
			}
			
			return resObject;
		}
	}
	
	public boolean isRunning(){
		return running;
	}
	
	@Override
	protected void onPostExecute(Object[] result) {
		super.onPostExecute(result);
		if(printLog) Log.d(logTag , "[CustomAsyncTask][onPostExecute] init.. ");
		
		try {
			/**
			 * Dismiss ProgressDialog to nothing out	:		request process end
			 */
			if(delayAlert && progressDialog != null){
				if(printLog) Log.d(logTag , "[progressDialog] dismiss");
				progressDialog.dismiss();
			}
			
			// Success requires a non-null result whose CODE slot is an Integer equal to 200. A
			// cast failure here drops into the outer catch.
			if( result != null && ( (Integer) result[WebUtils.RESULT_TYPE.CODE.GET()] ) == HttpsURLConnection.HTTP_OK){
				if(printLog) Log.d(logTag , "[CustomAsyncTask][onPostExecute] return : " + (String) result[WebUtils.RESULT_TYPE.CONTENTS.GET()]);
				callback.complete( (String) result[WebUtils.RESULT_TYPE.CONTENTS.GET()]);
			}else{
				//result may be null or its contents may not be a String
				try {
					// A null result throws inside this cast path, and the inner catch turns that
					// into the generic 904 message.
					callback.error(904 , (String) result[WebUtils.RESULT_TYPE.CONTENTS.GET()]);
				}catch (Exception e) {
					callback.error(904 , "onPostExecute return complete null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(printLog) Log.d(logTag , "[onPostExecute][error]");
			callback.error(904 , "onPostExecute fail process : " + e.toString());
		} finally{
		
			(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (printLog) Log.d(logTag , "[handleMessage][complete]");
					running = false;
				}
			}).sendEmptyMessageDelayed(0, finishWaitTime);
			
			//Dismiss the dialog if it is still showing
			if(delayAlert){
				if(progressDialog!=null && progressDialog.isShowing()){
					if(printLog) Log.d(logTag , "[progressDialog] dismiss");
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(printLog)  	Log.d(logTag ,"[CustomAsyncTask][onPreExecute]");
		
		if(delayAlert){
			progressDialog = new ProgressDialog(context);
			if(customView){
				if(printLog)  	Log.d(logTag ,"[setOptionEnableDelayAlertCustomView]");
				// The callback may return null to suppress the dialog, which is checked before
				// show.
				progressDialog = callback.catchLoadingAlertCustomOption(progressDialog);
			}else{
				if(printLog)  	Log.d(logTag ,"[setOptionEnableDelayAlert]");
				progressDialog.setCancelable(backKeyCancel);
				if(loadingAlertComment != null && loadingAlertComment.length() != 0)
					progressDialog.setMessage(loadingAlertComment);
			}
			
			//최후로  progressDialog show
			if(progressDialog != null){
				if(printLog)  Log.d(logTag ,"[progressDialog] show");
				progressDialog.show();
			}
		}
		
		try {
			if(printLog) Log.d(logTag ,"[CustomAsyncTask][ready]");
			// ready runs after the dialog is shown. If ready fails, error 902 is reported and the
			// dialog is dismissed, but the task still continues.
			callback.ready();
		} catch (Exception e) {
			if(printLog) Log.d(logTag , "[CustomAsyncTask][ready][Exception] " + e.toString());
			callback.error(902 , "onPreExecute fail ready : " + e.toString());
			if(progressDialog!=null)progressDialog.dismiss();
		}
	}
}
