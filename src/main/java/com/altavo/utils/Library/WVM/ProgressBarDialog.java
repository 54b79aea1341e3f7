/*
 * A borderless, transparent loading dialog that consumes every touch it receives and, if a
 * listener has been set, passes each one to it. The constructor sets up the window once, so later
 * changes to dimming must be made on the window after construction.
 */
package com.altavo.utils.Library.WVM;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class ProgressBarDialog extends Dialog {

    /**
     * Stays null until setOnCallBackReturnData is called; until then touches are swallowed without
     * being reported.
     */
    private CallBackReturnData mCallBackReturnData = null;
    public interface CallBackReturnData{
        void toTouchEvent(MotionEvent event);
    }

    public ProgressBarDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_loading);

        setCancelable(true);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //배경옵션 숨기기
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0f;
        getWindow().setAttributes(layoutParams);

        // With dimAmount set to 0 before the flag is added back, dimming is on but darkens the
        // window behind by nothing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    public void setOnCallBackReturnData(CallBackReturnData callBackReturnData){
        mCallBackReturnData = callBackReturnData;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mCallBackReturnData != null) {
            mCallBackReturnData.toTouchEvent(event);
        }
        // Returning true marks the event handled even when no listener is set.
        return true;
    }


}
