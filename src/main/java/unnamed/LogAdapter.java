/*
 * Adapts VpnStatus's log to a RecyclerView. Counts and rows are read from VpnStatus on every call,
 * so no copy of the log is kept. VpnStatus gets a weak reference to refresh, which rebinds every
 * row and scrolls to the last line.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.sandok.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Shows the VpnStatus log, one TextView row per line, and follows the log as it grows or is
 * cleared.
 */
public final class LogAdapter extends RecyclerView.Adapter<LogAdapter.LineHolder> {
    public LinearLayoutManager layoutManager;

    // Held here so VpnStatus's weak reference lives exactly as long as this adapter.
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // notifyDataSetChanged covers both cases, lines added and the whole log cleared,
            // without tracking which rows changed.
            notifyDataSetChanged();
            int count = getItemCount();
            // An empty log, for example after clearing, skips the scroll, since position -1 does
            // not exist.
            if (count > 0) {
                layoutManager.scrollToPosition(count - 1);
            }
        }
    };

    public LogAdapter(LinearLayoutManager layoutManager, MainActivity activity) {
        this.layoutManager = layoutManager;
        VpnStatus.logObserver = new WeakReference<>(refresh);
    }

    @Override
    public final LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4 dp converted to pixels for this screen: at density 2.0 that is 8 px above and below
        // and 16 px at the sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                parent.getResources().getDisplayMetrics());
        text.setPadding(pad * 2, pad, pad * 2, pad);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return new LineHolder(text);
    }

    @Override
    public final void onBindViewHolder(LineHolder holder, int position) {
        holder.text.setText(VpnStatus.logLine(position));
    }

    @Override
    public final int getItemCount() {
        return VpnStatus.logSize();
    }

    /** One log line. */
    public static final class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
