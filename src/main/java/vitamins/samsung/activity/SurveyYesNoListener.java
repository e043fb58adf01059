/*
 * Handles the survey's yes/no question: yes hides the extra text area and no shows it. Either
 * choice stores the answer and recolors the confirm button.
 */
package vitamins.samsung.activity;

import android.view.View;
import android.widget.RadioGroup;

class SurveyYesNoListener implements RadioGroup.OnCheckedChangeListener {
    final Activity_Survey survey;
    SurveyYesNoListener(Activity_Survey survey){
        this.survey = survey;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.survey_radio2_yes){
            this.survey.editLayout.setVisibility(View.GONE);
            this.survey.q2Answer = "Y";
        }else{
            this.survey.editLayout.setVisibility(View.VISIBLE);
            this.survey.q2Answer = "N";
        }
        if(this.survey.isFormValid()){
            this.survey.confirmButton.setBackgroundResource(R.drawable.btn_orange);
        }else{
            this.survey.confirmButton.setBackgroundResource(R.drawable.btn_orange_alpha);
        }
    }
}
