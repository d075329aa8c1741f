/*
 * Wraps the caller's adapter so that each list row carries its group header, and keeps one pinned
 * header view over the list. The pinned header is updated from the first visible position whenever
 * the list scrolls. Setting the adapter installs the wrapper, and data-change observers go
 * straight to the caller's adapter.
 */
package com.rp.repai.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/*
 * 分组头列表: a ListView (child 0) whose rows each hold the group header (child 0 of the row, shown
 * where getHeaderId changes) and the adapter's row (child 1 of the row), and over it the pinned
 * header (child 1) that shows the header of the group at the top of the list.
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {
	private ListView listView;
	private StickyListHeadersAdapter adapter;
	private View pinnedHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		// The list gets the wrapper, not the caller's adapter, so every row has its header slot.
		// The pinned header is refreshed at once so it is correct before the first scroll
		// callback.
		listView.setAdapter(new SectionAdapter());
		updatePinnedHeader(listView.getFirstVisiblePosition());
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedHeader(firstVisibleItem);
	}

	/**
	 * Shows the header for the given position in the pinned slot. It is hidden when there is no
	 * adapter or the position is past the data, for example position 0 of an empty adapter.
	 */
	private void updatePinnedHeader(int position) {
		if (adapter == null || position >= adapter.getCount()) {
			if (pinnedHeader != null) {
				pinnedHeader.setVisibility(View.GONE);
			}
			return;
		}
		// The current pinned view is passed as convertView so the adapter can rebind it. The old
		// view is swapped out only when the adapter returns a different one, which keeps a single
		// pinned header above the list.
		View header = adapter.getHeaderView(position, pinnedHeader, this);
		if (header != pinnedHeader) {
			if (pinnedHeader != null) {
				removeView(pinnedHeader);
			}
			pinnedHeader = header;
			addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		pinnedHeader.setVisibility(View.VISIBLE);
	}

	private class SectionAdapter extends BaseAdapter {
		public int getCount() {
			return adapter.getCount();
		}

		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		/**
		 * Observers register on the caller's adapter, so its notifyDataSetChanged refreshes the
		 * list even though the list holds the wrapper.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row holds the old header at child 0 and the old item at child 1. Both are
			// detached and handed back to the caller's adapter as convertViews.
			LinearLayout row = (LinearLayout) convertView;
			View oldHeader = null;
			View oldItem = null;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
			} else {
				oldHeader = row.getChildAt(0);
				oldItem = row.getChildAt(1);
				row.removeAllViews();
			}
			View header = adapter.getHeaderView(position, oldHeader, row);
			// Only the first row of a group shows its header. For example, header ids 5, 5, 7 show
			// headers on rows 0 and 2 and hide it on row 1; the hidden header is still added so
			// every row keeps the same two-child layout.
			boolean startsGroup = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
			header.setVisibility(startsGroup ? View.VISIBLE : View.GONE);
			row.addView(header);
			row.addView(adapter.getView(position, oldItem, row));
			return row;
		}
	}
}
