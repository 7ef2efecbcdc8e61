/*
 * Copies the views of the dynamic detail screen into fields of an ActivityDynamicDetail, and later
 * clears them. The constructor looks up each view by resource id inside the given root view and
 * writes it straight into the matching field of the activity. It keeps the activity as its target.
 * unbind sets the same fields and the target back to null. The two methods must list the same
 * fields: a field that the constructor fills but unbind skips keeps its view reachable after
 * unbinding.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityDynamicDetail_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity from construction until unbind. A null value marks the binding as
     * already cleared, and unbind relies on that as its guard.
     */
    private ActivityDynamicDetail target;

    /**
     * Must run on the UI thread. Each findRequiredViewAsType call throws if the id is missing
     * under the root or the view has a different type, and the message names the field. Fields
     * assigned before the failing lookup stay set. So if the layout lacks one of these ids,
     * construction stops partway.
     */
    @UiThread
    public ActivityDynamicDetail_ViewBinding(ActivityDynamicDetail activityDynamicDetail, View view) {
        this.target = activityDynamicDetail;
        activityDynamicDetail.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        activityDynamicDetail.imgBack = Utils.findRequiredViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        activityDynamicDetail.imgMore = Utils.findRequiredViewAsType(view, R.id.imgMore, "field 'imgMore'", ImageView.class);
        activityDynamicDetail.imgHead = Utils.findRequiredViewAsType(view, R.id.imgHead, "field 'imgHead'", ImageView.class);
        activityDynamicDetail.txtName = Utils.findRequiredViewAsType(view, R.id.txtName, "field 'txtName'", TextView.class);
        activityDynamicDetail.txtTime = Utils.findRequiredViewAsType(view, R.id.txtTime, "field 'txtTime'", TextView.class);
        activityDynamicDetail.txtAddress = Utils.findRequiredViewAsType(view, R.id.txtAddress, "field 'txtAddress'", TextView.class);
        activityDynamicDetail.edtContent = Utils.findRequiredViewAsType(view, R.id.edtContent, "field 'edtContent'", EditText.class);
        activityDynamicDetail.txtExp = Utils.findRequiredViewAsType(view, R.id.txtExp, "field 'txtExp'", TextView.class);
        activityDynamicDetail.txtPageIndex = Utils.findRequiredViewAsType(view, R.id.txtPageIndex, "field 'txtPageIndex'", TextView.class);
        activityDynamicDetail.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // These two use findRequiredView without a type, so the fields are plain View and any
        // widget class with that id is accepted.
        activityDynamicDetail.viewToolbar = Utils.findRequiredView(view, R.id.viewToolbar, "field 'viewToolbar'");
        activityDynamicDetail.viewPraise = Utils.findRequiredView(view, R.id.viewPraise, "field 'viewPraise'");
        activityDynamicDetail.txtPraiseNum = Utils.findRequiredViewAsType(view, R.id.txtPraiseNum, "field 'txtPraiseNum'", TextView.class);
        activityDynamicDetail.txtPraiseIcon = Utils.findRequiredViewAsType(view, R.id.txtPraiseIcon, "field 'txtPraiseIcon'", TextView.class);
        activityDynamicDetail.txtBlogChat = Utils.findRequiredViewAsType(view, R.id.txtBlogChat, "field 'txtBlogChat'", TextView.class);
        activityDynamicDetail.txtPrivMsg = Utils.findRequiredViewAsType(view, R.id.txtPrivMsg, "field 'txtPrivMsg'", TextView.class);
        activityDynamicDetail.txtTips = Utils.findRequiredViewAsType(view, R.id.txtTips, "field 'txtTips'", TextView.class);
        activityDynamicDetail.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        activityDynamicDetail.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        activityDynamicDetail.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDynamicDetail activityDynamicDetail = this.target;
        if (activityDynamicDetail == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields. If any later step fails, a retry still hits the
        // guard instead of clearing the fields twice.
        this.target = null;
        activityDynamicDetail.txtTitle = null;
        activityDynamicDetail.imgBack = null;
        activityDynamicDetail.imgMore = null;
        activityDynamicDetail.imgHead = null;
        activityDynamicDetail.txtName = null;
        activityDynamicDetail.txtTime = null;
        activityDynamicDetail.txtAddress = null;
        activityDynamicDetail.edtContent = null;
        activityDynamicDetail.txtExp = null;
        activityDynamicDetail.txtPageIndex = null;
        activityDynamicDetail.viewPager = null;
        activityDynamicDetail.viewToolbar = null;
        activityDynamicDetail.viewPraise = null;
        activityDynamicDetail.txtPraiseNum = null;
        activityDynamicDetail.txtPraiseIcon = null;
        activityDynamicDetail.txtBlogChat = null;
        activityDynamicDetail.txtPrivMsg = null;
        activityDynamicDetail.txtTips = null;
        activityDynamicDetail.refreshLayout = null;
        activityDynamicDetail.swipeRefreshLayout = null;
        activityDynamicDetail.recyclerView = null;
    }
}
