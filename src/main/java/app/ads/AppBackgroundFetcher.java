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
        String folderName;
        String CallActionName = "name";
        ArrayList<BackgroundItem> backgroundItems = new ArrayList<BackgroundItem>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Create request
        String SOAP_ACTION = "GetAppsData/GetAppsData";

        SoapObject request = new SoapObject("GetAppsData", "GetAppsData");

        // Property which holds input parameters
        PropertyInfo nameProp1 = new PropertyInfo();
        PropertyInfo nameProp2 = new PropertyInfo();
        PropertyInfo nameProp3 = new PropertyInfo();
        PropertyInfo nameProp4 = new PropertyInfo();
        PropertyInfo nameProp5 = new PropertyInfo();
        // Set Name
        nameProp1.setName("UserId");
        nameProp2.setName("Password");
        nameProp3.setName("PackageId");
        nameProp4.setName("FolderName");
        nameProp5.setName("CallActionName");
        // Set Value
        nameProp1.setValue(AccountCredentials.userId);
        nameProp2.setValue(AccountCredentials.password);
        nameProp3.setValue("brivador.clockvault.timervault");
        nameProp4.setValue("Thumb");
        nameProp5.setValue(CallActionName);
        // Add the property to request object
        request.addProperty(nameProp1);
        request.addProperty(nameProp2);
        request.addProperty(nameProp3);
        request.addProperty(nameProp4);
        request.addProperty(nameProp5);

        // Create envelope
        int version = 110;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                version);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // Create HTTP call object
        String URL = "https://apps.backgrounds.example/AppDataAccessService.asmx?WSDL";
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


        String[] iconNlist ;
        try {
            SoapObject response = (SoapObject) envelope
                    .getResponse();

            iconNlist = new String[response.getPropertyCount()];

            for (int i = 0; i < response.getPropertyCount(); i++) {

                folderName = response
                        .getProperty(i).toString().substring(0, response.getProperty(i).toString().lastIndexOf("."));

                iconNlist[i] = folderName;

            }
        }catch (SoapFault e) {
            iconNlist = new String[0];

        } catch (NullPointerException e) {
            Log.e("main","null pointer "+e);
        }catch (Exception e) {
            iconNlist = new String[0];
        }

        // BACKGROUNDS

        // Create request
        SOAP_ACTION = "GetAppsData/GetAppsData";

        request = new SoapObject("GetAppsData", "GetAppsData");



        // Property which holds input parameters
        nameProp1 = new PropertyInfo();
        nameProp2 = new PropertyInfo();
        nameProp3 = new PropertyInfo();
        nameProp4 = new PropertyInfo();
        nameProp5 = new PropertyInfo();
        // Set Name
        nameProp1.setName("UserId");
        nameProp2.setName("Password");
        nameProp3.setName("PackageId");
        nameProp4.setName("FolderName");
        nameProp5.setName("CallActionName");
        // Set Value
        nameProp1.setValue(AccountCredentials.userId);
        nameProp2.setValue(AccountCredentials.password);
        nameProp3.setValue("brivador.clockvault.timervault");
        nameProp4.setValue("Background");
        nameProp5.setValue(CallActionName);
        // Add the property to request object
        request.addProperty(nameProp1);
        request.addProperty(nameProp2);
        request.addProperty(nameProp3);
        request.addProperty(nameProp4);
        request.addProperty(nameProp5);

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


        String[] iconNlist1 = null;
        try {

            SoapObject response1 = (SoapObject) envelope1
                    .getResponse();

            iconNlist1 = new String[response1.getPropertyCount()];

            for (int i = 0; i < response1.getPropertyCount(); i++) {


                    folderName = response1
                            .getProperty(i).toString().substring(0, response1.getProperty(i).toString().lastIndexOf("."));


                    iconNlist1[i] = folderName;



            }
        } catch (SoapFault e) {
            iconNlist1 = new String[0];

        } catch (NullPointerException e) {
            Log.e("main","null pointer "+e);
            iconNlist1 = new String[0];
        } catch (Exception e) {
            // the names parsed before the failure are kept
        }

	
        try {
            for (int i = 0; i < iconNlist1.length; i++) {

                if (isBackgroundDownloaded(iconNlist1[i])){
                    continue;
                }

                backgroundItems.add(new BackgroundItem("http://apps.backgrounds.example/admin/apps/brivador.clockvault.timervault/Background/" + iconNlist1[i]+".png",
                        "http://apps.backgrounds.example/admin/apps/brivador.clockvault.timervault/Thumb/" + iconNlist1[i]+".png"));

            }
        } catch (Exception e) {
        }

	
        return backgroundItems;
    }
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
