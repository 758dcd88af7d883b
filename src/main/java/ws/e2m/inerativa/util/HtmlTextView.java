package ws.e2m.inerativa.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows HTML, with working links.
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows html. With useLocalDrawables an img tag's src names a drawable of the app (such as
	 * "logo"); without it images are left out. A null html shows nothing.
	 */
	public void setHtmlFromString(String html, boolean useLocalDrawables) {
		Html.ImageGetter imageGetter = null;
		if (useLocalDrawables) {
			imageGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					int id = getResources().getIdentifier(source, "drawable",
							getContext().getPackageName());
					if (id == 0) {
						return null;
					}
					Drawable drawable = getResources().getDrawable(id);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				}
			};
		}
		setText(Html.fromHtml(html == null ? "" : html, imageGetter, null));
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
