package vitamins.samsung.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vitamins.samsung.activity.app.PrefsManager;

/** The survey, offered by the back key on the home screen from the fifth launch. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    static final String SURVEY = "/json/vitamins_survey.asp";

    static Activity_Survey openSurvey(Activity_Main[] main) throws Exception {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.initPreferences(RuntimeEnvironment.getApplication(), "DATA_INFO");
        prefs.setUseCount(4);
        main[0] = (Activity_Main) AppHost.startMain();
        main[0].onBackPressed();
        return (Activity_Survey) AppHost.follow(main[0], 2000);
    }

    static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppHost.settle(100);
    }

    @Test
    public void answersGoToTheBackendAndCloseTheApp() throws Exception {
        Activity_Main[] main = new Activity_Main[1];
        Activity_Survey survey = openSurvey(main);
        int sent = AppHost.backend().surveys().size();

        tap(survey, R.id.survey_radio1_2);
        tap(survey, R.id.survey_radio2_yes);
        tap(survey, R.id.survey_btn_confrim);

        assertTrue(AppHost.until(survey::isFinishing, 5000));
        Map<String, String> answer = AppHost.backend().surveys().get(sent);
        assertEquals("2", answer.get("q1"));
        assertEquals("Y", answer.get("q2"));
        assertEquals("us_en", answer.get("nation"));
        assertEquals("Y", PrefsManager.getInstance().getSurveyYn());
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        shadowOf(main[0]).receiveResult(new Intent(main[0], Activity_Survey.class), Activity.RESULT_OK, null);
        assertTrue(main[0].isFinishing());
    }

    @Test
    public void anEmptyRequiredAnswerIsNotSent() throws Exception {
        Activity_Survey survey = openSurvey(new Activity_Main[1]);
        int requests = AppHost.backend().received(SURVEY).size();

        // No rating yet.
        tap(survey, R.id.survey_radio2_yes);
        tap(survey, R.id.survey_btn_confrim);
        // "No" needs the third answer.
        tap(survey, R.id.survey_radio1_5);
        tap(survey, R.id.survey_radio2_no);
        tap(survey, R.id.survey_btn_confrim);
        AppHost.settle(500);
        assertEquals(requests, AppHost.backend().received(SURVEY).size());
        assertFalse(survey.isFinishing());

        ((EditText) survey.findViewById(R.id.survey_edit)).setText("Store opening hours");
        tap(survey, R.id.survey_btn_confrim);
        assertTrue(AppHost.until(survey::isFinishing, 5000));
        Map<String, String> answer = AppHost.backend().received(SURVEY).get(requests);
        assertEquals("5", answer.get("q1"));
        assertEquals("N", answer.get("q2"));
        assertEquals("Store opening hours", answer.get("q3"));
    }

    @Test
    public void typingPastTheLimitDropsTheNewCharacterOnly() throws Exception {
        Activity_Survey survey = openSurvey(new Activity_Main[1]);
        EditText edit = (EditText) survey.findViewById(R.id.survey_edit);
        String full = new String(new char[199]).replace('\0', 'a') + "b";
        edit.setText(full);
        edit.getText().append("c");
        assertEquals(full, edit.getText().toString());
    }
}
