/*
 * Fills 23 view fields of a FragmentVerifyGame from a source view and sets them back to null on
 * unbind. Six fields use findRequiredView and stay plain Views. The rest are cast to ImageView or
 * TextView through findRequiredViewAsType. Both forms throw an IllegalStateException naming the
 * field when the id is missing, and the typed form also throws when the view has another type.
 */
package com.obnonex.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentVerifyGame_ViewBinding implements Unbinder {
  /**
   * Held only while bound; null means unbind has already run.
   */
  private FragmentVerifyGame target;

  @UiThread
  public FragmentVerifyGame_ViewBinding(FragmentVerifyGame target, View source) {
    // Stored before the lookups so that unbind reaches the same instance.
    this.target = target;

    // Plain View lookup with no cast, so a view of any type with this id satisfies it.
    target.viewFrame = Utils.findRequiredView(source, R.id.viewFrame, "field 'viewFrame'");
    target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.imgGameIcon, "field 'imgGameIcon'", ImageView.class);
    target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txtGameName, "field 'txtGameName'", TextView.class);
    // Bound as TextView, so any TextView subclass with this id, such as an EditText, also passes
    // the cast.
    target.txtEdtHero = Utils.findRequiredViewAsType(source, R.id.txtEdtHero, "field 'txtEdtHero'", TextView.class);
    target.txtEdtRoad = Utils.findRequiredViewAsType(source, R.id.txtEdtRoad, "field 'txtEdtRoad'", TextView.class);
    target.txtEdtScore = Utils.findRequiredViewAsType(source, R.id.txtEdtScore, "field 'txtEdtScore'", TextView.class);
    target.txtEdtAuth = Utils.findRequiredViewAsType(source, R.id.txtEdtAuth, "field 'txtEdtAuth'", TextView.class);
    target.txtRoad = Utils.findRequiredViewAsType(source, R.id.txtRoad, "field 'txtRoad'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txtScore, "field 'txtScore'", TextView.class);
    // The four viewImageTank fields are plain Views, unlike the typed imageViewN and txtNicknameN
    // fields that follow.
    target.viewImageTank1 = Utils.findRequiredView(source, R.id.viewImageTank1, "field 'viewImageTank1'");
    target.viewImageTank2 = Utils.findRequiredView(source, R.id.viewImageTank2, "field 'viewImageTank2'");
    target.viewImageTank3 = Utils.findRequiredView(source, R.id.viewImageTank3, "field 'viewImageTank3'");
    target.viewImageTank4 = Utils.findRequiredView(source, R.id.viewImageTank4, "field 'viewImageTank4'");
    // Each image view here pairs with the nickname view of the same number below.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txtNickname1, "field 'txtNickname1'", TextView.class);
    target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txtNickname2, "field 'txtNickname2'", TextView.class);
    target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txtNickname3, "field 'txtNickname3'", TextView.class);
    target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txtNickname4, "field 'txtNickname4'", TextView.class);
    // viewMyShare stays a plain View, while imageMyShare is cast to ImageView; both are found
    // under the same source view.
    target.viewMyShare = Utils.findRequiredView(source, R.id.viewMyShare, "field 'viewMyShare'");
    target.imageMyShare = Utils.findRequiredViewAsType(source, R.id.imageMyShare, "field 'imageMyShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVerifyGame target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the target's references to these views after unbind.
    target.viewFrame = null;
    target.imgGameIcon = null;
    target.txtGameName = null;
    target.txtEdtHero = null;
    target.txtEdtRoad = null;
    target.txtEdtScore = null;
    target.txtEdtAuth = null;
    target.txtRoad = null;
    target.txtScore = null;
    target.viewImageTank1 = null;
    target.viewImageTank2 = null;
    target.viewImageTank3 = null;
    target.viewImageTank4 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.txtNickname1 = null;
    target.txtNickname2 = null;
    target.txtNickname3 = null;
    target.txtNickname4 = null;
    target.viewMyShare = null;
    target.imageMyShare = null;
  }
}
