/*
 * A dialog that shows layout_my_dialog stretched to the full screen width and anchored to the
 * bottom. Back can cancel it.
 */
package com.dorvavo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.dorvavo.fakegps.R;
import com.dorvavo.projecttemplate.CoreApplication;

public class MyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public MyDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The layout is inflated with no parent, so the width of its root layout is not applied.
        // The window width is set below instead.
        View view = CoreApplication.getInstance().inflater.inflate(R.layout.layout_my_dialog, null);
        // The dialog is the binding target and the inflated view is where views are looked up.
        ButterKnife.bind(this, view);
        setCancelable(true);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gravity is written into the window's own attribute object, which is applied when the
        // dialog is shown.
        wlp.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
