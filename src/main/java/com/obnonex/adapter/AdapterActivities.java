/*
 * Feeds a RecyclerView with mixed rows, each a TypeData whose type code picks both the layout that
 * is inflated and the bind method that fills it. RecyclerView asks getItemViewType for the code,
 * onCreateViewHolder inflates the matching layout into an ActivityItemHolder, and onBindViewHolder
 * hands the row to that holder, whose bind switches on its own view type to one of the adapter's
 * bind methods. Callers append or clear rows through addItems and clear. They can also patch rows
 * in place through mergeCrowdTaskItem and updateUserServe, which refresh only the position they
 * change. The bind methods read each row's data and tag, fill the views, and put payloads into
 * view tags so that click handlers can pass them to whichever optional listener interfaces the
 * host has registered. Two adapter-wide flags, hideOperation and canManage, and the user read from
 * PrefStore at construction change what some rows show.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.base.BaseTaskItem;
import com.obnonex.entity.base.Counter;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.CrowdTarget;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.InteractiveServe;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.entity.merchant.UserMerchantCode;
import com.obnonex.entity.merchant.UserMerchantTask;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.AreaManager;
import cm.common.util.BitmapUtils;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A raw RecyclerView.Adapter, so onCreateViewHolder and onBindViewHolder work on the base
 * ViewHolder and cast it to BaseItemHolder. Every row is drawn by the same holder class; what
 * tells rows apart is only the type code each TypeData returns.
 */
public class AdapterActivities extends RecyclerView.Adapter {
   /**
    * Kept from the constructor and used to look up colours and to convert dp values to pixels;
    * layout inflation uses the parent ViewGroup's context instead.
    */
   Context context = null;
   /**
    * Backing list for all rows. It is created empty in the constructor, grown only by addItems,
    * emptied by clear, and changed in place by the merge and update methods. Most binders compare
    * the position with its size to decide whether the row is the last one.
    */
   List<TypeData> items = null;

   /**
    * Snapshot of the stored user, taken once when the adapter is built. bindCelebTask compares its
    * id with each task row's user, so a user change after construction is not seen by this
    * adapter.
    */
   User currentUser = null;
   /**
    * When true, bindCrowdFunding hides the operation button of every crowd-funding row. It is set
    * through setHideOperation and applies to the adapter as a whole, not to a single row.
    */
   boolean hideOperation = false;
   /**
    * Set together with the celeb task listener. bindCelebTask shows the finish and cancel buttons
    * only when this is true and the row's user matches currentUser.
    */
   boolean canManage = false;

   /**
    * Starts with an empty list, so getItemCount returns 0 until addItems is called.
    */
   public AdapterActivities(Context context) {
      this.context = context;
      this.items = new ArrayList<TypeData>();
      this.currentUser = PrefStore.getUser();
   }

   //条目类型
   public static final int Type_MerchantTask1 = 1;
   /**
    * Row type codes returned by getItemViewType. Each code needs a case in both createHolder and
    * ActivityItemHolder.bind; without one, no holder is inflated or the holder is never filled.
    * Codes are compared by value, so a new code must not reuse an existing number.
    */
   public static final int Type_MerchantWare = 2;
   /**
    * Both text-pair codes inflate the same layout and go through bindTextPair, so here they render
    * the same way.
    */
   public static final int Type_TextPair1 = 3;
   public static final int Type_TextPair2 = 4;
   public static final int Type_Text = 5;
   public static final int Type_Spacer = 6;
   public static final int Type_UserWareOrder = 7;
   public static final int Type_RewardItem = 8;
   public static final int Type_Code = 9;
   public static final int Type_UserMerchantCode = 10;
   public static final int Type_CrowdFunding = 11;
   public static final int Type_CrowdService = 12;
   public static final int Type_ServeOrder = 13;
   public static final int Type_PlaymateOrder = 14;
   public static final int Type_PlaymateInfo = 15;
   public static final int Type_CommonActivity = 16;
   public static final int Type_UserProfile = 17;
   public static final int Type_AgentProfile = 18;
   public static final int Type_UserMerchantTask = 19;
   /**
    * Shares its layout with Type_UserMerchantTask but is filled by bindCrowdResult, which reads a
    * CrowdTaskItem rather than a UserMerchantTask.
    */
   public static final int Type_CrowdResult = 20;
   public static final int Type_CelebActivity = 21;
   public static final int Type_PlatformUser = 22;
   public static final int Type_FansTask = 23;
   public static final int Type_CelebTask = 24;

   /**
    * Called when the member area of a merchant-task or crowd-funding row is tapped, with that
    * row's TypeData.
    */
   public static interface MemberListener {
      public abstract void onMemberClick(TypeData typeData);
   }

   /**
    * onItemClick receives taps on a row body or on an element that opens the row; onItemOperate
    * receives taps on the row's action button. Both get the row's TypeData, so the host can read
    * its data and tag.
    */
   public static interface ItemClickListener {
      public abstract void onItemClick(TypeData typeData);
      public abstract void onItemOperate(TypeData typeData);
   }

   /**
    * Receives a user id from avatar or id taps in crowd, profile and celeb-activity rows.
    */
   public static interface UserIdListener {
      public abstract void onUserIdClick(long uid);
   }

   public static interface CommentListener {
      public abstract void onCommentClick(TypeData typeData);
   }

   /**
    * onServeClick comes from the contact button of a serve order. onServeAction comes from its
    * alter button, with the code 3 or 2 that bindServeOrder picks from the order's isMine flag.
    */
   public static interface ServeListener {
      public abstract void onServeClick(UserInteractiveServe uis);
      public abstract void onServeAction(UserInteractiveServe uis, int tag);
   }

   /**
    * onPlaymateSelect is fired by a playmate row's select button with that row's pool and user.
    * onHostSelect is fired by a serve order that has no playmate assigned and whose isMine flag is
    * not true.
    */
   public static interface PlaymateSelectListener {
      public abstract void onPlaymateSelect(PlaymatePool playmatePool, User user);
      public abstract void onHostSelect(UserInteractiveServe uis);
   }

   public static interface PlaymateListener {
      public abstract void onPlaymateClick(Playmate playmate);
   }

   public static interface CelebActivityListener {
      public abstract void onCelebActivityClick(CelebActivity celebActivity);
   }

   public static interface PlatformUserListener {
      public abstract void onPlatformUserClick(PlatformUser platformUser);
   }

   /**
    * Three callbacks for fans task rows. The task button reports through onFansTaskClick; finish
    * and cancel are visible only while the task state is 0.
    */
   public static interface FansTaskListener {
      public abstract void onFansTaskClick(FansTask fansTask);
      public abstract void onFansTaskFinish(FansTask fansTask);
      public abstract void onFansTaskCancel(FansTask fansTask);
   }

   /**
    * onCelebTaskUser comes from the show button with the task and the row's user.
    * onCelebTaskStatus carries 1 from the finish button and 2 from the cancel button.
    */
   public static interface CelebTaskListener {
      public abstract void onCelebTaskUser(CelebActivityTask celebTask, User user);
      public abstract void onCelebTaskStatus(CelebActivityTask celebTask, int status);
   }

   /**
    * onUserClick carries the user id from a user merchant task avatar. onInviteCopy carries the
    * invite code parsed to a long, or -1 when it cannot be parsed.
    */
   public static interface UserActionListener {
      public abstract void onUserClick(long userId);
      public abstract void onInviteCopy(long inviterId);
   }

   /**
    * All listeners start as null, and every listener call in the click handlers checks for null
    * first, so a callback that was never registered turns the tap into a no-op. A listener set
    * after rows are bound still takes effect, because the handlers read the field when the click
    * happens.
    */
   ItemClickListener itemListener = null;
   MemberListener memberListener = null;
   UserIdListener userIdListener = null;
   CommentListener commentListener = null;
   ServeListener serveListener = null;
   PlaymateSelectListener playmateSelectListener = null;
   PlaymateListener playmateListener = null;
   CelebActivityListener celebActivityListener = null;
   PlatformUserListener platformUserListener = null;
   FansTaskListener fansTaskListener = null;
   CelebTaskListener celebTaskListener = null;
   UserActionListener userActionListener = null;

   public void setItemListener(ItemClickListener listener) {
      itemListener = listener;
   }

   public void setMemberListener(MemberListener listener) {
      memberListener = listener;
   }

   public void setUserIdListener(UserIdListener listener) {
      userIdListener = listener;
   }

   public void setCommentListener(CommentListener listener) {
      commentListener = listener;
   }

   public void setServeListener(ServeListener listener) {
      serveListener = listener;
   }

   public void setPlaymateSelectListener(PlaymateSelectListener listener) {
      playmateSelectListener = listener;
   }

   public void setPlaymateListener(PlaymateListener listener) {
      playmateListener = listener;
   }

   public void setCelebActivityListener(CelebActivityListener listener) {
      celebActivityListener = listener;
   }

   public void setPlatformUserListener(PlatformUserListener listener) {
      platformUserListener = listener;
   }

   public void setFansTaskListener(FansTaskListener listener) {
      fansTaskListener = listener;
   }

   /**
    * Unlike the other setters, this one also sets canManage, so the management buttons in celeb
    * task rows depend on this call. Rows already bound keep their old button visibility until they
    * are bound again.
    */
   public void setCelebTaskListener(boolean canManage, CelebTaskListener listener) {
      this.canManage = canManage;
      celebTaskListener = listener;
   }

   public void setUserActionListener(UserActionListener listener) {
      userActionListener = listener;
   }

   /**
    * Appends to the existing rows instead of replacing them, then refreshes the whole list. Call
    * clear first to start over.
    */
   public void addItems(List<TypeData> items) {
      this.items.addAll(items);
      notifyDataSetChanged();
   }

   /**
    * Empties the rows and refreshes the list; getItemCount then returns 0.
    */
   public void clear() {
      this.items.clear();
      notifyDataSetChanged();
   }

