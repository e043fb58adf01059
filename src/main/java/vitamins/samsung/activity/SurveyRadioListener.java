/*
 * Maps the first survey question's radio buttons to a score from 5 to 1 and then recolors the
 * confirm button by form validity.
 */
package vitamins.samsung.activity;

import android.widget.RadioGroup;

class SurveyRadioListener implements RadioGroup.OnCheckedChangeListener{
    final Activity_Survey survey;
    SurveyRadioListener(Activity_Survey survey){
        this.survey = survey;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.survey_radio1_5:
                this.survey.q1Answer = 5;
                break;
            case R.id.survey_radio1_4:
                this.survey.q1Answer = 4;
                break;
            case R.id.survey_radio1_3:
                this.survey.q1Answer = 3;
                break;
            case R.id.survey_radio1_2:
                this.survey.q1Answer = 2;
                break;
            case R.id.survey_radio1_1:
                this.survey.q1Answer = 1;
                break;
            // An unmatched id, such as the -1 reported when the group is cleared, keeps the
            // previous q1Answer.
            default:
                break;
        }
        // Every listener ends with this same check: the solid orange background when isFormValid
        // passes, the translucent one otherwise.
        if(this.survey.isFormValid()){
            this.survey.confirmButton.setBackgroundResource(R.drawable.btn_orange);
        }else{
            this.survey.confirmButton.setBackgroundResource(R.drawable.btn_orange_alpha);
        }
    }
}
