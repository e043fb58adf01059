/*
 * Caches a language row's name and divider views so getView skips repeated lookups.
 */
package vitamins.samsung.activity.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class LanguageViewHolder {

    final LanguageAdapter adapter;

    ImageView dividerView;
    TextView nameView;

    LanguageViewHolder(LanguageAdapter adapter) {
        this.adapter = adapter;
    }
}
