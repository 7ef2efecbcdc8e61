/*
 * Feeds a RecyclerView with TypeData rows whose integer type picks one of nine layouts and one
 * bind routine: icon, game, army, ware, region, bag card, checkbox, crowd target and hero. Every
 * type shares one ChooseViewHolder, which dispatches on its view type to the matching bind method.
 * Icon, ware, region and crowd target rows keep a single selection in the shared selectedKey
 * string. A click stores that row's key, calls notifyDataSetChanged() so every visible row
 * recomputes its highlight, then reports the row to the ChooseListener. Checkbox rows instead keep
 * their state in each TypeData's tag, which getCheckedItems() reads back.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cm.common.util.StringUtils;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameHero;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.interactive.CrowdTargetGroup;
import com.obnonex.entity.medium.UserCard;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter
        extends RecyclerView.Adapter
{
    /**
     * Used for string and color resources and for the screen width lookup in crowd target rows.
     */
    Context context = null;
    /**
     * Backing list. Positions index into it directly; rows are appended by addItems and removed
     * only by clear.
     */
    List<TypeData> items = new ArrayList<>();
    ChooseListener listener = null;
    /**
     * When true, addItems selects the first row of a batch if nothing is selected yet.
     */
    boolean autoSelect = false;
    /**
     * String form of the chosen row's key: the String data itself for icon rows, or the decimal id
     * for ware, region and crowd target rows. Rows compare with equals, so a Ware with id 12 is
     * selected when this holds "12". Empty means no selection.
     */
    String selectedKey = "";

    public ChooseAdapter(Context context, boolean autoSelect, ChooseListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.autoSelect = autoSelect;
    }

    /**
     * Appends a batch and refreshes the whole list. cs must be non-null, because addAll runs
     * whatever the autoSelect branch decides.
     */
    public void addItems(List<TypeData> cs)
    {
        // select the first item when nothing is selected yet
        if(autoSelect && cs != null && cs.size() > 0 && StringUtils.isEmpty(selectedKey))
        {
            // Only the first element of this batch is inspected. If its data is none of the four
            // handled types, selectedKey stays empty and no callback fires. The listener runs
            // before addAll, so it sees the list without this batch. Example: a region batch whose
            // first id is 3 sets selectedKey to "3" and reports that row; the row then binds in
            // black.
            TypeData typeData = cs.get(0);
            Object d = typeData.getData();
            if(d instanceof String)
            {
                selectedKey = (String) d;
            }
            else if(d instanceof Ware)
            {
                Ware ware = (Ware) d;
                selectedKey = "" + ware.getId();
            }
            else if(d instanceof GameRegion)
            {
                GameRegion region = (GameRegion) d;
                selectedKey = "" + region.getId();
            }
            else if(d instanceof CrowdTargetGroup)
            {
                CrowdTargetGroup group = (CrowdTargetGroup) d;
                selectedKey = "" + group.getId();
            }

            if(!StringUtils.isEmpty(selectedKey))
            {
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        }

        // A full refresh rather than a range insert, so rows already shown also rebind against the
        // new selection.
        items.addAll(cs);
        notifyDataSetChanged();
    }

    /**
     * Also clears the selection, so the next autoSelect batch picks its first row again.
     */
    public void clear()
    {
        selectedKey = "";
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Only bag rows are handled; other types are ignored. Every stored item's data is cast to
     * UserCard, so the list must hold only bag rows when this is called. A match by ware id copies
     * just the count into the stored card and stops; no match leaves the list untouched.
     */
    public void updateItem(TypeData typeData)
    {
        if(TYPE_BAG == typeData.getType())
        {
            UserCard newUC = (UserCard) typeData.getData();
            for(TypeData item: items)
            {
                UserCard oldUC = (UserCard) item.getData();
                if(oldUC.getWareId() == newUC.getWareId())
                {
                    oldUC.setCount(newUC.getCount());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Returns checkbox rows whose tag is Boolean true, in list order. A null tag counts as
     * unchecked, and other row types are skipped.
     */
    public List<TypeData> getCheckedItems()
    {
        List<TypeData> res = new ArrayList<>();
        for(TypeData typeData: items)
        {
            if(TYPE_CHECKBOX == typeData.getType())
            {
                Boolean checked = (Boolean) typeData.getTag();
                if(checked != null && checked)
                {
                    res.add(typeData);
                }
            }
        }

        return res;
    }

    /**
     * Receives the row on clicks and on automatic selection in addItems.
     */
    public interface ChooseListener
    {
        public void onItemClick(TypeData typeData);
    }

    /**
     * The TypeData's type is used unchanged as the view type, so it must be one of the TYPE
     * constants 1 to 9.
     */
    @Override
    public int getItemViewType(int position)
    {
        TypeData typeData = items.get(position);
        return typeData.getType();
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    /**
     * These values must match the literal case labels in createChooseViewHolder.
     */
    private static final int TYPE_ICON = 1;
    private static final int TYPE_GAME = 2;
    private static final int TYPE_ARMY = 3;
    private static final int TYPE_WARE = 4;
    private static final int TYPE_REGION = 5;
    private static final int TYPE_BAG = 6;
    private static final int TYPE_CHECKBOX = 7;
    private static final int TYPE_CROWDTARGET = 8;
    private static final int TYPE_HERO = 9;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createChooseViewHolder(parent, viewType);
    }

    /**
     * Maps each type to a layout. Region reuses the ware layout and hero reuses the game layout,
     * so those layouts must provide the ids the bind methods look up. Any other type returns null.
     */
    public BaseChooseViewHolder createChooseViewHolder(ViewGroup parent, int viewType)
    {
        BaseChooseViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType)
        {
            case 1:
                //图标
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_bk_choose, parent, false));
                break;

            case 2:
                //游戏
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_game_choose, parent, false));
                break;

            case 3:
                //兵团
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_army_choose, parent, false));
                break;

            case 4:
                //商品
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_ware_choose, parent, false));
                break;

            case 5:
                //地区
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_ware_choose, parent, false));
                break;

            case 6:
                //背包
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_bag_choose, parent, false));
                break;

            case 7:
                //多选
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_multi_choose, parent, false));
                break;

            case 8:
                //众筹目标
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_tab_choose, parent, false));
                break;

            case 9:
                //英雄
                viewHolder = new ChooseViewHolder(inflater.inflate(R.layout.list_item_game_choose, parent, false));
                break;

            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every holder comes from createChooseViewHolder, so the cast holds for the nine known
        // types.
        BaseChooseViewHolder bh = (BaseChooseViewHolder) holder;
        bindHolder(bh, position);
    }

    public void bindHolder(BaseChooseViewHolder holder, int position)
    {
        TypeData typeData = items.get(position);
        holder.bind(typeData, position);
    }

    /**
     * Common base, so that all rows bind through bind(Object, int) whatever their type.
     */
    public abstract class BaseChooseViewHolder
            extends RecyclerView.ViewHolder
    {
        public BaseChooseViewHolder(View view)
        {
            super(view);
        }

        abstract void bind(Object d, int position);
    }

    private class ChooseViewHolder
            extends BaseChooseViewHolder
    {
        public ChooseViewHolder(View view)
        {
            super(view);
        }

        @Override
        void bind(Object d, int position)
        {
            // The holder's view type is the one it was created with, so the branch always matches
            // the layout that was inflated. Each branch casts d to TypeData.
            int vt = getItemViewType();
            if (vt == TYPE_ICON)
            {
                bindIconItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_GAME)
            {
                bindGameItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_ARMY)
            {
                bindArmyItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_WARE)
            {
                bindWareItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_REGION)
            {
                bindRegionItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_BAG)
            {
                bindUserCardItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_CHECKBOX)
            {
                bindCheckBoxItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_CROWDTARGET)
            {
                bindCrowdTargetItem(itemView, (TypeData) d, position);
            }
            else if (vt == TYPE_HERO)
            {
                bindHeroItem(itemView, (TypeData) d,position);
            }
        }
    }

    /**
     * The String data is both the image reference and the selection key. The checkmark glyph,
     * drawn with the app's icon typeface, appears only when it equals selectedKey.
     */
    public void bindIconItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        final TextView txtCheck = (TextView) itemView.findViewById(R.id.txtCheck);

        String key = (String) typeData.getData();
        boolean checked = key.equals(selectedKey);
        Typeface iconTypeface = App.getInstance().getIconTypeface();
        txtCheck.setTypeface(iconTypeface);
        txtCheck.setText(checked ? context.getResources().getString(R.string.icon_checked) : "");

        DataUtils.loadImageRounded(imgIcon, key, 0, null);

        // The click handler reads the row back from the view tag rather than using the bind
        // parameter.
        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TypeData typeData = (TypeData) v.getTag();
                selectedKey = (String) typeData.getData();
                notifyDataSetChanged();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Game rows carry no selection state; a click only reports the row.
     */
    protected void bindGameItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);

        Game game = (Game) typeData.getData();
        txtName.setText(game.getName());

        DataUtils.loadImageRounded(imgIcon, game.getIcon(), 0, null);

        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TypeData typeData = (TypeData) v.getTag();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Same as game rows, but labelled with getCname() from a GameHero.
     */
    protected void bindHeroItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);

        GameHero gameHero = (GameHero) typeData.getData();
        txtName.setText(gameHero.getCname());

        DataUtils.loadImageRounded(imgIcon, gameHero.getIcon(), 0, null);

        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TypeData typeData = (TypeData) v.getTag();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Army rows carry the owning User in the tag for the avatar, so the tag must be non-null. The
     * platform is looked up by id.
     */
    protected void bindArmyItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        final TextView txtPlatformName = (TextView) itemView.findViewById(R.id.txtPlatformName);
        final TextView txtArmyMark = (TextView) itemView.findViewById(R.id.txtArmyMark);
        final TextView txtChoose = (TextView) itemView.findViewById(R.id.txtChoose);

        Army army = (Army) typeData.getData();
        User user = (User) typeData.getTag();
        Platform platform = DataUtils.getPlatformById(army.getPlatformId());
        // An unknown platform id shows a blank name.
        txtPlatformName.setText((platform == null) ? "" : platform.getName() + "");
        txtArmyMark.setText(army.getShadow() + "");

        // user_null is the fallback image for the avatar.
        DataUtils.loadImageRounded(imgIcon, user.getAvatar(), 1, R.drawable.user_null);

        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TypeData typeData = (TypeData) v.getTag();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * The last row hides its separator line. The selected ware is black and the others are
     * gray_dark.
     */
    protected void bindWareItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);
        final View viewLine = itemView.findViewById(R.id.viewLine);

        int size = items.size();
        if(position == size - 1)
        {
            viewLine.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewLine.setVisibility(View.VISIBLE);
        }

        Ware ware = (Ware) typeData.getData();
        txtName.setText(Html.fromHtml((ware == null ? "" : ware.getName() + "")));
        // The selection is matched on the id's string form; for example, id 7 is selected when
        // selectedKey is "7".
        boolean selected = selectedKey.equals("" + ware.getId());
        txtName.setTextColor(selected ? Color.BLACK : context.getResources().getColor(R.color.gray_dark));

        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TypeData typeData = (TypeData) view.getTag();
                Ware data = (Ware) typeData.getData();
                // Storing the key before the refresh lets the whole list re-color, so the old row
                // turns gray and this one black.
                selectedKey = data.getId() + "";
                notifyDataSetChanged();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Mirrors bindWareItem for GameRegion data, with the same separator and color rules.
     */
    protected void bindRegionItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);
        final View viewLine = itemView.findViewById(R.id.viewLine);

        int size = items.size();
        if(position == size - 1)
        {
            viewLine.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewLine.setVisibility(View.VISIBLE);
        }

        GameRegion region = (GameRegion) typeData.getData();
        txtName.setText(Html.fromHtml((region == null ? "" : region.getName() + "")));
        boolean selected = selectedKey.equals("" + region.getId());
        txtName.setTextColor(selected ? Color.BLACK : context.getResources().getColor(R.color.gray_dark));

        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TypeData typeData = (TypeData) view.getTag();
                GameRegion data = (GameRegion) typeData.getData();
                selectedKey = data.getId() + "";
                notifyDataSetChanged();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * Only the consume button is clickable; the frame gets no handler. The count is shown as a
     * number with a suffix.
     */
    protected void bindUserCardItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final View viewLine = itemView.findViewById(R.id.viewLine);
        final ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);
        final TextView txtCount = (TextView) itemView.findViewById(R.id.txtCount);
        final TextView txtConsume = (TextView) itemView.findViewById(R.id.txtConsume);

        UserCard userCard = (UserCard) typeData.getData();
        DataUtils.loadImage(imgIcon, userCard.getWare().getIcon(), 0, R.drawable.default_image);
        txtName.setText(Html.fromHtml(userCard.getWare().getName()));
        txtCount.setText(String.format("%d个", userCard.getCount()));

        txtConsume.setTag(typeData);
        txtConsume.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps that come too fast are dropped, so one quick double tap reports the card
                // only once.
                if (ClickGuard.isFastClick())
                {
                    return;
                }

                TypeData typeData = (TypeData) v.getTag();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }

    /**
     * The checked state lives in the TypeData tag rather than in the CheckBox, so it survives view
     * recycling. The Pair's first value is the HTML label.
     */
    protected void bindCheckBoxItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final View viewLine = itemView.findViewById(R.id.viewLine);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);
        final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

        int size = items.size();
        if(position == size - 1)
        {
            viewLine.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewLine.setVisibility(View.VISIBLE);
        }

        Pair pair = (Pair) typeData.getData();
        Boolean checked = (Boolean) typeData.getTag();
        txtName.setText(Html.fromHtml((String) pair.first));
        checkBox.setChecked(checked == null ? false : checked.booleanValue());

        checkBox.setTag(typeData);
        checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TypeData typeData = (TypeData) v.getTag();
                Boolean checked = (Boolean) typeData.getTag();
                // A null tag counts as unchecked, so the first tap sets it to true.
                if(checked == null || !checked.booleanValue())
                {
                    typeData.setTag(true);
                }
                else
                {
                    typeData.setTag(false);
                }

                // A full rebind redraws the CheckBox from the tag. The listener is not called;
                // callers read the state through getCheckedItems.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Tab-like rows: the selected one has yellow text and a yellow underline, the others white.
     */
    protected void bindCrowdTargetItem(View itemView, TypeData typeData, int position)
    {
        final View frame = itemView.findViewById(R.id.viewFrame);
        final View viewLine = itemView.findViewById(R.id.viewLine);
        final TextView txtName = (TextView) itemView.findViewById(R.id.txtName);

        // with few tabs, split the screen width evenly between them
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // For example, a 1080 px screen with 4 tabs gives each frame 270 px. With more than 5
        // tabs, the layout's own width is kept.
        if(items.size() <= 5)
        {
            int frameWidth = screenWidth / items.size();
            ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
            layoutParams.width = frameWidth;
            frame.setLayoutParams(layoutParams);
        }

        CrowdTargetGroup data = (CrowdTargetGroup) typeData.getData();
        txtName.setText(Html.fromHtml(data.getName()));
        boolean selected = selectedKey.equals("" + data.getId());
        txtName.setTextColor(selected ? Color.YELLOW : context.getResources().getColor(R.color.white));
        int lineC = selected ? Color.YELLOW : context.getResources().getColor(R.color.white);
        viewLine.setBackgroundColor(lineC);

        frame.setTag(typeData);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TypeData typeData = (TypeData) view.getTag();
                CrowdTargetGroup data = (CrowdTargetGroup) typeData.getData();
                // Same single-selection flow as ware rows, keyed by the group id.
                selectedKey = data.getId() + "";
                notifyDataSetChanged();
                if (listener != null)
                {
                    listener.onItemClick(typeData);
                }
            }
        });
    }
}
