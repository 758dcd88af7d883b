/*
 * Empty Dialog subclass whose constructor ignores the url and only calls super.
 */
package ws.e2m.main.social;

import android.app.Dialog;
import android.content.Context;

public class TwitterDialog extends Dialog {

    public TwitterDialog(Context context, String url) {
		super(context);
       
    }
}
