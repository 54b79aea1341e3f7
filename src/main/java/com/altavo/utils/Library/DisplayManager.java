/*
 * Measures the default display of an Activity and stores its pixel width, pixel height and
 * diagonal size in inches in static fields, then logs a summary. Option must run first; until
 * then, or where measuring fails, the fields keep 0 or their earlier values.
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DisplayManager {


    /**
     * Screen size in pixels, filled by Option and 0 until it has run.
     */
    public static float WIDTH = 0;
    public static float HEIGHT = 0;

    private static String version = "1.0.4";
    public static float INCHES = 0;

    public enum DisplayManager_MODE {
        DEBUG,
        RELEASE
    }

    public static void Option(final Activity activity, final DisplayManager_MODE mode) {

        // This check runs before any measuring, so a missing or rejected LibConfig instance throws
        // a RuntimeException and leaves all fields unchanged.
        LibConfig.create( activity );
        if( LibConfig.getIntance() == null || LibConfig.getIntance().isReject() )
        {
            Log.e( "[DisplayManager]", LibConfig.ERROR_MESSAGE );
            throw new RuntimeException(LibConfig.ERROR_MESSAGE);
        }

        try{
            Display display = ( ( WindowManager ) activity.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();

            // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices fall back to the
            // deprecated getWidth and getHeight.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                Point size = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(size);

                WIDTH = size.x;
                HEIGHT = size.y;
            }else{
                WIDTH = display.getWidth();
                HEIGHT = display.getHeight();
            }

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Diagonal inches come from Pythagoras on the physical sides, and int pixels divided
            // by float dpi gives float division. Example: 1080 px at 400 dpi is 2.7 in, 1920 px at
            // 400 dpi is 4.8 in, and sqrt(7.29 + 23.04) is about 5.507.
            double x = Math.pow(metrics.widthPixels/metrics.xdpi,2);
            double y = Math.pow(metrics.heightPixels/metrics.ydpi,2);

            // Rounds to one decimal: 5.507 × 10 = 55.07, which rounds to 55, and 55 / 10 gives
            // 5.5.
            long inchTemp = Math.round(Math.sqrt(x+y)*10);
            double  inchDouble = (double)inchTemp / (double)10;

            try{
                INCHES = Float.parseFloat ( String.valueOf(inchDouble) );
            }catch (Exception  e){
                e.printStackTrace();
            }
        } catch( Exception e ){
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("//--------------------------------------\nDisplayManager Option\n");
        sb.append("----------------------------------------\n");
        sb.append("Version : "+version+"\n");
        sb.append("Mode : "+mode.name()+"\n");
        // In RELEASE mode the values are left out, but the " px" suffixes are still written.
        sb.append((mode == DisplayManager_MODE.DEBUG)?"WIDTH : "+ WIDTH :"");
        sb.append(" px\n");
        sb.append((mode == DisplayManager_MODE.DEBUG)?"HEIGHT : "+ HEIGHT :"");
        sb.append(" px\n");
        sb.append((mode == DisplayManager_MODE.DEBUG)?"INCHES : "+ INCHES :"");
        sb.append(" \n--------------------------------------//\n");
        Log.d( "DisplayManager" , sb.toString());
    }
}
