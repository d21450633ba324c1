/*
 * A ButterKnife binding for NativeStartAppView. The constructor finds each annotated child by id
 * in the source view and assigns it to the target's field. unbind clears those fields.
 */
package com.dorvavo.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavo.fakegps.R;

public class NativeStartAppView_ViewBinding implements Unbinder {
    private NativeStartAppView target;

    @UiThread
    public NativeStartAppView_ViewBinding(NativeStartAppView target) {
        // The target view is also the source, because the child views live inside it.
        this(target, target);
    }

    @UiThread
    public NativeStartAppView_ViewBinding(NativeStartAppView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
        // field name appears in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
        target.nativeAdUnit = Utils.findRequiredViewAsType(source, R.id.native_ad_unit, "field 'nativeAdUnit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NativeStartAppView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so the binding no longer holds the view.
        this.target = null;

        target.tvTitle = null;
        target.ivAppIcon = null;
        target.tvDescription = null;
        target.btnAction = null;
        target.nativeAdUnit = null;
    }
}
