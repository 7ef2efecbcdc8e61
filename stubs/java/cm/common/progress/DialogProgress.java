// Stands in for the maker's utility library cm.common (DialogProgress: a modal spinner with a message).
package cm.common.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogProgress extends Dialog {
    private final TextView message;

    public DialogProgress(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(pad, 0, 0, 0);
        root.addView(message);
        setContentView(root);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
