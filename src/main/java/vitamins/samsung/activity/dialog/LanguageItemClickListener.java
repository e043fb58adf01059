package vitamins.samsung.activity.dialog;

import android.view.View;
import android.widget.AdapterView;

import vitamins.samsung.activity.vo.VO_lang;

/**
 * Handles a tap on a language row. A language not yet selected closes the dialog and is passed to
 * onLanguageSelected. Tapping the selected one leaves the dialog open and calls
 * onSameLanguageSelected. Both calls are skipped when no listener is set.
 */
class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    final LanguageDialog dialog;

    LanguageItemClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        VO_lang language = (VO_lang) this.dialog.languages.get(position);

        if (!language.isSelected()) {
            this.dialog.dismiss();
            if (this.dialog.listener != null)
                this.dialog.listener.onLanguageSelected(language);
        } else {
            if (this.dialog.listener != null)
                this.dialog.listener.onSameLanguageSelected();
        }
    }
}
