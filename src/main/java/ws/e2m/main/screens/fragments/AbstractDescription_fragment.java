/*
 * Shows one abstract's details: category and type, title, author, publish date and an HTML body in
 * a WebView. onCreateView inflates the layout and calls branding, which both colours the headers
 * and binds the text and web views, so it must run before any field is filled. The header title
 * comes from a database caption for the current event, with a second lookup as fallback. The
 * abstract itself is read from the Serializable ABSTRACTDETAILS argument.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

public class AbstractDescription_fragment extends Fragment{
	/**
	 * These views are bound in branding, not in onCreateView.
	 */
	public TextView tv_description,tv_title ,tv_author_name,tv_cat_topic,tv_publish_date;
	AbstractChild abstractChildDESC;
	public DataBaseHandler dbHandler;
	public WebView web_description ;
	TextView txt_topHeading;
	ImageView homebtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.abstracts_description, container, false);
		// Must come before the setText calls below, because branding is where the view fields get
		// assigned.
		branding(view);
		
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
	
		homebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainHome_Activity)getActivity()).toggle();
			}
		});
		
		txt_topHeading =(TextView)getActivity().findViewById(R.id.txt_topHeading);

		dbHandler = DataBaseHandler.getInstance(getActivity());
        // Looks up the caption for the current event ID with key "98". If it is null or blank, the
        // header uses dbHandler.getTitle with the same two arguments.
        String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(98));
        if (!UtilClass.isNullOrBlank(detailTitle)) {
            txt_topHeading.setText(detailTitle);
        } else {
            txt_topHeading.setText(dbHandler.getTitle(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(98)));
        }
	
		Bundle bundle = getArguments();
		// Without this argument abstractChildDESC stays null and the lines below throw. Each
		// string field is trimmed, so each must also be non-null.
		if(bundle !=null && bundle.containsKey("ABSTRACTDETAILS")){
			ListSerializableClass listSerializableObj =(ListSerializableClass)bundle.getSerializable("ABSTRACTDETAILS");
			abstractChildDESC = listSerializableObj.getAbstractVal();
			Log.e("Size ==== ", String.valueOf(abstractChildDESC.toString()));
		}
		
		// Joins the tag-stripped category and type names with " : " for the topic line.
		String type = UtilClass.stripHtml(abstractChildDESC.catName.trim()) +" : "+UtilClass.stripHtml(abstractChildDESC.typeName.trim());
		
		tv_cat_topic.setText(type);
		tv_title.setText(UtilClass.stripHtml(abstractChildDESC.title.trim()));
		tv_author_name.setText(UtilClass.stripHtml(abstractChildDESC.author.trim()));
		// The date string is trimmed, passed through convertDate, and prefixed with "Published on:
		// ".
		tv_publish_date.setText("Published on: "+UtilClass.getInstance().convertDate(abstractChildDESC.publishedON.trim()));
		// The null base URL and null history URL mean the body is rendered as utf-8 HTML text
		// rather than fetched from an address.
		web_description.loadDataWithBaseURL(null, abstractChildDESC.abstractDetails.trim(), "text/html", "utf-8", null);
		
		
		return view;
	}
	
	
	/**
	 * Applies the top bar colour to both the fragment's own include_header and the activity's
	 * header, then binds the detail views and gives the title the branding font colour.
	 */
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		tv_cat_topic 	   = (TextView) view.findViewById(R.id.tv_cat_topic);
		tv_title 		   = (TextView) view.findViewById(R.id.tv_title);
		tv_author_name 	   = (TextView) view.findViewById(R.id.tv_author_name);
		tv_description  = (TextView)view.findViewById(R.id.tv_description);
		web_description = (WebView) view.findViewById(R.id.web_description);
		tv_publish_date = (TextView) view.findViewById(R.id.tv_publish_date);

		tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
	}
	
	/**
	 * Same detach step as the About screen: the private child fragment manager field is set to
	 * null by reflection, and a reflection failure is rethrown unchecked.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
