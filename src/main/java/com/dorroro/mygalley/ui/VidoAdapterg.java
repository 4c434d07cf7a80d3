/*
 * Feeds a Gallery with one picture per Images entry in the list. getView takes a video frame
 * thumbnail, or, when none can be made, a small bitmap with the display name written on it. When
 * ImageManager.getAdmin() is nonzero, it asks Potolistdao whether the file path is locked and
 * draws a lock icon in the centre. The result goes into a framed ImageView.
 */
package com.dorroro.mygalley.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dorroro.mygalley.ImageManager;
import com.dorroro.mygalley.R;
import com.dorroro.mygalley.model.Images;

import java.util.List;

public class VidoAdapterg extends BaseAdapter {
	 private Context context;
	 /**
	  * The list passed in is kept as is, not copied, so later changes to it show in getCount and
	  * getView; it must not be null.
	  */
	 List<Images> mThumbIds;
	  public VidoAdapterg(Context context,List<Images> list){
		 this.context=context;
		 mThumbIds =list;
	  }
	@Override
	public int getCount() {
		return mThumbIds.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, as getItemId does, not the Images entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The call returns null when no frame can be read, and getView then draws the file name
	 * instead.
	 */
	protected Bitmap createImage(Images image, BitmapFactory.Options options) {
		return ThumbnailUtils.createVideoThumbnail(image.get_data(), MediaStore.Video.Thumbnails.MICRO_KIND);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(context);
		
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inSampleSize =8;
		 
		 // Sample size from file size: 4,000,000 bytes gives 400, square root 20; 50,000 gives 5,
		 // then 2; under 10,000 gives 0, which becomes 1. Only 0 is changed by the branch below.
		 int be= (int)(mThumbIds.get(position).get_size()/10000);
		 be=(int)Math.sqrt(be);
		 if (be>2&& be!=0){}
		 else {
			 if(be==0){be=1;}
		 }
		 options. inSampleSize =be;
		 Bitmap  originalImage =createImage(mThumbIds.get(position), options);
		 if(originalImage== null){
			 // no thumbnail: draw the file name on a blank bitmap
			 originalImage= Bitmap.createBitmap(120,160,
				        Bitmap.Config.RGB_565);
			 // A 120 by 160 bitmap with the display name drawn in yellow, bold, size 10, at x 40
			 // with its baseline at y 10.
			 Canvas canvasTemp2 = new Canvas(originalImage);
			 canvasTemp2.drawColor(Color.alpha(0));  
			 Paint p=new Paint();   
		     String familyName ="宋体";   
		     Typeface font = Typeface.create(familyName,Typeface.BOLD);   
		     p.setColor(Color.YELLOW); 
		     p.setTypeface(font);   
		     p.setTextSize(10);
			 canvasTemp2.drawText(mThumbIds.get(position).get_display_name(), 40, 10, p);
		 }
		
        if (ImageManager.getAdmin()!=0){
    		
        Potolistdao podao =new Potolistdao(context);
		 // Looks up by the full file path; "" means no locked row and leaves the picture as it is.
		 String strnewname = podao.findbyname(mThumbIds.get(position).get_data());
		 if (strnewname.length()==0){}
		 else{Bitmap bitmap2 = null;
		 // "1" marks a locked row whose new name is empty and gets the app's vlock icon; any other
		 // name gets the platform lock icon.
		 if (strnewname.equals("1")){
			 bitmap2 = BitmapFactory.decodeResource(context.getResources(),R.drawable.vlock);
		 }else{
		 bitmap2 = BitmapFactory.decodeResource(context.getResources(),
					 android.R.drawable.ic_lock_lock);
		 }

		 // 在原图中央绘制锁图标
		 // a frame from the platform may be immutable, and a Canvas needs a mutable bitmap
		 if (!originalImage.isMutable()) originalImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
         Canvas canvasTemp = new Canvas(originalImage);
         canvasTemp.drawColor(Color.alpha(0));
        
         Paint p=new Paint();   
         int w=originalImage.getWidth();   
         int h=originalImage.getHeight();   
         int w_2 = bitmap2.getWidth();   
         int h_2 = bitmap2.getHeight();

         // Centres the icon, e.g. on a 96 by 96 frame a 48 by 48 icon goes at 24, 24.
         canvasTemp.drawBitmap(bitmap2,
             Math.abs(w-w_2)/2,
             Math.abs(h-h_2)/2, p);
		 }
	}

		i.setImageBitmap(originalImage);
		i.setAdjustViewBounds(true);
		i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The view wraps to the bitmap's size, and the picture_frame background surrounds it.
		i.setBackgroundResource(R.drawable.picture_frame);
		return i;
	}

}
