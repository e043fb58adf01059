/*
 * Watches the survey's free-text field, caps it at 200 bytes in KSC5601 encoding and refreshes the
 * confirm button after every change.
 */
package vitamins.samsung.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SurveyTextWatcher implements TextWatcher{
    final Activity_Survey survey;
    SurveyTextWatcher(Activity_Survey survey){
        this.survey  = survey;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String textStr = s.toString();
        try{
            // trim the text while it exceeds 200 bytes in KSC5601
            byte[] strBytes = textStr.getBytes("KSC5601");
            // Only the last character is removed per pass. Editing the Editable here triggers
            // afterTextChanged again, so trimming repeats until the byte count is 200 or less.
            if(strBytes.length>200){
                s.delete(s.length()-1,s.length());
            }
        }catch (Exception err){

        }
        if(this.survey.isFormValid()){
            this.survey.confirmButton.setBackgroundResource(R.drawable.btn_orange);
        }else{
            this.survey.confirmButton.setBackgroundResource(R.drawable.btn_orange_alpha);
        }
    }
}
