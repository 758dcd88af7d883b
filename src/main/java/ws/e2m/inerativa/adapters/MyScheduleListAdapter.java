/*
 * Lists schedule days by date and day name, and on a tap opens MyScheduleDetailList_Fragment with
 * the date under "schDate". On tablets the back stack is cleared and the detail fragment is placed
 * through startTabletDetailsFragment; on phones it is opened from this fragment through the
 * activity's startFragment. Row views are cached in a RecordHolder stored as the tag, so they are
 * looked up only when a row is first inflated.
 */
package ws.e2m.inerativa.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Schedule;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MyScheduleDetailList_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class MyScheduleListAdapter extends ArrayAdapter<Schedule> {

     int layoutResourceId;
    ArrayList<Schedule> schedules = new ArrayList<Schedule>();
  private Fragment fg;
  /**
   * Taken from the UtilClass singleton; its isTablet flag picks the navigation path.
   */
  UtilClass util=UtilClass.getInstance();
    public MyScheduleListAdapter(Fragment fg, int layoutResourceId,
                                 ArrayList<Schedule> data) {
        super(fg.getActivity(),layoutResourceId, data);
        this.fg = fg;
        this.layoutResourceId = layoutResourceId;
        this.schedules = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row whose tag already holds its RecordHolder.
        View row = convertView;
        RecordHolder holder;

        if (row == null) { LayoutInflater inflater = fg.getActivity().getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.schdDate = (TextView) row
                    .findViewById(R.id.tv_schedule_date);

            holder.schdDay = (TextView) row
                    .findViewById(R.id.tv_schedule_day);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        
        Schedule item = schedules.get(position);
        holder.schdDate.setText(item.schdDate);
        holder.schdDay.setText(item.schdDay);
        // Replaced on every bind, so a recycled row responds with the position it now shows.
        row.setOnClickListener(new View.OnClickListener() { 
        	@Override
            public void onClick(View v) {
        		// Reads the adapter's list at tap time, using the position captured when the row
        		// was bound.
        		Schedule schedule = getItem(position);
        		 Bundle bndl = new Bundle();
            	    bndl.putString("schDate", schedule.schdDate);
            	    // isTablet is checked on each tap, not when the adapter is built.
            	    if(util.isTablet)
            	    {
            	    	// clear the back stack before showing the details
            		    fg.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                		MyScheduleDetailList_Fragment  myScheduleDetailList_Fragment = new MyScheduleDetailList_Fragment() ;
                	    // On tablets the arguments are set on the fragment directly; the phone
                	    // path passes the bundle to startFragment.
                	    myScheduleDetailList_Fragment.setArguments(bndl);
                	    util.startTabletDetailsFragment((MainHome_Activity)fg.getActivity(), myScheduleDetailList_Fragment, "MyScheduleDetailList_Fragment",true,true);
            	    	 
            	    	
            	    }else
            	    {
            	    	 ((MainHome_Activity) fg.getActivity()).util.startFragment(fg, new MyScheduleDetailList_Fragment(), "MyScheduleDetailList_Fragment",bndl);
            	    	
            	    }
            	   
        		
            }
        });
        return row;

    }

    private class RecordHolder {
        TextView schdDate;
        TextView schdDay;
     
    }

}
