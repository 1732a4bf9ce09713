package com.evretix.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.velnoza.screens.R;
import com.evretix.utils.StreamUtils;
import com.evretix.utils.misc.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Loads cover images on one background thread, keeping them in an in-memory map and in a file
 * cache directory.
 */
public class ImageLoaderShelf {
	/**
	 * Unbounded map keyed by URL; it is read on the UI thread and written on the loader thread
	 * under its own lock, and entries stay until clearCache or disposeImages.
	 */
	private Map<String,Bitmap> cache=Collections.synchronizedMap(new HashMap<String,Bitmap>());
	/**
	 * The URL each view was last asked to show; a late bitmap for an older URL is not shown.
	 */
	private Map<ImageView,String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView,String>());
	Context Pcontext;
	
    private File cacheDir;
    
    final int stub_id=R.drawable.samplemagazine;
    
    public ImageLoaderShelf(Context context) {
        // Make background thread low priority, to avoid affecting UI performance
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
        
        Pcontext=context;
        // Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
        	// On external storage, covers are kept under EvreTix/Magazines/CoverPage;
        	// otherwise the app cache directory is used.
        	cacheDir=new File(Environment.getExternalStorageDirectory()+"/EvreTix/Magazines","CoverPage");  
        } else {
          cacheDir=context.getCacheDir();
        }

        if(!cacheDir.exists()) {
        	cacheDir.mkdirs();
        }
    }
    /**
     * A cache hit is shown at once; on a miss the stub image is shown until the loader thread
     * posts the real bitmap.
     */
    public void DisplayImage(String url, Activity activity, ImageView imageView,String stringMagID,String issueID,int issue_number,String isDownloadComplete,boolean _isFromMagazineList) {
    	imageViews.put(imageView, url);
        if(cache.containsKey(url)){
            imageView.setImageBitmap(cache.get(url));
        }
        else{
            queuePhoto(url, activity, imageView,issue_number,isDownloadComplete,_isFromMagazineList);  
           imageView.setImageResource(stub_id);
            }
    }
        
    private void queuePhoto(String url, Activity activity, ImageView imageView,int issue_number,String isDownloadComplete,boolean isFromMagazineList) {
        // This ImageView might have been used for other images, so we clear 
        // the queue of old tasks before starting.
        photosQueue.Clean(imageView);
        PhotoToLoad p=new PhotoToLoad(url, imageView,issue_number,isDownloadComplete,isFromMagazineList);
        synchronized(photosQueue.photosToLoad){
            // A Stack, so the most recently requested image loads first.
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }
        
        // Start thread if it's not started yet
        if(photoLoaderThread.getState()==Thread.State.NEW){
            photoLoaderThread.start();
        }
    }
    
    private Bitmap getBitmap(String url, String isdownloadedcompleted, int issueno, boolean _isMagazineList) 
    {        
        // The file name is the URL's hashCode, so two URLs with the same hash share one file.
        String filename=String.valueOf(url.hashCode())+".jpg";
        File f=new File(cacheDir, filename);
        
        // Is the bitmap in the file cache
        // A missing or unreadable file gives null, which falls through to downloading.
        Bitmap bitmap=decodeFile(f, isdownloadedcompleted, issueno, _isMagazineList);
        if(bitmap!=null)
            return bitmap;

        // Nope, have to download it
        try {
            // Any failure in download or decode returns null, and the displayer then shows the
            // stub.
            InputStream is=new URL(url).openStream();
            OutputStream os = new FileOutputStream(f);
            try {
            	StreamUtils.CopyStream(is, os);
            } finally {
            	os.close();
            	is.close();
            }
            bitmap = decodeFile(f, isdownloadedcompleted, issueno, _isMagazineList);
            return bitmap;
        } catch (Exception ex){
           ex.printStackTrace();
           return null;
        }
    }

    //decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f, String isdownloadedcompleted, int issueno, boolean _isMagazineList){
        Bitmap b = null;
        try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // First pass reads only the image size, without allocating pixels.
	        o.inJustDecodeBounds = true;
	        FileInputStream bounds = new FileInputStream(f);
	        BitmapFactory.decodeStream(bounds,null,o);
	        bounds.close();
	        
	        //Find the correct scale value. It should be the power of 2.
	        int IMAGE_MAX_SIZE=103;
	        int scale=1;
	        int width_tmp = o.outWidth;
   	        int height_tmp = o.outHeight;
	        // Halves until another halving would push either side below 103. For 800x600: 400x300,
	        // 200x150, stops, scale 4 (200x150).
	        while(width_tmp/2>=IMAGE_MAX_SIZE && height_tmp/2>=IMAGE_MAX_SIZE)
	        {
	        	width_tmp/=2;
	        	height_tmp/=2;
	            scale*=2;
	        }
		
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        FileInputStream in = new FileInputStream(f);
	        // Magazine-list images are used as decoded; other images go through BitmapUtils with
	        // the download state.
	        if(_isMagazineList)
	        {
	        	b = BitmapFactory.decodeStream(in, null, o2);
	        }
	        else
	        {
	        	b = BitmapUtils.MakeBitmapWithAnimation(Pcontext, BitmapFactory.decodeStream(in, null, o2), isdownloadedcompleted);
	        }
	        in.close();
	        
        } catch (IOException e) {}
     
        return b;
    }
    
    //Task for the queue
    private class PhotoToLoad{
        public String url;
        public ImageView imageView;
        public int issueCount=0;
        public String isDownloadedCompleted="false";
        public boolean isFromMagazineList;
        
        public PhotoToLoad(String u, ImageView i,int issueCount,String isDownloadedCompleted, boolean isFromMagazineList){
            url=u; 
            imageView=i;
            this.issueCount=issueCount;
            this.isDownloadedCompleted=isDownloadedCompleted;
            this.isFromMagazineList=isFromMagazineList;
        }
    }
    
    PhotosQueue photosQueue=new PhotosQueue();
    
    
    public void stopThread()
    {
        photoLoaderThread.interrupt();
    }
    
    //stores list of images to download
    class PhotosQueue
    {
        private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
        
        //removes all instances of this ImageView
        public void Clean(ImageView view)
        {
            // j advances only when nothing is removed, since remove shifts later items down.
            synchronized(photosToLoad) {
            for(int j=0 ;j<photosToLoad.size();)
            {
                if(photosToLoad.get(j).imageView==view)
                    photosToLoad.remove(j);
                else ++j;
            }
            }
        }
    }
        
    /**
     * Loops forever: waits while the queue is empty, pops and loads one image, and posts it to the
     * UI thread.
     */
    class PhotosLoader extends Thread {
    	
        public void run() {
            try {
               while(true)
                {
                    //thread waits until there are images in the 
                    //queue to be retrieved
                    synchronized(photosQueue.photosToLoad){
                        if(photosQueue.photosToLoad.size()==0)
                            photosQueue.photosToLoad.wait();
                    }
                    if(photosQueue.photosToLoad.size()!=0)
                    {
                        PhotoToLoad photoToLoad;
                        synchronized(photosQueue.photosToLoad) {
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
                        Bitmap bmp=getBitmap(photoToLoad.url, photoToLoad.isDownloadedCompleted, photoToLoad.issueCount, photoToLoad.isFromMagazineList);
                        // A null bitmap is cached too, so that URL then shows the stub without a
                        // retry.
                        cache.put(photoToLoad.url, bmp);
                        BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.url);
                        // The view's context must be an Activity to post the result on the UI
                        // thread.
                        Activity a=(Activity)photoToLoad.imageView.getContext();
                        a.runOnUiThread(bd);
                    }
                    // An interrupt while waiting ends the loop through InterruptedException;
                    // otherwise it is checked once per pass.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {}
        }
    }
    
    PhotosLoader photoLoaderThread=new PhotosLoader();
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        String url;
        public BitmapDisplayer(Bitmap b, ImageView i, String u){bitmap=b;imageView=i;url=u;}
        public void run()
    	{    
            // The view was asked for another image since; that one is shown instead.
            if(!url.equals(imageViews.get(imageView)))
                return;
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            else
                imageView.setImageResource(stub_id);
		}
    }
    
    /**
     * Clears the memory map and deletes every file in the cache directory.
     */
    public void clearCache() {
        //clear memory cache
    	cache.clear();
        
        //clear SD cache
        File[] files=cacheDir.listFiles();
        for(File f:files)
            f.delete();
    }
    
    /**
     * Stops the loader, detaches pending views' background callbacks, then recycles every cached
     * bitmap; cached bitmaps must not be displayed afterwards.
     */
    public void disposeImages()
    {
    	stopThread();
    	for (Iterator<PhotoToLoad> iterator = photosQueue.photosToLoad.iterator(); iterator.hasNext();)
		{
			try{
				PhotoToLoad phototoLoad = iterator.next();
				phototoLoad.imageView.getBackground().setCallback(null);
			}catch(Exception e){}
		}
    	
    	photosQueue.photosToLoad.clear();
    	
    	Set<Map.Entry<String, Bitmap>> set = cache.entrySet();
        Iterator<Map.Entry<String, Bitmap>> i = set.iterator();
        while(i.hasNext())
        {
        	try{
        		Map.Entry<String, Bitmap> me = i.next();
        		Bitmap bitmap = me.getValue();
            	// A null entry, cached after a failed load, throws here and is skipped by the
            	// catch.
            	if(!bitmap.isRecycled())
            	{
            		bitmap.recycle();
            	}
        	}catch(Exception e){}
        }
        cache.clear();
    }

}
