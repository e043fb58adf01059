/*
 * Runs Fragment_SD_Clean_Up.getCacheFileSize on an AsyncTask worker thread, then hands a null
 * result to the optional listener on the UI thread. The cache total itself reaches the screen
 * through the fragment's handler, not through this task.
 */
package vitamins.samsung.activity.fragment.manager;

import android.os.AsyncTask;

import vitamins.samsung.activity.callback.TaskListener;

class LoadData extends AsyncTask<Void, Void, Void>{ 
    final Fragment_SD_Clean_Up fragment;
    private TaskListener mListener;
     
    public LoadData(Fragment_SD_Clean_Up fragment, TaskListener listen) {
         super();
         this.fragment = fragment;
         mListener = listen;
     }
     @Override
     protected Void doInBackground(Void... params) {
         fragment.getCacheFileSize();
         return null;
     }

     protected void onPostExecute(Void result) {           
         if (mListener != null) mListener.onEndTask(result);
         super.onPostExecute(result);
     }

     protected void onPreExecute() {
              
         super.onPreExecute();
     }   
 }
