/*
 * Draws a progress bar as a stretched nine-patch image whose filled width is the share
 * curnum/total of the view's width. The constructor picks the image by host package name and
 * records the view's window position. onDraw then rescales the fill on every redraw. A second
 * nine-patch is only stored and returned.
 */
package tv.quaritix.android.appupdate.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import tv.quaritix.android.appupdate.R;

public class CommonInfoBar extends View {
	private NinePatch np;
    private NinePatch SecondNp;
    
    /**
     * Drawing happens only while total is positive, which also keeps the division in onDraw away
     * from zero.
     */
    public long total;
    public long curnum;
    /**
     * location[1] shifts the bar's top edge down in onDraw.
     */
    private int [] location;


	public CommonInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
    	Bitmap bitmap;
    	// The progress bar image depends on the host application's package
    	if("com.zalmevik.vod".equals(context.getPackageName()) || "com.fenmevik.tv.vod".equals(context.getPackageName()) || "com.zalmevik.webcast".equals(context.getPackageName())){
    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upg_progress_focus_jhk);  
    	}else if("com.zalmevik.tv.gamecenter".equals(context.getPackageName())){
    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upg_progress_focus_jhw);	
    	}else if("com.zalmevik.store.tv".equals(context.getPackageName())){
    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upg_progress_focus_jhy);	
    		
    	}else if("com.zalmevik.hitv.shopping".equals(context.getPackageName())){ 
    		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upg_progress_focus_jxg); 
    	}else{    		
    		 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upg_progress_focus_jhx);
    	}    	
    	// The chunk taken from the decoded drawable defines which regions stretch.
    	np    = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		location = new int[2];
        getLocationInWindow(location);	
	}

	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (total > 0) {
			// With width 300, total 200 and curnum 50, per is 1.5, giving a bar 75 pixels wide and
			// 17 tall.
			float per = (super.getWidth()) / (total + 0.0f);
			RectF rect = new RectF(0, 0 + location[1], curnum * per , 0 + location[1] + 17);					
			np.draw(canvas, rect);
		}
	}


	
	public NinePatch getSecondNp() {
		return SecondNp;
	}


	
	public void setSecondNp(NinePatch secondNp) {
		SecondNp = secondNp;
	}

	

}
