/*
 * Looks up the views of a FragmentPalace's inflated layout, stores them in the fragment's fields,
 * and clears those fields again on unbind. The constructor resolves each id against the source
 * view once through ButterKnife's Utils. Those calls fail with an exception naming the field when
 * a view is missing or, for typed lookups, has the wrong type. So a layout lacking any of these
 * nineteen ids stops binding at the first missing one. unbind can succeed only once per binding.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class FragmentPalace_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private FragmentPalace target;

  @UiThread
  public FragmentPalace_ViewBinding(FragmentPalace target, View source) {
    this.target = target;

    // Each typed lookup both finds and casts the view; the quoted text is used only in the error
    // message when the id is absent or the view is not a TextView.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // viewPanelGame, viewTriangle, viewLister, viewPersonal and viewGameIdentify are bound as
    // plain View, so any view type in the layout is accepted for them.
    target.viewPanelGame = Utils.findRequiredView(source, R.id.viewPanelGame, "field 'viewPanelGame'");
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txtGameName, "field 'txtGameName'", TextView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
    target.txtLoactionName = Utils.findRequiredViewAsType(source, R.id.txtLoactionName, "field 'txtLoactionName'", TextView.class);
    target.viewTriangle = Utils.findRequiredView(source, R.id.viewTriangle, "field 'viewTriangle'");
    target.txtTriangle = Utils.findRequiredViewAsType(source, R.id.txtTriangle, "field 'txtTriangle'", TextView.class);
    target.txtTriname = Utils.findRequiredViewAsType(source, R.id.txtTriname, "field 'txtTriname'", TextView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txtShare, "field 'txtShare'", TextView.class);
    target.viewLister = Utils.findRequiredView(source, R.id.viewLister, "field 'viewLister'");
    target.viewPersonal = Utils.findRequiredView(source, R.id.viewPersonal, "field 'viewPersonal'");
    target.viewGameIdentify = Utils.findRequiredView(source, R.id.viewGameIdentify, "field 'viewGameIdentify'");
    target.btnGotoPersonal = Utils.findRequiredViewAsType(source, R.id.btnGotoPersonal, "field 'btnGotoPersonal'", Button.class);
    target.btnGotoGameIdentify = Utils.findRequiredViewAsType(source, R.id.btnGotoGameIdentify, "field 'btnGotoGameIdentify'", Button.class);
    target.btnGotoIdentify = Utils.findRequiredViewAsType(source, R.id.btnGotoIdentify, "field 'btnGotoIdentify'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FragmentPalace target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, so this binding no longer keeps the fragment
    // reachable.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree; the fragment
    // must not read these fields again until a new binding fills them.
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.viewPanelGame = null;
    target.imgIcon = null;
    target.txtGameName = null;
    target.txtMsg = null;
    target.txtLoactionName = null;
    target.viewTriangle = null;
    target.txtTriangle = null;
    target.txtTriname = null;
    target.txtShare = null;
    target.viewLister = null;
    target.viewPersonal = null;
    target.viewGameIdentify = null;
    target.btnGotoPersonal = null;
    target.btnGotoGameIdentify = null;
    target.btnGotoIdentify = null;
  }
}
