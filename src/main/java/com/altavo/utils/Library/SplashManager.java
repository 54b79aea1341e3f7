package com.altavo.utils.Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * @info Splash Controller
 */
public class SplashManager {
	
	private static SplashManager instance = null;
	
	private CallBackReturnResult callback = null;
	private Context context = null;
	private float displayWidth = 0, displayHeight = 0;
	
	private int imageResource = 0;
	private ImageView imageView = null;
	private int delayTime = 2000;
	private float slideOffset = 0;
	private float moveSizeCutScale = 1;
	
	private boolean stopped = false;
	private boolean stopEnabled = false;
	private boolean stopDialogEnabled = false;
	private String stopMessage = "앱을 종료 하시겠습니까?";
	private String stopOkText = "종료";
	private String stopCancelText = "취소";
	
	private SplashManagerAnimationType animationType = SplashManagerAnimationType.VERTICAL;
	
	private boolean slideEnabled = false;
	private boolean slideToRight = false;
	private boolean fixFullScreen = false;
	private ScaleType scaleType = null;
	
	public static void create(Context context){
		
		LibConfig.create(context);
		
		if(LibConfig.getIntance() == null || LibConfig.getIntance().isReject() ){
			Log.e("[SplashManager]" , LibConfig.ERROR_MESSAGE);
			throw new RuntimeException(LibConfig.ERROR_MESSAGE);
		}
		
		// Later create calls keep the instance and its settings but take the new context.
		if(instance==null)	instance = new SplashManager( context );
		else	instance.context = context;
	}
	
	public static SplashManager getInstance(){
		return instance;
	}
	
	public static void remove(){
		if(instance!=null){
			// remove only resets state and keeps the instance, so getInstance still returns it
			// afterwards.
			instance.clear();
		}
	}
	
	public void clear(){
		stopped = false;
		if(imageView!=null){
			imageView.clearAnimation();
		}
	}
	
	

	/**
	 * 슬라이드 이미지 변경 이동 반경 이동 정도 ( 1, 1.5, 2 ... )
	 * @param Scale (1,2.5,3.1 ...) 
	 * @return
	 */
	public SplashManager setChangeSlideAnimationMoveSizeCutScale(float Scale){
		moveSizeCutScale = Scale;
		return this;
	}
	
	/**
	 * 스톱 메소드 사용시 다이얼 화면에 불러줄 취소 버튼 text 정보
	 * @param stopCancelBtnText
	 * @return
	 */
	public SplashManager setChangeSlideStopAlertBtnCancel(String stopCancelBtnText){
		stopCancelText = stopCancelBtnText;
		return this;
	}
	
	/**
	 * 스톱 메소드 사용시 다이얼 화면에 불러줄 확인 버튼 text 정보
	 * @param okBtnText
	 * @return
	 */
	public SplashManager setChangeSlideStopAlertBtnOk(String okBtnText){
		stopOkText = okBtnText;
		return this;
	}
	
	/**
	 * 스톱 메소드 사용시 다이얼 화면에 불러줄 메시지 정보
	 * default value -> "앱을 종료 하시겠습니까?"
	 * @param stopMsgText
	 * @return
	 */
	public SplashManager setChangeSlideStopAlertMessage(String stopMsgText){
		stopMessage = stopMsgText;
		return this;
	}
	
	/**
	 * 전체 스트린으로 옵션 제공
	 * @return
	 */
	public SplashManager setEnableFixFullScreen(){
		fixFullScreen = true;
		return this;
	}
	
	public SplashManager setEnableFixFullScreenChangeScaleType(ScaleType scaleType){
		this.scaleType = scaleType;
		return this;
	}
	
	/**
	 * 슬라이드 처리가 동작해야 할때 슬라이드 애니 이동 처리
	 * default value -> no move
	 * @return
	 */
	public SplashManager setEnableSlideAnimation(){
		slideEnabled = true;
		return this;
	}
	
	/**
	 * 슬라이드 이동 처리 방향이 Right 설정 -> default -> Left
	 * @return
	 */
	public SplashManager setEnableSlideAnimationMoveToRight(){
		slideToRight = true;
		return this;
	}
	
	/**
	 * stop method active with alert dialog
	 * basic result run not dialog
	 * @return
	 */
	public SplashManager setEnableStopAutoDialogAlert(){
		stopDialogEnabled = true;
		return this;
	}
	
	/**
	 * stop 메소드 사용
	 * default value -> false
	 * @return
	 */
	public SplashManager setEnableStopMethod(){
		stopEnabled = true;
		return this;
	}
	
	/**
	 * 정보 볼수있도록  CllBack Interface 작업 (옵션)
	 * @return
	 */
	public SplashManager setOnCallBackReturnResult(CallBackReturnResult callback){
		this.callback = callback;
		return this;
	}
	
	/**
	 * 스플레시가 보일 동작 시간
	 * default value ->2초
	 * @param ms
	 * @return
	 */
	public SplashManager setInitChangeDelayTime(int ms){
		delayTime = ms;
		return this;
	}
	
	/**
	 * 화면의 디스플레이 사이즈 설정
	 * @param displayWidth
	 * @param displayHeight
	 * @return
	 */
	public SplashManager setInitDisplaySize(float displayWidth, float displayHeight){
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		return this;
	}
	
	/**
	 * 슬라이드 이동 처리 방향 설정
	 * default value -> SplashManagerAnimationType.VERTICAL
	 * @param animationType
	 * @return
	 */
	public SplashManager setInitTargetImageDirection(SplashManagerAnimationType animationType){
		this.animationType = animationType;
		return this;
	}
	
