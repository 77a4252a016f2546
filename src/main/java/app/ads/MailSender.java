package app.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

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

        SoapObject request = new SoapObject("SendMail", "SendMail");

        // Property which holds input parameters
        PropertyInfo mailIdProp = new PropertyInfo();
        // Set Name
        mailIdProp.setName("EmailId");
        // Set Value
        mailIdProp.setValue(mailId);

        // Add the property to request object
        request.addProperty(mailIdProp);
        // Property which holds input parameters
        PropertyInfo pwdProp = new PropertyInfo();
        // Set Name
        pwdProp.setName("Password");
        // Set Value
        pwdProp.setValue(password);
        // Add the property to request object
        request.addProperty(pwdProp);

        // Create envelope
        int version = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                version);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // Create HTTP call object
        String URL = "https://mail.sender.example/SENDMAIL.asmx?op=SendMail";

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            // Invole web service
            androidHttpTransport.call(SOAP_ACTION, envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        String[] responseMobileNumber;

        try {

            SoapObject response = (SoapObject) envelope
                    .getResponse();

            responseMobileNumber = new String[response.getPropertyCount()];

            for (int i = 0; i < response.getPropertyCount(); i++) {

                responseMobileNumber[i] = response.getProperty(i).toString();

            }
        } catch (Exception e) {
            // No reply, or a fault: null tells the caller the mail was not sent
            responseMobileNumber = null;

        }
        return responseMobileNumber;
    }
}
