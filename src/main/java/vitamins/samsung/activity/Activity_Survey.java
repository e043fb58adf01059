/*
 * Survey screen with a five-option question, a yes/no question and a free-text answer. onCreate
 * logs the visit, binds the views and attaches change listeners to both radio groups and the text
 * field. bindLabels fills every visible label from LocalText. The confirm button submits only when
 * isFormValid accepts q1Answer, q2Answer and the text. submitSurvey then sends the answers with
 * nation, version and model, and hands the reply to SurveyAsyncListener.
 */
package vitamins.samsung.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.Logger;

/**
 * 설문 액티비티.
 *
 */
public class Activity_Survey extends Activity implements View.OnClickListener {

	LinearLayout editLayout;
	private RadioGroup question1Group;
	private RadioGroup question2Group;

	Button confirmButton;

	private RadioButton question1Option1;
	private RadioButton question1Option2;
	private RadioButton question1Option3;
	private RadioButton question1Option4;
	private RadioButton question1Option5;

	private RadioButton question2Yes;
	private RadioButton question2No;

	private EditText answerInput;

	private TextView titleView;
	private TextView question1Label;
	private TextView question2Label;
	private TextView question3Label;

	/** 공용 객체 **/
	AppData appInfo = AppData.getInstance();
	private RequestManager apiClient = RequestManager.getInstance();
	public PrefsManager prefs = PrefsManager.getInstance();
	public LocalText strings = new LocalText();

	/** 변수 선언 **/
	/** 질문에 대한 답변 변수 **/
	int q1Answer = 0;
	/**
	 * Only "Y" or "N" can pass validation; the initial empty string fails.
	 */
	String q2Answer = "";

	/**
	 * Every finish, including one triggered from a listener, slides the screen out toward the
	 * bottom.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window is stretched to full width and height and slides in from the bottom, with no
		// exit animation for the screen behind it.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.overridePendingTransition(R.anim.push_bottom_in, 0);

		appInfo.insertLog(MenuEntry.SURVEY, null, "");
		appInfo.sendAnalyticsEvent(MenuEntry.SURVEY, null, "", "");

		setContentView(R.layout.activity_survey);

		// 설문 레이아웃
		editLayout = (LinearLayout) findViewById(R.id.survey_edit_layout);

		// 라디오 그룹 반환
		question1Group = (RadioGroup) findViewById(R.id.survey_radio1);
		question1Group.setOnCheckedChangeListener(new SurveyRadioListener(this));

		question2Group = (RadioGroup) findViewById(R.id.survey_radio2);
		question2Group.setOnCheckedChangeListener(new SurveyYesNoListener(this));

		confirmButton = (Button) findViewById(R.id.survey_btn_confrim);
		confirmButton.setOnClickListener(this);

		question1Option1 = (RadioButton) findViewById(R.id.survey_radio1_1);
		question1Option2 = (RadioButton) findViewById(R.id.survey_radio1_2);
		question1Option3 = (RadioButton) findViewById(R.id.survey_radio1_3);
		question1Option4 = (RadioButton) findViewById(R.id.survey_radio1_4);
		question1Option5 = (RadioButton) findViewById(R.id.survey_radio1_5);
		question2Yes = (RadioButton) findViewById(R.id.survey_radio2_yes);
		question2No = (RadioButton) findViewById(R.id.survey_radio2_no);

		answerInput = (EditText) findViewById(R.id.survey_edit);

		titleView = (TextView) findViewById(R.id.survey_title);
		question1Label = (TextView) findViewById(R.id.survey_q1);
		question2Label = (TextView) findViewById(R.id.survey_q2);
		question3Label = (TextView) findViewById(R.id.survey_q3);

		bindLabels();

		answerInput.addTextChangedListener(new SurveyTextWatcher(this));
	}


	/**
	 * The options of the first question take their keys in reverse order: option 1 shows awq15,
	 * down to option 5, which shows awq11.
	 */
	private void bindLabels() {
		titleView.setText(strings.lookupTextOrPlaceholder("survey_title_title"));

		question1Option1.setText(strings.lookupTextOrPlaceholder("survey_title_awq15"));
		question1Option2.setText(strings.lookupTextOrPlaceholder("survey_title_awq14"));
		question1Option3.setText(strings.lookupTextOrPlaceholder("survey_title_awq13"));
		question1Option4.setText(strings.lookupTextOrPlaceholder("survey_title_awq12"));
		question1Option5.setText(strings.lookupTextOrPlaceholder("survey_title_awq11"));
		question2Yes.setText(strings.lookupTextOrPlaceholder("survey_title_awq21"));
		question2No.setText(strings.lookupTextOrPlaceholder("survey_title_awq22"));

		question1Label.setText(strings.lookupTextOrPlaceholder("survey_title_titleq1"));
		question2Label.setText(strings.lookupTextOrPlaceholder("survey_title_titleq2"));
		question3Label.setText(strings.lookupTextOrPlaceholder("survey_title_titleq3"));

		confirmButton.setText(strings.lookupTextOrPlaceholder("ok"));
	}

	/**
	 * & binds tighter than ||, so "Y" passes on its own while "N" also needs non-empty text. For
	 * example, q1Answer 3 with "N" and empty text fails, but with "Y" and empty text it passes.
	 */
	final boolean isFormValid() {
		boolean rtn = false;

		if(q1Answer != 0){
			if(q2Answer.equals("Y") || q2Answer.equals("N") & !answerInput.getText().toString().equals("")){
				rtn = true;
			}
		}

		return rtn;
	}

	/**
	 * Only the confirm button is handled, and an invalid form is ignored without any feedback.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.survey_btn_confrim:
			if (isFormValid()) {
				submitSurvey(true);
			}
			break;
		}
	}

	/** 서버에 설문 결과를 전송. 결과 수신 시 SurveyAsyncListener 호출. **/
	private void submitSurvey(boolean force){

		// q1 is sent as decimal text, so 4 gives "4". q3 is the raw text field, which is empty
		// when the answer is "Y" and nothing was typed.
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("nation", appInfo.nationLangCode);
		param.put("version", appInfo.appVersion);
		param.put("model", appInfo.deviceId);
		param.put("q1", String.valueOf(q1Answer));
		param.put("q2", q2Answer);
		param.put("q3", answerInput.getText().toString());

		Logger.logDebug("param : " + param);
		apiClient.startRequestWithListener(this, appInfo.surveyUrl, param, force, new SurveyAsyncListener(this));
	}

}
