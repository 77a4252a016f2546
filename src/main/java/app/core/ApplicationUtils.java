/*
 * Static helpers used across the app's screens. They copy text to the clipboard with an optional
 * toast, draw a favicon onto a square background, read the installed version code and cache the
 * thumbnail drawable's size. They also send text through a share chooser and build alert and
 * yes/no dialogs. The only state kept between calls is thumbnailSize, which is filled on first
 * use. Each dialog helper builds, shows and then recolours its buttons black, so the styling
 * always follows show().
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import brivador.clockvault.timervault.R;

public class ApplicationUtils
{
	/**
	 * Width then height of the browser_thumbnail drawable; null until getThumbnailSize first runs,
	 * then shared by every later caller.
	 */
	public static int[] thumbnailSize;

	/**
	 * Puts data on the system clipboard as plain text, using the same string as both clip label
	 * and clip text; the toast appears only for a non-null, non-empty msg, so null or "" copies
	 * silently.
	 */
	public static void copyToClipboard(Context context, String data, String msg)
	{
		((ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(data, data));
		if (msg != null && msg.length()>0)
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static BitmapDrawable makeFavicon(Activity context, Bitmap icon)
	{
		BitmapDrawable result = null;
		if (icon != null)
		{
			int iconSize = context.getResources().getInteger(R.integer.application_button_size);
			int faviconSize = context.getResources().getInteger(R.integer.favicon_size);
			Drawable background = context.getResources().getDrawable(R.drawable.bookmark_list_favicon_bg);
			// Returns null straight away for a null icon; otherwise the canvas is the full
			// application_button_size square, and the background is stretched over all of it
			// before the favicon is drawn on top, so the drawing order sets which layer shows.
			Bitmap b = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			background.setBounds(0, 0, iconSize, iconSize);
			background.draw(c);
			BitmapDrawable img = new BitmapDrawable(context.getResources(), icon);
			// Centres the favicon on the background. With iconSize 48 and faviconSize 32: halfIcon=24,
			// halfFavicon=16, bounds (8,8,40,40).
			int halfIcon = iconSize/2;
			int halfFavicon = faviconSize/2;
			img.setBounds(halfIcon-halfFavicon, halfIcon-halfFavicon, halfIcon+halfFavicon, halfIcon+halfFavicon);
			img.draw(c);
			result = new BitmapDrawable(context.getResources(), b);
		}
		return result;
	}

	public static int getVersionCode(Context context)
	{
		PackageManager pkg = context.getPackageManager();
		// Stays -1 when the package lookup fails, so callers can tell a failed lookup from a real
		// code.
		int ver_code = -1;
		try
		{
			PackageInfo info = pkg.getPackageInfo(context.getPackageName(), 0);
			ver_code = info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.w("ApplicationUtils", "Unable to get application version: " + e.getMessage());
		}
		return ver_code;
	}

    public static int[] getThumbnailSize(Context context)
	{
		// Only the first call reads the drawable; later calls return the same array whatever
		// context they pass.
		if (thumbnailSize == null)
		{
    		Resources res = context.getResources();
			Drawable d = res.getDrawable(R.drawable.browser_thumbnail);
			thumbnailSize = new int[] { d.getIntrinsicWidth(), d.getIntrinsicHeight() };
		}
		return thumbnailSize;
	}

	// передать ссылку на другие приложения
	public static void shareText(Activity activity, String title, String text)
	{

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		// If no activity can take the chooser, the exception is caught and the user sees nothing.
		try
		{
			activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.ShareChooserTitle)));
		}
		catch (ActivityNotFoundException ex)
		{
		}
	}

	public static void showAlert(Context context, String title, String msgText)
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(msgText);

		// A null listener means tapping OK only closes the dialog.
		builder.setPositiveButton(context.getResources().getText(R.string.OK), null);
		AlertDialog alert = builder.create();
		alert.show();
		// The button is fetched after show(), because AlertDialog creates its buttons only once
		// shown.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF000000"));


	}

    public static void showHtmlAlert(Context context, String title, String msgText)
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(msgText);

		// The label is wrapped in a black font tag through Html.fromHtml, while the message above
		// is a plain String and is shown as written, not parsed as HTML.
		builder.setPositiveButton(Html.fromHtml("<font color='#000000'>"+context.getResources().getText(R.string.OK)+"</font>"), null);
		AlertDialog alert = builder.create();
		alert.show();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF000000"));
	}

    public static void showConfirmWithResId(Context context, int icon, int title, int msg, DialogInterface.OnClickListener positiveListener)
	{
		showConfirmDialog(context, icon, title, context.getResources().getString(msg), positiveListener);
	}

	public static void showConfirmDialog(Context context, int icon, int title, String msg, DialogInterface.OnClickListener positiveListener)
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(context);
		// Back closes the dialog and No only dismisses it, so positiveListener runs only when Yes
		// is tapped.
		builder.setCancelable(true);
		builder.setIcon(icon);
		builder.setTitle(context.getResources().getString(title));
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(context.getResources().getText(R.string.Yes), positiveListener);
		builder.setNegativeButton(context.getResources().getText(R.string.No), new DialogInterface.OnClickListener()
				{public void onClick(DialogInterface dialog, int which)	{dialog.dismiss();}});
		AlertDialog d = builder.create();
		d.show();
		Button pb = d.getButton(DialogInterface.BUTTON_POSITIVE);
		Button nb = d.getButton(DialogInterface.BUTTON_NEGATIVE);
		pb.setTextColor(Color.parseColor("#FF000000"));
		nb.setTextColor(Color.parseColor("#FF000000"));
	}
}
