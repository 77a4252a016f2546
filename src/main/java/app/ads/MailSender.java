package app.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import i.b.e.i_2;
import i.b.e.j;
import i.b.e.l;
import i.b.f.b_2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MailSender {


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[] sendMail(String mailId, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Create request
        String SOAP_ACTION = "SendMail/SendMail";

        j request = new j("SendMail", "SendMail");

        // Property which holds input parameters
        i_2 mailIdProp = new i_2();
        // Set Name
        mailIdProp.e("EmailId");
        // Set Value
        mailIdProp.h(mailId);

        // Add the property to request object
        request.t(mailIdProp);
        // Property which holds input parameters
        i_2 pwdProp = new i_2();
        // Set Name
        pwdProp.e("Password");
        // Set Value
        pwdProp.h(password);
        // Add the property to request object
        request.t(pwdProp);

        // Create envelope
        int version = 110;
        l envelope = new l(
                version);
        envelope.d(request);
        envelope.m = true;

        // Create HTTP call object
        String URL = "https://mail.sender.example/SENDMAIL.asmx?op=SendMail";

        b_2 androidHttpTransport = new b_2(URL);
        try {
            // Invole web service
            androidHttpTransport.e(SOAP_ACTION, envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        String[] responseMobileNumber;

        try {

            j response = (j) envelope
                    .n();

            responseMobileNumber = new String[response.h()];

            for (int i = 0; i < response.h(); i++) {

                responseMobileNumber[i] = response.f(i).toString();

            }
        } catch (Exception e) {
            // No reply, or a fault: null tells the caller the mail was not sent
            responseMobileNumber = null;

        }
        return responseMobileNumber;
    }
}
