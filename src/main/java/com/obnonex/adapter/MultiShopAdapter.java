/*
 * Builds a shop page in a RecyclerView from TagWraper items whose item type picks the row: 0 a
 * divider line, 1 a notice, 2 a section title, 3 a compact goods tile, 4 a wide goods card, 5 an
 * agreement checkbox. onCreateDefViewHolder inflates the matching layout, and onBindViewHolder
 * casts the wrapper's payload to what that row needs, so payload and type must agree. Goods taps
 * and agreement actions go to a single OnShopActionListener, which can be set at any time and is
 * read at click time. The agreement row writes its checked state back into its wrapper, and a grid
 * layout manager takes its spans from getSpanForType.
 */
package com.obnonex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.medium.Ware;
import com.obnonex.struct.TagWraper;
import com.obnonex.tools.ClickGuard;

import java.util.List;

public class MultiShopAdapter extends BaseMultiItemQuickAdapter {
    /**
     * onGoodsClick gets the Ware bound to the tapped row, and onAgreementChanged reports the new
     * checked state after the row has already updated itself.
     */
    public interface OnShopActionListener {
        void onGoodsClick(Ware ware);
        void onAgreementClick();
        void onAgreementChanged(boolean check);
    }

    /**
     * Used to look up the colours and strings for the agreement row.
     */
    Context context = null;
    OnShopActionListener listener = null;

    public MultiShopAdapter(List list, Context context2) {
        super(list);

        context = context2;
        // Registers each type with its layout in the library; onCreateDefViewHolder repeats the
        // same type-to-layout table.
        addItemType(0, R.layout.multi_item_line);
        addItemType(1, R.layout.shop_item_notice);
        addItemType(2, R.layout.shop_item_title);
        addItemType(3, R.layout.shop_item_goods_common);
        addItemType(4, R.layout.shop_item_goods_advan);
        addItemType(5, R.layout.shop_item_agreement);
    }

    public void setOnShopActionListener(OnShopActionListener listener2){
        listener = listener2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Payloads by row type: a String for 2, a Ware for 3 and 4, and a Boolean held in the
        // wrapper for 5, while types 0 and 1 use none. A payload of the wrong class throws
        // ClassCastException here.
        TagWraper wraper = (TagWraper)getData().get(position);
        int type = wraper.getItemType();

        if (type == 0) {
            bindLine((BaseViewHolder) holder);
        }
        else
        if (1 == type) {
            bindNotice((BaseViewHolder) holder);
        }
        else
        if (2 == type) {
            bindTitle((BaseViewHolder) holder, (String)wraper.getData());
        }
        else
        if (3 == type) {
            bindGoodsCommon((BaseViewHolder) holder, (Ware)wraper.getData());
        }
        else
        if (4 == type) {
            bindGoodsAdvan((BaseViewHolder) holder, (Ware)wraper.getData());
        }
        else
        if (5 == type) {
            bindAgreement((BaseViewHolder) holder, wraper);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        super.onCreateDefViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        // Mirrors the table in the constructor; a type outside 0 to 5 leaves view null.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.multi_item_line,
                    parent, false);
        }
        else
        if (1 == viewType) {
            view = inflater.inflate(R.layout.shop_item_notice,
                    parent, false);
        }
        else
        if (2 == viewType) {
            view = inflater.inflate(R.layout.shop_item_title,
                    parent, false);
        }
        else
        if (3 == viewType) {
            view = inflater.inflate(R.layout.shop_item_goods_common,
                    parent, false);
        }
        else
        if (4 == viewType) {
            view = inflater.inflate(R.layout.shop_item_goods_advan,
                    parent, false);
        }
        else
        if (5 == viewType) {
            view = inflater.inflate(R.layout.shop_item_agreement,
                    parent, false);
        }

