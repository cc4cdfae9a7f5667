/*
 * Shows the device call log as a paged list whose rows can open WhatsApp, call, message, or add or
 * edit a contact for their number; adapter menu callbacks are cast and forwarded to typed
 * handlers. Loading needs call-log and contacts permission: without both, the empty-state
 * container shows an Enable button that starts a runtime permission request, and its result either
 * builds the list or keeps the prompt. The callReceived flag is set by a phone-state broadcast
 * receiver, or by onPause() while permissions are missing, and onResume() rebuilds the list only
 * when it is set. WhatsApp availability is read as a snapshot when an adapter is built, then
 * followed through a stream that runs from each resume until the next pause.
 */
package com.melveria.wabi.wad.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.OpenWaInterface;
import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.fragments.base.BaseFragment;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.melveria.wabi.wad.model.IHistoryEntry;
import com.melveria.wabi.wad.modules.history.calllogs.db.DataSourceCreator;
import com.melveria.wabi.wad.modules.history.calllogs.model.CallLogEntry;
import com.melveria.wabi.wad.modules.history.calllogs.ui.CallHistoryEntryAdapter;
import com.melveria.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;
import com.melveria.wabi.wad.modules.history.common.ui.SimpleHeaderDecoration;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailabilityInfo;
import com.melveria.wabi.wad.modules.whatsapp.WAProduct;
import com.melveria.wabi.wad.util.IntentUtils;
import com.melveria.wabi.wad.util.PermissionsUtil;
import com.melveria.wabi.wad.util.PhoneUtils;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

/**
 * Acts as both the adapter's menu listener and the permission-request listener, so both call back
 * into this instance.
 */
@FragmentWithArgs
public class CallHistoryFragment extends BaseFragment implements BaseHistoryEntryAdapter.OnMenuItemClickListener, MultiplePermissionsListener {

    /**
     * These three are assigned by the members injector through inject() and stay null until then.
     */
    HistoryEntryDao historyEntryDao;
    WAAvailability waAvailability;
    PhoneNumberUtil phoneNumberUtil;
    /**
     * Set in onAttach() from the host; openInWhatsApp() launches products through it.
     */
    private OpenWaInterface openWaInterface;

    @BindView(R.id.rv_items) RecyclerView rv_items;
    @BindView(R.id.empty_state_container) ViewGroup empty_state_container;
    @BindView(R.id.empty_state_text) TextView empty_state_text;
    @BindView(R.id.empty_state_action) TextView empty_state_action;

    /**
     * Holds the current availability subscription so observeAvailability() can dispose it before
     * subscribing again.
     */
    private Disposable availabilityDisposable;

