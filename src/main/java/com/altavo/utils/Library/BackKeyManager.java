package com.altavo.utils.Library;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class BackKeyManager {
	private final String defaultMessage = "한번 더 누르시면 앱이 종료됩니다.";
	private final long defaultIntervalTime = 2000L;			// 메세지 바인드 시간

	private static BackKeyManager instance = null;

	private CallBackReturnResult callBack = null;
	private Context context = null;

	// 추가 설정 및 변경 값
	private long finishIntervalTime = defaultIntervalTime;	// 최초 백키 클릭 후 앱 종료 가능한 상태 유지 시간
	private String finishIntervalMsg = defaultMessage;		// 앱 종료상태 까지의 안내메세지
	private long lastClickTime = 0;							// 마지막 백키 클릭 시각 (0: 대기상태)
	private boolean toastEnabled = true;					// 앱 종료상태 까지의 토스트 메세지 사용 유무

	// 기본 생성자
	public BackKeyManager(Context con) {
		this.context = con;
	}

	/**
	 * 호출 중지 및 클래스 메모리 해제
	 */
	public static void remove() {
		if(instance!=null)
			instance.clear();
		instance = null;
	}

	/**
	 * 인스턴스 생성
	 */
	public static void create(Context con) {
		LibConfig.create(con);
		if(LibConfig.getIntance()==null || LibConfig.getIntance().isReject()) {
			Log.e("[BackKeyManager]", LibConfig.ERROR_MESSAGE);
			throw new RuntimeException(LibConfig.ERROR_MESSAGE);
		}
		if(instance==null)
			instance = new BackKeyManager(con);
	}

	/**
	 * 인스턴스
	 */
	public static BackKeyManager getInstance() {
		return instance;
	}

	// 이벤트 콜백
	public interface CallBackReturnResult {
		void ready();		// 앱 종료 상태 진입 시 발생
		void ended();		// 유지 시간 안에 다시 누를 시 최종 마지막 이벤트 호출. 호출 함수에서 즉시 앱 종료를 시켜줌
	}

	/**
	 * 콜백 등록
	 */
	public BackKeyManager setOnCallBackReturnResult(CallBackReturnResult listener) {
		this.callBack = listener;
		return this;
	}

	/**
	 * 백키 클릭 시 최종 종료 시간.
	 */
	public BackKeyManager setFinishIntervalTime(long l) {
		this.finishIntervalTime = l;
		return this;
	}

	/**
	 * 백키 안내 메세지
	 */
	public BackKeyManager setFinishIntervalMsg(String msg) {
		if(msg==null)
			toastEnabled = false;
		this.finishIntervalMsg = msg;
		return this;
	}

	/**
	 * 백키 안내 메세지 비활성화
	 */
	public BackKeyManager setDisableToastMessage() {
		toastEnabled = false;
		return this;
	}

	/**
	 * 백키 클릭 후 로직 이벤트 처리.
	 * 해당 함수가 처리되는 시간의 시간 차이 평가
	 */
	public void click(){
		// interval 값이 0으로 지정된 경우, 무조건 앱 종료 처리
		long curTime = System.currentTimeMillis();
		long gapTime = curTime - lastClickTime;
		if(finishIntervalTime==0 || 0<=gapTime && finishIntervalTime>=gapTime) {
			callBack.ended();
		} else {
			lastClickTime = curTime;
			try {
				if(toastEnabled)
					Toast.makeText(context, finishIntervalMsg, finishIntervalTime > defaultIntervalTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("[BackKeyManager]", "error : can not toast(draw ui) ");
			}
			callBack.ready();
		}
	}

	/**
	 * 강제 종료 시 해당 함수 호출 필수
	 */
	public void stop() {
		lastClickTime = 0;
	}

	public void clear() {
		finishIntervalTime = defaultIntervalTime;
		lastClickTime = 0;
		toastEnabled = true;
	}

}
