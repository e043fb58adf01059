/*
 * Receives a LanguageDialog pick, or a tap on the current language.
 */
package vitamins.samsung.activity.dialog;

import vitamins.samsung.activity.vo.VO_lang;

public interface LanguageSelectListener {

    void onSameLanguageSelected();

    void onLanguageSelected(VO_lang language);
}
