package app.media.loader;

import android.content.Context;
import android.os.AsyncTask;

import cydebex.applock.TCBackGroundsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image URL into TCBackGroundsActivity.backgroundDir, under the URL's file name, and
 * reports the outcome to its listener on the main thread.
 */
public class ImageDownloader {

	public interface DownloadListener {
		void onDownloaded();

		void onDownloadFailed();
	}

	public Context context;
	public DownloadListener listener;

	public ImageDownloader(Context context, DownloadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void download(String url) {
		new DownloadTask().execute(url);
	}

	public class DownloadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		public Boolean doInBackground(String... params) {
			File target = new File(TCBackGroundsActivity.backgroundDir, new File(params[0]).getName());
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(params[0]).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.close();
				in.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// A partly written file would count as downloaded, so it is removed
				target.delete();
				return false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		public void onPostExecute(Boolean downloaded) {
			if (downloaded) {
				listener.onDownloaded();
			} else {
				listener.onDownloadFailed();
			}
		}
	}
}
