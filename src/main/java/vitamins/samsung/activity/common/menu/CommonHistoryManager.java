/*
 * A Stack of CustomFragment with synchronized add, pop and peek, used as one menu's fragment
 * history.
 */
package vitamins.samsung.activity.common.menu;

import java.util.Stack;

import vitamins.samsung.activity.fragment.CustomFragment;

public class CommonHistoryManager extends Stack<CustomFragment>{
	
	@Override
	public synchronized boolean add(CustomFragment object) {

		return super.add(object);
	}
	
	@Override
	public synchronized CustomFragment pop(){

		return super.pop();
	}
	
	@Override
	public synchronized CustomFragment peek(){

		return super.peek();
	}
	
	public synchronized CustomFragment getMenu(){

		// Discards the top and returns the entry beneath it; with one or no entries, peek throws
		// EmptyStackException.
		if(size() > 0)pop();
		
		return peek();
	}
}
