/*
 * Copies each view of the video dialog's layout into the matching field of the dialog, and clears
 * them again on unbind. ButterKnife finds this class through the target's class name plus the
 * _ViewBinding suffix when the dialog calls bind.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogVideoCreate_ViewBinding implements Unbinder {
    private DialogVideoCreate target = null;

    @UiThread
    public DialogVideoCreate_ViewBinding(DialogVideoCreate target, View source) {
        this.target = target;

        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.imageVideoSelect = Utils.findRequiredViewAsType(source, R.id.imageVideoSelect, "field 'imageVideoSelect'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.imgStop = Utils.findRequiredViewAsType(source, R.id.imgStop, "field 'imgStop'", ImageView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        // Fetched as a plain View because the field only needs visibility control.
        target.viewContent = Utils.findRequiredView(source, R.id.viewContent, "field 'viewContent'");
        target.txtNotices = Utils.findRequiredViewAsType(source, R.id.txtNotices, "field 'txtNotices'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogVideoCreate target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnCancel = null;
        target.btnOk = null;
        target.edtContent = null;
        target.imageVideoSelect = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.imgStop = null;
        target.txtStatus = null;
        target.viewContent = null;
        target.txtNotices = null;
    }

}
