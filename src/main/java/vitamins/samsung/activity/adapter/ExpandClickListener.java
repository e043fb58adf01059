/*
 * Toggles the height of recommendation descriptions. Every click first limits all descriptions to
 * two lines, then reads the row index from the clicked view's tag. A row different from the last
 * one clicked opens to 100 lines. A repeated click on the same row alternates between open and
 * closed using the builder's shared expanded flag.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

class ExpandClickListener implements View.OnClickListener {

	final RecommendBuilder owner;

	ExpandClickListener(RecommendBuilder recommendBuilder) {
		owner = recommendBuilder;

	}

	@Override
	public void onClick(View v) {

		for (TextView textView : (ArrayList<TextView>) owner.expandedViews) {
			textView.setMaxLines(2);
		}

		int expandedPosition = (Integer) v.getTag();

		// After this runs, expanded is false once a row has been opened and true once it has been
		// closed. So the second click on a row closes it and the third opens it again. The
		// starting position of -1 forces the first click into this branch.
		if (expandedPosition != owner.expandedPosition) {
			((TextView) owner.expandedViews.get(expandedPosition)).setMaxLines(100);
			owner.expanded = false;

		} else {

			if (owner.expanded) {

				((TextView) owner.expandedViews.get(expandedPosition)).setMaxLines(100);
				owner.expanded = false;

			} else {

				((TextView) owner.expandedViews.get(expandedPosition)).setMaxLines(2);
				owner.expanded = true;

			}

		}

		owner.expandedPosition = expandedPosition;

	}
}
