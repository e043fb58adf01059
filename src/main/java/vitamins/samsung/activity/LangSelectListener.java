/*
 * Applies a language picked in the dialog to the init screen: it shows the language's name and
 * keeps its nation code and object. Picking the current language changes nothing.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.LanguageSelectListener;
import vitamins.samsung.activity.vo.VO_lang;

class LangSelectListener implements LanguageSelectListener {
    final Activity_Init init;

    LangSelectListener(Activity_Init initActivity) {
        init = initActivity;
    }

    @Override
    public void onLanguageSelected(VO_lang lang) {
        init.nationNameText.setText(lang.getName());
        init.nationCode = lang.getNation();
        init.nationVo = lang;
    }

    @Override
    public void onSameLanguageSelected() {
    }
}
