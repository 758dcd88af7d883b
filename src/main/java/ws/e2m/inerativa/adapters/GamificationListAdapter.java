/*
 * Lists the game locations as rows, styling each one by its state: locked before activation,
 * completed, out of retries, or beacon-based. Each call resets the row to the normal background
 * and icon before applying the state, because rows are recycled. Drawing a beacon-type row also
 * records it on the owning GameLocationFragment. That list therefore only holds beacon rows that
 * have been drawn at least once.
 */
package ws.e2m.inerativa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.GameLocationFragment;
import ws.e2m.inerativa.util.UtilClass;

public class GamificationListAdapter extends BaseAdapter 
{
	ArrayList<GameLocation> glistdata;
	Context mContext;
	class ViewHolder
	{
		TextView lesson_text;
		ImageView stat_iv;
		RelativeLayout rl_lesson;  
	}
	GameLocationFragment mGameLocationFragment;
	/**
	 * Two rounded backgrounds with a 6-pixel corner radius; the darker one marks completed
	 * locations and the lighter one marks every other state.
	 */
	GradientDrawable shapeSelected;
	GradientDrawable shapeNormal;

	/**
	 * The fragment is kept so that drawing beacon rows can update its state.
	 */
	public GamificationListAdapter(ArrayList<GameLocation> gdata,Context mCon,GameLocationFragment mGameLocationFragment)
	{
		glistdata = gdata;
		mContext = mCon;
		this.mGameLocationFragment = mGameLocationFragment;
		shapeSelected = new GradientDrawable();
		shapeSelected.setCornerRadius(6);
		shapeSelected.setColor(Color.parseColor("#42abc1"));
		shapeNormal = new GradientDrawable();
		shapeNormal.setCornerRadius(6);
		shapeNormal.setColor(Color.parseColor("#aedee0"));
	}

	@Override
	public int getCount() {
		return glistdata.size();
	}
	@Override
	public Object getItem(int position) {
		return glistdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View grid;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder lHolder;
		if (convertView == null)
		{
			grid = new View(mContext);
			grid = inflater.inflate(R.layout.game_list, null);
			lHolder = new ViewHolder();
			lHolder.lesson_text = (TextView) grid.findViewById(R.id.lesson_text);
			lHolder.stat_iv = (ImageView) grid.findViewById(R.id.stat_iv);
			lHolder.rl_lesson = (RelativeLayout) grid.findViewById(R.id.rl_lesson); 
			
			grid.setTag(lHolder);
		}  
		else 
		{
			grid = convertView;
			lHolder = (ViewHolder) grid.getTag();
		}

		// Resetting the background and icon here stops a recycled row from showing the previous
		// location's state.
		lHolder.rl_lesson.setBackground(shapeNormal);


		GameLocation mGameLocation = glistdata.get(position);
		lHolder.stat_iv.setImageResource(R.drawable.game_option_normal);
		if(mGameLocation!=null)
		{
			// locations that are not active yet are shown locked
			if(!UtilClass.isNullOrBlank(mGameLocation.gameActivation) && ((MainHome_Activity)mContext).util.compareDateWithCurrentDate(mGameLocation.gameActivation)<0)
			{
				lHolder.rl_lesson.setBackground(shapeNormal);
				
				lHolder.stat_iv.setImageResource(R.drawable.game_leaderboard_lock);
			}
			else{ 
			// Both this flag and retriesLeft are strings, compared without regard to case.
			if(mGameLocation.isSuccess!=null && mGameLocation.isSuccess.equalsIgnoreCase("true"))
			{
				lHolder.rl_lesson.setBackground(shapeSelected);
				lHolder.stat_iv.setImageResource(R.drawable.game_option_selected);	
			}
			else if(mGameLocation.retriesLeft !=null && mGameLocation.retriesLeft.equalsIgnoreCase("0"))
			{
				lHolder.rl_lesson.setBackground(shapeNormal);
				lHolder.stat_iv.setImageResource(R.drawable.game_option_wrong);
			}

			else if(mGameLocation.IsBeaconTypeLocation.contains("true"))
			{
				// The flag is only ever set to true here, never cleared, and the contains check
				// keeps each location from being added to the fragment's list more than once.
				mGameLocationFragment.isBeaconTypeLocation=true;
				if (!mGameLocationFragment.availiablebeaconLocations.contains(mGameLocation))
					mGameLocationFragment.availiablebeaconLocations.add(mGameLocation);
				lHolder.stat_iv.setImageResource(R.drawable.game_leaderboard_lock);
			}
			}
			// The title is set for every non-null location, whatever state it is in.
			lHolder.lesson_text.setText(mGameLocation.gameTitle);
		}
		return grid;
	}

}
