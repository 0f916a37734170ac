/*
 * A vertical gesture is tracked through shared fields: downY is recorded on the down, a move past
 * the touch slop at the matching scroll end sets pulling, and the content's translation follows
 * the finger until release. After a refresh or load-more has started, the caller must call
 * refreshSuccess or refreshFailed, because until then busy blocks every new pull.
 */
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh and load-more around one content child (a list or scroll view). Pulling down
 * at its top far enough starts a refresh, pulling up at its bottom a load-more; the content stays
 * moved aside under a status line until refreshSuccess or refreshFailed.
 */
public class XtomRefreshLoadmoreLayout extends FrameLayout {
	/** Told when the user starts a refresh or a load-more. */
	public interface OnStartListener {
		void onStartRefresh(XtomRefreshLoadmoreLayout layout);

		void onStartLoadmore(XtomRefreshLoadmoreLayout layout);
	}

	private OnStartListener listener;
	private boolean refreshable = true;
	private boolean loadmoreable = true;
	/**
	 * True from a release past the threshold until reset; while it is set startPull refuses every
	 * new pull.
	 */
	private boolean busy;
	private int pulling;// 1 down (refresh), -1 up (load-more), 0 none
	/**
	 * Y of the last ACTION_DOWN; each pull distance is measured from it.
	 */
	private float downY;
	private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	/**
	 * Pull threshold and status-line height, 50 dp in pixels: 100 px at density 2.
	 */
	private final int height = (int) (50 * getResources().getDisplayMetrics().density);
	private View content;
	private TextView header, footer;

	public XtomRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Taken before addLine runs, because each line is inserted at index 0 and would otherwise
		// become child 0.
		content = getChildAt(0);
		header = addLine(Gravity.TOP);
		footer = addLine(Gravity.BOTTOM);
	}

	private TextView addLine(int gravity) {
		TextView line = new TextView(getContext());
		line.setGravity(Gravity.CENTER);
		line.setVisibility(GONE);
		// Index 0 draws the line beneath the content, so it shows only where the content has moved
		// away.
		addView(line, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
		return line;
	}

	public void setOnStartListener(OnStartListener listener) {
		this.listener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setLoadmoreable(boolean loadmoreable) {
		this.loadmoreable = loadmoreable;
	}

	public void refreshSuccess() {
		reset();
	}

	public void refreshFailed() {
		reset();
	}

	/**
	 * Puts the content back, hides both lines and clears busy, so the next pull can start.
	 */
	private void reset() {
		busy = false;
		pulling = 0;
		content.setTranslationY(0);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/** Decides on a move whether a pull starts; the content must be scrolled to that end. */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (busy || listener == null) {
			return false;
		}
		// The content must be unable to scroll further up, that is at its top; a move shorter than
		// the touch slop starts nothing.
		if (refreshable && dy > slop && !content.canScrollVertically(-1)) {
			pulling = 1;
		} else if (loadmoreable && dy < -slop && !content.canScrollVertically(1)) {
			pulling = -1;
		}
		return pulling != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down usually goes to the child, so its Y is recorded here for the later moves.
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			// Once a pull starts, returning true takes the gesture from the child and the further
			// moves arrive in onTouchEvent.
			return pulling != 0 || startPull(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == 0 && !startPull(ev)) {
				break;
			}
			// Half the finger distance moves the content: a 120 px drag gives 60, which at density
			// 1 passes the 50 px threshold, so the line shows the release text.
			float dy = (ev.getY() - downY) / 2;
			// Clamped so that dragging back past the start never moves the content the wrong way.
			dy = pulling > 0 ? Math.max(0, dy) : Math.min(0, dy);
			content.setTranslationY(dy);
			TextView line = pulling > 0 ? header : footer;
			line.setVisibility(VISIBLE);
			line.setText(Math.abs(dy) >= height ? "松开立即" + (pulling > 0 ? "刷新" : "加载")
					: (pulling > 0 ? "下拉刷新" : "上拉加载更多"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Starts only when the content moved at least height; it is then held at exactly one
			// line height, down for the header and up for the footer, until reset.
			if (pulling != 0 && Math.abs(content.getTranslationY()) >= height) {
				busy = true;
				content.setTranslationY(pulling * height);
				if (pulling > 0) {
					header.setText("正在刷新…");
					listener.onStartRefresh(this);
				} else {
					footer.setText("正在加载…");
					listener.onStartLoadmore(this);
				}
			} else if (!busy) {
				reset();
			}
			// Cleared for the next gesture; busy still blocks new pulls until reset.
			pulling = 0;
			break;
		}
		// Consuming every event keeps the gesture coming here even when no child took the down.
		return true;
	}
}
