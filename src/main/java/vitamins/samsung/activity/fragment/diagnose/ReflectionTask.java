/*
 * Computes the voice level string off the main thread from the fragment's cached SignalStrength
 * through ReflectionLogger, stores it in the fragment's result, then calls complete on the main
 * thread, which redraws the status list.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.AsyncTask;
import android.telephony.SignalStrength;

import vitamins.samsung.activity.util.ReflectionLogger;

class ReflectionTask extends AsyncTask<Void, Void, Void> {

	final Fragment_SD_Test_Report fragment;

	ReflectionTask(Fragment_SD_Test_Report fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		this.fragment.result = ReflectionLogger.dumpLevelValues(SignalStrength.class, this.fragment.signalStrength);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.fragment.complete();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

}
