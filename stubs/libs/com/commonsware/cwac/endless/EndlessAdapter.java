// Stand-in for cwac-endless's EndlessAdapter (com.commonsware.cwac.endless), a library no registry
// serves. Wraps a ListAdapter and shows a pending row after its last row; when the list shows that
// row, cacheInBackground() runs off the main thread, then appendCachedData() on it, and the pending
// row stays while cacheInBackground() answers that there is more.
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

	private final ListAdapter wrapped;
	private boolean keepOnAppending = true;
	private boolean appending;
	private View pendingView;

	public EndlessAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** Runs off the main thread: fetch the next page; true while there is more after it. */
	protected abstract boolean cacheInBackground() throws Exception;

	/** Runs on the main thread after cacheInBackground(): add the fetched page to the wrapped adapter. */
	protected abstract void appendCachedData();

	/** The row shown while a page is fetched. */
	protected abstract View getPendingView(ViewGroup parent);

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	private boolean isPending(int position) {
		return keepOnAppending && position == wrapped.getCount();
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isPending(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPending(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isPending(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPending(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPending(position))
			return wrapped.getView(position, convertView, parent);
		if (pendingView == null)
			pendingView = getPendingView(parent);
		if (!appending) {
			appending = true;
			new AppendTask().execute();
		}
		return pendingView;
	}

	private class AppendTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return cacheInBackground();
			} catch (Exception e) {
				Log.e("EndlessAdapter", "cacheInBackground failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean more) {
			// A failed fetch appends nothing and stops the paging.
			keepOnAppending = Boolean.TRUE.equals(more);
			pendingView = null;
			if (more != null)
				appendCachedData();
			appending = false;
			notifyDataSetChanged();
		}
	}
}
