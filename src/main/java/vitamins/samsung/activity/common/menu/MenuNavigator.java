/*
 * Keeps one stack of fragments for each MenuEntry value and swaps them in and out of
 * R.id.main_frame through FragmentManager transactions. The stacks list is filled in the same
 * order as MenuEntry.values(), so currentIndex selects both the active entry in menuItems and its
 * stack; it stays -1 until the first navigation. The open and replace methods move currentIndex to
 * the chosen entry. They then either show the top of that entry's stack again or create a new
 * instance of the entry's target class and push it. addMenuFragment, goBack and showTop push or
 * pop within the current stack instead, and currentFragment is set to the fragment those methods
 * show or add.
 */
package vitamins.samsung.activity.common.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.fragment.Fragment_SD_Main;

public class MenuNavigator {
	private Activity_Main activity;
	public FragmentManager fragmentManager;
	/**
	 * Filled from MenuEntry.values() by initStacks; each position matches the same position in
	 * stacks.
	 */
	private MenuEntry[] menuItems;
	/**
	 * Raw-typed list of one FragmentStack per menu entry, so every read casts the stack to
	 * FragmentStack and its elements to CustomFragment or Fragment.
	 */
	private ArrayList stacks;
	/**
	 * -1 means no menu has been opened yet; clearStack, topIndex and isSdMenu treat -1 as nothing
	 * to do, while methods that index stacks directly need a menu opened first.
	 */
	private int currentIndex = -1;
	private CustomFragment currentFragment;
	/**
	 * Cleared by endTransition; nothing in this class sets it to true.
	 */
	public boolean locked = false;

	public MenuNavigator(FragmentManager fm, Activity_Main activity) {
		fragmentManager = fm;
		stacks = new ArrayList();		
		this.activity = activity;
		// initStacks has to run before any navigation below, because every lookup walks menuItems
		// and indexes stacks.
		initStacks();
		
		if (activity.crossover != null) {
			navigateToCode(activity.crossover.getMenu());
		} else {
			if (activity.menuType != 0) {
				openTestDialog(activity.menuType);
			} else {
				navigateTo(MenuEntry.INTRO);
			}
		}
	}

	/**
	 * Scans only the current menu's stack and matches by menu code, not by fragment class; a null
	 * entry gives false. currentIndex must already be set, since stacks.get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private boolean hasFragmentFor(MenuEntry find) {
		boolean hasFragment = false;
		
		if (find != null) {
			for (int i = 0; i < ((FragmentStack) stacks.get(currentIndex)).size(); i++ ) {
				if (((CustomFragment) ((FragmentStack) stacks.get(currentIndex)).get(i)).menuItem.getCode() == find.getCode()) {
					hasFragment = true;
					break;
				}
			}
		}
		
		return hasFragment;
	}
	

	/**
	 * Returns its argument only when that stack is non-empty and its bottom fragment has the class
	 * that menuItems[currentIndex] targets, otherwise -1. Class.toString() yields text like "class
	 * a.b.Foo", so element 1 of the split is the qualified name. The target side always reads the
	 * currentIndex field, not the argument.
	 */
	private int findStackIndex(int currentIndex2) {

		if ((stacks.get(currentIndex2) != null)
				&& (((FragmentStack) stacks.get(currentIndex2)).size() != 0)) {
			String[] first = ((CustomFragment) ((FragmentStack) stacks
                    .get(currentIndex2)).get(0)).getClass().toString().trim().split(" ");
			
			String[] target = menuItems[currentIndex].getTarget().toString().trim().split(" ");
					
			if (!first[1].equals(target[1])) {
				return -1;
			}
		} else {
			return -1;
		}
		return currentIndex2;
	}

