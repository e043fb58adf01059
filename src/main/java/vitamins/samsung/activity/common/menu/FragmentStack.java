/*
 * Stack of CustomFragment objects: the typed push, pop and peek methods synchronize on the stack
 * and cast to CustomFragment, and the overridden add, pop and peek route through them, so adding
 * any other object throws ClassCastException and popping or peeking an empty stack throws
 * EmptyStackException.
 */
package vitamins.samsung.activity.common.menu;

import java.util.Stack;

import vitamins.samsung.activity.fragment.CustomFragment;

public class FragmentStack extends Stack {
    
    public synchronized CustomFragment popFragment() {
        CustomFragment pop = (CustomFragment) super.pop();
        return pop;
    }
    
    public synchronized boolean pushFragment(CustomFragment element) {
        return super.add(element);
    }
    
    @Override
    public boolean add(Object arg0) {
        return pushFragment((CustomFragment) arg0);
    }
    
    public synchronized CustomFragment peekFragment() {
        return (CustomFragment) super.peek();
    }
    
    @Override
    public Object peek() {
        return peekFragment();
    }
    
    @Override
    public Object pop() {
        return popFragment();
    }
}
