/*
 * Shows each SurveyAnswer title as a single-line platform list row in black text. A ViewHolder
 * stored as the row tag caches the text view across recycled rows.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.models.SurveyAnswer;

public class SurveyDropDownAdapter extends ArrayAdapter<SurveyAnswer> {

	/**
	 * Same list reference as passed to the superclass, so positions from the ArrayAdapter index it
	 * directly.
	 */
	private List<SurveyAnswer> objects;
	private Activity context;

	public SurveyDropDownAdapter(Fragment context, int textViewResourceId,
			List<SurveyAnswer> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(
					android.R.layout.simple_list_item_1, null);
			viewholder.tv_text = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		SurveyAnswer sec_answer = objects.get(position);
		// The title is parsed as HTML, so tags and entities in it render as styled text instead of
		// literal markup.
		viewholder.tv_text.setText(Html.fromHtml(sec_answer.title));
		viewholder.tv_text.setTextColor(Color.BLACK);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_text;
	}

}
