/*
 * Shows MyDialog over a plain activity and checks its window: its own layout inside the content
 * frame, full width, pinned to the bottom and cancelable.
 */
package com.dorvavo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {
    @Test
    public void showsItsLayoutCancelableAcrossTheBottom() {
        // setup runs create, start and resume, so the activity has a window the dialog can attach
        // to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDialog dialog = new MyDialog(activity);

        dialog.show();

        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The dialog's layout is expected as the first child of the window's content frame.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertTrue(shadowOf(dialog).isCancelable());
    }
}
