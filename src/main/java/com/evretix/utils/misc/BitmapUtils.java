package com.evretix.utils.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velnoza.screens.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class to handle common tasks with bitmaps.
 */
public class BitmapUtils {

	/**
	 * Method to add the download button.
	 * 
	 * @param context
	 *            Context to use with the library.
	 * @param basePortraitImage
	 *            Bitmap to overlay the download button on.
	 * @param isDownload
	 *            Whether it is downloaded (use different image) or should show download.
	 * @return Bitmap with the download button overlayed.
	 */
	public static Bitmap MakeBitmapWithAnimation(Context context,Bitmap basePortraitImage,String isDownload) {
		// Asks for a collection before decoding two more bitmaps, to lower memory pressure.
		System.gc();
		try {
			Bitmap btn_read = null;
			// Any value but the exact string "true" shows the download image.
			if(isDownload.equals("true"))
			{
				btn_read = BitmapFactory.decodeResource(context.getResources(),R.drawable.read1);
			}else
			{
				btn_read = BitmapFactory.decodeResource(context.getResources(),R.drawable.download1);
			}
			
			// A mutable ARGB_4444 copy is needed because Canvas can only draw onto a mutable
			// bitmap; it uses half the memory of ARGB_8888.
			Bitmap bmWithBorder = Bitmap.createBitmap(basePortraitImage).copy(Bitmap.Config.ARGB_4444,true);
			Canvas canvas = new Canvas(bmWithBorder);
			
			 // Button sits 9px left of the edge and 10px above the bottom; for a 200px-high image
			 // and a 50px button, top = 140.
			 canvas.drawBitmap(btn_read , -9 , bmWithBorder.getHeight() - btn_read.getHeight()-10, null) ;
			 canvas.save();
			 return bmWithBorder;
			 
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return basePortraitImage;
			} catch (Exception e1) {
			}
		}
		return basePortraitImage;
	}

	/**
	 * Utility method to create a thumbnail from a bitmap.
	 * @param srcBmap Bitmap source.
	 * @param thumbHeight Thumbnail height.
	 * @param thumbWidth Thumbnail width.
	 * @return Bitmap as a thumbnail.
	 */
	public static Bitmap MakeThumbnail(Bitmap srcBmap, int thumbHeight,int thumbWidth) {
		// Arguments go width first, unlike this method's own height-first parameters; there is no
		// filtering.
		return Bitmap.createScaledBitmap(srcBmap, thumbWidth, thumbHeight,false);
	}

	/**
	 * Saves the bitmap as a JPEG cover page thumbnail on the SD card.
	 * @param srcBmap Bitmap to save.
	 */
	public static void CoverpageThumbtoSDcard(Bitmap srcBmap) {

		FileOutputStream fOut = null;
		// Fixed path, so each call overwrites the same file.
		File file1 = new File("/sdcard/MagsOnWink/MagsID/IssueID/Cover page/CoverPageThump.jpg");	
		// Makes the folder tree, spaces included, before the stream is opened.
		file1.getParentFile().mkdirs();
		try 
		{
			fOut = new FileOutputStream(file1);
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return;
		}
		// Quality 100 is the maximum JPEG quality.
		srcBmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
