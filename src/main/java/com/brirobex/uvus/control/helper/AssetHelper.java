/*
 * Opens files from the app's assets folder, joining a folder constant from Constants with the
 * caller's file name. Weather icons are decoded into Bitmaps here, while every other getter passes
 * its path to the shared private helper and returns the open stream.
 */
package com.brirobex.uvus.control.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetHelper {

	public static final Bitmap getBitmapFromAsset(Context context, String iconCode) throws IOException
    {
        AssetManager assetManager = context.getAssets();

        // The icon code sits between the folder and the extension, so "sun" opens
        // "weather_icons/sun.png".
        InputStream istr = assetManager.open(Constants.ASSET_WEATHER_ICON_FOLDER + iconCode + Constants.WEATHER_ICON_EXT);
        // decodeStream may return null if the asset is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        // The stream is only needed for decoding, so it is closed here and the caller receives
        // just the Bitmap.
        istr.close();
        
        return bitmap;
    }

	/**
	 * Streams returned by this and the other getters are still open, so the caller must close
	 * them.
	 */
	public static final InputStream getVoiceAsset(Context context, String file) throws IOException
	{
		return getFileAsset(context, Constants.ASSET_VOICES_FOLDER + file);
	}

	public static final InputStream getCitiesAsset(Context context, String file) throws IOException
	{
		return getFileAsset(context, Constants.ASSET_CITY_FOLDER + file);
	}
	
	public static final InputStream getTipsAsset(Context context, String file) throws IOException
	{
		return getFileAsset(context, Constants.ASSET_TIPS_FOLDER + file);
	}
	
	public static final InputStream getDisclaimerAsset(Context context) throws IOException
	{
		// DISCLAIMER_TEXT already holds the full path "disclaimer/disclaimer.plist", so no folder
		// prefix is added.
		return getFileAsset(context, Constants.DISCLAIMER_TEXT);
	}
	
	public static final InputStream getSkinTypeAsset(Context context, String file) throws IOException
	{
		return getFileAsset(context, Constants.ASSET_SKIN_TYPE_FOLDER + file);
	}
	
	public static final InputStream getUVIndexAsset(Context context, String file) throws IOException
	{
		return getFileAsset(context, Constants.ASSET_UV_INDEX_FOLDER + file);
	}

	/**
	 * AssetManager.open throws IOException when the path does not exist, and every public getter
	 * passes that exception on to its caller.
	 */
	private static final InputStream getFileAsset(Context context, String file) throws IOException
	{
		AssetManager assetManager = context.getAssets();

		return assetManager.open(file);
	}
}
