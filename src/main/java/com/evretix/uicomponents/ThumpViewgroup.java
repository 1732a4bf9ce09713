/*
 * ViewGroup that inflates a layout holding one ImageView and shows in it a bitmap decoded from the
 * local file path passed as imageUrl.
 */
package com.evretix.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnoza.screens.R;

public class ThumpViewgroup extends ViewGroup {
	ImageView thumb;
	public ThumpViewgroup(Context context,String imageUrl) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.thumps_viewgroup,this,true);
		thumb=(ImageView)findViewById(R.id.imageViewthumb);
		// decodeFile returns null when the path cannot be decoded, and the ImageView is then left
		// without a bitmap.
		Bitmap bmt=BitmapFactory.decodeFile(imageUrl);
		
		thumb.setImageBitmap(bmt);
	}

	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}

}
