/*
 * Draws one page of a ConvenientBanner carousel as the icon image of a LiveIntent.
 */
package com.obnonex.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.holder.Holder;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.LiveIntent;

public class BannerItemViewHolder extends Holder<LiveIntent> {

    @BindView(R.id.bannerImage)
    ImageView bannerImage;

    public BannerItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // ButterKnife fills bannerImage here, so it must run before updateUI uses the field.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void updateUI(LiveIntent item) {
        bindIcon(item);
    }

    public void bindIcon(LiveIntent item) {
        // Loads the intent's icon with no placeholder image.
        DataUtils.loadImage(bannerImage, item.getIcon(), 0, null);
    }
}
