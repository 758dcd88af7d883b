/*
 * Defines a Dialog subclass whose constructor only hands the context to Dialog.
 */
package ws.e2m.inerativa.social;

import android.app.Dialog;
import android.content.Context;

public class LinkedinDialog extends Dialog {

    public LinkedinDialog(Context context, String url) {
        super(context);
    }
}
