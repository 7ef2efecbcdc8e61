// Stand-in for BRVAH's BaseMultiItemQuickAdapter: one layout per view type (addItemType), the type read from each MultiItemEntity.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
	private static final int DEFAULT_VIEW_TYPE = -0xff;
	private final SparseIntArray layouts = new SparseIntArray();

	public BaseMultiItemQuickAdapter(List<T> data) {
		super(data);
	}

	protected void addItemType(int type, int layoutResId) { layouts.put(type, layoutResId); }

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : DEFAULT_VIEW_TYPE;
	}

	@Override
	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		int layout = layouts.get(viewType, 0);
		// An unregistered type gives a null holder here, where BRVAH fails when it inflates the
		// missing layout.
		return layout == 0 ? null : createBaseViewHolder(parent, layout);
	}
}
