/*
 * Attaches twenty-eight views of the sale room layout to fields of a FragmentYoumeSaleRoom and
 * detaches them again. The constructor fills every field in one pass from the given source tree.
 * unbind nulls the same set and drops the link to the fragment. The two must be called in that
 * order, and unbind only once.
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

public class FragmentYoumeSaleRoom_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private FragmentYoumeSaleRoom target;

  /**
   * Must run on the UI thread because it walks the view tree; every view listed here is required,
   * so a missing id or a wrong widget type stops binding with an exception that names the field.
   */
  @UiThread
  public FragmentYoumeSaleRoom_ViewBinding(FragmentYoumeSaleRoom target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnMic = Utils.findRequiredViewAsType(source, R.id.btnMic, "field 'btnMic'", Button.class);
    target.btnSpeaker = Utils.findRequiredViewAsType(source, R.id.btnSpeaker, "field 'btnSpeaker'", Button.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    target.txtMasterNickname = Utils.findRequiredViewAsType(source, R.id.txtMasterNickname, "field 'txtMasterNickname'", TextView.class);
    target.txtPeopleNum = Utils.findRequiredViewAsType(source, R.id.txtPeopleNum, "field 'txtPeopleNum'", TextView.class);
    // Plain View lookup with no cast, so any widget class in the layout fits this field; the same
    // holds for viewReadme and viewAuction below.
    target.viewActorPanel = Utils.findRequiredView(source, R.id.viewActorPanel, "field 'viewActorPanel'");
    target.viewReadme = Utils.findRequiredView(source, R.id.viewReadme, "field 'viewReadme'");
    target.txtInfo1 = Utils.findRequiredViewAsType(source, R.id.txtInfo1, "field 'txtInfo1'", TextView.class);
    target.txtLogger = Utils.findRequiredViewAsType(source, R.id.txtLogger, "field 'txtLogger'", TextView.class);
    target.txtGuestName = Utils.findRequiredViewAsType(source, R.id.txtGuestName, "field 'txtGuestName'", TextView.class);
    target.txtGuestFullPrice = Utils.findRequiredViewAsType(source, R.id.txtGuestFullPrice, "field 'txtGuestFullPrice'", TextView.class);
    target.txtGuestCost = Utils.findRequiredViewAsType(source, R.id.txtGuestCost, "field 'txtGuestCost'", TextView.class);
    target.imgMaster = Utils.findRequiredViewAsType(source, R.id.imgMaster, "field 'imgMaster'", ImageView.class);
    target.imgGuest = Utils.findRequiredViewAsType(source, R.id.imgGuest, "field 'imgGuest'", ImageView.class);
    target.imgUser1 = Utils.findRequiredViewAsType(source, R.id.imgUser1, "field 'imgUser1'", ImageView.class);
    target.imgUser2 = Utils.findRequiredViewAsType(source, R.id.imgUser2, "field 'imgUser2'", ImageView.class);
    target.imgUser3 = Utils.findRequiredViewAsType(source, R.id.imgUser3, "field 'imgUser3'", ImageView.class);
    target.txtIcoAuction = Utils.findRequiredViewAsType(source, R.id.txtIcoAuction, "field 'txtIcoAuction'", TextView.class);
    target.txtAuctionState = Utils.findRequiredViewAsType(source, R.id.txtAuctionState, "field 'txtAuctionState'", TextView.class);
    target.btnDoNext = Utils.findRequiredViewAsType(source, R.id.btnDoNext, "field 'btnDoNext'", Button.class);
    target.btnDoStart = Utils.findRequiredViewAsType(source, R.id.btnDoStart, "field 'btnDoStart'", Button.class);
    target.viewAuction = Utils.findRequiredView(source, R.id.viewAuction, "field 'viewAuction'");
    target.btnDoGuess = Utils.findRequiredViewAsType(source, R.id.btnDoGuess, "field 'btnDoGuess'", Button.class);
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txtRestMoney, "field 'txtRestMoney'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super, as CallSuper demands, or the fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentYoumeSaleRoom target = this.target;
    // Reading and nulling the target before clearing fields makes a second call fail fast with an
    // exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the old view tree; any code in it that reads these
    // fields afterwards sees null.
    target.btnBack = null;
    target.btnMic = null;
    target.btnSpeaker = null;
    target.btnSend = null;
    target.recyclerView = null;
    target.edtMessage = null;
    target.imgBackground = null;
    target.txtMasterNickname = null;
    target.txtPeopleNum = null;
    target.viewActorPanel = null;
    target.viewReadme = null;
    target.txtInfo1 = null;
    target.txtLogger = null;
    target.txtGuestName = null;
    target.txtGuestFullPrice = null;
    target.txtGuestCost = null;
    target.imgMaster = null;
    target.imgGuest = null;
    target.imgUser1 = null;
    target.imgUser2 = null;
    target.imgUser3 = null;
    target.txtIcoAuction = null;
    target.txtAuctionState = null;
    target.btnDoNext = null;
    target.btnDoStart = null;
    target.viewAuction = null;
    target.btnDoGuess = null;
    target.txtRestMoney = null;
  }
}
