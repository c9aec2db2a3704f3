package com.brirobex.uvus.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain themed dialog whose content its owner sets, as MainActivity does with the tip of the day.
 */
public class ProgressDialogCustom extends Dialog
{
	public ProgressDialogCustom(Context context, int theme)
	{
		// Only passes the theme id to Dialog; no content is set here.
		super(context, theme);
	}
}
