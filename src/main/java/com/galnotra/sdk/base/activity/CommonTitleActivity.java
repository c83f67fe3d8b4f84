package com.galnotra.sdk.base.activity;

import android.view.View;

import com.galnotra.sdk.R;
import com.galnotra.sdk.TitleBackClickListener;
import com.galnotra.sdk.base.BaseActivity;

/**
 * A screen with a title bar whose back button (id title_back) closes it.
 */
public class CommonTitleActivity extends BaseActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(new TitleBackClickListener(this));
        }
    }

    public void onBackClicked() {
        finish();
    }
}
