/*
 * Shows the new-version layout; its single bound button logs btn_update_version and opens the Play
 * Store through IntentUtils.
 */
package com.melveria.wabi.wad.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.base.BaseActivity;
import com.melveria.wabi.wad.util.IntentUtils;

public class NewVersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);
        // Must follow setContentView so the update button can be found in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.update_version_btn)
    void onUpdateVersionButtonClicked() {
        logEvent("btn_update_version");
        IntentUtils.openPlayStore(this);
    }
}
