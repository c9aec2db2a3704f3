package com.brirobex.uvus.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.brirobex.uvus.R;

/**
 * This class handle all dialogs appearances.
 * Every time you need a popup dialog just reference correct 
 * method here and class manages dialog settings everywhere.
 */
public class AlertDialogManager
{
	/**
	 * Title and message are string resource ids; status is an icon resource id, and -1 shows the
	 * dialog without an icon.
	 */
	public void showAlertDialog(Context context, int title, int message, final int status)
	{
		// Wraps the context so the dialog takes the app's alert theme.
		ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogTheme);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);

		// Setting alert dialog title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		if (status != -1) alertDialog.setIcon(status);
		
		// The empty listener still lets OK close the dialog with no further action.
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
}
