/*
 * Builds one row per friend, in list order, into a scrolling vertical layout at construction, and
 * never rebuilds the rows later. Each row's click passes this dialog and the row's index to the
 * listener, and that same index reads back both the item and its row view.
 */
package com.telvetor.twitter.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.FenviTra.StarSplitter.R;
import com.telvetor.twitter.FriendActionItem;

import java.util.List;

/** A popup with one row a friend (name over screen name) that reports a tap on a row to its listener. */
public class PopupActionDialog extends Dialog {
	public interface OnActionItemClickListener {
		void onItemClick(PopupActionDialog source, int pos);
	}

	private final List<FriendActionItem> items;
	private final LinearLayout rows;

	public PopupActionDialog(Context context, List<FriendActionItem> items, OnActionItemClickListener listener) {
		super(context);
		// The list is held as given, so selected flags set through getActionItem are seen by the
		// list's owner.
		this.items = items;
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.size(); i++) {
			// pos is copied for each row so every listener keeps its own index: for [ann, bob],
			// row 1 shows bob's name over "@bob" and reports 1.
			int pos = i;
			View row = LayoutInflater.from(context).inflate(R.layout.friend_row, rows, false);
			((TextView) row.findViewById(R.id.tv_title)).setText(items.get(i).name);
			((TextView) row.findViewById(R.id.tv_subtitle)).setText("@" + items.get(i).user);
			row.setOnClickListener(v -> listener.onItemClick(this, pos));
			rows.addView(row);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(rows);
		setContentView(scroll);
	}

	public FriendActionItem getActionItem(int pos) {
		return items.get(pos);
	}

	public View getActionItemView(int pos) {
		return rows.getChildAt(pos);
	}
}