        return new ShopViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        switch (item.getClass().getName()) {
            case "java.lang.String":
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 6 grid spans, type 3 tiles take 2 each and fit three to a row, and
                    // every other listed type fills the row. An unknown type gets 0 and therefore
                    // the full span count.
                    int type = getItemViewType(position);
                    int span = getSpanForType(type);
                    if (span > 0)
                        return span;
                    else
                        return gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Only the list itself is null-checked; position must still be in range.
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    protected void bindTitle(BaseViewHolder helper, String name) {
        TextView txtTitle = helper.getView(R.id.txtTitle);
        txtTitle.setText(name);
    }

    /**
     * Divider and notice rows show their layouts as inflated, with nothing to bind.
     */
    protected void bindLine(BaseViewHolder helper) {
    }

    protected void bindNotice(BaseViewHolder helper) {
    }

    protected void bindGoodsCommon(BaseViewHolder helper, Ware ware) {
        View viewFrame = helper.getView(R.id.viewFrame);
        TextView txtName = helper.getView(R.id.txtName);
        TextView txtDesc = helper.getView(R.id.txtDesc);

        // The name line shows the amount received followed by its coin name, for example 100 and
        // then the name for getMediumType().
        String desc = String.format("%d %s", ware.getMedium(), DataUtils.getCoinName(ware.getMediumType()));
        txtName.setText(desc);

        // type 4 is priced in cents
        if (4 == ware.getCostMediumType()) {
            // For example, a cost of 1999 in type 4 shows the coin name and then 19.99 with a
            // trailing space; any other type shows 1999 and then the coin name.
            desc = String.format("%s %.2f ", DataUtils.getCoinName(ware.getCostMediumType()), ware.getCostMedium() / 100f);
        }
        else {
            desc = String.format("%d %s", ware.getCostMedium(), DataUtils.getCoinName(ware.getCostMediumType()));
        }
        txtDesc.setText(desc);

        // The Ware rides on the tag so the click hands the listener the ware bound to this row.
        viewFrame.setTag(ware);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that ClickGuard reports as too fast, so a double tap does not send
                // two goods clicks.
                if (ClickGuard.isFastClick()) {
                    return ;
                }
                Ware ware = (Ware) view.getTag();
                if (listener != null) {
                    listener.onGoodsClick(ware);
                }
            }
        });
    }

    /**
     * Wide card for a Ware, with an icon, an HTML-formatted name and description, and a price that
     * follows the same cents rule as bindGoodsCommon.
     */
    protected void bindGoodsAdvan(BaseViewHolder helper, Ware ware) {
        View viewFrame = helper.getView(R.id.viewFrame);
        TextView txtName = helper.getView(R.id.txtName);
        TextView txtDesc = helper.getView(R.id.txtDesc);
        TextView txtStatus = helper.getView(R.id.txtStatus);
        ImageView imgGoods = helper.getView(R.id.imgGoods);
        TextView txtMoney = helper.getView(R.id.txtMoney);

        imgGoods.setBackgroundResource(R.drawable.bg_item_img_game);
        DataUtils.loadImageRounded(imgGoods, ware.getIcon(), 1, R.drawable.logo_icon);

        // Prefixing an empty string turns the value into a String, so a null name or info shows as
        // the text null.
        txtName.setText(Html.fromHtml("" + ware.getName()));
        txtDesc.setText(Html.fromHtml("" + ware.getInfo()));

        String desc;
        if (4 == ware.getCostMediumType()) {
            desc = String.format("%s %.2f ", DataUtils.getCoinName(ware.getCostMediumType()), ware.getCostMedium() / 100f);
        }
        else {
            desc = String.format("%d %s", ware.getCostMedium(), DataUtils.getCoinName(ware.getCostMediumType()));
        }
        txtMoney.setText(desc);

        // Cleared on every bind so a recycled card never keeps status text from an earlier row.
        txtStatus.setText("");

        viewFrame.setTag(ware);
        viewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ware ware = (Ware) view.getTag();

                if (ClickGuard.isFastClick()) {
                    return ;
                }

                if (listener != null) {
                    listener.onGoodsClick(ware);
                }
            }
        });
    }

    /**
     * A null or false payload shows the unchecked icon and a grey label, and true shows the
     * checked icon with a darker label.
     */
    protected void bindAgreement(BaseViewHolder helper, TagWraper wraper) {
        TextView txtCheckbox = helper.getView(R.id.txtCheckbox);
        TextView txtLable = helper.getView(R.id.txtLable);
        TextView txtAgreement = helper.getView(R.id.txtAgreement);

        Boolean check = (Boolean) wraper.getData();
        if (check == null || !check) {
            txtCheckbox.setText(R.string.icon_radio_uncheck);
            txtLable.setTextColor(context.getResources().getColor(R.color.gray));
        }
        else {
            txtCheckbox.setText(R.string.icon_radio_check);
            txtLable.setTextColor(context.getResources().getColor(R.color.gray_dark));
        }

        // The label rides on the checkbox's tag so the click handler can recolour it without
        // another lookup.
        txtCheckbox.setTag(txtLable);
        // The icon typeface makes the check and uncheck strings render as glyphs.
        txtCheckbox.setTypeface(App.getInstance().getIconTypeface());
        txtCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView txtCheckbox = (TextView)view;
                TextView txtLable = (TextView)view.getTag();

                String check = txtCheckbox.getText().toString();
                // The current state is read from the glyph on screen, not from the wrapper.
                // Writing the new value into the wrapper keeps it when the row is rebound after
                // scrolling, and the listener is told last.
                if (check.equals(context.getResources().getString(R.string.icon_radio_uncheck))) {
                    wraper.setData(true);
                    txtCheckbox.setText(R.string.icon_radio_check);
                    txtLable.setTextColor(context.getResources().getColor(R.color.gray_dark));

                    if (listener != null) {
                        listener.onAgreementChanged(true);
                    }
                }
                else {
                    wraper.setData(false);
                    txtCheckbox.setText(R.string.icon_radio_uncheck);
                    txtLable.setTextColor(context.getResources().getColor(R.color.gray));

                    if (listener != null) {
                        listener.onAgreementChanged(false);
                    }
                }
            }
        });

        // setFlags replaces every paint flag, so anti-aliasing is switched back on after the
        // underline is set.
        txtAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtAgreement.getPaint().setAntiAlias(true);
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onAgreementClick();
                }
            }
        });
    }

    protected int getSpanForType(int type) {
        switch (type) {
            case 0:
                return 6;
            case 1:
                return 6;
            case 2:
                return 6;
            case 3:
                return 2;
            case 4:
                return 6;
            case 5:
                return 6;
        }

        return 0;
    }

    class ShopViewHolder extends BaseViewHolder {
        public ShopViewHolder(View view) {
            super(view);
        }
    }
}
