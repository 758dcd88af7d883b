/*
 * Lists hashtag suggestions and narrows them to the word typed after a hash sign. ItemFilter cuts
 * that word out of the whole typed text, using the start index given to the constructor and the
 * shared static mEndIndex. It keeps tags that contain the word, ignoring case, and swaps the
 * matches into mFilterlist, which getCount, getItem and getView all read. Row clicks reach the
 * hashTagSelectListner only when isAuto is true.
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

import ws.e2m.main.appinterface.hashTagSelectListner;
import ws.e2m.main.models.HashTag;

public class HashTagAdapter  extends BaseAdapter implements Filterable{

	private Context mContext;
	private ArrayList<HashTag> mlist;
	private ArrayList<HashTag> mFilterlist;
	private ItemFilter mFilter = new ItemFilter();
	private hashTagSelectListner mListner;
	private boolean isAuto;
	/**
	 * Static, so one end index is shared by every instance; when filtering runs it must lie
	 * between mPstartindex+1 and the text length, or substring throws.
	 */
	public static int mEndIndex;
	private int mPstartindex;
	
	public HashTagAdapter(Boolean pisAuto,int pStartPos, Context pContext, ArrayList<HashTag> plist) {
		
		// Both fields start as the same list; filtering replaces only mFilterlist with a new list,
		// so mlist keeps every tag as the source for each later filter.
		this.mlist = mFilterlist = plist;
		this.mContext = pContext;
		this.isAuto = pisAuto;
		this.mPstartindex = pStartPos;
	}

	public void setHashTagListner(hashTagSelectListner pListner){
		
		this.mListner  = pListner;
	}
	@Override
	public int getCount() {
		return mFilterlist.size();
	}

	@Override
	public Object getItem(int position) {
	
		return mFilterlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View lView;
		final ViewHolder lHolder;
		lView = convertView;

		if (lView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			lHolder = new ViewHolder();
			lHolder.ltext = (TextView) lView.findViewById(android.R.id.text1);
			lView.setTag(lHolder);
		}
		else{
			lHolder = (ViewHolder)lView.getTag();
		}
		lHolder.ltext.setText(mFilterlist.get(position).HashTag);
		
		if(isAuto){
			
			lView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListner!= null)
						mListner.onHasTagSelected(mFilterlist.get(position));
				}
			});
			
		}
		return lView;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}
	
	 class ViewHolder{
		
		TextView ltext;
	}
	
	private class ItemFilter extends Filter {
		
		protected FilterResults performFiltering(CharSequence constraint) {
			
			System.out.println("ADPT : " + constraint);
				
				FilterResults lfilterResult=null;
			
				if (!constraint.toString().isEmpty()){	
					String ltext = constraint.toString().toLowerCase();
					String  filterableString ;
					lfilterResult = new FilterResults();
					// keep only the part typed after the hash sign
					ltext = ltext.substring(mPstartindex+1, mEndIndex);
					ArrayList<HashTag> loldlist = mlist;
					int lcount = loldlist.size();
					ArrayList<HashTag> lnewlist = new ArrayList<HashTag>(lcount);
					for(int i=0; i<lcount; i++){
						
						filterableString = loldlist.get(i).HashTag;
						if(filterableString.toLowerCase().contains(ltext)){
							lnewlist.add(loldlist.get(i));
						}
					}
					lfilterResult.values = lnewlist;
					lfilterResult.count = lnewlist.size();
				}
				return lfilterResult;
		}

		protected void publishResults(CharSequence constraint,FilterResults results) {
			
			// Null or zero-match results are skipped, so an empty query or a word matching no tag
			// leaves the previous suggestions shown instead of clearing them.
			if(results != null && results.count > 0){
				
				mFilterlist = (ArrayList<HashTag>) results.values;
				notifyDataSetChanged();
			}
		}
	
	}

}
