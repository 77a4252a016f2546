/*
 * Sends an email address and password to the mail service off the main thread, then toasts whether
 * it worked. execute takes the address first and the password second.
 */
package app.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

public class SendMailTask extends AsyncTask<String, String, String> {
    public Activity activity;

    public SendMailTask(Activity act){
        activity = act;
    }

    @Override
    public String doInBackground(String... strings) {
        MailSender mailSender = new MailSender();
        try {
            // sendMail returns null on failure, so the address is returned only on success. Any
            // exception, including being given fewer than two arguments, yields null.
            if (mailSender.sendMail(strings[0] , strings[1]) != null) {
                return strings[0];
            }
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public void onPreExecute() {
        Toast.makeText(activity, "Sending mail..", Toast.LENGTH_LONG).show();
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String result)
    {
        super.onPostExecute(result);
        try {
            Toast.makeText(activity, result != null ? "Email Sent Successfully!" : "Failed. Check your internet Connection.",Toast.LENGTH_LONG).show();
        }catch (Exception e){
            Toast.makeText(activity, "Failed. Check your internet Connection.",Toast.LENGTH_LONG).show();
        }
    }
}