    /**
     * Set by the phone-state receiver and by onPause() when permissions are missing. The onResume() path
     * reloads the call log only while this is true, then clears it.
     */
    boolean callReceived = false;
    // marks the call log for reload once the phone state changes
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("State: " + intent.getStringExtra(TelephonyManager.EXTRA_STATE) + ", Outgoing number : " + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            // Only flags the reload: the list is rebuilt in onResume(), so a call seen while
            // resumed is picked up on the next resume.
            callReceived = true;
        }
    };

    @Override
    public void onUpdateContact(IHistoryEntry entry) {
        // The adapter reports entries as IHistoryEntry. Each list built here comes from a
        // CallLogEntry data source, and these casts rely on that.
        updateContact((CallLogEntry) entry);
    }

    @Override
    public void onOpenWhatsApp(IHistoryEntry entry, WAProduct product) {
        openInWhatsApp((CallLogEntry) entry, product);
    }

    @Override
    public void onAddContact(IHistoryEntry entry) {
        addContact((CallLogEntry) entry);
    }

    @Override
    public void onMessage(IHistoryEntry entry) {
        sendMessage((CallLogEntry) entry);
    }

    @Override
    public void onCall(IHistoryEntry entry) {
        startCall((CallLogEntry) entry);
    }

    @Override
    public void onDelete(IHistoryEntry entry) {
        // Never called: the call-log menu offers no Delete item (showDeleteOption() is false).
    }

    public void onItemClicked(IHistoryEntry entry) {
        onEntryClicked((CallLogEntry) entry);
    }

    @Override
    protected void inject(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement OpenWaInterface fails at attach with a
        // RuntimeException.
        if (context instanceof OpenWaInterface) {
            openWaInterface = (OpenWaInterface) context;
        } else {
            throw new RuntimeException("Not OpenWaInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();

        // Without both permissions the list is not built here. The onResume() path shows the permission
        // prompt instead.
        if (hasCallPermissions()) {
            loadCallLog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate() and unregistered in onDestroy(), so phone-state changes are
        // flagged even while the fragment is paused or has no view.
        registerPhoneStateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPhoneStateReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCallPermissions()) {
            // Reloads once per flag. Clearing it after loading means a later resume keeps the
            // existing adapter unless another call or permission change sets it again.
            if (callReceived) {
                loadCallLog();
                callReceived = false;
            }
            // The availability stream ended at the last pause, so it is subscribed again on each
            // resume.
            observeAvailability();
        } else {
            showPermissionRequired();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flags a reload, so if permissions are granted before the next onResume() call, the list is
        // built then.
        if (!hasCallPermissions()) {
            callReceived = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Logs only when the fragment turns visible, not when it is hidden.
            logEvent("call_history_shown");
        }
    }

    private void registerPhoneStateReceiver() {
        // This broadcast goes with READ_PHONE_STATE, one of the three permissions
        // onEnableClicked() requests.
        getContext().registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private void unregisterPhoneStateReceiver() {
        getContext().unregisterReceiver(phoneStateReceiver);
    }

    private boolean hasCallPermissions() {
        // Only call-log and contacts permission decide whether the list is shown. READ_PHONE_STATE
        // is requested but not checked here.
        Context c = getContext();
        return PermissionsUtil.hasCallLogPermission(c) && PermissionsUtil.hasContactsPermission(c);
    }

    private void setupRecyclerView() {
        rv_items.setHasFixedSize(true);
        rv_items.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void loadCallLog() {
        // Each call builds a new data source factory, paged LiveData with pages of 20 items, and
        // adapter. The RecyclerView then shows the newest set.
        DataSourceCreator dataSourceCreator = new DataSourceCreator();
        DataSource.Factory<Integer, CallLogEntry> factory = dataSourceCreator.create(getContext(), getContext().getContentResolver());

        LiveData<PagedList<CallLogEntry>> liveData = new LivePagedListBuilder<>(factory, 20).build();
        final CallHistoryEntryAdapter adapter = new CallHistoryEntryAdapter(getContext(), this);
        adapter.setContactPhotosEnabled(true);

        // Seeds the flags from the current snapshot, so rows render with the right WhatsApp
        // options before the availability stream emits.
        WAAvailabilityInfo waAvailabilityInfo = waAvailability.getAvailability();
        adapter.setWhatsAppFlags(waAvailabilityInfo.isWhatsAppAvailable(), waAvailabilityInfo.isWhatsAppBusinessAvailable());

        // listen to items size changes
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // An adapter left with no items switches to the empty state.
                updateEmptyState(adapter.getItemCount() == 0);
                Timber.d("onItemRangeInserted " + itemCount);
            }

            // Removal can also empty the list. For example, a new page list with no rows that
            // replaces one of 5 rows removes 5 items, the count becomes 0, and the empty state
            // shows.
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState(adapter.getItemCount() == 0);
            }
        });

        // The fragment itself is the LifecycleOwner, so this observer lasts until the fragment is
        // destroyed, not just its view. Each loadCallLog() call adds one bound to its own adapter.
        liveData.observe(this, list -> submitPagedList(adapter, list));

        rv_items.setAdapter(adapter);

        // loadCallLog can run more than once on the same RecyclerView. The decoration of an earlier
        // adapter is replaced, so a single header decoration reads the adapter the list shows.
        if (rv_items.getItemDecorationCount() > 0) {
            rv_items.removeItemDecorationAt(0);
        }
        // item decoration
        RecyclerView.ItemDecoration decoration = new SimpleHeaderDecoration(adapter);
        rv_items.addItemDecoration(decoration);

        // The list is shown before any page arrives. The data observer switches to the empty state
        // once insertions or removals leave zero items.
        rv_items.setVisibility(View.VISIBLE);
        empty_state_container.setVisibility(View.GONE);
    }

    /**
     * Each list the LiveData emits replaces the adapter's current one.
     */
    private static void submitPagedList(CallHistoryEntryAdapter adapter, PagedList<CallLogEntry> list) {
        adapter.submitList(list);
    }

    /**
     * The same container doubles as the permission prompt, so the Enable button and text set by
     * showPermissionRequired() are reset here. Without this, an empty log would still show Enable.
     */
    private void updateEmptyState(boolean itemsEmpty) {
        empty_state_container.setVisibility(itemsEmpty ? View.VISIBLE : View.GONE);
        rv_items.setVisibility(itemsEmpty ? View.GONE : View.VISIBLE);

        empty_state_action.setVisibility(View.GONE);
        empty_state_text.setText(R.string.call_log_empty);
    }

    // called after permissions check
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A permanently denied permission can no longer be requested from the app, so the dialog
        // offers the system settings. The prompt is shown in either case.
        if (!report.areAllPermissionsGranted()) {

            if (report.isAnyPermissionPermanentlyDenied()) {
                showPermissionDeniedDialog();
            }

            showPermissionRequired();
        } else
        // all permissions are granted
        {
            // With all permissions granted, the list is built right away rather than waiting for
            // the callReceived flag in onResume().
            loadCallLog();
            observeAvailability();
            registerPhoneStateReceiver();
        }

    }

    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_message)
                .setNegativeButton(R.string.dialog_action_cancel, null)
                .setPositiveButton(R.string.go_to_app_settings, (dialog, which) -> openAppSettings(dialog, which))
                .show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        IntentUtils.openAppSettings(getContext());
    }

    /**
     * Does the reverse of the list view: the container is shown, the list is hidden, and the
     * Enable button is shown with the permission text.
     */
    private void showPermissionRequired() {
        empty_state_container.setVisibility(View.VISIBLE);
        rv_items.setVisibility(View.GONE);

        empty_state_action.setVisibility(View.VISIBLE);
        empty_state_action.setText(R.string.enable);
        empty_state_text.setText(R.string.call_log_need_permission);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues without showing a rationale, so the system permission dialog appears directly.
        token.continuePermissionRequest();
    }

    private void observeAvailability() {
        // dispose old
        if (availabilityDisposable != null && !availabilityDisposable.isDisposed()) {
            availabilityDisposable.dispose();
        }

        // bindUntilEvent(PAUSE) ends the stream on pause, so the onResume() path must subscribe again on
        // each return.
        availabilityDisposable = waAvailability.observe()
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(this::onAvailabilityChanged);
    }

    private void onAvailabilityChanged(WAAvailabilityInfo waAvailabilityInfo) throws Exception {
        // A null adapter means no list has been built yet. The update is then dropped, and
        // loadCallLog() seeds the flags from the snapshot later.
        CallHistoryEntryAdapter adapter = (CallHistoryEntryAdapter) rv_items.getAdapter();
        if (adapter != null) {
            adapter.setWhatsAppFlags(waAvailabilityInfo.isWhatsAppAvailable(), waAvailabilityInfo.isWhatsAppBusinessAvailable());
        }
    }

    public void onEntryClicked(CallLogEntry record) {

    }

    public void openInWhatsApp(CallLogEntry entry, WAProduct product) {
        String phoneNumber = entry.getNumber();
        // A number starting with "+" already carries its country code, so no region is passed.
        // Others are read in the device's default country; for example, "030 1234567" with region
        // DE becomes "+49 30 1234567".
        String defaultRegion = !phoneNumber.startsWith("+") ? PhoneUtils.getDefaultCountryIso(getContext()) : null;

        try {
            Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(phoneNumber, defaultRegion);
            phoneNumber = phoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            // If parsing fails, the raw call-log number goes to the launch unchanged.
            e.printStackTrace();
        }

        // The launch result is tracked with the "call_history" source, whether it succeeded or
        // not.
        boolean launchOK = openWaInterface.launchProduct(product, phoneNumber);
        getAnalytics().trackProductOpened(product, launchOK, "call_history");
    }

    public void startCall(CallLogEntry entry) {
        // Each row action records an analytics event tagged "call_history" before handing the raw,
        // unformatted number to IntentUtils.
        getAnalytics().trackAction("action_call", "call_history");

        String phoneNumber = entry.getNumber();
        IntentUtils.callNumber(getContext(), phoneNumber);
    }

    public void sendMessage(CallLogEntry entry) {
        getAnalytics().trackAction("action_message", "call_history");

        String phoneNumber = entry.getNumber();
        IntentUtils.sendMessage(getContext(), phoneNumber);
    }

    public void addContact(CallLogEntry entry) {
        getAnalytics().trackAction("action_add_contact", "call_history");

        String phoneNumber = entry.getNumber();
        IntentUtils.addContact(getContext(), null, phoneNumber, null);
    }


    public void updateContact(CallLogEntry entry) {
        getAnalytics().trackAction("action_update_contact", "call_history");

        String phoneNumber = entry.getNumber();
        IntentUtils.editContact(getContext(), null, phoneNumber);
    }

    @OnClick(R.id.empty_state_action)
    public void onEnableClicked() {

        // Asks for READ_PHONE_STATE along with the two checked permissions. The result arrives in
        // onPermissionsChecked().
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE)
                .withListener(this)
                .check();
    }
}