	/**
	 * Hides and removes every fragment of the stack in one transaction, then empties the stack; -1
	 * is ignored. If anything throws, the stack is not cleared and nothing is committed.
	 */
	private void clearStack(int stackIndex) {
		if (stackIndex != -1) {
			FragmentTransaction ft = fragmentManager.beginTransaction();

			int i = 0;
	
			try {
				for (i = 0; i < ((FragmentStack)stacks.get(stackIndex)).size(); i++) {
					ft.hide((Fragment)((FragmentStack)stacks.get(stackIndex)).get(i));
					ft.remove((Fragment)((FragmentStack)stacks.get(stackIndex)).get(i));
				}	
	
				((FragmentStack)stacks.get(stackIndex)).clear();
	
				ft.commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

		
	/**
	 * Pops the current stack's top and removes it with a slide-out animation; currentFragment is
	 * not updated here, so the caller has to pick the next fragment afterwards.
	 */
	private void removeCurrentFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		ft.setCustomAnimations(0, R.anim.slide_out_right);

		try {
			Fragment target = ((FragmentStack) stacks.get(currentIndex))
					.popFragment();
			ft.hide(target);
			ft.remove(target);
			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initStacks() {

		menuItems = MenuEntry.values();

		int count = menuItems.length;
		
		for (int i = 0; i < count; i++) {

			stacks.add(new FragmentStack());

		}
	}
	
	
	/**
	 * Linear search by code; returns null when no entry has that code.
	 */
	public MenuEntry findMenuItem(int code) {
		MenuEntry entry = null;		
		int count = menuItems.length;
		for (int i = 0; i < count; i++) {
			if (code == menuItems[i].getCode()) {
				entry = menuItems[i];
				break;
			}
		}		
		return entry;
	}
	
	
	
	/**
	 * Does nothing unless the current stack holds at least two fragments, so the root fragment is
	 * never popped. hideAll commits its own transaction first; then the top is removed and the
	 * fragment below it is shown again with the given bundle.
	 */
	public void showTop(HashMap bundle) {
		if (((FragmentStack) stacks.get(currentIndex)).size() > 1) {
			hideAll();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setCustomAnimations(0, R.anim.slide_out_right);
			try {
				// get top fragment
				Fragment target = ((FragmentStack) stacks.get(currentIndex))
						.popFragment();

				ft.hide(target);
				ft.remove(target);

				// After the pop the new top sits at size - 1: a stack of 3 becomes 2, and element
				// 1 is shown.
				currentFragment = (CustomFragment) ((FragmentStack) stacks
						.get(findStackIndex(currentIndex))).get(((FragmentStack) stacks
						.get(findStackIndex(currentIndex))).size() - 1);

				currentFragment.bundle = bundle;

				ft.show(currentFragment);

				ft.commit();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void navigateTo(MenuEntry menu) {
		replaceMenu(menu, null);
		
	}
	
	
	
	/**
	 * Pushes a new fragment onto the current stack without changing currentIndex. It is skipped if
	 * that stack already holds a fragment whose menu code equals menu's. A null menu only closes
	 * the sliding menu.
	 */
	public void addMenuFragment(MenuEntry menu, HashMap bundle) {
		
		if (hasFragmentFor(menu)) {
			return;
		} else {
			if (activity.getSlidingMenu().isOpened()) { 					
				activity.getSlidingMenu().close();				
			}
								
			MenuEntry target = null;
			int size = menuItems.length;
			
			if (menu != null) {
				for (int i = 0; i < size; i++) {
					if (menu.name().trim().equals(menuItems[i].name())) {
						target = menuItems[i];
						break;
					}
				}

				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_right, 0);
				try {
					// The target class is instantiated by reflection, so it needs an accessible
					// no-argument constructor; on failure the exception is printed and nothing is
					// pushed or committed.
					currentFragment = (CustomFragment) target.getTarget()
							.newInstance();
					((FragmentStack) stacks.get(currentIndex))
							.pushFragment(currentFragment);

					ft.add(R.id.main_frame, currentFragment);
					// bundle and menuItem are set before commit, and FragmentManager runs
					// committed transactions later, so both are in place before the fragment's
					// lifecycle starts.
					currentFragment.bundle = bundle;
					currentFragment.menuItem = target;

					ft.addToBackStack(null);

					ft.commit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
		
	}
	
	
	/**
	 * False before any menu is opened, because currentIndex is still -1.
	 */
	public boolean isSdMenu() {
		if ((currentIndex >= 0)
				&& (menuItems[currentIndex].getMenuType() == R.id.MENU_TYPE_SD)) {

			return true;
		}
		return false;
	}

	/**
	 * Like showTop, but other stacks stay visible and the revealed fragment keeps its existing
	 * bundle; a stack with a single fragment is left alone.
	 */
	public void goBack() {
		if (((FragmentStack) stacks.get(currentIndex)).size() > 1) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setCustomAnimations(0, R.anim.slide_out_right);
			try {
				// get top fragment
				Fragment target = ((FragmentStack) stacks.get(currentIndex))
						.popFragment();

				currentFragment = (CustomFragment) ((FragmentStack) stacks
						.get(findStackIndex(currentIndex))).get(((FragmentStack) stacks
						.get(findStackIndex(currentIndex))).size() - 1);

				ft.show(currentFragment);
				ft.hide(target);
				ft.remove(target);
				ft.commit();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 9018 is the code of TestType.DOWNLOAD. It opens SD_CLEAN_APP_MANAGER with the activity's tab
	 * index, while every other type opens SD_TEST_CONFIRM with the type under "type".
	 */
	public void openTestDialog(int type) {
		
		HashMap<String, Object> bundle = new LinkedHashMap<>();
		
		switch (type) {
		case 9018:
			// clean app manager opens on the activity's tab index
			bundle.put("tab_index", activity.tabIndex);
			openMenu(MenuEntry.SD_CLEAN_APP_MANAGER, bundle);
			return;

		default:
			break;

		}
		
		bundle.put("type", type);
		
		openMenu(MenuEntry.SD_TEST_CONFIRM, bundle);

		
	}

	
	

	/**
	 * Hides every fragment, then empties the current stack unless the shown fragment is
	 * Fragment_Intro or Fragment_SD_Main, so those two keep their stacks for reuse. Before the
	 * first navigation currentFragment is null, both instanceof checks fail, and clearStack(-1)
	 * does nothing.
	 */
	public void replaceMenu(MenuEntry menu, HashMap bundle) {
		
		MenuEntry target = null;
		
		hideAll();
		
		Fragment shown = getCurrentFragment();
		

		if (!(shown instanceof Fragment_Intro)
				&& !(shown instanceof Fragment_SD_Main)) {
			clearStack(currentIndex);
		}

		int size = menuItems.length;
		// A name match sets currentIndex to the entry's position, which selects the stack used
		// below.
		for (int i = 0; i < size; i++) {

			if (menu.name().trim().equals(menuItems[i].name())) {
				target = menuItems[i];
				currentIndex = i;
				break;
			}
		}

		if (activity.getSlidingMenu().isOpened()) {
			activity.getSlidingMenu().close();
			
		}
		
		// Reuse path: the stack already starts with this entry's target class, so its top receives
		// the new bundle and is shown instead of a new instance being created.
		if (findStackIndex(currentIndex) != -1) {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			
			currentFragment = (CustomFragment) ((FragmentStack) stacks.get(currentIndex)).get(((FragmentStack) stacks.get(currentIndex)).size() - 1);

			currentFragment.bundle = bundle;

			currentFragment.menuItem = target;			

			ft.show(currentFragment);

			ft.commit();

		} else {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			try {
				
				
				// Otherwise a new instance is created, pushed, and added to main_frame;
				// addToBackStack also records the transaction on FragmentManager's own back stack.
				currentFragment = (CustomFragment) menuItems[currentIndex].getTarget().newInstance();

				currentFragment.bundle = bundle;

				currentFragment.menuItem = target;
				((FragmentStack) stacks.get(currentIndex))

						.pushFragment(currentFragment);

				ft.add(R.id.main_frame, currentFragment);

				ft.addToBackStack(null);

				ft.commit();
				
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public void hideAllExceptTop() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		int i, j;
		try {
			for (i = 0; i < stacks.size(); i++) {
				for (j = 0; j < ((FragmentStack) stacks.get(i)).size(); j++) {
					// True for every element except the last one of the current stack, which stays
					// visible.
					if (((i == currentIndex) & (j == ((FragmentStack) stacks
							.get(i)).size() - 1)) == false) {
						ft.hide((Fragment) ((FragmentStack) stacks.get(i))
								.get(j));
					}
				}
			}
			
			ft.commit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Unknown codes fall back to INTRO; either way the result goes through replaceMenu with a null
	 * bundle.
	 */
	public void navigateToCode(int code) {
		MenuEntry found = null;

		int count = menuItems.length;
		for (int i = 0; i < count; i++) {
			if (code == menuItems[i].getCode()) {
				found = menuItems[i];
				break;
			}
		}
		
		if (found != null) {
			replaceMenu(found, null);
		} else {
			replaceMenu(MenuEntry.INTRO, null);
		}
		
	}

	/**
	 * Same flow as replaceMenu, but without hideAll first, so fragments in other stacks keep their
	 * current visibility.
	 */
	public void openMenu(MenuEntry menu, HashMap bundle) {
		

		MenuEntry target = null;
		Fragment shown = getCurrentFragment();

		if (!(shown instanceof Fragment_Intro)
				&& !(shown instanceof Fragment_SD_Main)) {
			clearStack(currentIndex);
		}

		int size = menuItems.length;
		for (int i = 0; i < size; i++) {

			if (menu.name().trim().equals(menuItems[i].name())) {
				target = menuItems[i];
				currentIndex = i;
				break;
			}
		}

		if (activity.getSlidingMenu().isOpened()) {
			activity.getSlidingMenu().close();
			
		}
		
		if (findStackIndex(currentIndex) != -1) {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			
			currentFragment = (CustomFragment) ((FragmentStack) stacks.get(currentIndex)).get(((FragmentStack) stacks.get(currentIndex)).size() - 1);

			currentFragment.bundle = bundle;

			currentFragment.menuItem = target;			

			ft.show(currentFragment);

			ft.commit();

		} else {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			try {
				
				
				currentFragment = (CustomFragment) menuItems[currentIndex].getTarget().newInstance();

				currentFragment.bundle = bundle;

				currentFragment.menuItem = target;
				((FragmentStack) stacks.get(currentIndex))

						.pushFragment(currentFragment);

				ft.add(R.id.main_frame, currentFragment);

				ft.addToBackStack(null);

				ft.commit();
				
				

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		

	}

	/**
	 * One transaction hides every fragment in every stack; nothing is removed, so all stacks keep
	 * their contents.
	 */
	public void hideAll() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		int i, j;
		try {
			for (i = 0; i < stacks.size(); i++) {
				for (j = 0; j < ((FragmentStack) stacks.get(i)).size(); j++) {
					ft.hide((Fragment) ((FragmentStack) stacks.get(i)).get(j));
				}
			}

			ft.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike openMenu, hides everything first and clears the current stack whenever the shown
	 * fragment is not Fragment_Intro, including when it is Fragment_SD_Main.
	 */
	public void openMenuKeepStack(MenuEntry menu, HashMap bundle) {
		hideAll();

		MenuEntry target = null;
		Fragment shown = getCurrentFragment();

		if (!(shown instanceof Fragment_Intro)) {
			clearStack(currentIndex);
		}

		int size = menuItems.length;
		for (int i = 0; i < size; i++) {

			if (menu.name().trim().equals(menuItems[i].name())) {
				target = menuItems[i];
				currentIndex = i;
				break;
			}
		}

		if (activity.getSlidingMenu().isOpened()) {
			activity.getSlidingMenu().close();
			
		}
		
		if (findStackIndex(currentIndex) != -1) {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			
			currentFragment = (CustomFragment) ((FragmentStack) stacks.get(currentIndex)).get(((FragmentStack) stacks.get(currentIndex)).size() - 1);

			currentFragment.bundle = bundle;

			currentFragment.menuItem = target;			

			ft.show(currentFragment);

			ft.commit();

		} else {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			try {
				
				currentFragment = (CustomFragment) menuItems[currentIndex].getTarget().newInstance();

				currentFragment.bundle = bundle;
				currentFragment.menuItem = target;
				((FragmentStack) stacks.get(currentIndex))

						.pushFragment(currentFragment);

				ft.add(R.id.main_frame, currentFragment);

				ft.addToBackStack(null);

				ft.commit();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}


	}

	/**
	 * Index of the current stack's top: -1 before any menu is opened and -1 for an empty stack; a
	 * stack of 3 gives 2.
	 */
	public int topIndex() {
		if (currentIndex < 0) {
			return -1;
		}
		return ((FragmentStack) stacks.get(currentIndex)).size() - 1;
	}

	/**
	 * Switches currentIndex without hiding or clearing anything, and plays the slide-in animation
	 * on both the reuse and the new-instance paths.
	 */
	public void openMenuWithAnimation(MenuEntry menu, HashMap bundle) {
		
		MenuEntry target = null;
		
		int size = menuItems.length;
		
		for (int i = 0; i < size; i++) {

			if (menu.name().trim().equals(menuItems[i].name())) {
				target = menuItems[i];
				currentIndex = i;
				break;
			}
		}

		if (activity.getSlidingMenu().isOpened()) {
			activity.getSlidingMenu().close();
			
		}
		
		if (findStackIndex(currentIndex) != -1) {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			ft.setCustomAnimations(R.anim.slide_in_right, 0);

			
			currentFragment = (CustomFragment) ((FragmentStack) stacks.get(currentIndex)).get(((FragmentStack) stacks.get(currentIndex)).size() - 1);

			currentFragment.bundle = bundle;

			currentFragment.menuItem = target;			

			ft.show(currentFragment);

			ft.commit();

		} else {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			ft.setCustomAnimations(R.anim.slide_in_right, 0);

			try {
				
				currentFragment = (CustomFragment) menuItems[currentIndex].getTarget().newInstance();

				currentFragment.bundle = bundle;

				currentFragment.menuItem = target;
				
				((FragmentStack) stacks.get(currentIndex))

						.pushFragment(currentFragment);

				ft.add(R.id.main_frame, currentFragment);

				ft.addToBackStack(null);

				ft.commit();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	public CustomFragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Called when a fragment's transition animation ends or the fragment is hidden: navigation is
	 * unlocked again.
	 */
	public void endTransition() {
		locked = false;
	}

	/**
	 * Hides everything, then pops and removes the current top before switching, so the fragment
	 * being left is dropped rather than kept in its stack. The chosen menu then goes through the
	 * same reuse-or-create step as openMenu.
	 */
	public void openMenuRemovingCurrent(MenuEntry menu, HashMap bundle) {

		hideAll();

		removeCurrentFragment();		
		
		MenuEntry target = null;
	
		int size = menuItems.length;
		for (int i = 0; i < size; i++) {

			if (menu.name().trim().equals(menuItems[i].name())) {
				target = menuItems[i];
				currentIndex = i;
				break;
			}
		}

		if (activity.getSlidingMenu().isOpened()) {
			activity.getSlidingMenu().close();
			
		}
		
		if (findStackIndex(currentIndex) != -1) {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			
			currentFragment = (CustomFragment) ((FragmentStack) stacks.get(currentIndex)).get(((FragmentStack) stacks.get(currentIndex)).size() - 1);

			currentFragment.bundle = bundle;

			currentFragment.menuItem = target;			

			ft.show(currentFragment);

			ft.commit();

		} else {
			
			FragmentTransaction ft = fragmentManager.beginTransaction();

			try {
				
				currentFragment = (CustomFragment) menuItems[currentIndex].getTarget().newInstance();

				currentFragment.bundle = bundle;
				currentFragment.menuItem = target;
				((FragmentStack) stacks.get(currentIndex))

						.pushFragment(currentFragment);

				ft.add(R.id.main_frame, currentFragment);

				ft.addToBackStack(null);

				ft.commit();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
	}
}
