// Stand-in for ConvenientBanner's OnItemClickListener (position in the data list).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
	void onItemClick(int position);
}
