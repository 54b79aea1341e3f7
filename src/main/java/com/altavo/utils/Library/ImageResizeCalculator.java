/*
 * Computes the on-screen width and height of an image so that one side equals a percentage of a
 * reference length. When a drawable resource is set, the other side keeps the image's own aspect
 * ratio. create makes one shared instance, but only after LibConfig accepts the call, and use
 * returns it. Callers chain the setters for direction, reference size, percent and image, then
 * call calculator for a two-element array or calculatorResult for a result object. All settings
 * live in instance fields, so they carry over between calculations until they are changed.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ImageResizeCalculator {
  // ---------------------------------------------------------------------------------------------
  // [ 소유 변수 ]
  // ---------------------------------------------------------------------------------------------
  // 공통
  private static ImageResizeCalculator instance;
  private String tag = "ImageResizeCalculator";
  private String version = "1.0.3";

  //---------------------------------------------------------------------------------------------------------
  // [ 변수 ]
  private Context context = null;                   // 리소스용 context
  /**
   * Reference length in pixels that the percentage is taken of.
   */
  private float parentSize = 0f;                    // 기준사이즈
  /**
   * Percent, not fraction, of parentSize given to the chosen side: 50 with a parentSize of 1080
   * gives 540.
   */
  private float resizingPercent = 0f;               // 변환비율
  /**
   * Chooses the branch in both calculations: only the exact text "horizontal" scales by width, and
   * any other value, including the empty default, scales by height.
   */
  private String directionName = "";                // 방향
  /**
   * Drawable whose bounds are read. A value of 0 means no image, and both calculations then treat
   * the original as 1 by 1 pixel.
   */
  private int resourcesId = 0;

  // ---------------------------------------------------------------------------------------------
  // [ 설정 ]
  private ImageResizeCalculator_LOG printLog = ImageResizeCalculator_LOG.FALSE;
  /**
   * Together with printLog, decides whether a calculation writes its trace to Logcat.
   */
  private ImageResizeCalculator_MODE mode = null;
  /**
   * Only copied into results and logs; the branch choice is made by directionName.
   */
  private ImageResizeCalculator_DIRECTION parentDirection = null;


  // ---------------------------------------------------------------------------------------------
  // [ enum ]
  // ---------------------------------------------------------------------------------------------
  public enum ImageResizeCalculator_LOG {
    TRUE, FALSE
  }

  public enum ImageResizeCalculator_MODE {
    RELEASE,
    DEBUG,
    DEBUG_ALL
  }

  public enum ImageResizeCalculator_DIRECTION {
    HORIZONTAL,
    VERTICAL
  }

  /**
   * Holds the outcome of one calculatorResult call. As a non-static inner class with a
   * package-private constructor, it is only created by the calculator itself.
   */
  public class ImageResizeCalculator_RESULT {
    public int originalImageWidth = 0;
    public int originalImageHeight = 0;
    public float resizingWidth = 0f;
    public float resizingHeight = 0f;
    public float resizingScale = 0f;
    public float resizingPercent = 0;
    public ImageResizeCalculator_DIRECTION parentDirection = null;
    public float parentSize = 0f;

    ImageResizeCalculator_RESULT() {}
  }


  // ---------------------------------------------------------------------------------------------
  // [ 외부 공개 ]
  // ---------------------------------------------------------------------------------------------
  // [ 함수 ]
  // -----> 생성
  public static void create(Context context, ImageResizeCalculator_MODE appMode) {
    // The LibConfig check runs on every call, before the null test, so a rejected configuration
    // throws even when an instance already exists.
    LibConfig.create(context);
    if (LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
      Log.e("[ImageResizeCalculator]", LibConfig.ERROR_MESSAGE);
      throw new RuntimeException(LibConfig.ERROR_MESSAGE);
    }

    // Only the first create makes the instance; later calls keep the first context and mode.
    if (instance == null) {
      instance = new ImageResizeCalculator(context, appMode);
    }
  }

  /**
   * Stores the context used for resource lookups and the logging mode, then writes the version and
   * mode to the debug log.
   */
  public ImageResizeCalculator(Context context, ImageResizeCalculator_MODE appMode) {
    // 전달대상
    this.context = context;

    // 모드
    this.mode = appMode;

    // 옵션 출력
    Log.d(tag, "//--------------------------------------");
    Log.d(tag, tag + " Option");
    Log.d(tag, "----------------------------------------");
    Log.d(tag, "version : " + version);
    Log.d(tag, "mode : " + appMode);
    Log.d(tag, "--------------------------------------//");
  }

  // -----> 해제
  public static void remove() {
    // After this, use returns null until create is called again.
    if (instance != null)
      instance = null;
  }

  // -----> 가져오기
  public static ImageResizeCalculator use() {
    // Returns null before create has run or after remove.
    return instance;
  }

  /**
   * 계산을 수행 합니다.
   */
  public float[] calculator() {
    // [ 결과변수 ]
    float returnWidth = 0;
    float returnHeight = 0;

    // Any exception inside is printed and swallowed, so a failure returns whatever was computed so
    // far, at worst {0, 0}.
    try {
      // [ 원본이미지 크기 ]
      int originalImageWidth = 1;
      int originalImageHeight = 1;

      // Without a resource both original sides stay 1, so multiplying and dividing by them leaves
      // the value unchanged. Width and height then both equal parentSize * resizingPercent / 100:
      // for example 1000 and 30 give 300 by 300.
      if (resourcesId == 0) {
        // [ 리사이징 크기 ]
        if ("horizontal".equals(directionName)) {
          returnWidth = ((parentSize * resizingPercent) / 100);

          returnWidth = returnWidth * originalImageWidth;
          returnWidth = returnWidth / originalImageWidth;


          returnHeight = returnWidth * originalImageHeight;
          returnHeight = returnHeight / originalImageWidth;
        }
        // [ 세로방향 기준 ]
        else {
          returnHeight = ((parentSize * resizingPercent) / 100);

          returnHeight = returnHeight * originalImageHeight;
          returnHeight = returnHeight / originalImageHeight;


          returnWidth = returnHeight * originalImageWidth;
          returnWidth = returnWidth / originalImageWidth;
        }
      } else {
        // [ 원본이미지 크기 ]
        // 이미지 사용을 위한 설정
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the pixels.
        options.inJustDecodeBounds = true;

        // 이미지 사용
        BitmapFactory.decodeResource(this.context.getResources(), resourcesId, options);
        originalImageWidth = options.outWidth;
        originalImageHeight = options.outHeight;

        // [ 리사이징 크기 ]
        if ("horizontal".equals(directionName)) {
          // Worked example: parentSize 1080, percent 50 and a 400 by 200 drawable give width 540
          // and height 200 * 540 / 400 = 270.
          returnWidth = ((parentSize * resizingPercent) / 100);

          // 원본 비율에 맞춘 높이
          returnHeight = originalImageHeight * returnWidth / originalImageWidth;
        }
        // [ 세로방향 기준 ]
        else {
          // With the same inputs scaled vertically, height is 540 and width is 400 * 540 / 200 =
          // 1080. The int and float mix makes this float division, so a zero original side yields
          // Infinity or NaN rather than an exception.
          returnHeight = ((parentSize * resizingPercent) / 100);

          // 원본 비율에 맞춘 넓이
          returnWidth = originalImageWidth * returnHeight / originalImageHeight;
        }
      }

      // 출력
      if (((printLog == ImageResizeCalculator_LOG.TRUE) && (this.mode == ImageResizeCalculator_MODE.DEBUG)) || (this.mode == ImageResizeCalculator_MODE.DEBUG_ALL)) {

        // Reached when printLog is TRUE in DEBUG mode, or in DEBUG_ALL whatever printLog says;
        // RELEASE mode never logs here.
        Log.v(tag, "------------ ImageResizeCalculator ------------");
        Log.d(tag, "[기준사이즈방향] : " + directionName);
        Log.d(tag, "[기준사이즈] : " + parentSize + " px");
        Log.d(tag, "[변환할크기비율] : " + resizingPercent + " %");
        Log.w(tag, "calculation ..... ");
        Log.w(tag, "[ originalImageWidth ] " + (originalImageWidth) + " px");
        Log.w(tag, "[ originalImageHeight ] " + (originalImageHeight) + " px");
        Log.w(tag, "[ resizingWidth ] " + (returnWidth) + " px");
        Log.w(tag, "[ resizingHeight ] " + (returnHeight) + " px");
        Log.w(tag, "[ resizingScale ] " + (returnWidth / originalImageWidth));
        Log.v(tag, "------------------------------------------------------");

        // Resetting the flag makes a TRUE setting one-shot: in DEBUG mode the next calculation
        // logs only if setPrintLog is called again.
        printLog = ImageResizeCalculator_LOG.FALSE;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Element 0 is the width and element 1 the height.
    return new float[] {returnWidth, returnHeight};
  }

  /**
   * 계산을 수행 합니다.
   * @return 결과값은 구조체로 반환됩니다.
   */
  public ImageResizeCalculator_RESULT calculatorResult() {
    // [ 결과변수 ]
    ImageResizeCalculator_RESULT rs = new ImageResizeCalculator_RESULT();

    // Uses the same arithmetic as calculator. The result fields are filled only at the end, so
    // after an exception rs keeps its default zeros and null.
    try {

      // [ 원본이미지 크기 ]
      int originalImageHeight = 1;
      int originalImageWidth = 1;
      float returnWidth = 0;
      float returnHeight = 0;
      if (resourcesId == 0) {
        // [ 리사이징 크기 ]
        if ("horizontal".equals(directionName)) {
          returnWidth = ((parentSize * resizingPercent) / 100);

          returnWidth = returnWidth * originalImageWidth;
          returnWidth = returnWidth / originalImageWidth;


          returnHeight = returnWidth * originalImageHeight;
          returnHeight = returnHeight / originalImageWidth;
        }
        // [ 세로방향 기준 ]
        else {
          returnHeight = ((parentSize * resizingPercent) / 100);

          returnHeight = returnHeight * originalImageHeight;
          returnHeight = returnHeight / originalImageHeight;


          returnWidth = returnHeight * originalImageWidth;
          returnWidth = returnWidth / originalImageWidth;
        }
      } else {
        // 이미지 사용을 위한 설정
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // 이미지 사용
        BitmapFactory.decodeResource(this.context.getResources(), resourcesId, options);
        originalImageWidth = options.outWidth;
        originalImageHeight = options.outHeight;

        // [ 리사이징 크기 ]
        if ("horizontal".equals(directionName)) {
          returnWidth = ((parentSize * resizingPercent) / 100);

          // 원본 비율에 맞춘 높이
          returnHeight = originalImageHeight * returnWidth / originalImageWidth;
        }
        // [ 세로방향 기준 ]
        else {
          returnHeight = ((parentSize * resizingPercent) / 100);

          // 원본 비율에 맞춘 넓이
          returnWidth = originalImageWidth * returnHeight / originalImageHeight;
        }
      }

      // 출력
      if (((printLog == ImageResizeCalculator_LOG.TRUE) && (this.mode == ImageResizeCalculator_MODE.DEBUG)) || (this.mode == ImageResizeCalculator_MODE.DEBUG_ALL)) {

        Log.v(tag, "------------ ImageResizeCalculator ------------");
        // parentDirection is null when the direction was given as a string, so this prints null
        // even though directionName chose the branch.
        Log.d(tag, "[기준사이즈방향] : " + parentDirection);
        Log.d(tag, "[기준사이즈] : " + parentSize + " px");
        Log.d(tag, "[변환할크기비율] : " + resizingPercent + " %");
        Log.w(tag, "calculation ..... ");
        Log.w(tag, "[ originalImageWidth ] " + (originalImageWidth) + " px");
        Log.w(tag, "[ originalImageHeight ] " + (originalImageHeight) + " px");
        Log.w(tag, "[ resizingWidth ] " + (returnWidth) + " px");
        Log.w(tag, "[ resizingHeight ] " + (returnHeight) + " px");
        Log.w(tag, "[ resizingScale ] " + (returnWidth / originalImageWidth));
        Log.v(tag, "------------------------------------------------------");

        printLog = ImageResizeCalculator_LOG.FALSE;
      }

      // [ 결과값 저장 ]
      rs.originalImageWidth = originalImageWidth;
      rs.originalImageHeight = originalImageHeight;
      rs.resizingWidth = returnWidth;
      rs.resizingHeight = returnHeight;
      // With no resource the original width is 1, so the scale equals the resized width itself. In
      // the 400-pixel-wide example above it is 540 / 400 = 1.35.
      rs.resizingScale = returnWidth / originalImageWidth;
      rs.resizingPercent = this.resizingPercent;
      rs.parentDirection = this.parentDirection;
      rs.parentSize = this.parentSize;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return rs;
  }

  // -----> 설정
  /**
   * @param fileName 사이즈를 가져올 이미지의 파일명을 안드로이드 이름 규격으로 전달합니다.
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setFileName(String fileName) {
    // Looks the name up among this package's drawables. getIdentifier returns 0 when nothing
    // matches, which sends both calculations down the 1-by-1 path.
    resourcesId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    return this;
  }

  /**
   * 기준 사이즈 방향 : 설정에 따른 size 값에서 기준 방향으로 설정한 사이즈를 기준으로 하여 이미지 사이즈를 계산합니다.
   *
   * @param type (HORIZONTAL , VERTICAL)
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setParentDirection(ImageResizeCalculator_DIRECTION type) {
    this.parentDirection = type;
    // Maps the enum to the strings the calculations compare. A null type yields "not selected",
    // which takes the vertical branch.
    this.directionName = (type == ImageResizeCalculator_DIRECTION.HORIZONTAL) ? "horizontal" : ((type == ImageResizeCalculator_DIRECTION.VERTICAL) ? "vertical" : "not selected");

    return this;
  }

  /**
   * 기준 사이즈 방향 : 설정에 따른 size 값에서 기준 방향으로 설정한 사이즈를 기준으로 하여 이미지 사이즈를 계산합니다.
   *
   * @param directionName 방향을 문자값으로 전달합니다. (horizontal , vertical)
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setParentDirection(String directionName) {
    // Clearing the enum makes results and logs report a null direction. Lowercasing lets
    // "Horizontal" match, any other text scales by height, and a null argument throws
    // NullPointerException at toLowerCase.
    this.parentDirection = null;
    this.directionName = directionName.toLowerCase();
    return this;
  }

  /**
   * 기준 사이즈 : 기준사이즈에 따라 이미지의 확대 및 축소 크기를 결정합니다.
   *
   * @param size 계산에 필요한 기대사이즈를 전달합니다.
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setParentSize(float size) {
    this.parentSize = size;
    return this;
  }


  /**
   * 로그 출력설정
   *
   * @param isLog (TRUE : 표시 , FALSE : 미표시)
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setPrintLog(ImageResizeCalculator_LOG isLog) {
    // Has an effect only in DEBUG mode, and is cleared after the next calculation that logs.
    this.printLog = isLog;
    return this;
  }

  /**
   * 변환할 크기의 비율을 설정합니다.
   *
   * @param percent 이미지의 백분율 값이 기준사이즈에 따라 결정됩니다.
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setResizingPercent(float percent) {
    // For example, 25 makes the chosen side a quarter of parentSize.
    this.resizingPercent = percent;
    return this;
  }

  /**
   * 이미지 리소스 ID는 파일명 대신에 ID로 처리를 합니다.
   *
   * @param resourcesId 이미지를 가져올 (R.drawable ... ) 값입니다.
   * @return 계산객체를 반환합니다.
   */
  public ImageResizeCalculator setResourcesId(int resourcesId) {
    // Overrides any id found by setFileName; 0 selects the 1-by-1 path.
    this.resourcesId = resourcesId;
    return this;
  }
}
