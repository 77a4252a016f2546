// Stand-in for the lock-pattern library's LoadingView task (not served): shows a progress view while slow work runs.
package haibison.android.lockpattern.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class LoadingView<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final View progressView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            progressView.setVisibility(View.VISIBLE);
        }
    };

    public LoadingView(Context context, View progressView) {
        this.progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // shown only if the work takes longer than half a second
        if (progressView != null) {
            handler.postDelayed(showProgress, 500);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        hideProgress();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        hideProgress();
    }

    private void hideProgress() {
        handler.removeCallbacks(showProgress);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
