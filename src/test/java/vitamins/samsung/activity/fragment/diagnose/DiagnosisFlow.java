package vitamins.samsung.activity.fragment.diagnose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.fragment.CustomFragment;

/** Goes through the self-diagnosis as a person does: the app's start, the dashboard, a group, a test's start page. */
final class DiagnosisFlow {

    Activity_Main main;

    /** From the app's start: the slide menu's self-diagnosis, then the dashboard's buttons named, then "start test". */
    void start(String... dashboard) throws Exception {
        main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 2, 2);
        for (String name : dashboard) click(name);
        click("txt_btn_test_start");
    }

    CustomFragment current() {
        return (CustomFragment) main.fragmentNavigator.getCurrentFragment();
    }

    /** The shown view, in the current screen, whose id name or text is name (waiting for it to show). */
    View view(String name) throws Exception {
        View[] v = new View[1];
        if (!AppHost.until(() -> (v[0] = find(current().getView(), name)) != null, 3000)) {
            throw new AssertionError("no view " + name + " on " + current().getClass().getSimpleName());
        }
        return v[0];
    }

    void click(String name) throws Exception {
        view(name).performClick();
        AppHost.settle(300);
    }

    String text(String name) throws Exception {
        return ((TextView) view(name)).getText().toString();
    }

    /** From the success or fail page back to the dashboard, then the report: the result it shows for title. */
    String reportResult(String title) throws Exception {
        click("btn_ok");
        click("txt_btn_test_report");
        View row = find(current().getView(), title);
        return row == null ? null : ((TextView) ((View) row.getParent()).findViewById(R.id.txt_test_item_result)).getText().toString();
    }

    static View find(View v, String name) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() > 0) {
            try {
                if (name.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (Exception ignored) { }
        }
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
