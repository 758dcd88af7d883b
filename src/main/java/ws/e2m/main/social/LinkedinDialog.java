/*
 * Empty Dialog subclass whose constructor ignores the url and only calls super.
 */
package ws.e2m.main.social;

import android.app.Dialog;
import android.content.Context;

public class  LinkedinDialog extends Dialog {

    public LinkedinDialog(Context context, String url) {

        super(context);

    }
}
