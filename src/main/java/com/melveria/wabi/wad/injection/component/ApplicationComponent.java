/*
 * Lists the screens whose dependencies come from the application-wide graph.
 * DaggerApplicationComponent implements each method by taking objects from providers that all
 * screens share.
 */
package com.melveria.wabi.wad.injection.component;

import com.melveria.wabi.wad.activities.JoinBusinessIndexActivity;
import com.melveria.wabi.wad.activities.MainActivity;
import com.melveria.wabi.wad.fragments.CallHistoryFragment;
import com.melveria.wabi.wad.fragments.DialerHistoryFragment;

/**
 * Fills the dependency fields of the screens that have them. One component lives as long as the
 * application; see DaggerApplicationComponent.
 */
public interface ApplicationComponent {

    void inject(MainActivity mainActivity);

    void inject(JoinBusinessIndexActivity joinBusinessIndexActivity);

    void inject(DialerHistoryFragment dialerHistoryFragment);

    void inject(CallHistoryFragment callHistoryFragment);
}
