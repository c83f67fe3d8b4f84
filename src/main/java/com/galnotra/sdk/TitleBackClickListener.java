/*
 * Sends every click on the views it is attached to into the activity's onBackClicked, whichever
 * view was clicked.
 */
package com.galnotra.sdk;

import android.view.View;

import com.galnotra.sdk.base.activity.CommonTitleActivity;

public class TitleBackClickListener implements View.OnClickListener {

    final CommonTitleActivity activity;

    public TitleBackClickListener(CommonTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackClicked();
    }
}
