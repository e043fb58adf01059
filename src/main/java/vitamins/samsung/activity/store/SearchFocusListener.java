/*
 * On any focus change, gained or lost, posts to the input's queue a task that may show the
 * keyboard.
 */
package vitamins.samsung.activity.store;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener
{
    final SearchBar searchBar;

    SearchFocusListener(SearchBar searchBar_)
    {
        searchBar = searchBar_;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        searchBar.input.post(new ShowKeyboardTask(this));
    }
}
