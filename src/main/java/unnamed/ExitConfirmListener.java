/*
 * Walks from the button's context down to the hosting Activity and finishes its task, so
 * confirming closes the app rather than only the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

/**
 * Confirm button of the centered exit dialog: leaves the app by finishing every activity of the
 * task of the activity the button belongs to.
 */
public final class ExitConfirmListener implements View.OnClickListener {
    public final TextView msg;
    public final TextView button;

    public ExitConfirmListener(TextView msg, TextView button) {
        this.msg = msg;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        Context context = button.getContext();
        // A view's context may be a wrapper such as a ContextThemeWrapper, and getBaseContext
        // unwraps it toward the Activity. A context that is neither an Activity nor a wrapper ends
        // the loop, and the click then does nothing.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
