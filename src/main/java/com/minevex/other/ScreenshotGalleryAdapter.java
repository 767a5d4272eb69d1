/*
 * Feeds a gallery with screenshot URLs. Each position gets a new 260 by 320 dp ImageView whose URL
 * is loaded through an ImageLoader set up with minevex_screen_default.png.
 */
package com.minevex.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ScreenshotGalleryAdapter extends BaseAdapter {

    private Context context;
    private String[] screenshotUrls;

    public ScreenshotGalleryAdapter(Context context, String[] screenshotUrls) {
        this.context = context;
        this.screenshotUrls = screenshotUrls;
    }

    @Override
    public int getCount() {
        return screenshotUrls != null ? screenshotUrls.length : 0;
    }

    @Override
    public String getItem(int position) {
        String screenshotUrl="";
        // A null array or a position past its end yields an empty string instead of throwing; for
        // example, position 3 of a 3-item array returns "". Only URLs that are found get logged.
        if(screenshotUrls!=null&&screenshotUrls.length>position){
            Logger.info("DetailScreenshotGalleryAdapter", screenshotUrls[position]);
            screenshotUrl=screenshotUrls[position];
        }
        return screenshotUrl;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds a new ImageView.
        ImageView view = new ImageView(context);
        int width= DensityUtil.dip2px(context, 260.0F);
        int height= DensityUtil.dip2px(context, 320.0F);
        view.setLayoutParams(new Gallery.LayoutParams(width,height));
        ImageLoader.getInstance(context, "minevex_screen_default.png").displayImage(getItem(position),view);
        return view;
    }

}
