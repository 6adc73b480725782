package ixrelia.SketchCamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.helper.Toast;

public class SaveHandler {

	
	/**
	 * Writes the bitmap as a JPEG at quality 90 to a new file. After a successful write it
	 * triggers a media scan, sets Var.lastfile and signals the UI with code 2.
	 */
	private static void storeImage(Bitmap image) {
		Var.saving=true;
		File pictureFile = getOutputMediaFile();
		if (pictureFile == null) {
			Log.d(Var.TAG,
					"Error creating media file, check storage permissions: ");
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			try {
			if(!Var.imagefromcamera)//LOADED IMAGE SO SAVE SIZE OF IMAGE NOT CAMERA PREVIEW SIZE
			{
				// The loaded image's size comes from TextureManager.iwidth and iheight.
				image = Bitmap.createScaledBitmap(image,TextureManager.iwidth, TextureManager.iheight, false);
			}
			image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
			fos.close();
			}
			
			// This path is the one getOutputMediaFile stored in Var.lastfilepath for the file just
			// written.
			App.ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ Var.lastfilepath)));	  
			
			Var.lastfile = true;
			Var.runonuithread(2);
			
		} catch (FileNotFoundException e) {
			Log.d(Var.TAG, "File not found: " + e.getMessage());
			Toast.makeText(App.ctx,Var.filewriteerror, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(App.ctx,Var.filewriteerror, Toast.LENGTH_SHORT).show();
		}
		Var.saving=false;
		image.recycle();
	}
	
	/**
	 * The float argument only selects this overload, which names the file with .mp4; the
	 * no-argument one gives .jpg.
	 */
	public static File getOutputMediaFile(float ff)
	{
		return getOutputMediaFile(1);
	}
	private static File getOutputMediaFile() {
		return getOutputMediaFile(0);
	}
	
	static int counter=0;
	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory()+Var.apppathname);



		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs())
				return null;
			
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmsss")
				.format(new Date());
		
		
		counter++;
		// The counter cycles through 1 to 49 and then 0, which separates files made within the
		// same second.
		counter=counter%50;
		
		
		
		String mImageName = Var.filenm+timeStamp+"_"+counter;
		
		
		if (type == 0)
			 mImageName +=  ".jpg";
		else
			 mImageName +=  ".mp4";
			
		

		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+  mImageName);

		Var.lastfilepath = mediaStorageDir.getPath() + File.separator
				+ mImageName;
		
		SharedPreferences.Editor editor = App.preferences.edit();

		int storedPreference = App.preferences.getInt("storedInt", 0);

		// storedInt moves from 0 to 1 on the first file ever made and stays 1.
		if(storedPreference==0)
		{
			editor.putInt("storedInt", 1);
			editor.commit();
		}

		editor.putString("lastfilepath", Var.lastfilepath);
		editor.commit();
		
		return mediaFile;
	}
	
	static void savetostorage()
	{
		Var.lastfile = false;
		// The "sd" value lasts only until getOutputMediaFile replaces it with the real path.
		Var.lastfilepath = "sd";
		storeImage(Var.lastScreenshot);
	}

}
