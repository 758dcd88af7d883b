/*
 * Lists attendee names in single-line rows and narrows them by a search term cut out of the typed
 * text. The term runs from just after the start position up to the static end index. mlist keeps
 * the full source, and the filter swaps mFilterList for the matches, which getCount, getItem and
 * getView then read.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.appinterface.attendeeSelectListner;
import ws.e2m.main.models.Attendee;

public class AttendeeAdapter extends BaseAdapter implements Filterable
{
	/**
	 * Both fields start as the same list passed in; only mFilterList is ever replaced.
	 */
	private ArrayList<Attendee> mlist,mFilterList;
	private Context mContext;
	private attendeeSelectListner mListner;
	private ItemFilter	mFilter = new ItemFilter();
	/**
	 * Static, so shared by every instance, and not assigned in this class; filtering reads it as
	 * the exclusive end of the query.
	 */
	public static int mEndIndex;
	private boolean isAuto;
	private int mPstartindex;

	public AttendeeAdapter(Boolean pisAuto,int pStartPos,Context pContext, ArrayList<Attendee> plist)
	{
		mlist       = plist;		
		mFilterList = plist;
		mContext    = pContext;
		isAuto      = pisAuto;
		mPstartindex =pStartPos;
	}

	public void setAttendeeListner(attendeeSelectListner pListner)
	{
		this.mListner=pListner;
	}

	@Override
	public int getCount() 
	{
		return mFilterList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mFilterList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View lView = convertView;
		ViewHolder lHolder;

		if (lView == null) 
		{
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			lHolder =new ViewHolder();
			lHolder.ltext = (TextView) lView.findViewById(android.R.id.text1);
			lView.setTag(lHolder);
		} 
		else
		{
			lHolder = (ViewHolder) lView.getTag();
		}

		lHolder.ltext.setText(mFilterList.get(position).attendeeName);
		// A click listener is attached only when isAuto is set; otherwise rows do nothing when
		// tapped.
		if(isAuto)
		{
			lView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if(mListner!=null)
					{
						// Reads mFilterList when the click happens, using the position captured
						// when the row was bound.
						mListner.onAttendeeSelected(mFilterList.get(position));
					}
				}
			});
		}
		return lView;
	}

	@Override
	public Filter getFilter()
	{
		return mFilter;
	}

	private class ItemFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			System.out.println("ADPT : "+constraint);
			FilterResults lFinal =null;
			// An empty constraint returns null, so publishResults keeps the current list.
			if (!constraint.toString().isEmpty()) 
			{ 

				// With "Hi @Jo", a start position of 3 and an end index of 6, the query is
				// substring(4,6) = "jo".
				String filterString = constraint.toString().toLowerCase();

				lFinal = new FilterResults();

				// Only the text typed after the start position is matched
				String query=filterString.substring(mPstartindex+1, mEndIndex);

				ArrayList<Attendee> oldlist = mlist;
				int count = oldlist.size();
				ArrayList<Attendee> newlist = new ArrayList<Attendee>(count);
				for (int i = 0; i < count; i++) 
				{
					String filterableString = oldlist.get(i).attendeeName;
					// The query is already lowercase, so lowercasing the name makes the match
					// case-insensitive.
					if (filterableString.toLowerCase().contains(query)) 
					{
						newlist.add(oldlist.get(i));
					}
				}

				lFinal.values = newlist;
				lFinal.count = newlist.size();
			}
			return lFinal;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) 
		{
			// Zero matches leaves the previous filtered list on screen instead of an empty one.
			if(results != null && results.count>0)
			{
				mFilterList = (ArrayList<Attendee>) results.values;
				notifyDataSetChanged();
			}
		}
	}

	class ViewHolder
	{
		TextView ltext;
	}

}
