package com.sysabex.twellness.util;

import android.os.AsyncTask;
import android.util.Log;

public class BaseAsyncTask<T1, T2, T3> extends AsyncTask<T1,T2,T3>{

	    @Override
	    protected T3 doInBackground(T1... params) {
	        T3 resultModel  = null;
	        /*
	          If exception occurs while performing task, this will allow our interface to
	          return null to the respective listener.

	          It is our derived classes responsibility to check if the result is null or not!
	        */
	        try {
	            resultModel = doInBackgroundThread(params);
	        } catch (Exception e){
	            // After cancel(true), AsyncTask hands the null result to onCancelled instead of
	            // onPostExecute.
	            this.cancel(true);
	            Log.d("baseasynctask", "canceled");
	        }
	        return resultModel;
	    }

	    /**
	     * Subclasses override this. The default returns null, which doInBackground passes on as
	     * the result.
	     */
	    protected  T3 doInBackgroundThread(T1... params){
	        return null;
	    }
}
