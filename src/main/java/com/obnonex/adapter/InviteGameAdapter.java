/*
 * Shows a mixed list of invite codes and user game regions in a RecyclerView, and picks each row's
 * layout from the type stored in its TypeData. Callers fill the list with addItems and empty it
 * with clear, and both redraw the whole list. onCreateViewHolder inflates one layout per type, and
 * onBindViewHolder passes the item to InfoViewHolder, which sends type 1 to bindInviteView and
 * type 2 to bindGameView. Row taps go to the ItemClickListener, and the optional buttons on invite
 * rows go to the operation listeners. Each bound view carries its TypeData as a tag, so click
 * handlers read the item from the view that was tapped.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;

import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteGameAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; it grows only through addItems and shrinks only through clear, and the
     * position RecyclerView passes in indexes straight into it.
     */
    List<TypeData> items = new ArrayList<TypeData>();
    Context context = null;

    /**
     * Labels of the two operation buttons on invite rows; an empty label keeps that button hidden.
     */
    String operText1 = "";
    String operText2 = "";
    MultiAdapterKaiheiShop.OnOper1ClickListener operClickListener1 = null;
    MultiAdapterKaiheiShop.OnOper2ClickListener operClickListener2 = null;

    public interface ItemClickListener
    {
        void onItemSelected(TypeData obj);
    }

    /**
     * Receives taps on a whole row of either type; when null, taps are ignored.
     */
    ItemClickListener listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItemViewHolder((BaseInfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return createItemViewHolder(viewGroup, viewType);
    }

    public InviteGameAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets the first button label and its listener without redrawing, so it only affects rows
     * bound afterwards; call it before addItems or redraw after it.
     */
    public void setOperations(String oper1, MultiAdapterKaiheiShop.OnOper1ClickListener operClickListener1)
    {
        this.operText1 = oper1;
        this.operClickListener1 = operClickListener1;
    }

    /**
     * Appends to the current items instead of replacing them, then redraws every row.
     */
    public void addItems(List<TypeData> list)
    {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear()
    {
        items.clear();
        notifyDataSetChanged();
    }

    public BaseInfoViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        // view type 1: invite code item, 2: game region item
        switch (viewType)
        {
            case 1:
                return new InfoViewHolder(layoutInflater.inflate(R.layout.list_item_simple_desc_oper, viewGroup, false));
            case 2:
                return new InfoViewHolder(layoutInflater.inflate(R.layout.list_item_game_name, viewGroup, false));
        }

        // Any type other than 1 or 2 gets null here, so every TypeData added must carry one of
        // those two types.
        return null;
    }

    public void bindItemViewHolder(BaseInfoViewHolder baseViewHolder, int position)
    {
        baseViewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each TypeData chooses both the layout in createItemViewHolder and the
        // bind method in InfoViewHolder, so those two switches must use the same numbers.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount()
    {
        return (null == items) ? 0 : items.size();
    }

    /**
     * Base holder that lets the adapter bind any row through a single bind call, whatever its
     * layout.
     */
    public abstract class BaseInfoViewHolder extends RecyclerView.ViewHolder
    {
        public BaseInfoViewHolder(View itemView)
        {
            super(itemView);
        }

        abstract void bind(Object object, int position);
    }

    private class InfoViewHolder extends BaseInfoViewHolder
    {
        public InfoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object object, int position) {
            // RecyclerView records this holder's view type when it is created, so the type matches
            // the layout inflated for it; other values bind nothing.
            int type = getItemViewType();
            switch (type)
            {
                case 1:
                {
                    bindInviteView(itemView, (TypeData)object, position);
                    break;
                }
                case 2:
                {
                    bindGameView(itemView, (TypeData) object, position);
                    break;
                }
            }
        }
    }

    /**
     * Fills an invite row; the item's data must be an InviteCode, and the view must contain the
     * ids looked up below, which the type 1 layout provides.
     */
    protected void bindInviteView(View view, TypeData typeData, int position)
    {
        View viewFrame = view.findViewById(R.id.viewFrame);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtOper1 = (TextView) view.findViewById(R.id.txtOper1);
        TextView txtOper2 = (TextView) view.findViewById(R.id.txtOper2);

        InviteCode inviteCode = (InviteCode)(typeData.getData());

        imgIcon.setVisibility(View.GONE);
        txtTitle.setText("" + inviteCode.getCode());

        // Cleared first because holders are reused; without this, a row with no time window would
        // show the previous row's text.
        txtDesc.setText("");
        long timeNow = System.currentTimeMillis();
        Long timeEnable = inviteCode.getTimeEnable();
        Long timeExpire = inviteCode.getTimeExpire();
        // Both times are in milliseconds, since they are compared with currentTimeMillis, and they
        // are divided by 1000 before formatting. Both bounds are inclusive: with enable 1000,
        // expire 5000 and now 3000 the title gets the first colour, and with now 6000 it gets the
        // second.
        if(timeEnable != null && timeExpire != null) {
            txtDesc.setText(String.format("有效期 %s 至 %s", StringUtils.formatDate(timeEnable / 1000, "MM-dd HH:mm"), StringUtils.formatDate(timeExpire / 1000, "MM-dd HH:mm")));
            if(timeEnable <= timeNow && timeNow <= timeExpire) {
                txtTitle.setTextColor(Color.rgb(44, 133, 48));
            }
            else {
                txtTitle.setTextColor(Color.rgb(153, 153, 153));
            }
        }

        // Hidden by default so a reused row does not keep a button that the current labels no
        // longer call for.
        txtOper1.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(operText1)) {
            txtOper1.setText(operText1);
            txtOper1.setVisibility(View.VISIBLE);
            // The item goes into the tag so the listener reads the row that is bound when the tap
            // happens, not one captured earlier.
            txtOper1.setTag(typeData);
            txtOper1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData typeData = (TypeData) view.getTag();
                    if(operClickListener1 != null)
                        operClickListener1.onOper1Click(typeData);
                }
            });
        }

        txtOper2.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(operText2)) {
            txtOper2.setText(operText2);
            txtOper2.setVisibility(View.VISIBLE);
            txtOper2.setTag(typeData);
            txtOper2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypeData typeData = (TypeData) view.getTag();
                    if(operClickListener2 != null)
                        operClickListener2.onOper2Click(typeData);
                }
            });
        }

        // A tap anywhere on the frame reports the whole item to the row listener.
        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData)view.getTag();
                if(listener != null)
                    listener.onItemSelected(typeData);
            }
        });
    }

    /**
     * Fills a game row; the item's data must be a UserGame, whose game id is looked up through
     * DataUtils and whose region id is matched against that game's regions to find a name.
     */
    protected void bindGameView(View view, TypeData typeData, int position)
    {
        View viewFrame = view.findViewById(R.id.viewFrame);
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtIcon = (TextView) view.findViewById(R.id.txtIcon);

        UserGame userGame = (UserGame)(typeData.getData());

        String sRegionName = "";
        Game game = DataUtils.getGameById(userGame.getGameId());
        if(game != null) {
            List<GameRegion> list = game.getGameRegions();
            if (list != null) {
                for (GameRegion region : list) {
                    // The first region with a matching id wins and ends the search.
                    if (userGame.getRegionId() == region.getId()) {
                        sRegionName = region.getName();
                        break;
                    }
                }
            }
        }
        // Stays empty when the game is unknown, has no regions or no region matches.
        txtName.setText(sRegionName);

        txtIcon.setTypeface(App.getInstance().getIconTypeface());

        // A row with no region name is hidden but still counts as an item.
        viewFrame.setVisibility(StringUtils.isEmpty(sRegionName) ? View.GONE : View.VISIBLE);

        viewFrame.setTag(typeData);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TypeData typeData = (TypeData) view.getTag();
                if(listener != null)
                    listener.onItemSelected(typeData);
            }
        });
    }
}