   /**
    * Folds a newly received crowd-funding contribution into the matching CrowdTask row instead of
    * adding a new row. The incoming TypeData carries the CrowdTask as its data and the
    * contributor's CrowdTaskItem as its tag. A null argument, a type other than Type_CrowdFunding,
    * or no row with the same task id leaves the list as it is, and nothing is inserted.
    */
   public void mergeCrowdTaskItem(TypeData typeItem) {
      if(typeItem == null) {
         return;
      }

      // Stays -1 unless a match is found; only the first matching row is updated and refreshed.
      int index = -1;
      {
         for(int i = 0; i < items.size(); i++) {
            TypeData item = items.get(i);
            boolean eq = false;
            // The type test runs on the incoming item and the instanceof test on the existing row,
            // so rows whose data is not a CrowdTask are skipped. The ids are compared with equals,
            // so getId on the incoming task must not return null.
            if(Type_CrowdFunding == typeItem.getType() && item.getData() instanceof CrowdTask) {
               CrowdTask a = (CrowdTask)typeItem.getData();
               CrowdTaskItem a2 = (CrowdTaskItem)typeItem.getTag();

               CrowdTask b = (CrowdTask)item.getData();
               CrowdTaskItem b2 = (CrowdTaskItem)item.getTag();

               if(a.getId().equals(b.getId())) {
                  // If the row had no contribution item yet, the incoming item becomes its tag;
                  // otherwise the incoming amount is added to the existing item. Example: an
                  // existing medium of 50 plus an incoming 20 leaves the row's item at 70.
                  if(b2 == null) {
                     item.setTag(a2);
                  }
                  else {
                     b2.setMedium(b2.getMedium() + a2.getMedium());
                  }

                  // Tests the b2 value read before the tag was replaced. The user count therefore
                  // rises by one only when the row had no contribution item before this merge;
                  // later merges see a non-null tag and add only to the amount.
                  if(b2 == null)
                     b.setUserCount(b.getUserCount() + 1);

                  // The task total grows on every merge. Example: a mediumCount of 300 and an
                  // incoming 20 give 320, whether or not the user count changed.
                  b.setMediumCount(b.getMediumCount() + a2.getMedium());

                  eq = true;
               }
            }
            if(eq) {
               index = i;
               break;
            }
         }
      }

      // Refreshes only the changed position, so the other rows are not bound again.
      if(-1 != index) {
         notifyItemChanged(index);
      }
   }

   /**
    * Replaces the data of the first row whose type equals taskId. The added test against
    * Type_ServeOrder means any other taskId matches no row, and the call changes nothing. The
    * row's tag, the isMine flag, is kept, so the new order is drawn with the same ownership.
    */
   public void updateUserServe(int taskId, UserInteractiveServe uis) {
      int pos = -1;
      for(int i = 0; i < items.size(); i++) {
         TypeData item = items.get(i);
         if(item.getType() == taskId && Type_ServeOrder == taskId) {
            item.setData(uis);
            pos = i;
            break;
         }
      }

      if(-1 != pos) {
         notifyItemChanged(pos);
      }
   }

   /**
    * No refresh follows. The flag affects rows bound afterwards, so set it before addItems or
    * notify the adapter yourself.
    */
   public void setHideOperation(boolean hideOperation) {
      this.hideOperation = hideOperation;
   }

