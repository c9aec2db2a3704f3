/*
 * A PagerAdapter with one page per drawable resource id. Each page is a new center-cropped
 * ImageView that is added to the container, serves as its own key, and is removed when the pager
 * drops it.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page a drawable.
 */
public class ImagePagerAdapter extends PagerAdapter
{
    private final Context context;
    /**
     * Drawable resource ids, one per page in order; the page count is the array's length.
     */
    private final int[]   images;

    public ImagePagerAdapter(Context context, int[] images)
    {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount()
    {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The view made in instantiateItem is discarded; revisiting the page builds a new one.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
