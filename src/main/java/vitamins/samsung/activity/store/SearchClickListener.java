/*
 * Passes the search field's text to the bar's callback when the button is tapped: empty text
 * cancels, and any other text, even spaces only, confirms.
 */
package vitamins.samsung.activity.store;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
    final SearchBar searchBar;

    SearchClickListener(SearchBar searchBar_)
    {
        searchBar = searchBar_;
    }

    @Override
    public void onClick(View v)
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
}
