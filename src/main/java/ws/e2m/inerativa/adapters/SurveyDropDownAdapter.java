/*
 * Renders SurveyAnswer items as single-line platform list rows, showing each answer's title parsed
 * as HTML in black text, with rows recycled through a ViewHolder kept in the view's tag.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ws.e2m.inerativa.models.SurveyAnswer;

public class SurveyDropDownAdapter extends ArrayAdapter<SurveyAnswer> {
	private Activity context;
    private List<SurveyAnswer> objects;
    	
    /**
     * The activity is read from the fragment once, so the fragment must be attached when the
     * adapter is built, and the given resource id is used only by ArrayAdapter itself.
     */
    public SurveyDropDownAdapter(Fragment context, 
        int textViewResourceId, List<SurveyAnswer> objects) {
        
		super(context.getActivity(), textViewResourceId, objects);
        
        this.objects = objects;
        this.context = context.getActivity();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(android.R.layout.simple_list_item_1, null);
			
			viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder) convertView.getTag();
		}
				
		SurveyAnswer mSurveyAnswer = objects.get(position);
		
		// Html.fromHtml turns markup in the title into styled text, so tags are rendered rather
		// than shown literally.
		viewholder.tv_text.setText(Html.fromHtml(mSurveyAnswer.title));
		viewholder.tv_text.setTextColor(Color.BLACK);
		
		return convertView;
    }
    
    private class ViewHolder {
    	TextView tv_text;
    }

}
