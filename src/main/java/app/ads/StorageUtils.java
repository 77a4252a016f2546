/*
 * Static file and device helpers: file-type tables, media scanning, choosing a storage root by
 * Android version, checking for a connected network, and a dialog that offers to mail the user's
 * email and password. The dialog's send button starts SendMailTask only when isNetworkConnected
 * reports a connection. Its cancel button also finishes the forgot-passcode screen if that screen
 * is open.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("NewApi")
public class StorageUtils {
    public static String path;
    /**
     * This array runs parallel to fileTypeIcons: the extension at index i uses the icon at index
     * i, so "docx" at index 2 maps to the doc icon. Both arrays must keep the same length and
     * order.
     */
    public static final String[] fileTypeExtensions = {"pdf", "doc", "docx", "txt", "apk", "mp3", "jpg", "jpeg", "png"};
    public static final ArrayList<String> imageExtensions = new ArrayList<>(Arrays.asList("jpg", "jpeg", "png", "tif", "gif", "webp"));
    public static final ArrayList<String> videoExtensions = new ArrayList<>(Arrays.asList("mp4", "avi", "wmv", "mov",
            "WEBM", "MPG", "MP2", "MPEG", "MPE", "MPV", "OGG", "M4P", "M4V"));
    public static final ArrayList<String> audioExtensions = new ArrayList<>(Arrays.asList("mp3", "MPA", "AAC", "OGA", "m4a"));
    public static final ArrayList<String> documentExtensions = new ArrayList<>(Arrays.asList("pdf", "doc", "txt", "json", "apk",
            "ppt", "docx", "txt", "apk"));
    public static final int[] fileTypeIcons = {R.drawable.ic_filetype_pdf, R.drawable.ic_filetype_doc, R.drawable.ic_filetype_doc,
            R.drawable.ic_filetype_text, R.drawable.ic_filetype_apk, R.drawable.ic_filetype_music, R.drawable.ic_filetype_img,
            R.drawable.ic_filetype_img, R.drawable.ic_filetype_img};

    public static int mode = 1;

    public static void scanMediaFile(Context context, String path) {
        try {
            // A null MIME-type array lets the scanner infer the type from the file extension. The
            // callback only logs the path and the resulting URI, and any exception is dropped.
            MediaScannerConnection.scanFile(context,
                    new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Exception e) {
        }
    }
    /**
     *  @param environmentName name of the env variable
     *  @param path fallback path used when the variable is not set
     */
    public static File getEnvFile(String environmentName, String path) {
        String value = System.getenv(environmentName);
        return value == null ? new File(path) : new File(value);
    }
    public static String getStoragePath(Context mContext) {
        String path=null;
        // Up to Android Q the shared external storage root is used. If that comes back empty, and
        // on every later version, the app-specific external files directory is used instead.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
            path=Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path!=null && path.length()>=1){

                return path;
            }
            else {
                path=mContext.getExternalFilesDir(null).getAbsolutePath();
                return path;
            }
        }
        path=mContext.getExternalFilesDir(null).getAbsolutePath();
        return path;
    }
    public static String getRootStoragePath(Context mContext) {
        String path=null;
        File f = null;

        // This uses the same version split as getStoragePath, but the fallback up to Q is the
        // app's Movies folder. Above Q the path comes from the EXTERNAL_STORAGE variable or
        // "/storage/emulated/0/". File drops the trailing slash, so that fallback returns
        // "/storage/emulated/0".
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
            path=Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path!=null && path.length()>=1){

                return path;
            }else {
                f= mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                return f.getAbsolutePath();
            }
        }else  {
            f= getEnvFile("EXTERNAL_STORAGE", "/storage/emulated/0/");

            path=f.getAbsolutePath();
            return path;
        }
    }
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connec = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // From Lollipop each network is checked in turn, and the first one in CONNECTED state
        // returns true. Older versions scan getAllNetworkInfo the same way. With no networks, or
        // none connected, the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connec.getAllNetworks();
            for (Network mNetwork : networks) {
                NetworkInfo networkInfo = connec.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        else {
            if (connec != null) {
                NetworkInfo[] info = connec.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    public static void showForgotPasswordDialog(Activity activity, String emailId, String password){
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.lset_pwd_dialog,null);
        final Dialog dialog=new Dialog(activity, R.style.CustomDialogTheme);
        TextView tvmailid =view.findViewById(R.id.tvmailid);
        tvmailid.setVisibility(View.VISIBLE);
        tvmailid.setText(emailId);

        StorageUtils storageUtils = new StorageUtils();
        // The listeners are inner classes, so a StorageUtils instance is needed to create them.
        view.findViewById(R.id.button1).setOnClickListener(storageUtils.new
                SendEmailClickListener(activity, emailId, password,
                dialog));
        view.findViewById(R.id.button2).setOnClickListener(storageUtils.new CancelClickListener(dialog));

        dialog.setContentView(view);
        // The dialog is not cancelable, so back or an outside tap cannot close it; only the two
        // buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }
    public class CancelClickListener implements View.OnClickListener {
        public final Dialog dialog;

        public CancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            try{
                // The forgot-passcode screen is also closed when its static instance is set. Any
                // failure while doing so is ignored.
                if (TCForgetPasscodeActivity.instance != null){
                    TCForgetPasscodeActivity.instance.finish();
                }
            }catch (Exception e){

            }
        }
    }
    public class SendEmailClickListener implements View.OnClickListener {
        public final Activity activity;
        public final String email;
        public final String password;
        public final Dialog dialog;

        public SendEmailClickListener(Activity activity, String email, String password, Dialog dialog) {
            this.activity = activity;
            this.email = email;
            this.password = password;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Mail is sent only when a network is connected, with the email and password passed in
            // the order SendMailTask reads them. Without a connection the dialog stays open and a
            // toast asks the user to connect.
            if (isNetworkConnected(activity)) {
                new SendMailTask(activity).execute(email, password);
                dialog.dismiss();
            }
            else {
                Toast.makeText(activity,"Please connect to internet",Toast.LENGTH_LONG).show();
            }
        }
    }
}
