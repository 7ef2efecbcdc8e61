/*
 * Binds seven view fields of DialogBlogComments to views found by id under a source view, and
 * unbind sets them all back to null. The binding keeps the dialog reference only until unbind,
 * which may run once; a second call throws.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;
import com.obnonex.views.EditTextIME;

public class DialogBlogComments_ViewBinding implements Unbinder {
  private DialogBlogComments target;

  @UiThread
  public DialogBlogComments_ViewBinding(DialogBlogComments target, View source) {
    this.target = target;

    // imgClose is declared as a plain View, so it is looked up without a type check. The lookup
    // still throws an exception naming the field if the id is absent.
    target.imgClose = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose'");
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view under this id must be an EditTextIME; a plain EditText fails the type check.
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditTextIME.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBlogComments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.edtMessage = null;
    target.btnSend = null;
  }
}
