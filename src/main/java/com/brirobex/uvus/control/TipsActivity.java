package com.brirobex.uvus.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.ColorTool;
import com.brirobex.uvus.control.helper.Constants;

/**
 * Activity for displaying an Image Map, finds which part of the image was touched by the
 * user then starts another Activity which shows some details and help as user wiched 
 *
 */
public class TipsActivity extends ParentViewActivityAbstract implements OnTouchListener{

	Button tanningButton;
	//The following are use to know the id of the view
	Button sunscreenButton;
	Button beautyButton;
	Button sunmythButton;
	Button kidsButton;
	Button vitamindButton;
	Button uvindexButton;
	Button skincancerButton;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // The layout is set before the parent onCreate runs, so anything the parent does with
		 // views finds them already inflated.
		 setContentView(R.layout.activity_tips);
	    super.onCreate(savedInstanceState);
	    ImageView iv = (ImageView) findViewById(R.id.image);
	    if (iv != null){
	    	iv.setOnTouchListener(this);
	    }

	}	
	
	@Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Coordinates are in the touched view's pixels and are used unscaled to sample the hotspot
        // image, so both images must share size and position.
        final int action=ev.getAction();
        final int evX=(int)ev.getX();
        final int evY=(int)ev.getY();
        boolean retval=false;
        // nextImage stays -1 on every path here, so the image swap below never runs and
        // currentResource only matters if a path sets it.
        int nextImage=-1;
        ImageView imageView = (ImageView) v.findViewById(R.id.image);

        if (imageView==null){
            return retval;
        }

        final Integer tag=(Integer) imageView.getTag();
        final int currentResource=(tag == null? R.drawable.tipsmenu: tag);

        switch(action){
        // Returning true on DOWN is what makes the view deliver the matching UP event.
        case MotionEvent.ACTION_DOWN:
            //At this point we could change the image to show that it's active
            retval=true;
            break;
        case MotionEvent.ACTION_UP:
            final int touchColor=getHotspotColor(R.id.image_areas, evX, evY);
            ColorTool ct=new ColorTool();
            // Each RGB channel may differ by up to this amount; the checks run in order, so the
            // first colour within range wins.
            int tolerance=50;
            String tipsLabel = null;
            Intent intent = new Intent(TipsActivity.this, TipsDetailActivity.class);
            //Depending on which color was touched goto a page with more info
            if (ct.closeMatch(Color.RED, touchColor, tolerance)){
            	tipsLabel = "Skin Cancer";
            } else if (ct.closeMatch(Color.CYAN, touchColor, tolerance)){
            	tipsLabel = "Beauty";
            } else if (ct.closeMatch(Color.YELLOW, touchColor, tolerance)){
            	tipsLabel = "Sun Screen";
            } else if (ct.closeMatch(Color.MAGENTA, touchColor, tolerance)){
            	tipsLabel = "Tanning";
            } else if (ct.closeMatch(Color.BLACK, touchColor, tolerance)){
            	tipsLabel = "UV Index";
            } else if (ct.closeMatch(Color.GRAY, touchColor, tolerance)){
            	tipsLabel = "Vitamin D";
            } else if (ct.closeMatch(Color.BLUE, touchColor, tolerance)){
            	tipsLabel = "Kids";
            } else if (ct.closeMatch(Color.GREEN, touchColor, tolerance)){
            	tipsLabel = "Sun Myth";
            } else if (ct.closeMatch(Color.WHITE, touchColor, tolerance)){
            	tipsLabel = null;
            }
            if (tipsLabel != null){
            	// This key must match the one TipsDetailActivity reads, and the label must be a
            	// key of its tip maps.
            	intent.putExtra(Constants.INFO_TIP, tipsLabel);
            	startActivity(intent);
            }

            if (currentResource==nextImage) {
                nextImage=R.drawable.tipsmenu;
            }
            retval=true;
            break;
        }

        if (retval && nextImage>0){
            imageView.setImageResource(nextImage);
            imageView.setTag(nextImage);
        }

        return(retval);
    }
	
	//This is how we get the color from the hotspot bitmap
	public int getHotspotColor (int hotspotId, int x, int y) {  
	    ImageView img = (ImageView) findViewById (hotspotId);
	    if(img == null) {
	        Log.d("ImageAreasActivity", "Hot spot image not found");
	        return 0;
	    } else {
	        // The drawing cache is turned on only long enough to copy it, so the returned pixel
	        // comes from the copy, not the cache.
	        img.setDrawingCacheEnabled(true);
	        Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
	        if(hotspots == null) {
	            Log.d("ImageAreasActivity", "Hot spot bitmap was not created");
	            return 0;
	        } else {
	            img.setDrawingCacheEnabled(false);
	            // A touch dragged off the image before release reads as white, the colour of no tip.
	            if(x < 0 || y < 0 || x >= hotspots.getWidth() || y >= hotspots.getHeight())
	                return Color.WHITE;
	            return hotspots.getPixel(x, y);
	        }
	    }
	}
	
	@Override
	protected String setActivityName() {
		return getString(R.string.menu_tips);
	}

}
