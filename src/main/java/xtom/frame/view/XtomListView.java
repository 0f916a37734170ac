package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/** ListView that loads its rows' images itself; loads still pending when it leaves the window are dropped. */
public class XtomListView extends ListView {
	private XtomImageWorker imageWorker;

	public XtomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each list has its own worker, so clearing it leaves other screens' loads running.
		imageWorker = new XtomImageWorker(context);
	}

	/**
	 * Loads the image of row position (index: which image of the row). A newer task for the same
	 * ImageView, as in a recycled row, replaces an older one.
	 */
	public void addTask(int position, int index, XtomImageTask task) {
		imageWorker.loadImage(task);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops deliveries to the rows. Cached bitmaps stay until their owner is released.
		imageWorker.clearTasks();
	}
}