   /**
    * Delegates to createHolder. Both createHolder and bindHolder are public, so a caller can
    * inflate and fill a row outside the RecyclerView callbacks.
    */
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return createHolder(viewGroup, viewType);
   }

   public BaseItemHolder createHolder(ViewGroup viewGroup, int viewType) {
      View view = null;
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      // Each case inflates against the parent without attaching to it. The parent generates the
      // root's layout params, and RecyclerView adds the view itself.
      switch(viewType) {
         //任务
         case Type_MerchantTask1:
            view = inflater.inflate(R.layout.list_item_activies_task, viewGroup, false);
            return new ActivityItemHolder(view);
         //商品
         case Type_MerchantWare:
            view = inflater.inflate(R.layout.list_item_activies_ware, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_TextPair1:
            view = inflater.inflate(R.layout.list_item_activies_text, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_TextPair2:
            view = inflater.inflate(R.layout.list_item_activies_text, viewGroup, false);
            return new ActivityItemHolder(view);
         //标题
         case Type_Text:
            view = inflater.inflate(R.layout.multi_item_text_title, viewGroup, false);
            return new ActivityItemHolder(view);
         //间隔符
         case Type_Spacer:
            view = inflater.inflate(R.layout.multi_item_line, viewGroup, false);
            return new ActivityItemHolder(view);
         //用户, 订单
         case Type_UserWareOrder:
            view = inflater.inflate(R.layout.list_item_activies_result, viewGroup, false);
            return new ActivityItemHolder(view);
         //奖励Item
         case Type_RewardItem:
            view = inflater.inflate(R.layout.list_item_activies_my_reward, viewGroup, false);
            return new ActivityItemHolder(view);
         //Code奖励记录
         case Type_Code:
            view = inflater.inflate(R.layout.list_item_activies_code_result, viewGroup, false);
            return new ActivityItemHolder(view);
         //商家Code记录
         case Type_UserMerchantCode:
            view = inflater.inflate(R.layout.list_item_activies_code, viewGroup, false);
            return new ActivityItemHolder(view);
         //众筹, 预约
         case Type_CrowdFunding:
            view = inflater.inflate(R.layout.list_item_crowd_funding, viewGroup, false);
            return new ActivityItemHolder(view);
         // Type_CrowdResult and Type_UserMerchantTask inflate the same layout; only the binder
         // tells them apart.
         case Type_CrowdResult:
            view = inflater.inflate(R.layout.list_item_activies_loger, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_CrowdService:
            view = inflater.inflate(R.layout.list_item_crowd_result, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_ServeOrder:
            view = inflater.inflate(R.layout.list_item_crowd_service, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_PlaymateOrder:
            view = inflater.inflate(R.layout.list_item_crowd_playmate, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_PlaymateInfo:
            view = inflater.inflate(R.layout.list_item_playmate_info, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_CommonActivity:
            view = inflater.inflate(R.layout.list_item_common_activities, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_UserProfile:
            view = inflater.inflate(R.layout.list_item_fly_activities, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_AgentProfile:
            view = inflater.inflate(R.layout.list_item_car_activities, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_UserMerchantTask:
            view = inflater.inflate(R.layout.list_item_activies_loger, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_CelebActivity:
            view = inflater.inflate(R.layout.list_item_netred_acts, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_PlatformUser:
            view = inflater.inflate(R.layout.list_item_netred_customer, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_FansTask:
            view = inflater.inflate(R.layout.list_item_netred_customer_sample, viewGroup, false);
            return new ActivityItemHolder(view);
         case Type_CelebTask:
            view = inflater.inflate(R.layout.list_item_netred_task, viewGroup, false);
            return new ActivityItemHolder(view);
      }
      // An unknown type code reaches this null return, and RecyclerView cannot use a null holder.
      // Every code placed in items therefore needs a case above.
      return null;
   }

   /**
    * Passes the TypeData at this position. The holder picks its binder from its own view type, not
    * from the item.
    */
   public void bindHolder(BaseItemHolder holder, int position) {
      holder.bind(items.get(position), position);
   }

   @Override
   public int getItemViewType(int arg0) {
      // The cast assumes every row is a TypeData. The code returned here drives createHolder and,
      // through the holder's getItemViewType, the choice of binder.
      TypeData typeData = (TypeData)items.get(arg0);
      return typeData.getType();
   }

   @Override
   public int getItemCount() {
      // Returns 0 for a null list instead of throwing.
      if(items == null)
         return 0;

      return items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because createHolder returns only BaseItemHolder subclasses.
      bindHolder((BaseItemHolder)holder, position);
   }

   /**
    * A non-static inner class, so holders can reach the adapter's listeners, items and flags. bind
    * receives the row object and its adapter position.
    */
   public abstract class BaseItemHolder extends RecyclerView.ViewHolder {
      public BaseItemHolder(View itemView) {
         super(itemView);
      }

      abstract void bind(Object item, int position);
   }

   /**
    * The one concrete holder for every type code: the layout differs per code, but the holder only
    * dispatches to a bind method.
    */
   private class ActivityItemHolder extends BaseItemHolder {

      public ActivityItemHolder(View itemView) {
         super(itemView);
      }

      @Override
      void bind(Object item, int position) {
         // Uses the holder's own view type, the one it was created for. RecyclerView reuses a
         // holder only for rows of the same type, so the layout and the binder match.
         switch(getItemViewType()) {
            //任务
            case Type_MerchantTask1:
               bindMerchantTask(itemView, (TypeData)item, position);
               break;
            //商品
            case Type_MerchantWare:
               bindMerchantWare(itemView, (TypeData)item, position);
               break;
            case Type_TextPair1:
               bindTextPair(itemView, (TypeData)item, position);
               break;
            case Type_TextPair2:
               bindTextPair(itemView, (TypeData)item, position);
               break;
            //标题
            case Type_Text:
               bindText(itemView, (TypeData)item, position);
               break;
            //间隔符
            case Type_Spacer:
               bindSpacer(itemView, (TypeData)item, position);
               break;
            //用户, 订单
            case Type_UserWareOrder:
               bindUserWareOrder(itemView, (TypeData)item, position);
               break;
            //奖励Item
            case Type_RewardItem:
               bindRewardItem(itemView, (TypeData)item, position);
               break;
            //Code奖励记录
            case Type_Code:
               bindCodeRecord(itemView, (TypeData)item, position);
               break;
            //商家Code记录
            case Type_UserMerchantCode:
               bindUserMerchantCode(itemView, (TypeData)item, position);
               break;
            //众筹, 预约
            case Type_CrowdFunding:
               bindCrowdFunding(itemView, (TypeData)item, position);
               break;
            case Type_CrowdResult:
               bindCrowdResult(itemView, (TypeData)item, position);
               break;
            case Type_CrowdService:
               bindCrowdService(itemView, (TypeData)item, position);
               break;
            case Type_ServeOrder:
               bindServeOrder(itemView, (TypeData)item, position);
               break;
            case Type_PlaymateOrder:
               bindPlaymatePool(itemView, (TypeData)item, position);
               break;
            case Type_PlaymateInfo:
               bindPlaymateInfo(itemView, (TypeData)item, position);
               break;
            case Type_CommonActivity:
               bindCommonActivity(itemView, (TypeData)item, position);
               break;
            case Type_UserProfile:
               bindUserProfile(itemView, (TypeData)item, position);
               break;
            case Type_AgentProfile:
               bindAgentProfile(itemView, (TypeData)item, position);
               break;
            case Type_UserMerchantTask:
               bindUserMerchantTask(itemView, (TypeData)item, position);
               break;
            case Type_CelebActivity:
               bindCelebActivity(itemView, (TypeData)item, position);
               break;
            case Type_PlatformUser:
               bindPlatformUser(itemView, (TypeData)item, position);
               break;
            case Type_FansTask:
               bindFansTask(itemView, (TypeData)item, position);
               break;
            case Type_CelebTask:
               bindCelebTask(itemView, (TypeData)item, position);
               break;
         }
      }
   }

   /**
    * Sets margins only when the view's layout params support them and leaves other params
    * unchanged; requestLayout makes the change take effect.
    */
   public void setMargins2 (View v, int l, int t, int r, int b) {
      if(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
         ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
         p.setMargins(l, t, r, b);
         v.requestLayout();
      }
   }

   /**
    * An empty or null URL clears any bitmap left from a recycled row and removes the view from the
    * layout. Otherwise the view is made visible again before loading, because an earlier bind may
    * have set it to GONE.
    */
   protected void loadOptionalImage(ImageView imgWare, String wareUrl) {
      if(StringUtils.isEmpty(wareUrl)) {
         imgWare.setImageBitmap(null);
         imgWare.setVisibility(View.GONE);
      }
      else {
         imgWare.setVisibility(View.VISIBLE);
         DataUtils.loadImage(imgWare, wareUrl, 0, null);
      }
   }

   /*************************************
    * 功能函数
    *************************************/
   public void bindMerchantTask(View itemView, TypeData typeData, final int position) {
      // Fills a merchant task row from a MerchantTaskItem and its MerchantTask and Merchant. None
      // of these may be null here, and the task info must be non-null for the length check below.
      View viewFrame = itemView.findViewById(R.id.viewFrame);
      ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
      TextView txtTitle1 = (TextView)itemView.findViewById(R.id.txtTitle1);
      TextView txtTitle2 = (TextView)itemView.findViewById(R.id.txtTitle2);
      TextView txtDesc = (TextView)itemView.findViewById(R.id.txtDesc);
      final TextView txtExp = (TextView)itemView.findViewById(R.id.txtExp);
      ImageView imgWare = (ImageView)itemView.findViewById(R.id.imgWare);
      ImageView imgView1 = (ImageView)itemView.findViewById(R.id.imgView1);
      ImageView imgView2 = (ImageView)itemView.findViewById(R.id.imgView2);
      ImageView imgView3 = (ImageView)itemView.findViewById(R.id.imgView3);
      TextView txt1 = (TextView)itemView.findViewById(R.id.txt1);
      TextView txt2 = (TextView)itemView.findViewById(R.id.txt2);
      TextView txt3 = (TextView)itemView.findViewById(R.id.txt3);
      final View viewLine = itemView.findViewById(R.id.viewLine);
      final View viewOperation = itemView.findViewById(R.id.viewOperation);
      final TextView txtOperation = (TextView)itemView.findViewById(R.id.txtOperation);
      final View viewMember = itemView.findViewById(R.id.viewMember);
      TextView txtMemberNum = (TextView)itemView.findViewById(R.id.txtMemberNum);

      final MerchantTaskItem taskItem = (MerchantTaskItem)typeData.getData();
      final MerchantTask merchantTask = taskItem.getMerchantTask();
      Merchant merchant = merchantTask.getMerchant();

      // The divider under the last row is made INVISIBLE rather than GONE, so the row keeps its
      // height; every other row shows it. Most binders below repeat this check.
      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      DataUtils.loadImageCircle(imgIcon, merchant.getIcon(), 1, null);

      // The item's own title is used first; an empty one falls back to the task title.
      String title = taskItem.getTitle();
      if(StringUtils.isEmpty(title)) {
         title = merchantTask.getTitle();
      }
      txtTitle1.setText(Html.fromHtml(title));
      txtTitle2.setText(Html.fromHtml(merchant.getName()));

      String desc = merchantTask.getInfo();

      // A description longer than 100 characters starts collapsed to its first 100 characters plus
      // an ellipsis. The collapsed state lives in txtDesc's tag (false means collapsed), and the
      // full text travels in txtExp's tag as a pair. The click handler therefore needs only the
      // constant limit from this bind. Example: a 150-character description shows 100 characters
      // until the toggle is tapped, then all 150.
      final int limit = 100;
      if(desc.length() > limit) {
         txtDesc.setText(Html.fromHtml(desc.substring(0, limit) + "..."));
         txtDesc.setTag(false);
         txtExp.setVisibility(View.VISIBLE);
         txtExp.setTag(Pair.create((Object)txtDesc, (Object)desc));
         txtExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Pair<TextView, String> pair = (Pair<TextView, String>)v.getTag();
               TextView txtDesc = pair.first;
               String desc = pair.second;
               // Reads the current state from the tag and flips it, then switches the label and
               // the text to match the new state.
               boolean expanded = !(Boolean)txtDesc.getTag();
               txtDesc.setTag(expanded);
               ((TextView)v).setText(expanded ? "收缩阅读" : "展开阅读");
               txtDesc.setText(Html.fromHtml(expanded ? desc : desc.substring(0, limit) + "..."));
            }
         });
      }
      else {
         // A short description hides the toggle, which also resets a holder that showed one
         // earlier.
         txtDesc.setText(Html.fromHtml(desc));
         txtExp.setVisibility(View.GONE);
      }

      // A start time of 0 or less shows nothing; otherwise the millisecond value is divided by
      // 1000 before formatting.
      txt1.setText(taskItem.getTimeStart() > 0 ? StringUtils.formatTime(taskItem.getTimeStart() / 1000, "yyyy-MM-dd HH:mm") : "");

      // Only states 0, 1 and 3 have labels (upcoming, running, ended); any other state shows an
      // empty label.
      String content = "";
      if(taskItem.getState() == 0) {
         content = "即将开始";
      }
      else if(1 == taskItem.getState()) {
         content = "进行中";
      }
      else if(3 == taskItem.getState()) {
         content = "已结束";
      }
      txt2.setText(content);

      // The joined or not-joined label depends only on whether getUserMerchantTask returns a
      // value.
      txt3.setText(taskItem.getUserMerchantTask() == null ? "未参加" : "已参加");

      // Collects, in list order, the icons of wares that exist and have a non-empty icon; only the
      // first one is shown.
      List<String> icons = new ArrayList<String>();

      List<MerchantTaskWare> wares = taskItem.getTaskWares();
      if(wares != null) {
         for(MerchantTaskWare wareItem : wares) {
            MerchantWare ware = wareItem.getMerchantWare();
            if(ware != null && !StringUtils.isEmpty(ware.getIcon()))
               icons.add(ware.getIcon());
         }
      }

      // Cleared first, so a recycled row does not keep the previous task's ware image when this
      // task has no icon.
      imgWare.setImageBitmap(null);

      if(icons.size() > 0) {
         String icon = icons.get(0);
         loadOptionalImage(imgWare, icon);
      }

      // The member count comes from the item's own count, shown with a person suffix.
      int userCount = taskItem.getCount();
      txtMemberNum.setText(String.format("%d人", userCount));

      // Each tappable view gets the row's TypeData as its tag and a listener that reads the tag
      // back when clicked. After recycling, the handler therefore reports the row bound most
      // recently, not the one it was first created for.
      viewOperation.setTag(typeData);
      viewOperation.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemOperate(typeData);
            }
         }
      });

      viewMember.setTag(typeData);
      viewMember.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(memberListener != null) {
               memberListener.onMemberClick(typeData);
            }
         }
      });

      viewFrame.setTag(typeData);
      viewFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemClick(typeData);
            }
         }
      });
   }

   /**
    * Fills a ware row from a MerchantTaskWare. A missing MerchantWare blanks the name. The
    * annotation is prefixed with an empty string, so a null annotation shows as the text null.
    */
   public void bindMerchantWare(View itemView, TypeData typeData, int position) {
      View viewFrame = itemView.findViewById(R.id.viewFrame);
      ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
      TextView txtName = (TextView)itemView.findViewById(R.id.txtName);
      TextView txtOrder = (TextView)itemView.findViewById(R.id.txtOrder);
      View viewLine = itemView.findViewById(R.id.viewLine);

      MerchantTaskWare taskWare = (MerchantTaskWare)typeData.getData();
      MerchantWare merchantWare = taskWare.getMerchantWare();

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      if(merchantWare != null) {
         DataUtils.loadImageRounded(imgIcon, merchantWare.getIcon(), 0, null);
         txtName.setText(Html.fromHtml(merchantWare.getName() + "" + ""));
      }
      else {
         txtName.setText("");
      }
      txtOrder.setText("" + taskWare.getAnnotate());
   }

   /**
    * The data pair holds HTML for the title and the content. The tag is an optional pair of button
    * label and enabled flag; with no tag or an empty label, the button is hidden.
    */
   public void bindTextPair(View itemView, TypeData typeData, int position) {
      View viewFrame = itemView.findViewById(R.id.viewFrame);
      TextView txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
      TextView txtContent = (TextView)itemView.findViewById(R.id.txtContent);
      TextView txtBaoming = (TextView)itemView.findViewById(R.id.txtBaoming);
      View viewLine = itemView.findViewById(R.id.viewLine);
      Pair<String, String> pair = (Pair<String, String>)typeData.getData();
      Pair<String, Boolean> op = (Pair<String, Boolean>)typeData.getTag();
      String operName = null;
      Boolean operEnabled = null;
      if(op != null) {
         operName = op.first;
         operEnabled = op.second;
      }

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      txtTitle.setText(Html.fromHtml(pair.first));
      txtContent.setText(Html.fromHtml(pair.second));

      if(StringUtils.isEmpty(operName)) {
         txtBaoming.setVisibility(View.GONE);
      }
      else {
         // operEnabled is unboxed here, so a tag with a non-empty label must also carry a non-null
         // flag. A disabled button is grey and does not deliver clicks, so the listener below
         // fires only while the button is enabled.
         txtBaoming.setVisibility(View.VISIBLE);
         txtBaoming.setText(operName);
         txtBaoming.setEnabled(operEnabled);
         txtBaoming.setTextColor(operEnabled ? Color.WHITE : Color.GRAY);
      }

      // The listener is attached even when the button is hidden; it forwards to onItemOperate.
      txtBaoming.setTag(typeData);
      txtBaoming.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemOperate(typeData);
            }
         }
      });
   }

   /**
    * Shows the data as plain text; the row's data must be a String.
    */
   public void bindText(View itemView, TypeData typeData, int position) {
      TextView txtTitle = (TextView)itemView.findViewById(R.id.txtContent);
      txtTitle.setText((String)typeData.getData());
   }
   /**
    * The data is an optional height and the tag an optional margin, both in dp; either may be null
    * to keep the layout's value. The margin is applied equally to all four sides.
    */
   public void bindSpacer(View itemView, TypeData typeData, int position) {
      View viewLine = itemView.findViewById(R.id.viewLine);
      {
         Integer height = (Integer)typeData.getData();
         if(null != height) {
            ViewGroup.LayoutParams lp = viewLine.getLayoutParams();
            // Converted to pixels before it is written to the params; setLayoutParams applies the
            // new height.
            lp.height = BitmapUtils.dip2px(context, height);
            viewLine.setLayoutParams(lp);
         }
      }
      {
         Integer margin = (Integer)typeData.getTag();
         if(null != margin) {
            margin = BitmapUtils.dip2px(context, margin);
            setMargins2(viewLine, margin, margin, margin, margin);
         }
      }
   }
   public void bindUserWareOrder(View itemView, TypeData typeData, int position) {
      View viewLine = itemView.findViewById(R.id.viewLine);
      ImageView imgUserIcon = (ImageView)itemView.findViewById(R.id.imgUserIcon);
      TextView txtUserName = (TextView)itemView.findViewById(R.id.txtUserName);
      TextView txtUserId = (TextView)itemView.findViewById(R.id.txtUserId);
      ImageView imgWareIcon = (ImageView)itemView.findViewById(R.id.imgWareIcon);
      TextView txtWareName = (TextView)itemView.findViewById(R.id.txtWareName);
      TextView txtOrder = (TextView)itemView.findViewById(R.id.txtOrder);
   }

   public void bindRewardItem(View itemView, TypeData typeData, int position) {
      View viewFrame = itemView.findViewById(R.id.viewFrame);
      ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imgIcon);
      TextView txtName = (TextView)itemView.findViewById(R.id.txtName);
      TextView txtReward = (TextView)itemView.findViewById(R.id.txtReward);
      View viewLine = itemView.findViewById(R.id.viewLine);
   }

   public void bindCodeRecord(View itemView, TypeData typeData, int position) {
      View viewLine = itemView.findViewById(R.id.viewLine);
      ImageView imgUserIcon = (ImageView)itemView.findViewById(R.id.imgUserIcon);
      TextView txtUserName = (TextView)itemView.findViewById(R.id.txtUserName);
      TextView txtUserId = (TextView)itemView.findViewById(R.id.txtUserId);
      ImageView imgWareIcon = (ImageView)itemView.findViewById(R.id.imgWareIcon);
      TextView txtWareName = (TextView)itemView.findViewById(R.id.txtWareName);
      TextView txtOrder = (TextView)itemView.findViewById(R.id.txtOrder);
      TextView txtCode = (TextView)itemView.findViewById(R.id.txtCode);
      TextView txtTime = (TextView)itemView.findViewById(R.id.txtTime);
   }

   public void bindUserMerchantCode(View itemView, TypeData typeData, int position) {
      View viewLine = itemView.findViewById(R.id.viewLine);
      ImageView imgUserIcon = (ImageView)itemView.findViewById(R.id.imgUserIcon);
      TextView txtUserName = (TextView)itemView.findViewById(R.id.txtUserName);
      TextView txtUserId = (TextView)itemView.findViewById(R.id.txtUserId);
      TextView txtCode = (TextView)itemView.findViewById(R.id.txtCode);
      TextView txtTime1 = (TextView)itemView.findViewById(R.id.txtTime1);
      TextView txtTime2 = (TextView)itemView.findViewById(R.id.txtTime2);

      // The data is the user, which may be null. The tag is the UserMerchantCode, which must not
      // be null because its time and code are read in every case.
      User user = (User)typeData.getData();
      UserMerchantCode userMerchantCode = (UserMerchantCode)typeData.getTag();

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      // Both time views start hidden and get the same text. Which one is shown depends on whether
      // a user is present, so the time sits beside the user details or takes their place.
      txtTime1.setVisibility(View.GONE);
      txtTime2.setVisibility(View.GONE);

      String time = StringUtils.formatTime(userMerchantCode.getTime() / 1000, "yyyy-MM-dd HH:mm:ss");

      txtTime1.setText(time);
      txtTime2.setText(time);

      if(user != null) {
         DataUtils.loadImageCircleNoCache(imgUserIcon, user.getAvatar(), 1, R.drawable.user_null);
         txtUserName.setText(user.getNickname());
         txtUserId.setText("游豆角号 : " + user.getId());

         imgUserIcon.setVisibility(View.VISIBLE);
         txtUserName.setVisibility(View.VISIBLE);
         txtUserId.setVisibility(View.VISIBLE);
         txtTime2.setVisibility(View.VISIBLE);
      }
      else {
         // The user views become INVISIBLE rather than GONE, so the row keeps the same layout as a
         // row with a user.
         imgUserIcon.setVisibility(View.INVISIBLE);
         txtUserName.setVisibility(View.INVISIBLE);
         txtUserId.setVisibility(View.INVISIBLE);
         txtTime1.setVisibility(View.VISIBLE);
      }

      txtCode.setText("" + userMerchantCode.getCode());

      // Tapping the avatar forwards the whole row to onItemClick.
      imgUserIcon.setTag(typeData);
      imgUserIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemClick(typeData);
            }
         }
      });
   }

   /**
    * Fills a crowd-funding row. The data is the CrowdTask; the tag is a CrowdTaskItem or null, and
    * it supplies the amount shown in txtMyMedium and the follow-up button states.
    */
   public void bindCrowdFunding(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      ImageView imgHead = (ImageView)view.findViewById(R.id.imgHead);
      TextView txtUsername = (TextView)view.findViewById(R.id.txtUsername);
      TextView txtId = (TextView)view.findViewById(R.id.txtId);
      TextView txtName = (TextView)view.findViewById(R.id.txtName);
      TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);
      ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
      TextView txt1 = (TextView)view.findViewById(R.id.txt1);
      TextView txt2 = (TextView)view.findViewById(R.id.txt2);
      TextView txt3 = (TextView)view.findViewById(R.id.txt3);
      View viewOperation = view.findViewById(R.id.viewOperation);
      TextView txtOperation = (TextView)view.findViewById(R.id.txtOperation);
      View viewMember = view.findViewById(R.id.viewMember);
      TextView txtMyMedium = (TextView)view.findViewById(R.id.txtMyMedium);
      TextView txtMemberNum = (TextView)view.findViewById(R.id.txtMemberNum);
      TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
      View viewInfos = view.findViewById(R.id.viewInfos);
      View viewProgressInfos = view.findViewById(R.id.viewProgressInfos);

      CrowdTask crowdTask = (CrowdTask)typeData.getData();
      CrowdTaskItem crowdTaskItem = (CrowdTaskItem)typeData.getTag();

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      // The optional views are hidden first, so a recycled holder does not keep another task's
      // owner. They are shown again only when the task has a user.
      viewInfos.setVisibility(View.GONE);
      txtUsername.setVisibility(View.GONE);
      imgHead.setVisibility(View.GONE);

      //用户信息
      User user = crowdTask.getUser();
      if(user != null) {
         txtUsername.setVisibility(View.VISIBLE);
         imgHead.setVisibility(View.VISIBLE);
         txtUsername.setText("" + user.getNickname());
         // user is known to be non-null inside this branch, so these conditionals always take
         // their first option.
         imgHead.setVisibility(user != null ? View.VISIBLE : View.GONE);
         DataUtils.loadImageCircle(imgHead, user != null ? user.getAvatar() : "", 1, null);
         imgHead.setTag(user);
         // Tapping the owner's avatar reports the user id through userIdListener.
         imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               User user = (User)v.getTag();
               if(null != user && userIdListener != null) {
                  userIdListener.onUserIdClick(user.getId());
               }
            }
         });
      }
      else {
         txtUsername.setText("");
         imgHead.setImageBitmap(null);
      }

      // The progress block is hidden when the minimum pre-contribution equals the maximum item
      // contribution, and shown otherwise.
      if(crowdTask.getMinPreMedium() == crowdTask.getMaxItemMedium()) {
         viewProgressInfos.setVisibility(View.GONE);
      }
      else {
         viewProgressInfos.setVisibility(View.VISIBLE);
      }

      int type = crowdTask.getType();

      // Without a target, the whole frame is hidden and binding stops here. The text, progress and
      // buttons keep whatever an earlier bind left, and no listeners are attached.
      CrowdTarget crowdTarget = crowdTask.getCrowdTarget();
      if(crowdTarget == null) {
         viewFrame.setVisibility(View.GONE);
         return;
      }
      viewFrame.setVisibility(View.VISIBLE);

      DataUtils.loadImage(imgIcon, crowdTarget.getIcon(), 0, null);

      // State codes map to labels: 0 not started, 1 cancelled, 2 running, 3 to 5 ended; other
      // codes show no label. The label is appended to the title in orange HTML.
      String content = "";
      if(crowdTask.getState() == 0) {
         content = "未开始";
      }
      else if(1 == crowdTask.getState()) {
         content = "已取消";
      }
      else if(2 == crowdTask.getState()) {
         content = "进行中";
      }
      else if(3 == crowdTask.getState() || 4 == crowdTask.getState() || 5 == crowdTask.getState()) {
         content = "已结束";
      }

      txtId.setText("ID" + crowdTask.getId());
      txtName.setText(Html.fromHtml(String.format("%s <font color=\"%s\">%s</font>", crowdTarget.getTitle(), "#FF7F00", content)));
      txtTitle.setText(Html.fromHtml(crowdTarget.getTitle()));

      txtDesc.setVisibility(View.GONE);
      if(!StringUtils.isEmpty(crowdTarget.getInfo())) {
         txtDesc.setVisibility(View.VISIBLE);
         txtDesc.setText(Html.fromHtml("" + crowdTarget.getInfo()));
      }

      String timeLeft = "";
      float progress = 0;
      //类型0按筹集数量计算进度, 其余按剩余时间计算
      if(type == 0) {
         // Example for type 0: a mediumCount of 300 toward a target of 1000 gives progress 30, and
         // the remaining text is 700 followed by the coin name. The target medium must not be
         // zero, or the float division gives an infinite or NaN progress.
         progress = crowdTask.getMediumCount() * 100.0f / crowdTask.getCrowdTarget().getMedium();
         timeLeft = String.format("%d%s", crowdTask.getCrowdTarget().getMedium() - crowdTask.getMediumCount(), DataUtils.getCoinName(0));
      }
      else {
         // A negative time left shows a dash and leaves progress at 0.
         if(crowdTask.getTimeLeft() < 0) {
            timeLeft = "——";
         }
         else {
            Long timeEnd = crowdTask.getTimeExpire();
            Long timeBegin = crowdTask.getTimeCreate();
            Long timeLeft2 = crowdTask.getTimeLeft();

            if(timeEnd != null && timeBegin != null && timeLeft2 != null) {
               // The share of the task's lifetime that has passed. Example: created at 0, expiring
               // at 10 days, with 4 days left, gives (10 - 0 - 4) * 100 / 10 = 60. Progress stays
               // 0 if any of the three times is null.
               progress = (timeEnd.floatValue() - timeBegin.floatValue() - timeLeft2.floatValue()) * 100.0f / (timeEnd.floatValue() - timeBegin.floatValue());
            }

            // Only the largest non-zero unit is shown. Example: 90,061,000 ms is 90,061 s, which
            // is 1 day with 3,661 s left over, so the text is 1 followed by the day suffix and the
            // hours and minutes are dropped. Less than a minute shows a fixed starting label.
            long seconds = crowdTask.getTimeLeft() / 1000;
            long days = seconds / 86400;
            seconds -= days * 86400;
            long hours = seconds / 3600;
            seconds -= hours * 3600;
            long minutes = seconds / 60;

            if(days > 0) {
               timeLeft = days + "天";
            }
            else if(hours > 0){
               timeLeft = hours + "小时";
            }
            else if(minutes > 0){
               timeLeft = minutes + "分钟";
            }
            else {
               timeLeft = "正在开启";
            }
         }
      }

      // The bar truncates while the percent text rounds: progress 29.6 sets the bar to 29 and the
      // text to 30%.
      progressBar.setMax(100);
      progressBar.setProgress((int)progress);
      txt1.setText(String.format("%.0f%%", progress));
      txt2.setText(String.format("%d%s", crowdTask.getMediumCount(), DataUtils.getCoinName(0)));
      txt3.setText(timeLeft);

      // With no CrowdTaskItem, the personal amount shows as 0.
      int myMedium = crowdTaskItem == null ? 0 : crowdTaskItem.getMedium();
      txtMyMedium.setText(String.format("%s%s", DataUtils.formatCount(myMedium), DataUtils.getCoinName(0)));
      txtMemberNum.setText(String.format("%d人", crowdTask.getUserCount()));

      // This only hides the button; nothing here makes it visible again, so when the flag is false
      // the layout's default visibility applies.
      if(hideOperation) {
         viewOperation.setVisibility(View.GONE);
      }

      // The button starts disabled and is enabled in two cases only. The first is a running task
      // (state 2), labelled for sign-up; this is checked before the item. The second is an item in
      // state 2, labelled as waiting for the reward. Item states 4 and 3 show claimed and
      // refunded, any other item state shows activated, and a missing item shows not activated.
      viewOperation.setEnabled(false);
      if(2 == crowdTask.getState()) {
         viewOperation.setEnabled(true);
         txtOperation.setText("报 名");
      }
      else if(crowdTaskItem != null) {
         if(2 == crowdTaskItem.getState()) {
            viewOperation.setEnabled(true);
            txtOperation.setText("待领奖");
         }
         else if(4 == crowdTaskItem.getState()) {
            txtOperation.setText("已领奖");
         }
         else if(3 == crowdTaskItem.getState()) {
            txtOperation.setText("已退款");
         }
         else {
            txtOperation.setText("已激活");
         }
      }
      else {
         viewOperation.setEnabled(false);
         txtOperation.setText("未激活");
      }

      // Both the action tap and the member tap forward the row's TypeData; a disabled button does
      // not deliver the click.
      viewOperation.setTag(typeData);
      viewOperation.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemOperate(typeData);
            }
         }
      });

      viewMember.setTag(typeData);
      viewMember.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(memberListener != null) {
               memberListener.onMemberClick(typeData);
            }
         }
      });
   }

   /**
    * Fills a crowd-funding result row. The data is the CrowdTaskItem and the tag is the lucky
    * user, which must not be null because its avatar is read directly. A missing task or target
    * only blanks the icon.
    */
   public void bindCrowdService(View view, TypeData typeData, int position) {
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtId = (TextView)view.findViewById(R.id.txtId);
      TextView txtTime = (TextView)view.findViewById(R.id.txtTime);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      ImageView imgUser = (ImageView)view.findViewById(R.id.imgUser);
      TextView txtUserInfo = (TextView)view.findViewById(R.id.txtUserInfo);
      TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
      TextView txtMedium = (TextView)view.findViewById(R.id.txtMedium);

      CrowdTaskItem crowdTaskItem = (CrowdTaskItem)typeData.getData();
      User user = (User)typeData.getTag();
      CrowdTask crowdTask = crowdTaskItem.getCrowdTask();
      CrowdTarget crowdTarget = crowdTask != null ? crowdTask.getCrowdTarget() : null;

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      DataUtils.loadImage(imgIcon, crowdTarget == null ? "" : crowdTarget.getIcon(), 0, null);
      imgIcon.setScaleType(ImageView.ScaleType.FIT_START);
      // A time of 0 or less shows nothing.
      txtId.setText("ID" + crowdTaskItem.getCrowdTaskId());
      txtTime.setText(crowdTaskItem.getTime() <= 0 ? "" : StringUtils.formatTime(crowdTaskItem.getTime() / 1000, "yyyy-MM-dd HH:mm"));
      txtMedium.setText(String.format("参与 %d %s", crowdTaskItem.getMedium(), DataUtils.getCoinName(0)));
      txtUserInfo.setText("幸运用户ID:" + crowdTaskItem.getUid());
      DataUtils.loadImageCircle(imgUser, user.getAvatar(), 1, R.drawable.user_null);

      // The uid is stored as the tag on both the text and the avatar, and a tap on either reports
      // it to userIdListener; a null tag is skipped.
      txtUserInfo.setTag(crowdTaskItem.getUid());
      txtUserInfo.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Long uid = (Long)v.getTag();
            if(userIdListener != null && null != uid) {
               userIdListener.onUserIdClick(uid);
            }
         }
      });

      imgUser.setTag(crowdTaskItem.getUid());
      imgUser.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Long uid = (Long)v.getTag();
            if(userIdListener != null && null != uid) {
               userIdListener.onUserIdClick(uid);
            }
         }
      });
   }

   /**
    * Fills a playmate candidate row. The data is the PlaymatePool and the tag is the candidate
    * user; if either is null, the whole frame is hidden and no listener is attached.
    */
   public void bindPlaymatePool(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtUserId = (TextView)view.findViewById(R.id.txtUserId);
      TextView txtUserName = (TextView)view.findViewById(R.id.txtUserName);
      ImageView imgUserIcon = (ImageView)view.findViewById(R.id.imgUserIcon);
      TextView txtInfo1 = (TextView)view.findViewById(R.id.txtInfo1);
      TextView txtInfo2 = (TextView)view.findViewById(R.id.txtInfo2);
      TextView txtInfo3 = (TextView)view.findViewById(R.id.txtInfo3);
      TextView txtSelect = (TextView)view.findViewById(R.id.txtSelect);
      TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);

      PlaymatePool playmatePool = (PlaymatePool)typeData.getData();
      User user = (User)typeData.getTag();

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      if(playmatePool != null && user != null) {
         viewFrame.setVisibility(View.VISIBLE);
         txtUserName.setText("" + user.getNickname());
         txtUserId.setText(String.format("(ID%d)", user.getId()));
         DataUtils.loadImageCircleNoCache(imgUserIcon, user.getAvatar(), 1, R.drawable.user_null);

         // Info and description are blanked first, so a recycled holder does not keep another
         // user's details when this user has no playmate profile.
         txtInfo1.setText("");
         txtInfo2.setText("");
         txtInfo3.setText("");
         txtDesc.setText("");
         List<Playmate> playmates = user.getPlaymates();
         if(playmates != null && playmates.size() > 0) {
            // Only the first playmate profile is shown.
            Playmate playmate = playmates.get(0);
            txtInfo1.setText("擅长英雄：" + playmate.getPreHero());
            txtInfo2.setText("常走线路：" + playmate.getPrePath());
            txtInfo3.setText("上分方式：" + playmate.getPreTeam());

            Counter counter = playmate.getCommentCounter();
            // The rating reduces to countNum / count, the average per order, cut down to an
            // integer. Example: countNum 42 over count 10 gives 42 / 50 * 5 = 4.2, shown as 4. The
            // count must be positive, which also guards the division.
            if(counter != null && counter.getCount() > 0){
               int startCount = 5;
               float comment = (counter.getCountNum() * 1.0f / (counter.getCount() * startCount)) * startCount;
               txtDesc.setText(String.format("接单数：%d  评分：%d", counter.getCount(), (int) comment));
            }
         }

         // The pool and the user travel together in a Pair tag, so the select handler reports the
         // exact pair bound to this row.
         txtSelect.setTag(Pair.create(playmatePool, user));
         txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Pair<PlaymatePool, User> pair = (Pair<PlaymatePool, User>)v.getTag();
               PlaymatePool playmatePool = pair.first;
               User user = pair.second;
               if(playmateSelectListener != null) {
                  playmateSelectListener.onPlaymateSelect(playmatePool, user);
               }
            }
         });
      }
      else {
         viewFrame.setVisibility(View.GONE);
      }
   }

   /**
    * Fills a serve order row. The data is the UserInteractiveServe and the tag is an optional
    * Boolean isMine flag; a null flag is treated as false throughout.
    */
   public void bindServeOrder(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtCode = (TextView)view.findViewById(R.id.txtCode);
      TextView txtTime = (TextView)view.findViewById(R.id.txtTime);
      TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
      TextView txtMoney = (TextView)view.findViewById(R.id.txtMoney);
      TextView txtAlter = (TextView)view.findViewById(R.id.txtAlter);
      TextView txtContact = (TextView)view.findViewById(R.id.txtContact);
      TextView txtComment = (TextView)view.findViewById(R.id.txtComment);
      TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      UserInteractiveServe uis = (UserInteractiveServe)typeData.getData();
      Boolean isMine = (Boolean)typeData.getTag();
      InteractiveServe is = uis.getInteractiveServe();
      // Without an InteractiveServe, the title and the amount are blank.
      txtTitle.setText(is != null ? is.getAnnotations() : "");
      txtCode.setText("" + uis.getId());
      txtTime.setText(StringUtils.formatTime(uis.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm:ss"));
      txtMoney.setText(is != null ? String.format("%d %s", is.getMedium(), DataUtils.getCoinName(is.getMediumType())) : "");

      // Style and colour are reset on every bind: black italic by default, red for state 0, blue
      // for state 2. State 3 keeps black, and state 1 or any other code shows no text.
      txtStatus.setTypeface(null, Typeface.ITALIC);
      txtStatus.setTextColor(Color.BLACK);
      String content = "";
      if(uis.getState() == 0) {
         content = "未完成";
         txtStatus.setTextColor(Color.RED);
      }
      else if(2 == uis.getState()) {
         content = "已完成";
         txtStatus.setTextColor(Color.BLUE);
      }
      else if(3 == uis.getState()) {
         content = "已确认";
      }
      txtStatus.setText(content);

      txtContact.setVisibility(View.GONE);
      txtAlter.setVisibility(View.GONE);

      // When isMine is not true, a confirm button appears in state 2. When it is true, the contact
      // button is shown, plus a complete button in state 1. In every other case the alter button
      // stays hidden.
      if(isMine == null || !isMine) {
         if(2 == uis.getState()) {
            txtAlter.setVisibility(View.VISIBLE);
            txtAlter.setText("确认订单");
         }
      }
      else {
         txtContact.setVisibility(View.VISIBLE);
         if(1 == uis.getState()) {
            txtAlter.setVisibility(View.VISIBLE);
            txtAlter.setText("完成订单");
         }
      }

      txtComment.setVisibility(View.GONE);
      // Without an assigned playmate, rows whose isMine is not true get a select-host button and
      // the others show no comment button. With a playmate, isMine rows show whether the user left
      // a review and the others show reviewed or review; both open commentListener with the row.
      if(uis.getUidPlaymate() == null) {
         if(isMine == null || !isMine) {
            txtComment.setText("选择豆主");
            txtComment.setVisibility(View.VISIBLE);
            txtComment.setTag(uis);
            txtComment.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  UserInteractiveServe uis = (UserInteractiveServe)v.getTag();
                  if(playmateSelectListener != null) {
                     playmateSelectListener.onHostSelect(uis);
                  }
               }
            });
         }
      }
      else {
         if(isMine != null && isMine) {
            if(uis.getComment() != null && uis.getComment())
               txtComment.setText("查看评价");
            else
               txtComment.setText("用户未评价");
         }
         else {
            txtComment.setText((uis.getComment() != null && uis.getComment()) ? "已评价" : "评价");
         }
         txtComment.setVisibility(View.VISIBLE);

         txtComment.setTag(typeData);
         txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               TypeData typeData = (TypeData)v.getTag();
               if(commentListener != null) {
                  commentListener.onCommentClick(typeData);
               }
            }
         });
      }

      txtContact.setTag(uis);
      txtContact.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UserInteractiveServe uis = (UserInteractiveServe)v.getTag();
            if(serveListener != null) {
               serveListener.onServeClick(uis);
            }
         }
      });

      // The action code is fixed at bind time: 3 when isMine is not true, 2 otherwise. These equal
      // the state codes this method labels confirmed and completed.
      txtAlter.setTag(Pair.create(uis, (isMine == null || !isMine) ? 3 : 2));
      txtAlter.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Pair<UserInteractiveServe, Integer> pair = (Pair<UserInteractiveServe, Integer>)v.getTag();
            UserInteractiveServe uis = (UserInteractiveServe)pair.first;
            int type = pair.second;
            if(serveListener != null) {
               serveListener.onServeAction(uis, type);
            }
         }
      });
   }

   /**
    * Fills a playmate profile row. The Playmate's state selects approved (1), rejected (2) or
    * under review (any other value).
    */
   public void bindPlaymateInfo(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtNickname = (TextView)view.findViewById(R.id.txtNickname);
      TextView txtWxCode = (TextView)view.findViewById(R.id.txtWxCode);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      TextView txtInfo1 = (TextView)view.findViewById(R.id.txtInfo1);
      TextView txtInfo2 = (TextView)view.findViewById(R.id.txtInfo2);
      TextView txtInfo3 = (TextView)view.findViewById(R.id.txtInfo3);
      TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
      TextView txtAlter = (TextView)view.findViewById(R.id.txtAlter);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      Playmate playmate = (Playmate)typeData.getData();

      txtStatus.setText(playmate != null ? (1 == playmate.getState() ? "已通过审核" : 2 == playmate.getState() ? "未通过审核" : "正在审核中") : "");
      txtNickname.setText("游戏昵称：" + playmate.getGameNickName());
      txtWxCode.setText("微信号：" + playmate.getWxCode());
      // The tags hold the text with an empty-string prefix, so a null field is copied as the word
      // null. Tapping either field copies its tag to the clipboard, and a toast appears only when
      // the copy reports success.
      txtNickname.setTag("" + playmate.getGameNickName());
      txtNickname.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String textCopy = "" + v.getTag();
            boolean copySuc = DataUtils.copyToClipboard(App.getInstance(), textCopy);
            if(copySuc) {
               Toast.makeText(App.getInstance(), "复制游戏昵称成功！", Toast.LENGTH_SHORT).show();
            }
         }
      });

      txtWxCode.setTag("" + playmate.getWxCode());
      txtWxCode.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String textCopy = "" + v.getTag();
            boolean copySuc = DataUtils.copyToClipboard(App.getInstance(), textCopy);
            if(copySuc) {
               Toast.makeText(App.getInstance(), "复制微信号成功！", Toast.LENGTH_SHORT).show();
            }
         }
      });

      // An unknown game id leaves the icon as it was.
      Game game = DataUtils.getGameById(playmate.getGameId());
      if(game != null) {
         DataUtils.loadImageCircleNoCache(imgIcon, game.getIcon(), 1, R.drawable.user_null);
      }

      txtInfo1.setText("擅长英雄：" + playmate.getPreHero());
      txtInfo2.setText("常走线路：" + playmate.getPrePath());
      txtInfo3.setText("上分方式：" + playmate.getPreTeam());

      txtAlter.setTag(playmate);
      txtAlter.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Playmate playmate = (Playmate)v.getTag();
            if(playmateListener != null) {
               playmateListener.onPlaymateClick(playmate);
            }
         }
      });
   }

   /**
    * Draws a generic activity row from either a BaseTaskItem or a CrowdTask. For any other data
    * type, the icon, title and description stay empty, but the frame is still shown and clickable.
    */
   public void bindCommonActivity(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
      TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      String iconStr = "";
      String titleStr = "";
      String descStr = "";

      viewFrame.setVisibility(View.VISIBLE);
      Object data = typeData.getData();
      if(data instanceof BaseTaskItem) {
         BaseTaskItem taskItem = (BaseTaskItem)data;
         iconStr = taskItem.getIcon();
         // Appending an empty string turns a null title or info into the text null.
         titleStr = taskItem.getTitle() + "";
         descStr = taskItem.getInfo() + "";
      }
      else if(data instanceof CrowdTask) {
         CrowdTask crowdTask = (CrowdTask)data;
         CrowdTaskItem crowdTaskItem = (CrowdTaskItem)typeData.getTag();
         CrowdTarget crowdTarget = crowdTask.getCrowdTarget();
         if(crowdTarget != null) {
            iconStr = crowdTarget.getIcon();
            titleStr = crowdTarget.getTitle() + "";
            descStr = crowdTarget.getInfo() + "";
         }
         else {
            // A crowd task without a target hides the frame; the empty strings are still bound
            // below.
            viewFrame.setVisibility(View.GONE);
         }
      }

      DataUtils.loadImage(imgIcon, iconStr, 0, null);
      txtTitle.setText(Html.fromHtml(titleStr));
      txtDesc.setText(Html.fromHtml(descStr));

      viewFrame.setTag(typeData);
      viewFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemClick(typeData);
            }
         }
      });
   }

   /**
    * Draws a crowd task as a profile card: owner, city, game level, playmate preferences and the
    * target's info. The task's CrowdTarget must be non-null because its info is read in every
    * case.
    */
   public void bindUserProfile(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      ImageView imgHead = (ImageView)view.findViewById(R.id.imgHead);
      TextView txtUsername = (TextView)view.findViewById(R.id.txtUsername);
      TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);
      TextView txtInfo = (TextView)view.findViewById(R.id.txtInfo);
      View viewLevel = view.findViewById(R.id.viewLevel);
      TextView txtLevel = (TextView)view.findViewById(R.id.txtLevel);
      View viewCity = view.findViewById(R.id.viewCity);
      TextView txtCity = (TextView)view.findViewById(R.id.txtCity);
      TextView txtBaoming = (TextView)view.findViewById(R.id.txtBaoming);

      // The city starts hidden and is shown only when the owner's location code resolves to an
      // area.
      viewCity.setVisibility(View.GONE);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      CrowdTask crowdTask = (CrowdTask)typeData.getData();
      CrowdTaskItem crowdTaskItem = (CrowdTaskItem)typeData.getTag();

      //用户信息
      User user = crowdTask.getUser();
      if(user != null) {
         txtUsername.setVisibility(View.VISIBLE);
         imgHead.setVisibility(View.VISIBLE);
         // DataUtils.ellipsizeText shortens the nickname with a limit of 12.
         txtUsername.setText(DataUtils.ellipsizeText("" + user.getNickname(), 12));
         imgHead.setVisibility(user != null ? View.VISIBLE : View.GONE);
         DataUtils.loadImageCircle(imgHead, user != null ? user.getAvatar() : "", 1, null);
         imgHead.setTag(user);
         imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               User user = (User)v.getTag();
               if(null != user && userIdListener != null) {
                  userIdListener.onUserIdClick(user.getId());
               }
            }
         });

         //City
         AreaManager.AreaCode areaCode = AreaManager.getInstance().findAreaByCode(user.getLocationCode());
         if(areaCode != null) {
            // When the province and city codes differ, both are shown, separated by a space; when
            // they are equal, only the province code is shown.
            txtCity.setText(!areaCode.provinceCode.equals(areaCode.cityCode) ? areaCode.provinceCode + " " + areaCode.cityCode :  areaCode.provinceCode);
            viewCity.setVisibility(View.VISIBLE);
         }
      }
      else {
         txtUsername.setText("");
         imgHead.setImageBitmap(null);
      }

      String desc = crowdTask.getCrowdTarget().getInfo();
      String level = "";
      String info = "";
      Playmate sgame_playmate = null;

      //Game Level
      if(user != null) {
         // Scans the user's games for the first one whose package name equals a fixed string, then
         // looks up its region by the user's region id. The outer loop stops at that game even
         // when no region matches, which leaves the level empty. Games that DataUtils cannot
         // resolve are skipped.
         List<UserGame> userGames = user.getUserGames();
         if(userGames != null) {
            for(UserGame ug : userGames) {
               Game game = DataUtils.getGameById(ug.getGameId());
               if(game != null) {
                  level = "";
                  if(game.getPkgName().equals("com.tencent.tmgp.sgame")){
                     int regionId = ug.getRegionId();
                     for(GameRegion gameRegion : game.getGameRegions()){
                        if(gameRegion.getId() == regionId){
                           level = gameRegion.getName();
                           break;
                        }
                     }
                     break;
                  }
               }
            }
         }
      }

      //Profile
      if(user != null) {
         // Picks the first playmate profile whose game has the same fixed package name; later
         // matching profiles are ignored.
         List<Playmate> playmates = user.getPlaymates();
         if(playmates != null) {
            for(Playmate playmate : playmates){
               Game game = DataUtils.getGameById(playmate.getGameId());
               if(game != null) {
                  if(game.getPkgName().equals("com.tencent.tmgp.sgame")) {
                     sgame_playmate = playmate;
                     break;
                  }
               }
            }
         }
      }

      viewLevel.setVisibility(View.GONE);
      if(!StringUtils.isEmpty(level)) {
         viewLevel.setVisibility(View.VISIBLE);
         txtLevel.setText(level);
      }

      // Each non-empty preference adds one HTML line with the value in red, so a profile with only
      // a hero set gives a single line.
      if(sgame_playmate != null){
         if(!StringUtils.isEmpty(sgame_playmate.getPreHero())) {
            info += String.format("擅长英雄：<font color=\"#FF0000\">%s</font><br>",
                    sgame_playmate.getPreHero());
         }
         if(!StringUtils.isEmpty(sgame_playmate.getPrePath())) {
            info += String.format("常走线路：<font color=\"#FF0000\">%s</font><br>",
                    sgame_playmate.getPrePath());
         }
         if(!StringUtils.isEmpty(sgame_playmate.getPreTeam())) {
            info += String.format("上分方式：<font color=\"#FF0000\">%s</font><br>",
                    sgame_playmate.getPreTeam());
         }
      }

      txtDesc.setText(Html.fromHtml(desc));
      txtInfo.setText(Html.fromHtml(info));

      // The apply button forwards the row to onItemOperate.
      txtBaoming.setTag(typeData);
      txtBaoming.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemOperate(typeData);
            }
         }
      });

      // The frame gets a listener with an empty body, so taps on it are consumed and trigger
      // nothing.
      viewFrame.setTag(typeData);
      viewFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
   }

   /**
    * Draws an agent profile. The data is the UserAgent and the tag is the User. The region and
    * channel are resolved from the agent's game through DataUtils, and each badge is shown only
    * when its lookup returns a value.
    */
   public void bindAgentProfile(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      ImageView imgHead = (ImageView)view.findViewById(R.id.imgHead);
      TextView txtUsername = (TextView)view.findViewById(R.id.txtUsername);
      TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);
      View viewLevel = view.findViewById(R.id.viewLevel);
      TextView txtLevel = (TextView)view.findViewById(R.id.txtLevel);
      View viewArea = view.findViewById(R.id.viewArea);
      TextView txtArea = (TextView)view.findViewById(R.id.txtArea);
      View viewCity = view.findViewById(R.id.viewCity);
      TextView txtCity = (TextView)view.findViewById(R.id.txtCity);

      viewCity.setVisibility(View.GONE);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      UserAgent userAgent = (UserAgent)typeData.getData();

      //用户信息
      User user = (User)typeData.getTag();
      if(user != null) {
         txtUsername.setVisibility(View.VISIBLE);
         imgHead.setVisibility(View.VISIBLE);
         txtUsername.setText(DataUtils.ellipsizeText("" + user.getNickname(), 12));
         imgHead.setVisibility(user != null ? View.VISIBLE : View.GONE);
         DataUtils.loadImageCircle(imgHead, user != null ? user.getAvatar() : "", 1, null);
         imgHead.setTag(user);
         imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               User user = (User)v.getTag();
               if(null != user && userIdListener != null) {
                  userIdListener.onUserIdClick(user.getId());
               }
            }
         });

         //City
         AreaManager.AreaCode areaCode = AreaManager.getInstance().findAreaByCode(user.getLocationCode());
         if(areaCode != null) {
            txtCity.setText(!areaCode.provinceCode.equals(areaCode.cityCode) ? areaCode.provinceCode + " " + areaCode.cityCode :  areaCode.provinceCode);
            viewCity.setVisibility(View.VISIBLE);
         }
      }
      else {
         txtUsername.setText("");
         imgHead.setImageBitmap(null);
      }

      String desc = userAgent.getInfo();
      Game game = DataUtils.getGameById(userAgent.getGameId());
      Integer regionId = userAgent.getGameRegionId();
      Integer channelId = userAgent.getGameChannelId();

      GameRegion region = DataUtils.getGameRegion(game, regionId);
      GameChannel channel = DataUtils.getGameChannel(game, channelId);

      viewLevel.setVisibility(View.GONE);
      if(region != null) {
         viewLevel.setVisibility(View.VISIBLE);
         txtLevel.setText(region.getName());
      }

      viewArea.setVisibility(View.GONE);
      if(channel != null) {
         viewArea.setVisibility(View.VISIBLE);
         txtArea.setText(channel.getName());
      }

      // Tapping the description or the frame forwards the row to onItemClick.
      txtDesc.setText(!StringUtils.isEmpty(desc) ? desc : "");
      txtDesc.setTag(typeData);
      txtDesc.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemClick(typeData);
            }
         }
      });

      viewFrame.setTag(typeData);
      viewFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemClick(typeData);
            }
         }
      });
   }

   /**
    * Draws a user's merchant task entry. The data is the UserMerchantTask and the tag is the User,
    * which must not be null. The task icon and title come through its MerchantTaskItem and
    * MerchantTask.
    */
   public void bindUserMerchantTask(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtId = (TextView)view.findViewById(R.id.txtId);
      TextView txtTime = (TextView)view.findViewById(R.id.txtTime);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      TextView txtInfo = (TextView)view.findViewById(R.id.txtInfo);
      TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
      ImageView imgUser = (ImageView)view.findViewById(R.id.imgUser);
      TextView txtUserInfo = (TextView)view.findViewById(R.id.txtUserInfo);
      TextView txtUserAdvise = (TextView)view.findViewById(R.id.txtUserAdvise);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      UserMerchantTask userMerchantTask = (UserMerchantTask)typeData.getData();
      User user = (User)typeData.getTag();

      txtId.setText(userMerchantTask.getId());
      txtTime.setText(StringUtils.formatTime(userMerchantTask.getTimeCreate() / 1000, "yyyy-MM-dd HH:mm"));
      DataUtils.loadImage(imgIcon, userMerchantTask.getMerchantTaskItem().getMerchantTask().getIcon(), 0, null);
      txtInfo.setText(Html.fromHtml(userMerchantTask.getMerchantTaskItem().getTitle()));
      // Only state 3 gets the won label; other states clear it.
      txtStatus.setText(3 == userMerchantTask.getState() ? "已中奖" : "");

      // With an invite code, the text shows it and a tap reports it, parsed to a long with -1 as
      // the fallback. Without one, the text, tag and listener are all cleared, so a recycled row
      // does not report the previous user's inviter.
      String inviteCode = user.getInviteCode();
      if(!StringUtils.isEmpty(inviteCode)) {
         txtUserAdvise.setText("推荐人ID" + inviteCode);
         txtUserAdvise.setTag(inviteCode);
         txtUserAdvise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               long inviterId = StringUtils.parseLong(v.getTag(), -1L);
               if(userActionListener != null) {
                  userActionListener.onInviteCopy(inviterId);
               }
            }
         });
      }
      else {
         txtUserAdvise.setText("");
         txtUserAdvise.setTag(null);
         txtUserAdvise.setOnClickListener(null);
      }

      txtUserInfo.setText(String.format("豆角ID %d", user.getId()));
      DataUtils.loadImageCircle(imgUser, user.getAvatar(), 0, R.drawable.user_null);

      // The user id is boxed into a Long tag and unboxed on tap for onUserClick.
      imgUser.setTag(user.getId());
      imgUser.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            long uid = (long)((Long)v.getTag());
            if(userActionListener != null) {
               userActionListener.onUserClick(uid);
            }
         }
      });
   }

   /**
    * Draws a crowd participation record from a CrowdTaskItem whose task and target must both be
    * present. The user views are hidden here.
    */
   public void bindCrowdResult(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtId = (TextView)view.findViewById(R.id.txtId);
      TextView txtTime = (TextView)view.findViewById(R.id.txtTime);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      TextView txtInfo = (TextView)view.findViewById(R.id.txtInfo);
      TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
      TextView txtUserInfo = (TextView)view.findViewById(R.id.txtUserInfo);
      TextView txtUserAdvise = (TextView)view.findViewById(R.id.txtUserAdvise);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      txtUserInfo.setVisibility(View.GONE);
      txtUserAdvise.setVisibility(View.GONE);

      CrowdTaskItem crowdTaskItem = (CrowdTaskItem)typeData.getData();

      txtId.setText(crowdTaskItem.getCrowdTaskId());
      txtTime.setText(StringUtils.formatTime(crowdTaskItem.getTime() / 1000, "yyyy-MM-dd HH:mm"));
      DataUtils.loadImage(imgIcon, crowdTaskItem.getCrowdTask().getCrowdTarget().getIcon(), 0, null);
      txtInfo.setText(Html.fromHtml(crowdTaskItem.getCrowdTask().getCrowdTarget().getTitle()));

      String content = "";
      // Item state 2 shows won in orange; every other state shows participated in dark grey. The
      // colours come from resources through the adapter's context.
      if(2 == crowdTaskItem.getState()) {
         content = "已中奖";
         txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
      }
      else {
         content = "已参与";
         txtStatus.setTextColor(context.getResources().getColor(R.color.gray_dark));
      }
      txtStatus.setText(content);
   }

   /**
    * Draws a celeb activity. With no User tag, the row is in management mode: the button shows
    * activate for state 0 or close for state 1 and reports to celebActivityListener. With a user,
    * the user's chip appears and the button becomes a task link that forwards the row to
    * onItemClick.
    */
   public void bindCelebActivity(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
      TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);
      TextView txtOper = (TextView)view.findViewById(R.id.txtOper);
      View viewUser = view.findViewById(R.id.viewUser);
      ImageView imgUser = (ImageView)view.findViewById(R.id.imgUser);
      TextView txtNickname = (TextView)view.findViewById(R.id.txtNickname);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      CelebActivity celebActivity = (CelebActivity)typeData.getData();
      User user = (User)typeData.getTag();

      // Both optional parts start hidden, so each branch shows only what it needs.
      txtOper.setVisibility(View.GONE);
      viewUser.setVisibility(View.GONE);
      if(user == null) {
         txtOper.setVisibility(View.VISIBLE);
         // States other than 0 and 1 leave the button text from the layout or from an earlier
         // bind.
         if(celebActivity.getState() == 0) {
            txtOper.setText("激活");
         }
         else if(1 == celebActivity.getState()){
            txtOper.setText("关闭");
         }

         txtOper.setTag(celebActivity);
         txtOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CelebActivity celebActivity = (CelebActivity)v.getTag();
               if(celebActivityListener != null) {
                  celebActivityListener.onCelebActivityClick(celebActivity);
               }
            }
         });
      }
      else {
         viewUser.setVisibility(View.VISIBLE);
         DataUtils.loadImageCircle(imgUser, user.getAvatar(), 0, R.drawable.user_null);
         txtNickname.setText(DataUtils.ellipsizeText(user.getNickname(), 12));

         viewUser.setTag(user);
         viewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               User user = (User)v.getTag();
               if(userIdListener != null) {
                  userIdListener.onUserIdClick(user.getId());
               }
            }
         });

         // Text colour and background are overridden for the task link.
         txtOper.setVisibility(View.VISIBLE);
         txtOper.setText("任务");
         txtOper.setTextColor(context.getResources().getColor(R.color.blue_sky));
         txtOper.setBackgroundColor(Color.TRANSPARENT);
         txtOper.setTag(typeData);
         txtOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               TypeData typeData = (TypeData)v.getTag();
               if(itemListener != null) {
                  itemListener.onItemClick(typeData);
               }
            }
         });
      }

      DataUtils.loadImage(imgIcon, celebActivity.getIcon(), 0, null);
      txtTitle.setText(Html.fromHtml(celebActivity.getTitle() + ""));
      txtDesc.setText(Html.fromHtml(celebActivity.getInfo() + ""));

      // The frame also forwards to onItemClick, so with a user the task button and the frame lead
      // to the same callback.
      viewFrame.setTag(typeData);
      viewFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TypeData typeData = (TypeData)v.getTag();
            if(itemListener != null) {
               itemListener.onItemClick(typeData);
            }
         }
      });
   }

   /**
    * Draws a linked platform account. The platform name, when found, is put before the union id
    * with a trailing space. Example: a platform named P with union id 123 shows P 123, and an
    * unknown platform shows just 123.
    */
   public void bindPlatformUser(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
      TextView txtId = (TextView)view.findViewById(R.id.txtId);
      TextView txtAccount = (TextView)view.findViewById(R.id.txtAccount);
      TextView txtNickname = (TextView)view.findViewById(R.id.txtNickname);
      TextView txtSample = (TextView)view.findViewById(R.id.txtSample);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      PlatformUser platformUser = (PlatformUser)typeData.getData();
      Platform platform = DataUtils.getPlatformById(platformUser.getPlatformId());
      String platformName = platform == null ? "" : platform.getName();
      if(!StringUtils.isEmpty(platformName)) {
         platformName = platformName + " ";
      }

      DataUtils.loadImage(imgIcon, platformUser.getPlatformUserIcon(), 0, null);
      txtId.setText(Html.fromHtml(platformUser.getPlatformUserId() + ""));
      txtAccount.setText(Html.fromHtml(platformName + platformUser.getPlatformUnionId()));
      txtNickname.setText(Html.fromHtml(platformUser.getPlatformUserName() + ""));

      // The sample button reports the PlatformUser to platformUserListener.
      txtSample.setTag(platformUser);
      txtSample.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            PlatformUser platformUser = (PlatformUser)v.getTag();
            if(platformUserListener != null) {
               platformUserListener.onPlatformUserClick(platformUser);
            }
         }
      });
   }

   /**
    * Draws a fans task, with its platform user id, total count and value highlighted in orange
    * HTML.
    */
   public void bindFansTask(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtId = (TextView)view.findViewById(R.id.txtId);
      TextView txtCount = (TextView)view.findViewById(R.id.txtCount);
      TextView txtMedium = (TextView)view.findViewById(R.id.txtMedium);
      TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
      TextView txtContent = (TextView)view.findViewById(R.id.txtContent);
      TextView txtTask = (TextView)view.findViewById(R.id.txtTask);
      TextView txtFinish = (TextView)view.findViewById(R.id.txtFinish);
      TextView txtCancel = (TextView)view.findViewById(R.id.txtCancel);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      FansTask fansTask = (FansTask)typeData.getData();
      DataUtils.loadImageCircle(imgIcon, fansTask.getIcon(), 0, R.drawable.user_null);

      txtId.setText(Html.fromHtml(String.format("直播平台ID(<font color=\"%s\">%s</font>)", "#FF7F00", fansTask.getPlatformUserId() + "")));
      txtCount.setText(Html.fromHtml(String.format("一共<font color=\"%s\">%s</font>份，", "#FF7F00", fansTask.getMaxCount() + "")));
      // The value is the medium followed by the coin name for the task's medium type.
      txtMedium.setText(Html.fromHtml(String.format("价值<font color=\"%s\">%s</font>",
              "#FF7F00", fansTask.getMedium() + DataUtils.getCoinName(fansTask.getMediumType()))));
      txtTitle.setText(Html.fromHtml(fansTask.getTitle() + ""));
      txtContent.setText(Html.fromHtml(fansTask.getInfo() + ""));

      // Finish and cancel are shown only while the task state is 0; this method does not change
      // the task button's visibility.
      txtFinish.setVisibility(View.GONE);
      txtCancel.setVisibility(View.GONE);
      if(fansTask.getState() == 0) {
         txtFinish.setVisibility(View.VISIBLE);
         txtCancel.setVisibility(View.VISIBLE);
      }

      txtFinish.setTag(fansTask);
      txtFinish.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            FansTask fansTask = (FansTask)v.getTag();
            if(fansTaskListener != null) {
               fansTaskListener.onFansTaskFinish(fansTask);
            }
         }
      });

      txtCancel.setTag(fansTask);
      txtCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            FansTask fansTask = (FansTask)v.getTag();
            if(fansTaskListener != null) {
               fansTaskListener.onFansTaskCancel(fansTask);
            }
         }
      });

      txtTask.setTag(fansTask);
      txtTask.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            FansTask fansTask = (FansTask)v.getTag();
            if(fansTaskListener != null) {
               fansTaskListener.onFansTaskClick(fansTask);
            }
         }
      });
   }

   /**
    * Draws a celeb task. The data is the CelebActivityTask and the tag is the user the task
    * belongs to.
    */
   public void bindCelebTask(View view, TypeData typeData, int position) {
      View viewFrame = view.findViewById(R.id.viewFrame);
      View viewLine = view.findViewById(R.id.viewLine);
      TextView txtStatus = (TextView)view.findViewById(R.id.txtStatus);
      TextView txtTime = (TextView)view.findViewById(R.id.txtTime);
      TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
      TextView txtContent = (TextView)view.findViewById(R.id.txtContent);
      TextView txtFinish = (TextView)view.findViewById(R.id.txtFinish);
      TextView txtCancel = (TextView)view.findViewById(R.id.txtCancel);
      TextView txtShow = (TextView)view.findViewById(R.id.txtShow);
      TextView txtUserStatus = (TextView)view.findViewById(R.id.txtUserStatus);
      ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);

      if(position == items.size() - 1) {
         viewLine.setVisibility(View.INVISIBLE);
      }
      else {
         viewLine.setVisibility(View.VISIBLE);
      }

      CelebActivityTask celebTask = (CelebActivityTask)typeData.getData();
      User user = (User)typeData.getTag();
      DataUtils.loadImageCircle(imgIcon, celebTask.getIcon(), 0, R.drawable.user_null);

      txtTime.setText(StringUtils.formatTime(celebTask.getTime() / 1000, "yyyy-MM-dd HH:mm"));
      txtTitle.setText(Html.fromHtml("" + celebTask.getTitle()));
      txtContent.setText(Html.fromHtml(celebTask.getInfo() + ""));

      txtFinish.setVisibility(View.GONE);
      txtCancel.setVisibility(View.GONE);

      String content = "";
      if(celebTask.getState() == 0) {
         // For a running task (state 0), finish and cancel appear only when canManage is set, a
         // user was read at construction, and that user's id equals the row user's id. Because of
         // short-circuit evaluation, the row's user is read only when the first two conditions
         // hold.
         txtFinish.setVisibility(canManage && currentUser != null && currentUser.getId() == user.getId() ? View.VISIBLE : View.GONE);
         txtCancel.setVisibility(canManage && currentUser != null && currentUser.getId() == user.getId() ? View.VISIBLE : View.GONE);

         content = "进行中";
      }
      else if(1 == celebTask.getState()) {
         // State 1 shows ended and state 2 shows cancelled; both keep the management buttons
         // hidden.
         content = "已结束";
      }
      else if(2 == celebTask.getState()) {
         content = "已取消";
      }
      txtStatus.setText(content);

      txtUserStatus.setVisibility(View.GONE);
      txtShow.setVisibility(View.GONE);

      // A finish flag of true shows the completed label. False or null shows the show button
      // instead, which reports the task and its user.
      Boolean finish = celebTask.getFinish();
      if(finish != null && finish) {
         txtUserStatus.setText("已完成");
         txtUserStatus.setVisibility(View.VISIBLE);
      }
      else {
         //未完成
         txtShow.setVisibility(View.VISIBLE);
      }

      // Finish reports status 1 and cancel reports status 2, the same codes this method labels
      // ended and cancelled.
      txtFinish.setTag(celebTask);
      txtFinish.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CelebActivityTask celebTask = (CelebActivityTask)v.getTag();
            if(celebTaskListener != null) {
               celebTaskListener.onCelebTaskStatus(celebTask, 1);
            }
         }
      });

      txtCancel.setTag(celebTask);
      txtCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CelebActivityTask celebTask = (CelebActivityTask)v.getTag();
            if(celebTaskListener != null) {
               celebTaskListener.onCelebTaskStatus(celebTask, 2);
            }
         }
      });

      txtShow.setTag(Pair.create(celebTask, user));
      txtShow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Pair<CelebActivityTask, User> pair = (Pair<CelebActivityTask, User>)v.getTag();
            CelebActivityTask celebTask = pair.first;
            User user = pair.second;
            if(celebTaskListener != null) {
               celebTaskListener.onCelebTaskUser(celebTask, user);
            }
         }
      });
   }
}
