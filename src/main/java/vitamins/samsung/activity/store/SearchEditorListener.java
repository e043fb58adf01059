/*
 * Treats the keyboard's search action like the button: empty text cancels through the callback and
 * other text confirms; every other action id is ignored.
 */
package vitamins.samsung.activity.store;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener
{
    final SearchBar searchBar;

    SearchEditorListener(SearchBar searchBar_)
    {
        searchBar = searchBar_;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            String value = searchBar.input.getText().toString();

            if (value.equals(""))
            {
                searchBar.callback.onCancelListener();
            }
            else
            {
                searchBar.callback.onConfirmListener(value);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
