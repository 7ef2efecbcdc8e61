/*
 * Binds six views of the IM room layout onto fields of a FragmentYoumeImRoom and later clears
 * them; the constructor must run before the fragment touches those fields, and unbind releases
 * them only once.
 */
package com.obnonex.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentYoumeImRoom_ViewBinding implements Unbinder {
  private FragmentYoumeImRoom target;

  @UiThread
  public FragmentYoumeImRoom_ViewBinding(FragmentYoumeImRoom target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and casts to the given type; ButterKnife
    // throws an IllegalStateException naming the quoted field if the id is missing, so a layout
    // lacking any of these six views fails at bind time rather than later.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentYoumeImRoom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnSend = null;
    target.btnMore = null;
    target.recyclerView = null;
    target.edtMessage = null;
  }
}
