// Stand-in for ConvenientBanner: pages through the items with a ViewPager, shows page dots, turns pages on a timer and reports item clicks.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout dots;
	private List<T> data;
	private CBViewHolderCreator creator;
	private OnItemClickListener clickListener;
	private int[] indicator;
	private long interval;
	private boolean turning;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (!turning || data == null || data.isEmpty()) return;
			// Wraps from the last page straight back to the first; ConvenientBanner loops
			// endlessly by default, so there the last page scrolls forward into the first.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
			postDelayed(this, interval);
		}
	};

	public ConvenientBanner(Context context) { this(context, null); }

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
		addView(dots, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) { updateDots(); }
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		creator = holderCreator;
		data = datas;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() { return data == null ? 0 : data.size(); }

			@Override
			public boolean isViewFromObject(View view, Object object) { return view == object; }

			@Override
			@SuppressWarnings("unchecked")
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = LayoutInflater.from(container.getContext()).inflate(creator.getLayoutId(), container, false);
				Holder<T> holder = creator.createHolder(view);
				holder.updateUI(data.get(position));
				view.setOnClickListener(v -> {
					if (clickListener != null) clickListener.onItemClick(position);
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
		});
		updateDots();
		return this;
	}

	public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
		indicator = pageIndicatorId;
		updateDots();
		return this;
	}

	private void updateDots() {
		dots.removeAllViews();
		if (indicator == null || indicator.length < 2 || data == null) return;
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, 0, pad, 0);
			dot.setImageResource(i == pager.getCurrentItem() ? indicator[1] : indicator[0]);
			dots.addView(dot);
		}
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
		return this;
	}

	/**
	 * Turning goes on while the user touches the pages; ConvenientBanner pauses it on touch and
	 * resumes on release.
	 */
	public ConvenientBanner startTurning(long autoTurningTime) {
		stopTurning();
		interval = autoTurningTime;
		turning = true;
		postDelayed(turn, autoTurningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turn);
	}

	public List<T> getDataList() { return data; }
}
