/*
 * Hosts the Unity player and bridges it to Android services. On start it checks the
 * write-external-storage permission, explains it with a dialog when needed, and reports a grant to
 * the Unity object named by GSStringKey.PermmissionListener. Its public methods let the Unity side
 * show a quit dialog, open a WebViewUI popup, show toasts, schedule or cancel alarm-driven local
 * notifications, and read the country and a device identifier. Results go back through
 * UnitySendMessage to GSStringKey.NativeListener. The permission dialogs and the quit dialog share
 * the mAlertDialog field, so while one of them is showing, neither builder runs again.
 */
package nortera.com.gs_2016;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

public class MainActivity extends UnityPlayerNativeActivity {

  //permission check
  private final int PERMISSION_ALL = 1;
  /**
   * Only the first entry is passed to shouldShowRequestPermissionRationale, and
   * onRequestPermissionsResult reads only grantResults[0], so adding permissions means updating
   * both places.
   */
  private String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Set while a dialog built by permissionInfoDialog or AppQuitDialog is up; each button and
   * cancel handler sets it back to null so the next dialog can be created.
   */
  private AlertDialog mAlertDialog;
  /**
   * Created lazily by showWebView; AppQuitDialog reads it so the quit dialog is not shown while a
   * web popup is open.
   */
  public WebViewUI mWebViewUI;

  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);

    //not granted  send permission check
    if(!hasPermissions())
    {
      // The flag is saved by onRequestPermissionsResult and defaults to true, so before the first
      // denial the dialog that requests the permission is chosen.
      Boolean bRationalePop = false;
      try
       {
            SharedPreferences mPref = getSharedPreferences("isRationalePop",MODE_PRIVATE);
            bRationalePop =  mPref.getBoolean("isRationalePop",true);
       }
       catch (Exception e)
       {
            Log.v(GSStringKey.TAG, e.toString());  
       } 

       // If neither the saved flag nor the system rationale is set, the settings-text dialog is
       // built with isRequestPermissions false, and its OK button finishes the activity.
       if(bRationalePop || ActivityCompat.shouldShowRequestPermissionRationale(this,PERMISSIONS[0]))
       {
          permissionInfoDialog(getStringResourceByName("pemmisionPopText"),true);
       }
       else
       {
          permissionInfoDialog(getStringResourceByName("pemmisionSettingPopText"),false);
       }
    }
    else
    {
      // The permission is already held, or the device is below M (see hasPermissions), so Unity is
      // told at once with no dialog.
      UnityPlayer.UnitySendMessage(GSStringKey.PermmissionListener, "PERMISSION_GRANTED", "");
    }
  }

  /**
   * Resolves a string resource by its name at run time; if the name is absent, getIdentifier
   * returns 0 and getString throws.
   */
  private String getStringResourceByName(String aString)
  {
    String packageName = getPackageName();
    int resId = getResources().getIdentifier(aString, "string", packageName);
    return getString(resId);
  }

  /**
   * Shows a non-cancelable dialog on the UI thread with msg rendered as HTML, and does nothing if
   * mAlertDialog is already set. With isRequestPermissions true, OK requests PERMISSIONS again.
   * With false, OK finishes the activity, and a Retry button that requests again is added only
   * when the system still reports a rationale.
   */
  public void permissionInfoDialog(final String msg, final boolean isRequestPermissions) 
  {
    runOnUiThread(new Runnable() {
      public void run() 
      {
        if (mAlertDialog == null) 
        {
          TextView msgView = new TextView(MainActivity.this);
          msgView.setBackgroundColor(Color.WHITE);
          msgView.setText(Html.fromHtml(msg));
          msgView.setPadding(10, 10, 10, 10);
          msgView.setGravity(Gravity.CENTER);
          AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
          builder.setView(msgView);
          builder.setCancelable(false);
          builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
              if (mAlertDialog != null)
              {
                mAlertDialog.dismiss();
                mAlertDialog = null;
              }

              if(isRequestPermissions)
              {
                ActivityCompat.requestPermissions(MainActivity.this,
                PERMISSIONS,
                PERMISSION_ALL);
              }
              else
              {
                finish();
              }
            }
          });
          // Read when the dialog is built, so Retry appears only while the system still reports
          // that the user can be asked again.
          boolean bRationalePop = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,PERMISSIONS[0]);
          if(!isRequestPermissions && bRationalePop)
          {
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
              if (mAlertDialog != null)
              {
                mAlertDialog.dismiss();
                mAlertDialog = null;
              }

              ActivityCompat.requestPermissions(MainActivity.this,
                PERMISSIONS,
                PERMISSION_ALL);

            }
          });

          }
          mAlertDialog = builder.create();
          mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
          mAlertDialog.show();
        }
      }
    });
  }


  /**
   * Returns true below Marshmallow; otherwise it returns false as soon as any entry of PERMISSIONS
   * is not granted.
   */
  public boolean hasPermissions() {

        // Checking if device version >= Marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if access permission
            for (String permission : PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * Handles the answer to requests made from permissionInfoDialog; an empty grantResults counts
     * as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_ALL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  UnityPlayer.UnitySendMessage(GSStringKey.PermmissionListener, "PERMISSION_GRANTED", "");
                } else 
                {
                  // Saving this value lets the next onCreate choose between the request dialog and
                  // the settings-text dialog.
                  boolean bRationalePop = ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS[0]);

                  try
                  {
                    SharedPreferences mPref = getSharedPreferences("isRationalePop",MODE_PRIVATE);
                    SharedPreferences.Editor edit = mPref.edit();
                    edit.putBoolean("isRationalePop",bRationalePop);
                    edit.commit();
                  }
                  catch (Exception e)
                  {
                    Log.v(GSStringKey.TAG, "saveRationalePop :" + e.toString());  
                  }

                  // Both branches pass false, so OK quits; Retry is added only in the first case,
                  // because permissionInfoDialog re-reads the same rationale value.
                  if(bRationalePop)
                  {
                    permissionInfoDialog(getStringResourceByName("pemmisionFailPopText"),false);
                  }
                  else
                  {
                    permissionInfoDialog(getStringResourceByName("pemmisionSettingPopText"),false);
                  }
                }
            }
            break;
        }
    }



  @Override
  protected void onResume() {
    super.onResume();

    // Resume Unity
    mUnityPlayer.resume();

  }

  /**
   * Used by the quit-dialog handlers; the message goes to the NativeListener GameObject with a
   * method name and a string argument.
   */
  public void UnitySendMessage(String sendMethod, String params) 
  {
    UnityPlayer.UnitySendMessage(GSStringKey.NativeListener, sendMethod, params);

  }


  /**
   * If com.android.vending is installed, its launch intent is turned into a browsable VIEW of the
   * developer page. If it is not installed, or the lookup throws, a plain VIEW intent on the same
   * address is started instead.
   */
  public void shopDeveloperSiteGoogle() {

    Uri uri;
    Intent it;
    try {
      ApplicationInfo info = this.getPackageManager().getApplicationInfo("com.android.vending", 0);
      if (info.packageName.equals("com.android.vending")) {
        it = this.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        it.setAction(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        uri = Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
        it.setData(uri);
      } else {
        uri = Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
        it = new Intent(Intent.ACTION_VIEW, uri);
      }
    } catch (PackageManager.NameNotFoundException e) {
      uri = Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
      it = new Intent(Intent.ACTION_VIEW, uri);
    }


    this.startActivity(it);
  }

  /**
   * Acts only when no web popup is active and mAlertDialog is null. The choice reaches Unity as
   * AppQuitDialogResult with "Yes", "More" or "No", and cancelling the dialog also reports "No".
   */
  public void AppQuitDialog(final String msg)
  {
    runOnUiThread(new Runnable(){
      public void run()
      {

        if((mWebViewUI == null ) || (!mWebViewUI.isActiveUI()))
        {
          if (mAlertDialog == null)
          {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(msg).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int id)
              {
                if (mAlertDialog != null)
                {
                  mAlertDialog.dismiss();
                  mAlertDialog = null;
                }
                UnitySendMessage("AppQuitDialogResult", "Yes");

              }
            });
            builder.setNeutralButton("More Games", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int id)
              {
                if (mAlertDialog != null)
                {
                  mAlertDialog.dismiss();
                  mAlertDialog = null;
                }
                UnitySendMessage("AppQuitDialogResult", "More");
              }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int id)
              {
                if (mAlertDialog != null)
                {
                  mAlertDialog.dismiss();
                  mAlertDialog = null;
                }
                UnitySendMessage("AppQuitDialogResult", "No");
              }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
              public void onCancel(DialogInterface dialog)
              {
                if (mAlertDialog != null)
                {
                  mAlertDialog.dismiss();
                  mAlertDialog = null;
                }
                UnitySendMessage("AppQuitDialogResult", "No");
              }
            });

            mAlertDialog = builder.create();
            mAlertDialog.show();
          }

        }



      }
    });
  }




  /**
   * Reuses a single WebViewUI. Each call builds a fresh WebView and dialog inside it, sized wid by
   * hei, and the close is reported back as setWebViewClose.
   */
  public void showWebView(String url, int wid, int hei, boolean bCheckBoxShow, String checkBoxText)
  {

    if(mWebViewUI == null)
    {
      mWebViewUI = new WebViewUI(this);
    }


    //-----------------------------------------------------------------
    // CreateWebView(WebViewUIActivity,url,PostData,Width , Height , CheckBox show check ,CheckText
    // now not used PostData
    //-----------------------------------------------------------------
    mWebViewUI.CreateWebView(this,url , null , wid , hei , bCheckBoxShow ,checkBoxText);
    mWebViewUI.SetVisibleWebView(this);
  }


  public void toastMsg(final String message)
  {
    runOnUiThread(new Runnable(){
      public void run()
      {
        Toast.makeText(MainActivity.this,message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Caches the country after the first non-empty read.
   */
  private String m_country;


  /**
   * Reads the country code from the current configuration locale; an empty result is not kept, so
   * the next call reads it again.
   */
  public String getCountry() {
    if(m_country == null || m_country.length() == 0) {
      Locale locale = getResources().getConfiguration().locale;
      m_country = locale.getCountry();
    }

    return m_country;
  }

  /**
   * Schedules a broadcast for the LocalNotiReceiver action delayMs from now. A rep above 1 is the
   * repeat interval in milliseconds, and 0 or 1 gives a one-shot alarm. The id is offset by 3897
   * and used both as the PendingIntent request code and as an extra. Scheduling the same id again
   * replaces the earlier extras through FLAG_UPDATE_CURRENT. For example, id 5 becomes request
   * code 3902.
   */
  public void SetLocalNotification(int id, long delayMs, String title, String message, String ticker, long rep)
  {
    id += 3897;

    AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

    Intent intent = new Intent ("nortera.com.gs_2016.LocalNotiReceiver");
    intent.putExtra("TikerMsg", ticker);
    intent.putExtra("Title", title);
    intent.putExtra("Msg", message);
    intent.putExtra("id", id);

    if(rep <= 1)
    {
      am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    else
    {
      am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, rep, PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
  }
  

  public void CancelNotification(int id)
  {
    AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
    Intent intent = new Intent ("nortera.com.gs_2016.LocalNotiReceiver");

    // The action and the request code (id + 3897) must match SetLocalNotification for this
    // PendingIntent to refer to the scheduled one; extras play no part in the match.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id + 3897, intent, 0);
    am.cancel(pendingIntent);
    pendingIntent.cancel();
  }


  /**
   * Returns a name-based (version 3, MD5) UUID built from the UTF-8 bytes of ANDROID_ID, so the
   * same ID always maps to the same string; one specific ID value returns "0" instead.
   */
  public String getUniqueID() {
    String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    UUID androidUUID;
    try {

      if( "9774d56d682e549c".equals(id) ) {
        return "0";
      }

      androidUUID = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }

    return androidUUID.toString();
  }

}
