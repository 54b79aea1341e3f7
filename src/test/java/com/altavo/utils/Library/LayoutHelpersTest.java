/*
 * Runs DisplayManager, ImageResizeCalculator and LayoutOptions on a test activity and checks the
 * numbers they produce. ImageResizeCalculator is a singleton, removed around each test. It scales
 * an image, or a 1:1 square when there is none, to a percentage of a parent's size along one
 * direction. LayoutOptions rewrites a view's layout params, turning -3 into MATCH_PARENT for
 * whichever side it is given and keeping -1 and -2 as they are.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.altavo.android.fishlove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DisplayManager, ImageResizeCalculator and LayoutOptions as the browser and splash use them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutHelpersTest {

    @Before
    @After
    public void dropInstance() {
        ImageResizeCalculator.remove();
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void sizesTheBrowserTopMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The w320dp-h480dp-mdpi qualifiers make dp equal pixels, so the screen reads 320x480; 3.6
        // matches the diagonal, √(320²+480²) ≈ 577 px, over mdpi's 160 dpi.
        DisplayManager.Option(activity, DisplayManager.DisplayManager_MODE.RELEASE);
        assertEquals("320.0x480.0 3.6", DisplayManager.WIDTH + "x" + DisplayManager.HEIGHT + " " + DisplayManager.INCHES);

        ImageResizeCalculator.create(activity, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
        ImageResizeCalculator.ImageResizeCalculator_RESULT r = ImageResizeCalculator.use()
                .setResourcesId(R.drawable.app_main) // 90 x 160
                .setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.VERTICAL)
                .setParentSize(320).setResizingPercent(50f).calculatorResult();
        // Half of the 320 parent is 160, the image's own height, so the scale is 1.0 and the size
        // stays 90x160.
        assertEquals("90x160 90.0x160.0 1.0", r.originalImageWidth + "x" + r.originalImageHeight + " "
                + r.resizingWidth + "x" + r.resizingHeight + " " + r.resizingScale);

        LinearLayout bar = new LinearLayout(activity);
        View body = new View(activity);
        bar.addView(body, new LinearLayout.LayoutParams(10, 10));
        // The margins go left, top, right, bottom here; 10.7 becomes a left margin of 10,
        // truncated rather than rounded.
        LayoutOptions.use().setTarget(body).setSize(-3, 31).setMargin(10.7f, 0, 5, 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) body.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(31, lp.height);
        assertEquals(10, lp.leftMargin);
        assertEquals(5, lp.rightMargin);
    }

    @Test
    public void calculatesBothDirectionsWithAndWithoutAnImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageResizeCalculator.create(activity, ImageResizeCalculator.ImageResizeCalculator_MODE.DEBUG_ALL);
        ImageResizeCalculator calc = ImageResizeCalculator.use();
        // the splash: fit the width
        float[] wide = calc.setFileName("app_main").setParentDirection("Horizontal").setParentSize(180).setResizingPercent(100).calculator();
        // Fitting width 180 at 100%: 180/90 = 2, so the height is 160×2 = 320.
        assertEquals("180.0x320.0", wide[0] + "x" + wide[1]);
        // no image: 1:1
        float[] plain = calc.setResourcesId(0).setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.VERTICAL)
                .setParentSize(200).setResizingPercent(25).calculator();
        // Resource 0 is treated as a 1:1 image: 25% of 200 gives 50 on both sides.
        assertEquals("50.0x50.0", plain[0] + "x" + plain[1]);
    }

    @Test
    public void setSizeReadsMinusOneTwoAndThreeUnderEachParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibConfig.create(activity);
        ViewGroup[] parents = {new LinearLayout(activity), new RelativeLayout(activity),
                new FrameLayout(activity), new ScrollView(activity), null};
        for (ViewGroup parent : parents) {
            View view = new View(activity);
            // Each view starts at 7x7; with no parent it gets plain LayoutParams, so setSize must
            // work without margin params too.
            if (parent != null) parent.addView(view, new ViewGroup.MarginLayoutParams(7, 7));
            else view.setLayoutParams(new ViewGroup.LayoutParams(7, 7));
            String name = parent == null ? "no parent" : parent.getClass().getSimpleName();

            // a height of -3 sets the height, not the width
            LayoutOptions.use().setTarget(view).setSize(20, -3);
            // -3 is stored as -1, MATCH_PARENT, and 20 goes through as is.
            assertEquals(name, "20x-1", view.getLayoutParams().width + "x" + view.getLayoutParams().height);
            LayoutOptions.use().setTarget(view).setSize(-2, -1);
            // -2 and -1, WRAP_CONTENT and MATCH_PARENT, pass through unchanged in either position.
            assertEquals(name, "-2x-1", view.getLayoutParams().width + "x" + view.getLayoutParams().height);
            LayoutOptions.use().setTarget(view).setSize(-1, -2);
            assertEquals(name, "-1x-2", view.getLayoutParams().width + "x" + view.getLayoutParams().height);
        }
    }
}
