/*
 * Handles taps on slide menu group headers. Position 0 opens the intro while keeping the back
 * stack, position 1 replaces the content with favorites, and other groups do nothing here.
 * Returning false lets the list still expand or collapse the tapped group.
 */
package vitamins.samsung.activity.common.menu;

import android.view.View;
import android.widget.ExpandableListView;

import vitamins.samsung.activity.util.Logger;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		
		final MenuListFragment owner;
		
		GroupClickListener(MenuListFragment owner) {
			this.owner = owner;
		}
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			Logger.logDebug("");

			if(groupPosition == 0) { //Intro
				owner.activity.fragmentNavigator.openMenuKeepStack(MenuEntry.INTRO, null);
			} else if(groupPosition == 1) { //Favorite
				owner.activity.fragmentNavigator.replaceMenu(MenuEntry.FAVORITE, null);
			}
			
			return false;
		}
	}
