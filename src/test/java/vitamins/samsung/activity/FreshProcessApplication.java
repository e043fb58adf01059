package vitamins.samsung.activity;

import android.app.Application;

/**
 * The test host's application (robolectric.properties): each test runs as a new process would,
 * so the app's singletons are made afresh before Robolectric creates the manifest's receivers.
 */
public class FreshProcessApplication extends Application {
    public FreshProcessApplication() {
        try {
            AppHost.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
