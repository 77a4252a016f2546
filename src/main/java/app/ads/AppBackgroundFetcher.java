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

import i.b.d_2;
import i.b.e.i_2;
import i.b.e.j;
import i.b.e.l;
import i.b.f.b_2;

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

        j request = new j("GetAppsData", "GetAppsData");

        // Property which holds input parameters
        i_2 nameProp1 = new i_2();
        i_2 nameProp2 = new i_2();
        i_2 nameProp3 = new i_2();
        i_2 nameProp4 = new i_2();
        i_2 nameProp5 = new i_2();
        // Set Name
        nameProp1.e("UserId");
        nameProp2.e("Password");
        nameProp3.e("PackageId");
        nameProp4.e("FolderName");
        nameProp5.e("CallActionName");
        // Set Value
        nameProp1.h(AccountCredentials.userId);
        nameProp2.h(AccountCredentials.password);
        nameProp3.h("brivador.clockvault.timervault");
        nameProp4.h("Thumb");
        nameProp5.h(CallActionName);
        // Add the property to request object
        request.t(nameProp1);
        request.t(nameProp2);
        request.t(nameProp3);
        request.t(nameProp4);
        request.t(nameProp5);

        // Create envelope
        int version = 110;
        l envelope = new l(
                version);
        envelope.d(request);
        envelope.m = true;

        // Create HTTP call object
        String URL = "https://apps.backgrounds.example/AppDataAccessService.asmx?WSDL";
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


        String[] iconNlist ;
        try {
            j response = (j) envelope
                    .n();

            iconNlist = new String[response.h()];

            for (int i = 0; i < response.h(); i++) {

                folderName = response
                        .f(i).toString().substring(0, response.f(i).toString().lastIndexOf("."));

                iconNlist[i] = folderName;

            }
        }catch (d_2 e) {
            iconNlist = new String[0];

        } catch (NullPointerException e) {
            Log.e("main","null pointer "+e);
        }catch (Exception e) {
            iconNlist = new String[0];
        }

        // BACKGROUNDS

        // Create request
        SOAP_ACTION = "GetAppsData/GetAppsData";

        request = new j("GetAppsData", "GetAppsData");



        // Property which holds input parameters
        nameProp1 = new i_2();
        nameProp2 = new i_2();
        nameProp3 = new i_2();
        nameProp4 = new i_2();
        nameProp5 = new i_2();
        // Set Name
        nameProp1.e("UserId");
        nameProp2.e("Password");
        nameProp3.e("PackageId");
        nameProp4.e("FolderName");
        nameProp5.e("CallActionName");
        // Set Value
        nameProp1.h(AccountCredentials.userId);
        nameProp2.h(AccountCredentials.password);
        nameProp3.h("brivador.clockvault.timervault");
        nameProp4.h("Background");
        nameProp5.h(CallActionName);
        // Add the property to request object
        request.t(nameProp1);
        request.t(nameProp2);
        request.t(nameProp3);
        request.t(nameProp4);
        request.t(nameProp5);

        // Create envelope
        int version1 = 110;
        l envelope1 = new l(
                version1);
        envelope1.d(request);
        envelope1.m = true;

        // Create HTTP call object
        URL = "https://apps.backgrounds.example/AppDataAccessService.asmx?WSDL";
        b_2 androidHttpTransport1 = new b_2(URL);
        try {
            // Invole web service
            androidHttpTransport1.e(SOAP_ACTION, envelope1);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


        String[] iconNlist1 = null;
        try {

            j response1 = (j) envelope1
                    .n();

            iconNlist1 = new String[response1.h()];

            for (int i = 0; i < response1.h(); i++) {


                    folderName = response1
                            .f(i).toString().substring(0, response1.f(i).toString().lastIndexOf("."));


                    iconNlist1[i] = folderName;



            }
        } catch (d_2 e) {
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