	/**
	 * 이미지 리소스
	 * @param imgResourceId
	 * @return
	 */
	public SplashManager setInitTargetImageResource(int imgResourceId){
		imageResource = imgResourceId;
		return this;
	}
	
	/**
	 * 이미지 뷰 설정
	 * @param img
	 * @return
	 */
	public SplashManager setInitTargetImageView(ImageView img){
		imageView = img;
		return this;
	}
	  
	/**
	 * 생성자
	 * @param context
	 */
	public SplashManager(Context context) {
		super();
		this.context = context;
		
		if( ImageResizeCalculator.use() == null){
			ImageResizeCalculator.create( this.context, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
		}
	}
	
	public enum SplashManagerAnimationType{
		VERTICAL,			//수직 이동 처리
		HORIZONTAL			//수평 이동 처리
	}

	/**
	 * 이미지 스테이블 동작
	 */
	public void start(){

		int direction = 0;
		if(slideToRight) direction = 1;
		else direction = -1;
		
		ImageResizeCalculator.ImageResizeCalculator_RESULT calculatorResult = null;
		
		TranslateAnimation translate = null;
		
		// HORIZONTAL fits the image to the display width and slides on the Y axis. VERTICAL fits
		// it to the height and slides on X.
		if(animationType == SplashManagerAnimationType.HORIZONTAL){
			calculatorResult = ImageResizeCalculator.use()
					.setResourcesId(imageResource)
					.setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.HORIZONTAL)
					.setParentSize(displayWidth)
					.setResizingPercent(100).calculatorResult();
			
			float imgheight = calculatorResult.resizingHeight;

			imgheight = imgheight - displayHeight;
			
			if(slideEnabled){
				// The overflow of the scaled image beyond the screen is divided by
				// moveSizeCutScale. For example, an image 2400 high on a 1920 display with scale 2
				// gives 240 px of travel, signed by direction.
				slideOffset = (imgheight / moveSizeCutScale) * direction;
			}else{
				slideOffset = 0;
			}
			
			// The slide always runs between 0 and ±offset. Moving right starts at -offset and ends
			// at 0; moving left ends at offset, which is negative because direction is -1.
			translate = new TranslateAnimation(0, 0, (slideToRight ? -slideOffset : 0), (slideToRight ? 0 : slideOffset) );
		}else{
			calculatorResult = ImageResizeCalculator.use()
					.setResourcesId(imageResource)
					.setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.VERTICAL)
					.setParentSize(displayHeight)
					.setResizingPercent(100).calculatorResult();
			
			float imgwidth = calculatorResult.resizingWidth;
			
			imgwidth = imgwidth - displayWidth;
			
			if(slideEnabled){
				slideOffset = (imgwidth / moveSizeCutScale) * direction;
			}else{
				slideOffset = 0;
			}
			
			translate = new TranslateAnimation( (slideToRight ? -slideOffset : 0), (slideToRight ? 0 : slideOffset), 0, 0);
		}
		
		
		
		try {
			if(fixFullScreen){
				if(scaleType!=null){
					imageView.setScaleType(scaleType);
				}else{
					imageView.setScaleType(ScaleType.CENTER_CROP);
				}
				
			}else{
				// When not full screen, the view is sized to the computed image size so the slide
				// offset matches what is drawn.
				LayoutOptions.use()
				.setTarget(imageView)
				.setSize(
						calculatorResult.resizingWidth, 
						calculatorResult.resizingHeight
				);
			}
			
			imageView.setImageResource(imageResource);
		} catch (Exception e) {		
			if(callback!=null) callback.error("layout");
		}

		try {
			translate.setDuration(delayTime);
			translate.setRepeatCount(0);
			// fillAfter keeps the image at its end position after the animation instead of
			// snapping back.
			translate.setFillAfter(true);
			translate.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// stop() sets stopped before clearing the animation, so the end callback fired
					// by clearAnimation does not report complete.
					if(!stopped && callback!=null) callback.complete();
				}
			});
			imageView.startAnimation(translate);
		} catch (Exception e) {
			if(callback!=null) callback.error("animation");
		}
	}
	
	public void stop(){
		if(!stopEnabled){
			Log.d("[SplashManager]", "not enable stop()");
			return;
		}
		
		if(stopDialogEnabled){
		
			try {
				stopped = true;
				
				if(imageView!=null) imageView.clearAnimation();
				
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(context).setMessage(stopMessage).setPositiveButton(stopOkText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(callback!=null) callback.stop();
							}
						}).setNegativeButton(stopCancelText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling resets stopped, but the cleared animation does not
								// restart on its own.
								stopped = false;
								if(callback!=null) callback.stopCancel();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Back key or a tap outside: reported as the cancel button is.
								stopped = false;
								if(callback!=null) callback.stopCancel();
							}
						}).show();
					}
				});
				
			} catch (Exception e) {		
				if(callback!=null) callback.error("can not draw ui alert");
			}
		}else{
			stopped = true;
			if(imageView!=null) imageView.clearAnimation();
			if(callback!=null) callback.stop();
		}
	}
	
	public interface CallBackReturnResult{
		public void stop();				//동작중에 사용자의 요청으로 멈춤처리 처리 결과 알려줌
		public void stopCancel();		//동작중지에 사용자가 캔슬
		public void complete();			//정상적으로 동작 완료 처리 결과 알려줌
		public void error(String mode);	//동작중에 오류 처리 
	}

}
