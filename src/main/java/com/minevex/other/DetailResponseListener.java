/*
 * Fills YysxDetailActivity's detail view from an AppInfo reply: icon, update time, screenshot
 * gallery with its indicator, short and full description, and the optional reward view. Error code
 * 0 means success. Any other code shows the load error, and success with a null AppInfo only hides
 * the loading indicator.
 */
package com.minevex.other;

import android.view.View;

import com.Alrevel.activity.YysxDetailActivity;
import com.Alrevel.webservice.WebServiceListener;

import java.text.DecimalFormat;
import java.util.List;

public class DetailResponseListener extends WebServiceListener<AppInfo> {
    final YysxDetailActivity activity;

    public DetailResponseListener(YysxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int errorCode, AppInfo infoResponse) {
        // Loading is hidden first, so it is dismissed on success and on error alike.
        activity.hideLoading();
        Logger.debug(YysxDetailActivity.getLogTag(activity), "request方法取到返回值了++responsecode="
                + errorCode);
        if (errorCode == 0) {
            if (infoResponse != null) {
                //设置  应用 icon
                ImageLoader.getInstance(activity, "minevex_default_img.png")
                        .displayImage(infoResponse.getIconUrl(), YysxDetailActivity.getDetailView(activity).iconView);

                ((DecimalFormat) DecimalFormat.getInstance()).setGroupingSize(3);
                // 更新时间
                YysxDetailActivity.getDetailView(activity).updateTimeView.append(infoResponse.getUpdateTime());

                List<String> screenshotUrls=infoResponse.getScreenshotUrls();
                // The list is copied into an array for the adapter, so getScreenshotUrls must
                // not return null here.
                ScreenshotGalleryAdapter adapter = new ScreenshotGalleryAdapter(activity, screenshotUrls.toArray(new String[screenshotUrls.size()]));
                YysxDetailActivity.getDetailView(activity).screenshotGallery.setAdapter(adapter);

                // Descriptions longer than 80 characters are cut to the first 80 for the short
                // view. For example, 100 characters leave 80, while 60 are shown whole.
                if(infoResponse.getDesc().length()>80) {
                    YysxDetailActivity.getDetailView(activity).shortDescView.setText(infoResponse.getDesc().substring(0, 80));
                }else
                    YysxDetailActivity.getDetailView(activity).shortDescView.setText(infoResponse.getDesc());

                YysxDetailActivity.getDetailView(activity).fullDescView.setText(infoResponse.getDesc());

                // The reward view is only made visible here, never hidden, and only when a bean is
                // present.
                if(infoResponse.getMoreRewardBean()!=null){
                    YysxDetailActivity.getDetailView(activity).getDetailMoreRewardView().setVisibility(View.VISIBLE);
                    YysxDetailActivity.getDetailView(activity).getDetailMoreRewardView().setMoreRewardBean(infoResponse.getMoreRewardBean());
                }

                // Visibility tests <80 while the cut tests >80. Exactly 80 characters therefore
                // show the short view with its expand control; under 80, only the full text
                // appears and the expand control is gone.
                if(infoResponse.getDesc().length()<80){
                    YysxDetailActivity.getDetailView(activity).expandView.setVisibility(View.GONE);
                    YysxDetailActivity.getDetailView(activity).shortDescView.setVisibility(View.GONE);
                    YysxDetailActivity.getDetailView(activity).fullDescView.setVisibility(View.VISIBLE);
                }else{
                    YysxDetailActivity.getDetailView(activity).expandView.setVisibility(View.VISIBLE);
                    YysxDetailActivity.getDetailView(activity).shortDescView.setVisibility(View.VISIBLE);
                    YysxDetailActivity.getDetailView(activity).fullDescView.setVisibility(View.GONE);
                }
                // The indicator count matches the gallery adapter's item count, since both come
                // from the screenshot list.
                YysxDetailActivity.getDetailView(activity).screenshotIndicator.setCount(infoResponse.getScreenshotUrls().size());
            }
        }else {
            activity.showLoadError();
        }
    }
}
