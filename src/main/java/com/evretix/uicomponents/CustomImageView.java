/*
 * Draws a stacked-cover look on each draw. It decodes two drawable resources, paints the first
 * three times at fixed offsets that step down and right, and places the second near the stack's
 * lower right. ImageView then draws its own content over them. If the second resource cannot be
 * decoded, only the normal ImageView drawing happens.
 */
package com.evretix.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnoza.screens.R;

public class CustomImageView extends ImageView {

	int bitmapPath = 0;

	public CustomImageView(Context context) {
		super(context);		
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Bitmap myBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.save);		
		Bitmap myreadlabel=BitmapFactory.decodeResource(getResources(), R.drawable.read);
			
		if(myreadlabel == null){
			super.onDraw(canvas);
		}
		else{
			canvas.setDensity(150);
				

			int Bitmapheight = myBitmap.getHeight();	
			int readheight = myreadlabel.getHeight();

			int BitmapWidth = myBitmap.getWidth();	
			int readwidth = myreadlabel.getWidth();

			// The label sits two label-heights above the bitmap's bottom; for example, a bitmap
			// 200 high and a label 30 high give y = 140.
			int placeToDraw = Bitmapheight - (readheight * 2);
			// The same rule applies horizontally, and the draw call below shifts it a further 55
			// left.
			int widthtodraw = BitmapWidth - (readwidth * 2);

			canvas.save();
			canvas.drawBitmap(myBitmap,54,64,null);
			canvas.restore();
			
			canvas.save();
			canvas.drawBitmap(myBitmap,57, 67,null);
			canvas.restore();
	
			canvas.save();
			canvas.drawBitmap(myBitmap,60,70, null);
			canvas.restore();
			
			canvas.drawBitmap(myreadlabel, widthtodraw -55, placeToDraw, null);
			super.onDraw(canvas);			
		}
	}	

}
