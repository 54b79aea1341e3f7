/*
 * Adjusts the margins, padding, size and RelativeLayout rules of one Android view, choosing the
 * LayoutParams subclass by the kind of the view's parent. use returns a fresh builder after
 * checking LibConfig, and setTarget records the view and classifies both it and its parent. The
 * chained setters then act on that target; if one runs before setTarget, target is null and the
 * resulting exception is only noted in the log. Every step appends a fragment to a static log
 * string, which setPrintLog writes to standard output and use clears. Each method catches its own
 * exceptions, so a chain keeps running past a bad view.
 */
package com.altavo.utils.Library;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class LayoutOptions {

  /**
   * Single builder slot. use resets and replaces it on every call, so a reference kept from an
   * earlier use loses its target.
   */
  private static LayoutOptions instance;
  /**
   * Static, so it collects text from the static classifiers and from every builder until use or
   * reset clears it.
   */
  private static String log = "";
  /**
   * Kind of the target itself; read only by setSizeNewObject.
   */
  private LayoutType viewType = null;
  /**
   * Kind of the target's parent; selects the LayoutParams cast in setMargin, setSize and
   * setRlyPosition.
   */
  private LayoutType parentType = null;
  private View target = null;

  // ---------------------------------------------------------------------------------------------
  // [ UI 컨트롤 ]
  // ---------------------------------------------------------------------------------------------
  // Layout Type 정의
  private enum LayoutType {LinearLayout, FrameLayout, RelativeLayout, ImageView, ImageButton, Button, ScrollView, View, GridView, GridLayout}

  // 객체 Layout Type 판별
  private static LayoutType getViewType(View view) {
    // The tests run in order and the first match wins, so a view extending several listed classes
    // is reported as the earliest one it matches. Anything unlisted, and also a null view, which
    // is an instance of nothing, becomes View.
    try {
      if (view instanceof RelativeLayout) {
        log += " current : RelativeLayout";
        return LayoutType.RelativeLayout;
      } else if (view instanceof LinearLayout) {
        log += " current : LinearLayout";
        return LayoutType.LinearLayout;
      } else if (view instanceof FrameLayout) {
        log += " current : FrameLayout";
        return LayoutType.FrameLayout;
      } else if (view instanceof ImageView) {
        log += " current : ImageView";
        return LayoutType.ImageView;
      } else if (view instanceof ImageButton) {
        log += " current : ImageButton";
        return LayoutType.ImageButton;
      } else if (view instanceof Button) {
        log += " current : Button";
        return LayoutType.Button;
      } else if (view instanceof ScrollView) {
        log += " current : ScrollView";
        return LayoutType.ScrollView;
      } else if (view instanceof GridView) {
        log += " current : GridView";
        return LayoutType.GridView;
      } else if (view instanceof GridLayout) {
        log += " current : GridLayout";
        return LayoutType.GridLayout;
      } else {
        log += " current : View";
        return LayoutType.View;
      }
    } catch (Exception e) {
      log += " current : error";
    }

    // 실패한 경우의 결과 값
    return null;
  }

  // 설정된 변수를 리셋 합니다.
  private void reset() {
    // Also clears the static log, so each use starts a new log line.
    viewType = null;
    parentType = null;
    target = null;
    log = "";
  }

  // 부모 객체의 Layout Type 판별
  private static LayoutType getParentType(View view) {
    // A view without a parent gets null from getParent, which matches no test and yields View. A
    // null view throws here, is logged as error and returns null.
    try {
      if (view.getParent() instanceof RelativeLayout) {
        log += ", parent : RelativeLayout";
        return LayoutType.RelativeLayout;
      } else if (view.getParent() instanceof LinearLayout) {
        log += ", parent : LinearLayout";
        return LayoutType.LinearLayout;
      } else if (view.getParent() instanceof FrameLayout) {
        log += ", parent : FrameLayout";
        return LayoutType.FrameLayout;
      } else if (view.getParent() instanceof ImageView) {
        log += ", parent : ImageView";
        return LayoutType.ImageView;
      } else if (view.getParent() instanceof ImageButton) {
        log += ", parent : ImageButton";
        return LayoutType.ImageButton;
      } else if (view.getParent() instanceof Button) {
        log += ", parent : Button";
        return LayoutType.Button;
      } else if (view.getParent() instanceof ScrollView) {
        log += ", parent : ScrollView";
        return LayoutType.ScrollView;
      } else if (view.getParent() instanceof GridView) {
        log += ", parent : GridView";
        return LayoutType.GridView;
      } else if (view.getParent() instanceof GridLayout) {
        log += ", parent : GridLayout";
        return LayoutType.GridLayout;
      } else {
        log += ", parent : View";
        return LayoutType.View;
      }
    } catch (Exception e) {
      log += ", parent : error";
    }

    // 실패한 경우의 결과 값
    return null;
  }


  // ---------------------------------------------------------------------------------------------
  // [ 외부 공개 ]
  // ---------------------------------------------------------------------------------------------
  // [ 함수 ]
  /**
   * 사용할 객체를 반환합니다.
   * 이전상태가 존재하면 초기화 후 반환합니다.
   * @return LayoutOptions 객체입니다.
   */
  public static LayoutOptions use() {
    // LibConfig must already be set up elsewhere, since this method only checks it. A missing
    // instance or a rejection throws RuntimeException.
    if (LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
      Log.e("[LayoutOptions]", LibConfig.ERROR_MESSAGE);
      throw new RuntimeException(LibConfig.ERROR_MESSAGE);
    }

    // 객체유지여부를 판별합니다.
    // 유지 중이면 기존 데이터를 리셋합니다.
    if (instance != null) {
      // Resetting before dropping clears the shared log and the old builder's target, so the new
      // chain starts empty.
      instance.reset();
      instance = null;
    }

    // 객체가 없으면 신규 생성합니다.
    if (instance == null) {
      instance = new LayoutOptions();
    }

    // 객체를 반환합니다.
    return instance;
  }

  // ---------------------------------------------------------------------------------------------
  // [ UI 설정 ]
  // ---------------------------------------------------------------------------------------------
  /**
   * 대상 객체에 마진을 적용합니다.
   * 객체의 Parent객체 Layout 타입에 따라 동작이 변경됩니다.
   *
   * @param left   미터법 기준의 픽셀값을 의미합니다.
   * @param top    미터법 기준의 픽셀값을 의미합니다.
   * @param right  미터법 기준의 픽셀값을 의미합니다.
   * @param bottom 미터법 기준의 픽셀값을 의미합니다.
   * @return LayoutOptions 객체입니다.
   */
  public LayoutOptions setMargin(float left, float top, float right, float bottom) {
    try {
      // The cast must match the params class the view actually carries; a mismatch throws
      // ClassCastException, which is caught and logged as margin error. Values are truncated to
      // int, so 12.9 becomes 12.
      if (parentType == LayoutType.LinearLayout) {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
        layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.RelativeLayout) {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.FrameLayout) {
        FrameLayout.LayoutParams layoutParams;
        layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
        layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.ScrollView) {
        // Children of a ScrollView carry FrameLayout.LayoutParams, since ScrollView extends
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams;
        layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
        layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.GridLayout) {
      } else {
        // Other parent kinds, such as a parentless view, keep their margins, as does the empty
        // GridLayout branch above; in both cases the requested values are still appended to the
        // log.
        System.out.println("LayoutOptions : margin : can not modify");
      }

      // 결과값 로그 문자열
      log += ", margin : left(" + left + ") top(" + top + ") right(" + right + ") bottom(" + bottom + ")";
    } catch (Exception e) {
      log += ", margin : error";
    }

    return this;
  }

  /**
   * 대상 객체에 패딩을 적용합니다.
   *
   * @param left   미터법 기준의 픽셀값을 의미합니다.
   * @param top    미터법 기준의 픽셀값을 의미합니다.
   * @param right  미터법 기준의 픽셀값을 의미합니다.
   * @param bottom 미터법 기준의 픽셀값을 의미합니다.
   * @return LayoutOptions 객체입니다.
   */
  public LayoutOptions setPadding(float left, float top, float right, float bottom) {
    try {
      // Padding belongs to the view itself, so this works whatever the parent is; fractional
      // values are truncated.
      target.setPadding((int) left, (int) top, (int) right, (int) bottom);
      log += ", padding : left(" + left + ") top(" + top + ") right(" + right + ") bottom(" + bottom + ")";
    } catch (Exception e) {
      log += ", padding : error";
    }

    return this;
  }

  /**
   * 적용된 로그를 출력합니다.
   */
  public void setPrintLog() {
    // Prints everything gathered since the last use, prefixed with the class name.
    System.out.println("[" + "LayoutOptions" + "]" + log);
  }

  /**
   * 대상 상대 레이아웃에 위치규칙을 설정합니다.
   * 외부 배열변수를 이용하여 대상이 속하는 RelativeLayout에 위치를 설정하는 함수입니다.
   *
   * @param i 정수가변 포지션입니다.
   * @return LayoutOptions 객체입니다.
   */
  public LayoutOptions setRlyPosition(int... i) {
    try {
      // 대상이 Relative Layout에 속할 경우 처리합니다.
      if (parentType == LayoutType.RelativeLayout) {
        RelativeLayout.LayoutParams layoutParams;
        // Only the first argument is read: values 0 through 4 add CENTER_VERTICAL and any other
        // value leaves the rules unchanged. Passing no arguments throws
        // ArrayIndexOutOfBoundsException, which is logged as position error.
        layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();

        // Vertical
        if ((i[0] == 0) || (i[0] == 1) || (i[0] == 2) || (i[0] == 3) || (i[0] == 4)) {
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        target.setLayoutParams(layoutParams);
      }
      // 대상이 Relative Layout에 속하지 않습니다.
      else {
        // The requested values are still logged after this note.
        log += ", position : can not modify";
      }

      // 결과값 로그 문자열
      String resultStr = "";
      // Builds the log text with a trailing separator, so arguments 2 and 7 give "(2 , 7 , )".
      for (int _i : i) {
        resultStr += _i + " , ";
      }
      log += ", position : (" + resultStr + ")";
    } catch (Exception e) {
      log += ", position : error";
    }

    return this;
  }

  /**
   * 대상의 객체에 사이즈를 적용합니다.
   * 객체의 Parent객체 Layout 타입에 따라 동작이 변경됩니다.
   *
   * @param width  설정값 (정수 , MathParent(-1) , WrapContent(-2))
   * @param height 설정값 (정수 , MathParent(-1) , WrapContent(-2))
   * @return LayoutOptions 객체입니다.
   */
  public LayoutOptions setSize(float width, float height) {
    try {
      ViewGroup.LayoutParams layoutParams;

      // Each branch casts to the params class expected under that parent and maps the codes the
      // same way. Both -1 and -3 give MATCH_PARENT and -2 gives WRAP_CONTENT; any other value is
      // truncated to int, so 150.8 becomes 150.
      if (parentType == LayoutType.LinearLayout) {
        layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();

        // width 설정
        if (width == -1) {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -3) {
          layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = (int) width;
        }
        // height 설정
        if (height == -1) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -3) {
          layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = (int) height;
        }

        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.RelativeLayout) {
        layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();

        // width 설정
        if (width == -1) {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -3) {
          layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = (int) width;
        }
        // height 설정
        if (height == -1) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -3) {
          layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = (int) height;
        }

        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.FrameLayout) {
        layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();

        // width 설정
        if (width == -1) {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -3) {
          layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = (int) width;
        }
        // height 설정
        if (height == -1) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -3) {
          layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = (int) height;
        }

        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.ScrollView) {
        layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();

        // width 설정
        if (width == -1) {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -3) {
          layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = (int) width;
        }
        // height 설정
        if (height == -1) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -3) {
          layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = (int) height;
        }

        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.GridView) {
        // Children of a GridView carry AbsListView.LayoutParams.
        layoutParams = (AbsListView.LayoutParams) target.getLayoutParams();

        // width 설정
        if (width == -1) {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -3) {
          layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = (int) width;
        }
        // height 설정
        if (height == -1) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -3) {
          layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = (int) height;
        }

        target.setLayoutParams(layoutParams);
      } else if (parentType == LayoutType.GridLayout) {
      } else {
        // A GridLayout parent, handled by the empty branch above, keeps its size although the log
        // still records it. This fallback serves other parents, including a parentless view; a
        // view with null params throws here and is logged as size error.
        layoutParams = target.getLayoutParams();

        // width 설정
        if (width == -1) {
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -3) {
          layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = (int) width;
        }
        // height 설정
        if (height == -1) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -3) {
          layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.height = (int) height;
        }

        target.setLayoutParams(layoutParams);
      }

      // 결과값 로그 문자열
      log += ", size : width(" + width + ") height(" + height + ")";
    } catch (Exception e) {
      log += ", size : error";
    }

    return this;
  }

  /**
   * 객체를 다시 생성합니다.
   * 동적구성을 사용할경우 사용바랍니다.
   *
   * @param width  넓이를 미터법 기준의 픽셀값을 의미합니다.
   * @param height 높이를 미터법 기준의 픽셀값을 의미합니다.
   * @return LayoutOptions 객체입니다.
   */
  public LayoutOptions setSizeNewObject(float width, float height) {
    // Replaces the target's params with a new plain ViewGroup.LayoutParams, so margins and rules
    // set earlier are lost. A later setMargin, or setSize under one of the listed layout parents,
    // then finds plain params, fails its cast and logs an error.
    try {
      ViewGroup.LayoutParams layoutParams;
      // The branches by viewType build the same params. Only -1 and -2 are mapped, so -3 passes
      // through as a size of -3, and the log shows the mapped values, such as -1.0.
      if (viewType == LayoutType.LinearLayout) {
        // width 설정
        if (width == -1) {
          width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // height 설정
        if (height == -1) {
          height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 설정
        layoutParams = new ViewGroup.LayoutParams((int) width, (int) height);
      } else if (viewType == LayoutType.RelativeLayout) {
        // width 설정
        if (width == -1) {
          width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // height 설정
        if (height == -1) {
          height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 설정
        layoutParams = new ViewGroup.LayoutParams((int) width, (int) height);
      } else {
        // width 설정
        if (width == -1) {
          width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width == -2) {
          width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // height 설정
        if (height == -1) {
          height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height == -2) {
          height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 설정
        layoutParams = new ViewGroup.LayoutParams((int) width, (int) height);
      }

      // 크기 적용
      target.setLayoutParams(layoutParams);

      // 결과값 로그 문자열
      log += ", newsize : width(" + width + ") height(" + height + ")";
    } catch (Exception e) {
      log += ", newsize : error";
    }

    return this;
  }

  /**
   * 대상 객체를 설정합니다.
   *
   * @param view 설정할 대상 view를 전달합니다.
   * @return LayoutOptions 객체입니다.
   */
  public LayoutOptions setTarget(View view) {
    try {
      // 참조 대상
      this.target = view;
      // Both classifiers append to the static log, so calling setTarget twice in one chain records
      // both views. parentType is computed only here, so after the view moves to another parent,
      // setTarget must be called again.
      this.viewType = getViewType(view);
      this.parentType = getParentType(view);
    } catch (Exception e) {
      log += ", build : error";
    }

    return this;
  }
}
