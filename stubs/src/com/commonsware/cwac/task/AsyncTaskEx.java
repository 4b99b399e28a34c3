/*
 * Stand-in for AsyncTaskEx from the CommonsWare CWAC Task library (com.commonsware.cwac.task,
 * Apache-2.0), which is not served on Maven Central. There it is "Android's AsyncTask with a
 * larger thread pool and unbounded work queue"; here it is plain android.os.AsyncTask, which has
 * the same API (execute, cancel, doInBackground, onPostExecute) that the app uses.
 */
package com.commonsware.cwac.task;

public abstract class AsyncTaskEx<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
