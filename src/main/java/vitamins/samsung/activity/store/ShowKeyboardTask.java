/*
 * Shows the soft keyboard for the search input only while the search layout is visible, so a task
 * that runs after hide opens nothing.
 */
package vitamins.samsung.activity.store;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable
{
    final SearchFocusListener focusListener;

    ShowKeyboardTask(SearchFocusListener searchFocusListener)
    {
        focusListener = searchFocusListener;
    }

    @Override
    public void run()
    {
        if (focusListener.searchBar.layout.getVisibility() == View.VISIBLE)
        {
            focusListener.searchBar.inputMethodManager.showSoftInput(focusListener.searchBar.input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
