/*
 * Pages a meeting's attendees into a list. An endless adapter wraps a MeetingAttendeeAdapter that
 * holds the first rows, and shows a spinning placeholder row at the end. It loads the next page
 * from the database in the background, then appends it. The two loading steps share the attenData
 * buffer and the offset counter.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingAttendeePaginationAdapter extends EndlessAdapter  
{  
	private RotateAnimation rotate=null;
	private View pendingView=null;
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	private int offset=0;
	private long Count=0;
	private ArrayList<Attendee> attenData=new ArrayList<Attendee>();
	
    public MeetingAttendeePaginationAdapter(Context ctx, ArrayList<Attendee> alist ,long cnt , String displayFormat) 
    {
  
      super(new MeetingAttendeeAdapter(ctx,android.R.layout.simple_list_item_1,alist,displayFormat));
      databaseHandler = DataBaseHandler.getInstance(ctx);
      // ctx must be a MainHome_Activity, whose util state supplies the event and user IDs for each
      // page query.
      mActivity=(MainHome_Activity)ctx;
      Count=cnt;
      rotate=new RotateAnimation(0f, 360f,                
          Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f);
      rotate.setDuration(600);
      rotate.setRepeatMode(Animation.RESTART);
      rotate.setRepeatCount(Animation.INFINITE);
    }
  
    @Override
    protected View getPendingView(ViewGroup parent) 
    {
    	View row=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meeting_attendee, null);
    	pendingView=row.findViewById(R.id.ll_row_main);
        pendingView.setVisibility(View.GONE);
    	pendingView=row.findViewById(R.id.throbber);
   	 	pendingView.setVisibility(View.VISIBLE);
   	 	startProgressAnimation();
        return(row);
    }

    @Override
    protected boolean cacheInBackground() 
    { 
    	// The offset grows before the query, so the first load already reads the second page, e.g.
    	// offsets 10, 20, 30 with a page size of 10.
    	offset+=UtilClass.PaginationCount;
    	attenData.clear();
        attenData=databaseHandler.getAllMeetingAttendees(mActivity.util.currentevents.eventID,mActivity.util.user.userID,offset);
        // Checked before this page is appended: with 10 rows and a total of 25, the loads at
        // offsets 10 and 20 return true, and the next one sees 25 < 25 and stops paging.
        return(getWrappedAdapter().getCount()<Count);
    }

    @Override
    protected void appendCachedData() 
    {
    	// Repeats the total check so the final, stopping load adds nothing.
    	if(getWrappedAdapter().getCount()<Count)
	    {
    		@SuppressWarnings("unchecked")
			ArrayAdapter<Attendee> a=(ArrayAdapter<Attendee>)getWrappedAdapter();
    		a.addAll(attenData);
	    }
    }

	void startProgressAnimation() 
	{
	    if (pendingView!=null)
	        pendingView.startAnimation(rotate);
	}
  }
