package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab that holds a stack of child activities (VoidGroup, HistoryGroup). The top child's window
 * is the tab's content; a child's finish returns to the one before it.
 */
@SuppressWarnings("deprecation")
public class TabGroupActivity extends ActivityGroup {

	private final ArrayList<String> idList = new ArrayList<String>();

	/**
	 * Pushes a child under the given id and shows it.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			idList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Shows the child with the given id, started anew with the intent: one already in the stack
	 * is restarted in its place, else the child is pushed.
	 */
	public void switchTab(String id, Intent intent) {
		idList.remove(id);
		startChildActivity(id, intent);
	}

	/**
	 * A child finished: it leaves the stack and the one before it is started again with its
	 * intent. The last child finishes the tab.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = idList.size() - 1;
		if (index < 1) {
			finish();
			return;
		}
		manager.destroyActivity(idList.get(index), true);
		idList.remove(index);
		String lastId = idList.get(index - 1);
		Intent lastIntent = manager.getActivity(lastId).getIntent();
		Window window = manager.startActivity(lastId, lastIntent);
		setContentView(window.getDecorView());
	}

	/**
	 * Back pops the top child; at the root it does nothing here (the subclasses ask to exit).
	 */
	@Override
	public void onBackPressed() {
		int length = idList.size();
		if (length > 1) {
			Activity current = getLocalActivityManager().getActivity(idList.get(length - 1));
			current.finish();
		}
	}
}
