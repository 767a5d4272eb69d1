/*
 * Click listener for the floating view. It opens the offer-wall activity by class name and passes
 * the manager's style; the activity starts in a new task because it is launched from the manager's
 * appContext.
 */
package com.minevex.other;

import android.content.Intent;
import android.view.View;

/**
 * 点击悬浮窗打开积分墙
 */
class FloatViewClickListener implements View.OnClickListener {

    final FloatViewManager manager;

    FloatViewClickListener(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(manager.appContext, "com.Alrevel.activity.YysxOfferAppActivity");
        intent.putExtra("style", manager.offerWallStyle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.appContext.startActivity(intent);
    }
}
