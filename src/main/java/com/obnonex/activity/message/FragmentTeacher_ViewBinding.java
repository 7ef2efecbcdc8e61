/*
 * Copies views out of an inflated teacher layout into the fields of a FragmentTeacher and later
 * clears them. The constructor looks up each field by its resource id and assigns it in one pass.
 * Unbind nulls the same fields and drops the target reference. The two methods must list the same
 * fields. Unbind may run only once per binding, because the cleared target makes a second call
 * throw.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentTeacher_ViewBinding implements Unbinder {
    /**
     * Held only between construction and the first unbind; null afterward marks the binding as
     * spent.
     */
    private FragmentTeacher target;

    @UiThread
    public FragmentTeacher_ViewBinding(FragmentTeacher fragmentTeacher, View view) {
        this.target = fragmentTeacher;
        // findRequiredView throws if the id is absent from the layout, and the quoted text names
        // the field in that error, so a layout missing any of these ids fails here rather than
        // later with a null field.
        fragmentTeacher.viewNo = Utils.findRequiredView(view, R.id.viewNo, "field 'viewNo'");
        fragmentTeacher.viewYes = Utils.findRequiredView(view, R.id.viewYes, "field 'viewYes'");
        // The AsType variant also checks that the found view is the ImageView, TextView, Button or
        // RecyclerView the field requires, failing on a mismatch instead of with a later
        // ClassCastException.
        fragmentTeacher.imgTeacher = Utils.findRequiredViewAsType(view, R.id.imgTeacher, "field 'imgTeacher'", ImageView.class);
        fragmentTeacher.txtId = Utils.findRequiredViewAsType(view, R.id.txtId, "field 'txtId'", TextView.class);
        fragmentTeacher.txtNickname = Utils.findRequiredViewAsType(view, R.id.txtNickname, "field 'txtNickname'", TextView.class);
        fragmentTeacher.txtCity = Utils.findRequiredViewAsType(view, R.id.txtCity, "field 'txtCity'", TextView.class);
        fragmentTeacher.txtArea = Utils.findRequiredViewAsType(view, R.id.txtArea, "field 'txtArea'", TextView.class);
        fragmentTeacher.btnChat = Utils.findRequiredViewAsType(view, R.id.btnChat, "field 'btnChat'", Button.class);
        fragmentTeacher.btnChangeTeacher = Utils.findRequiredViewAsType(view, R.id.btnChangeTeacher, "field 'btnChangeTeacher'", Button.class);
        // Fields such as viewExtInfo and viewRole are typed as plain View, so no type check
        // applies to them.
        fragmentTeacher.viewExtInfo = Utils.findRequiredView(view, R.id.viewExtInfo, "field 'viewExtInfo'");
        fragmentTeacher.viewBgGenderAge = Utils.findRequiredView(view, R.id.viewBgGenderAge, "field 'viewBgGenderAge'");
        fragmentTeacher.txtGender = Utils.findRequiredViewAsType(view, R.id.txtGender, "field 'txtGender'", TextView.class);
        fragmentTeacher.txtAge = Utils.findRequiredViewAsType(view, R.id.txtAge, "field 'txtAge'", TextView.class);
        fragmentTeacher.txtIdentify = Utils.findRequiredViewAsType(view, R.id.txtIdentify, "field 'txtIdentify'", TextView.class);
        fragmentTeacher.viewRole = Utils.findRequiredView(view, R.id.viewRole, "field 'viewRole'");
        fragmentTeacher.txtIconRole = Utils.findRequiredViewAsType(view, R.id.txtIconRole, "field 'txtIconRole'", TextView.class);
        fragmentTeacher.txtRole = Utils.findRequiredViewAsType(view, R.id.txtRole, "field 'txtRole'", TextView.class);
        fragmentTeacher.viewChooseTeacher = Utils.findRequiredView(view, R.id.viewChooseTeacher, "field 'viewChooseTeacher'");
        fragmentTeacher.viewPersonal = Utils.findRequiredView(view, R.id.viewPersonal, "field 'viewPersonal'");
        fragmentTeacher.btnGotoPersonal = Utils.findRequiredViewAsType(view, R.id.btnGotoPersonal, "field 'btnGotoPersonal'", Button.class);
        fragmentTeacher.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragmentTeacher.txtFindUserBySelf = Utils.findRequiredViewAsType(view, R.id.txtFindUserBySelf, "field 'txtFindUserBySelf'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the null check and the clearing work on one
        // reference.
        FragmentTeacher fragmentTeacher = this.target;
        if (fragmentTeacher != null) {
            // Nulling target before the fields means a second unbind takes the throwing branch.
            this.target = null;
            fragmentTeacher.viewNo = null;
            fragmentTeacher.viewYes = null;
            fragmentTeacher.imgTeacher = null;
            fragmentTeacher.txtId = null;
            fragmentTeacher.txtNickname = null;
            fragmentTeacher.txtCity = null;
            fragmentTeacher.txtArea = null;
            fragmentTeacher.btnChat = null;
            fragmentTeacher.btnChangeTeacher = null;
            fragmentTeacher.viewExtInfo = null;
            fragmentTeacher.viewBgGenderAge = null;
            fragmentTeacher.txtGender = null;
            fragmentTeacher.txtAge = null;
            fragmentTeacher.txtIdentify = null;
            fragmentTeacher.viewRole = null;
            fragmentTeacher.txtIconRole = null;
            fragmentTeacher.txtRole = null;
            fragmentTeacher.viewChooseTeacher = null;
            fragmentTeacher.viewPersonal = null;
            fragmentTeacher.btnGotoPersonal = null;
            fragmentTeacher.recyclerView = null;
            fragmentTeacher.txtFindUserBySelf = null;
            return;
        }
        // Reached only when unbind is called again on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
