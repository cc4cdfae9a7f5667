/*
 * Shows a screen promoting the app named by R.string.wabi_package. It logs an event each time the
 * screen appears and opens that app's store page from either of two clickable views. Both click
 * handlers log the same event name with a different source value, so the two entry points can be
 * told apart.
 */
package com.melveria.wabi.wad.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.base.BaseActivity;
import com.melveria.wabi.wad.util.CollectionUtils;
import com.melveria.wabi.wad.util.IntentUtils;

public class GetWabiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_wabi);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logEvent("get_wabi_shown");
    }

    @OnClick(R.id.get_app_btn)
    void onGetAppClicked() {
        logEvent("open_wabi_app_page", CollectionUtils.mapOf("source", "get_app_btn"));
        openWabiAppPage();
    }

    @OnClick(R.id.app_card)
    public void onAppCardClicked() {
        logEvent("open_wabi_app_page", CollectionUtils.mapOf("source", "app_card"));
        openWabiAppPage();
    }

    private void openWabiAppPage() {
        // The referrer suffix is passed already URL-encoded.
        IntentUtils.openAppStorePage(getContext(), getString(R.string.wabi_package), "&referrer=utm_source%3Dwadialer%26utm_medium%3Dget_wabi_page");
    }
}
