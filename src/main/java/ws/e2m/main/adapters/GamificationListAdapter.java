/*
 * Lists game locations for GameLocationFragment, each row showing a title and a status icon on a
 * rounded background. Status is checked in this order: an activation date not yet reached locks
 * the row, then a success flag selects it, then zero retries marks it wrong, then a beacon-type
 * location locks it. Binding also writes to the fragment: a beacon row sets its
 * isBeaconTypeLocation flag and adds itself to its availiablebeaconLocations list.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.GameLocationFragment;
import ws.e2m.main.util.UtilClass;

/**
 * 
 * List Adapter for {@link GameLocationFragment}
 */

public class GamificationListAdapter extends BaseAdapter{
	Context mContext;
	GradientDrawable shapeSelected,shapeNormal;
	ArrayList<GameLocation> glistdata;
	GameLocationFragment mGameLocationFragment;
	public GamificationListAdapter(ArrayList<GameLocation> gdata, Context context, GameLocationFragment mGameLocationFragment) {
		this.glistdata = gdata;
		this.mContext = context;
		this.mGameLocationFragment=mGameLocationFragment;
		// Both drawables use a corner radius of 6 and are the same instances reused as the
		// background of every row.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View gView = convertView;
		ViewHolder lHolder = null;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			gView = new View(mContext);
			gView = inflater.inflate(R.layout.game_list, null);
			lHolder = new ViewHolder();
			lHolder.lesson_text = (TextView) gView
					.findViewById(R.id.lesson_text);
			lHolder.stat_iv = (ImageView) gView.findViewById(R.id.stat_iv);
			lHolder.rl_lesson = (RelativeLayout) gView
					.findViewById(R.id.rl_lesson);
			gView.setTag(lHolder);
		} else {
			lHolder = (ViewHolder) gView.getTag();
		}
		
			// Background and icon are reset before the status checks so a recycled row does not
			// keep the previous row's state.
			lHolder.rl_lesson.setBackground(shapeNormal);
			GameLocation mGameLocation = glistdata.get(position);
		
		lHolder.stat_iv.setImageResource(R.drawable.game_option_normal);
		//check Status & change the images !
		if(mGameLocation!=null)
		{
			// The context is cast to MainHome_Activity to reach its util; a negative comparison
			// means the activation date has not been reached.
			if(!UtilClass.isNullOrBlank(mGameLocation.gameActivation) && ((MainHome_Activity)mContext).util.compareDateWithCurrentDate(mGameLocation.gameActivation)<0)
			{
				lHolder.rl_lesson.setBackground(shapeNormal);
				lHolder.stat_iv.setImageResource(R.drawable.game_leaderboard_lock);
			}
			else if(mGameLocation.isSuccess!=null && mGameLocation.isSuccess.equalsIgnoreCase("true"))
			{
				lHolder.rl_lesson.setBackground(shapeSelected);
				lHolder.stat_iv.setImageResource(R.drawable.game_option_selected);
			}
			else if(mGameLocation.retriesLeft!=null && mGameLocation.retriesLeft.equalsIgnoreCase("0"))
			{
				lHolder.rl_lesson.setBackground(shapeNormal);
				lHolder.stat_iv.setImageResource(R.drawable.game_option_wrong);
			}
			else if(mGameLocation.IsBeaconTypeLocation.contains("true"))
			{
				mGameLocationFragment.isBeaconTypeLocation = true;
				if (!mGameLocationFragment.availiablebeaconLocations.contains(mGameLocation))
					mGameLocationFragment.availiablebeaconLocations.add(mGameLocation);
				lHolder.stat_iv.setImageResource(R.drawable.game_leaderboard_lock);
			}
			
			// The title is set only for a non-null item; a null item leaves a recycled row's
			// previous title and default icon.
			lHolder.lesson_text.setText(mGameLocation.gameTitle);
				
			
		}
		return gView;
	}
	class ViewHolder {
		TextView lesson_text;
		ImageView stat_iv;
		RelativeLayout rl_lesson;
	}
}
