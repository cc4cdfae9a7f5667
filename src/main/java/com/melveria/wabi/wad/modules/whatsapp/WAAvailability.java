/*
 * Keeps the latest installed state of the two WAProduct apps in a BehaviorSubject, which the
 * constructor seeds by querying the package manager. A package broadcast receiver is registered in
 * start() and removed in stop(). It calls refresh(), which queries again and emits only when
 * either flag differs from the last emitted value. getAvailability() skips the subject and queries
 * directly. start() has to come before stop(), because unregistering a receiver that was never
 * registered throws.
 */
package com.melveria.wabi.wad.modules.whatsapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Tracks whether WhatsApp and WhatsApp Business are installed. Between start() and stop() it
 * listens for packages being added, removed or changed; observe() gives the current state at once
 * and then every change.
 */
public class WAAvailability {
    private final Context context;
    /**
     * It is created with a default value, so it always holds a value and getValue() in refresh()
     * never returns null.
     */
    private final BehaviorSubject<WAAvailabilityInfo> availabilitySubject;

    /**
     * The receiver ignores which package the intent names: any package that is added, removed or
     * changed causes both apps to be checked again.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public WAAvailability(Context context) {
        this.context = context;
        this.availabilitySubject = BehaviorSubject.createDefault(readAvailability());
    }

    /**
     * Re-reads the installed state and starts listening for package changes. Pair with stop().
     */
    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        // Changes made while the receiver was not registered would otherwise go unnoticed, so the
        // state is re-read as soon as listening starts.
        refresh();
    }

    public void stop() {
        context.unregisterReceiver(packageReceiver);
    }

    /**
     * Emits the current availability on subscription, then each change.
     */
    public Observable<WAAvailabilityInfo> observe() {
        return availabilitySubject;
    }

    /**
     * The availability read from the package manager now.
     */
    public WAAvailabilityInfo getAvailability() {
        return readAvailability();
    }

    private void refresh() {
        WAAvailabilityInfo info = readAvailability();
        WAAvailabilityInfo last = availabilitySubject.getValue();
        // Compares field by field, because WAAvailabilityInfo does not override equals. For
        // example, last (true, false) and new (true, false) emit nothing, while new (true, true)
        // emits.
        if (info.isWhatsAppAvailable() != last.isWhatsAppAvailable()
                || info.isWhatsAppBusinessAvailable() != last.isWhatsAppBusinessAvailable()) {
            availabilitySubject.onNext(info);
        }
    }

    private WAAvailabilityInfo readAvailability() {
        return new WAAvailabilityInfo(isInstalled(WAProduct.WHATSAPP),
                isInstalled(WAProduct.WHATSAPP_BUSINESS));
    }

    private boolean isInstalled(WAProduct product) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(product.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
