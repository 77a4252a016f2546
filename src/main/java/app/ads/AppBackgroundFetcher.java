/*
 * Builds the list of backgrounds that can be downloaded by making two blocking SOAP calls to the
 * same web service: one for the "Thumb" folder and one for the "Background" folder. Each call
 * returns file names, and the code cuts the extension off each one. For every background name that
 * is not already in the local background directory, fetchBackgrounds adds an item pairing a
 * full-size image URL with a thumbnail URL built from that name. isBackgroundDownloaded does that
 * local check by scanning the directory for a matching file name.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import app.config.AccountCredentials;

import model.BackgroundItem;

import cydebex.applock.TCBackGroundsActivity;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppBackgroundFetcher {



    public static String appKey = "APP_KEY_PLACEHOLDER";
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public ArrayList<BackgroundItem> fetchBackgrounds(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        String imageName;
        String callActionName = "name";
        ArrayList<BackgroundItem> backgroundItems = new ArrayList<BackgroundItem>();

        // From Honeycomb on, StrictMode rejects network access on the main thread. permitAll lifts
        // every thread-policy check for the current thread, so the blocking calls below do not
        // throw even when run there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Create request
        String SOAP_ACTION = "GetAppsData/GetAppsData";

        // This first request asks for the names in the "Thumb" folder. The five properties are
        // sent in the order they are added, with the account values taken from AccountCredentials.
        SoapObject request = new SoapObject("GetAppsData", "GetAppsData");

        // Property which holds input parameters
        PropertyInfo userIdProp = new PropertyInfo();
        PropertyInfo passwordProp = new PropertyInfo();
        PropertyInfo packageIdProp = new PropertyInfo();
        PropertyInfo folderNameProp = new PropertyInfo();
        PropertyInfo callActionNameProp = new PropertyInfo();
        // Set Name
        userIdProp.setName("UserId");
        passwordProp.setName("Password");
        packageIdProp.setName("PackageId");
        folderNameProp.setName("FolderName");
        callActionNameProp.setName("CallActionName");
        // Set Value
        userIdProp.setValue(AccountCredentials.userId);
        passwordProp.setValue(AccountCredentials.password);
        packageIdProp.setValue("brivador.clockvault.timervault");
        folderNameProp.setValue("Thumb");
        callActionNameProp.setValue(callActionName);
        // Add the property to request object
        request.addProperty(userIdProp);
        request.addProperty(passwordProp);
        request.addProperty(packageIdProp);
        request.addProperty(folderNameProp);
        request.addProperty(callActionNameProp);

        // Create envelope
        int version = 110;
        // Version 110 is ksoap2's SOAP 1.1 envelope. Setting dotNet makes ksoap2 write parameters
        // in the namespace-qualified form that .NET asmx services expect.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                version);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // Create HTTP call object
        String URL = "https://apps.backgrounds.example/AppDataAccessService.asmx?WSDL";
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        // Transport and XML failures are only printed and execution carries on. Reading the
        // response below is what decides which names result.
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


        String[] thumbNames ;
        try {
            SoapObject response = (SoapObject) envelope
                    .getResponse();

            thumbNames = new String[response.getPropertyCount()];

            for (int i = 0; i < response.getPropertyCount(); i++) {

                // The extension is cut off at the last dot, so "sunset.png" becomes "sunset" and
                // "a.b.png" becomes "a.b". A name with no dot makes lastIndexOf return -1 and
                // substring throw, which lands in the generic catch and empties the array.
                imageName = response
                        .getProperty(i).toString().substring(0, response.getProperty(i).toString().lastIndexOf("."));

                thumbNames[i] = imageName;

            }
        }catch (SoapFault e) {
            thumbNames = new String[0];

        } catch (NullPointerException e) {
            Log.e("main","null pointer "+e);
        }catch (Exception e) {
            thumbNames = new String[0];
        }

        // BACKGROUNDS

        // Create request
        SOAP_ACTION = "GetAppsData/GetAppsData";

        // This second request is the same as the first except that FolderName is "Background".
        // Only its names decide which items are returned.
        request = new SoapObject("GetAppsData", "GetAppsData");



        // Property which holds input parameters
        userIdProp = new PropertyInfo();
        passwordProp = new PropertyInfo();
        packageIdProp = new PropertyInfo();
        folderNameProp = new PropertyInfo();
        callActionNameProp = new PropertyInfo();
        // Set Name
        userIdProp.setName("UserId");
        passwordProp.setName("Password");
        packageIdProp.setName("PackageId");
        folderNameProp.setName("FolderName");
        callActionNameProp.setName("CallActionName");
        // Set Value
        userIdProp.setValue(AccountCredentials.userId);
        passwordProp.setValue(AccountCredentials.password);
        packageIdProp.setValue("brivador.clockvault.timervault");
        folderNameProp.setValue("Background");
        callActionNameProp.setValue(callActionName);
        // Add the property to request object
        request.addProperty(userIdProp);
        request.addProperty(passwordProp);
        request.addProperty(packageIdProp);
        request.addProperty(folderNameProp);
        request.addProperty(callActionNameProp);

        // Create envelope
        int version1 = 110;
        SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                version1);
        envelope1.setOutputSoapObject(request);
        envelope1.dotNet = true;

        // Create HTTP call object
        URL = "https://apps.backgrounds.example/AppDataAccessService.asmx?WSDL";
        HttpTransportSE androidHttpTransport1 = new HttpTransportSE(URL);
        try {
            // Invole web service
            androidHttpTransport1.call(SOAP_ACTION, envelope1);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


        // The array starts as null, so a failure before it is created leaves it null. The loop
        // below then throws, and its catch returns the list still empty.
        String[] backgroundNames = null;
        try {

            SoapObject response1 = (SoapObject) envelope1
                    .getResponse();

            backgroundNames = new String[response1.getPropertyCount()];

            for (int i = 0; i < response1.getPropertyCount(); i++) {


                    // The extension is stripped at the last dot, in the same way as the thumbnail
                    // names above.
                    imageName = response1
                            .getProperty(i).toString().substring(0, response1.getProperty(i).toString().lastIndexOf("."));


                    backgroundNames[i] = imageName;



            }
        } catch (SoapFault e) {
            backgroundNames = new String[0];

        } catch (NullPointerException e) {
            Log.e("main","null pointer "+e);
            backgroundNames = new String[0];
        } catch (Exception e) {
            // the names parsed before the failure are kept
        }

	
        try {
            for (int i = 0; i < backgroundNames.length; i++) {

                // Backgrounds whose file is already in the local background directory are skipped,
                // so only backgrounds still to be fetched are listed.
                if (isBackgroundDownloaded(backgroundNames[i])){
                    continue;
                }

                // Both URLs come from the same stripped name with ".png" appended, one under
                // Background and one under Thumb. For example, "sunset" gives
                // .../Background/sunset.png and .../Thumb/sunset.png.
                backgroundItems.add(new BackgroundItem("http://apps.backgrounds.example/admin/apps/brivador.clockvault.timervault/Background/" + backgroundNames[i]+".png",
                        "http://apps.backgrounds.example/admin/apps/brivador.clockvault.timervault/Thumb/" + backgroundNames[i]+".png"));

            }
        } catch (Exception e) {
        }

	
        return backgroundItems;
    }
    /**
     * Reports whether a file for the given stripped name exists in the background directory. The
     * name is lowercased and used as a prefix. Any entry of three or more characters that starts
     * with the prefix becomes the new prefix, so later entries must extend it: "Sky" finds
     * "sky.png", after which "sky2.png" no longer matches. With no match, the bare lowercased name
     * is checked. If the directory cannot be listed, the name as passed is checked.
     */
    @SuppressLint("DefaultLocale")
    public final boolean isBackgroundDownloaded(String iconName) {
        String fileName = iconName.toLowerCase();
        File backgroundFolder = new File(TCBackGroundsActivity.backgroundDir);
        try{
            for (File file : backgroundFolder.listFiles()) {
                try {
                    if (file.getName().length() >= 3 && file.getName().startsWith(fileName)) {
                        fileName = file.getName();
                    }
                } catch (Exception ex) {
                    fileName = file.getName();
                }
            }
            iconName = fileName;
        }
        catch (Exception e){
        }


        File iconFile = new File(TCBackGroundsActivity.backgroundDir + "/" + iconName);

        return iconFile.isFile() && iconFile.exists();
    }



}
