/*
 * Connects ActivityShopWareManager's view fields to its layout. The constructor, reached through
 * ButterKnife.bind(this), finds each view by id in source and assigns it, and unbind sets the
 * fields back to null. The typed lookups throw if a view is missing or has another class, so every
 * id here must exist in the layout. The quoted field names only label those errors. The activity's
 * fields are package-private, which lets this class in the same package assign them.
 */
package com.obnonex.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityShopWareManager_ViewBinding implements Unbinder
{
  /**
   * Activity whose fields are assigned; null once unbind has run.
   */
  private ActivityShopWareManager target;

  @UiThread
  public ActivityShopWareManager_ViewBinding(ActivityShopWareManager target, View source)
  {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtCharge = Utils.findRequiredViewAsType(source, R.id.txtCharge, "field 'txtCharge'", TextView.class);
    target.txtNiubi = Utils.findRequiredViewAsType(source, R.id.txtNiubi, "field 'txtNiubi'", TextView.class);
    target.txtGongdou = Utils.findRequiredViewAsType(source, R.id.txtGongdou, "field 'txtGongdou'", TextView.class);
    target.txtCashUser = Utils.findRequiredViewAsType(source, R.id.txtCashUser, "field 'txtCashUser'", TextView.class);
    // The underlines are plain Views, so they are fetched without a type check.
    target.lineCharge = Utils.findRequiredView(source, R.id.lineCharge, "field 'lineCharge'");
    target.lineNiubi = Utils.findRequiredView(source, R.id.lineNiubi, "field 'lineNiubi'");
    target.lineGongdou = Utils.findRequiredView(source, R.id.lineGongdou, "field 'lineGongdou'");
    target.lineCashUser = Utils.findRequiredView(source, R.id.lineCashUser, "field 'lineCashUser'");
    target.txtConfig = Utils.findRequiredViewAsType(source, R.id.txtConfig, "field 'txtConfig'", TextView.class);
    target.imgAdd1 = Utils.findRequiredViewAsType(source, R.id.imgAdd1, "field 'imgAdd1'", ImageView.class);
    target.imgAdd2 = Utils.findRequiredViewAsType(source, R.id.imgAdd2, "field 'imgAdd2'", ImageView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ActivityShopWareManager target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtCharge = null;
    target.txtNiubi = null;
    target.txtGongdou = null;
    target.txtCashUser = null;
    target.lineCharge = null;
    target.lineNiubi = null;
    target.lineGongdou = null;
    target.lineCashUser = null;
    target.txtConfig = null;
    target.imgAdd1 = null;
    target.imgAdd2 = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
  }
}
