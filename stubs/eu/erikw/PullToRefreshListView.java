/*
 * STAND-IN for the outside pull-to-refresh list library (eu.erikw.PullToRefreshListView), which no
 * package registry serves. Written from its callers (VoidTab, activity_void_tab), with only the
 * members they call: a ListView with a header row; pulling the list down from its top and letting
 * go calls OnRefreshListener.onRefresh(), and onRefreshComplete() ends the refresh. Item clicks
 * reach the listener with positions that do not count the header.
 */
package eu.erikw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final String PULL = "Pull down to refresh";
    private static final String RELEASE = "Release to refresh";
    private static final String REFRESHING = "Loading...";

    private final TextView header;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setPadding(0, 16, 0, 16);
        header.setGravity(android.view.Gravity.CENTER);
        header.setText(PULL);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    /** Ends a refresh: the header asks to pull again. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setText(PULL);
    }

    private int pullThreshold() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0) {
                    header.setText(ev.getY() - downY > pullThreshold() ? RELEASE : PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > pullThreshold()) {
                    refreshing = true;
                    header.setText(REFRESHING);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                header.setText(refreshing ? REFRESHING : PULL);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
