/*
 * Shows the stored history entries as a paged, scrolling list and carries out the per-entry
 * actions that the adapter reports through the OnMenuItemClickListener callbacks. onViewCreated
 * builds a LiveData paged list from the DAO, and each emission refreshes the adapter, the
 * empty-state view and the clear-all menu item. Deletes run on the io scheduler and show a
 * snackbar whose undo reinserts the removed rows. A successful launch through the host rewrites
 * the entry's date. Contact photos follow the contacts permission, and availability flags reach
 * the adapter only between onResume and onPause.
 */
package com.melveria.wabi.wad.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.OpenWaInterface;
import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.fragments.base.BaseFragment;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.melveria.wabi.wad.model.IHistoryEntry;
import com.melveria.wabi.wad.modules.history.app.ui.DialerHistoryEntryAdapter;
import com.melveria.wabi.wad.modules.history.common.ui.BaseHistoryEntryAdapter;
import com.melveria.wabi.wad.modules.history.common.ui.SimpleHeaderDecoration;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailabilityInfo;
import com.melveria.wabi.wad.modules.whatsapp.WAProduct;
import com.melveria.wabi.wad.util.CollectionUtils;
import com.melveria.wabi.wad.util.IntentUtils;
import com.melveria.wabi.wad.util.PermissionsUtil;
import com.google.android.material.snackbar.Snackbar;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@FragmentWithArgs
public class DialerHistoryFragment extends BaseFragment implements BaseHistoryEntryAdapter.OnMenuItemClickListener {

    /**
     * Set in inject(); the paged list reads from it, and every delete, restore and date update
     * writes through it.
     */
    @Inject
    HistoryEntryDao historyEntryDao;

    /**
     * Subscribed in each onResume; its emissions set the adapter's availability flags.
     */
    @Inject
    WAAvailability waAvailability;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    @BindView(R.id.empty_state_container)
    LinearLayout empty_state_container;

    /**
     * Host activity, taken in onAttach; openWithProduct relies on its launchProduct to do the
     * actual open.
     */
    private OpenWaInterface openWaInterface;

    /**
     * Null until onCreateOptionsMenu runs, so setClearAllVisible skips it if the list emits before
     * the menu exists.
     */
    private MenuItem clearAllItem;

    // Re-checked whenever the fragment becomes visible, until the permission is granted.
    private boolean permissionCheckPending = true;

    @Override
    protected void inject(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that is not an OpenWaInterface fails at once, so openWaInterface is
        // never null after attach.
        if (context instanceof OpenWaInterface) {
            openWaInterface = (OpenWaInterface) context;
        } else {
            throw new RuntimeException("Not OpenWaInterface");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dialer_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and clearAllItem is never found.
        setHasOptionsMenu(true);
        setupRecyclerView();
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        observeAvailability();
    }

    private void setupRecyclerView() {
        rv_items.setHasFixedSize(true);
        rv_items.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dialer_history, menu);
        clearAllItem = menu.findItem(R.id.action_clear_all);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only action_clear_all is handled here; any other id goes to super, whose result is
        // returned.
        boolean consumed = true;
        final int id = item.getItemId();

        if (id == R.id.action_clear_all) {
            clearAllHistory();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    private void clearAllHistory() {
        getAnalytics().trackAction("action_delete_all", "dialer_history");
        // Reads every row first so that the same list can be reinserted by undo; the delete itself
        // starts in deleteAll once the load emits on the io thread.
        historyEntryDao.loadAll()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe(this::deleteAll);
    }

    private void deleteAll(final List<HistoryEntryEntity> entries) throws Exception {
        // With no subscribeOn, the delete runs on the thread that delivered the loaded list, and
        // the result switches to the main thread only for the snackbar, which touches views.
        Completable.fromAction(this::deleteAllFromDatabase)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> showDeletedSnackbar(entries));
    }

    private void deleteAllFromDatabase() throws Exception {
        historyEntryDao.deleteAll();
    }

    private void showDeletedSnackbar(final List<HistoryEntryEntity> entries) throws Exception {
        // Undo reinserts the exact entities that were read before the delete.
        Snackbar.make(rv_items, R.string.items_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, view -> undoDeleteAll(entries, view)).show();
    }

    private void undoDeleteAll(final List<HistoryEntryEntity> entries, final View view) {
        // The reinsert is bound to DESTROY, so it is disposed if the fragment is destroyed before
        // the write finishes.
        Completable.fromAction(() -> restoreEntries(entries))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void restoreEntries(final List<HistoryEntryEntity> entries) throws Exception {
        historyEntryDao.insertAll(entries);
    }

    private void setupList() {
        // The builder loads pages of 30 rows from the DAO's factory as the list scrolls, rather
        // than all rows at once.
        final DataSource.Factory dataSourceFactory = historyEntryDao.pagedEntries();
        final LiveData<PagedList<HistoryEntryEntity>> pagedList = new LivePagedListBuilder<>(
                dataSourceFactory, 30)
                .build();

        final DialerHistoryEntryAdapter adapter = new DialerHistoryEntryAdapter(getContext(), this);
        // Photos are turned on here only if the permission is already held; setUserVisibleHint
        // checks again later.
        if (PermissionsUtil.hasContactsPermission(getContext())) {
            adapter.setContactPhotosEnabled(true);
        }

        // Each emission replaces the adapter contents and switches both the empty state and the
        // clear-all item, for as long as this view lives.
        pagedList.observe(getViewLifecycleOwner(), list -> updateList(adapter, list));

        rv_items.setAdapter(adapter);
        // Adds the header decoration only when none is attached, so running setup again on the
        // same RecyclerView does not draw headers twice.
        if (rv_items.getItemDecorationCount() == 0) {
            final SimpleHeaderDecoration decoration = new SimpleHeaderDecoration(adapter);
            rv_items.addItemDecoration(decoration);
        }
    }

    private void updateList(final DialerHistoryEntryAdapter adapter,
                            final PagedList<HistoryEntryEntity> list) {
        adapter.submitList(list);
        // An empty list of zero rows shows the empty state, hides the list and hides clear-all; a
        // single row reverses all three.
        final boolean empty = CollectionUtils.isEmpty(list);
        setEmptyStateVisible(empty);
        setClearAllVisible(!empty);
    }

    private void setClearAllVisible(final boolean visible) {
        if (clearAllItem != null) {
            clearAllItem.setVisible(visible);
        }
    }

    private void setEmptyStateVisible(final boolean empty) {
        // The two views are exclusive: exactly one of them is VISIBLE at a time.
        empty_state_container.setVisibility(empty ? View.VISIBLE : View.GONE);
        rv_items.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            logEvent("dialer_history_shown");
        }

        // This hint can arrive before the view is bound, hence the rv_items check. While the
        // permission is missing the flag stays true, so each later visible call checks again; once
        // it is granted, checks stop until onPause resets the flag.
        if (permissionCheckPending && isVisibleToUser
                && rv_items != null) {
            final DialerHistoryEntryAdapter adapter =
                    (DialerHistoryEntryAdapter) rv_items.getAdapter();
            if (adapter != null) {
                final boolean enabled = PermissionsUtil.hasContactsPermission(getContext());
                adapter.setContactPhotosEnabled(enabled);
                if (enabled) {
                    permissionCheckPending = false;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next visible call read the contacts permission again and update the adapter.
        permissionCheckPending = true;
    }

    private void observeAvailability() {
        // Bound to PAUSE, so each subscription made in onResume ends at the matching onPause and
        // repeated resumes do not pile up subscribers.
        waAvailability.observe().compose(bindUntilEvent(FragmentEvent.PAUSE)).subscribe(this::updateAvailability);
    }

    private void updateAvailability(final WAAvailabilityInfo info) throws Exception {
        ((DialerHistoryEntryAdapter) rv_items.getAdapter())
                .setWhatsAppFlags(info.isWhatsAppAvailable(), info.isWhatsAppBusinessAvailable());
    }

    @Override
    public void onDelete(final IHistoryEntry historyEntry) {
        // Adapter items come from the paged list of HistoryEntryEntity rows, which is what makes
        // this cast hold.
        final HistoryEntryEntity entry = (HistoryEntryEntity) historyEntry;
        deleteEntry(entry);
    }

    public void deleteEntry(final HistoryEntryEntity entry) {
        getAnalytics().trackAction("action_delete", "dialer_history");
        // The delete and the snackbar start together; the snackbar does not wait for the write,
        // and undo reinserts the same entity.
        Completable.fromAction(() -> deleteFromDatabase(entry))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();

        Snackbar.make(rv_items, R.string.item_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, view -> undoDelete(entry, view))
                .show();
    }

    private void deleteFromDatabase(final HistoryEntryEntity entry) throws Exception {
        historyEntryDao.delete(entry);
    }

    private void undoDelete(final HistoryEntryEntity entry, final View view) {
        Completable.fromAction(() -> restoreEntry(entry))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void restoreEntry(final HistoryEntryEntity entry) throws Exception {
        historyEntryDao.insert(entry);
    }

    @Override
    public void onOpenWhatsApp(final IHistoryEntry entity, final WAProduct product) {
        final HistoryEntryEntity historyEntryEntity = (HistoryEntryEntity) entity;
        openWithProduct(historyEntryEntity, product);
    }

    public void openWithProduct(final HistoryEntryEntity historyEntryEntity,
                                final WAProduct product) {
        // launchProduct reports whether the open worked; the outcome is tracked either way, and
        // only a success touches the database.
        final boolean opened = openWaInterface.launchProduct(product,
                historyEntryEntity.getPhoneNumber());
        getAnalytics().trackProductOpened(product, opened, "dialer_history");
        if (opened) {
            // A copy carries the current date into update, so the entity held by the paged list is
            // left unchanged and the new date arrives with the next emission.
            final HistoryEntryEntity entryEntity = new HistoryEntryEntity(historyEntryEntity);
            entryEntity.setDate(new Date());
            Completable.fromAction(() -> updateEntryDate(entryEntity))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    private void updateEntryDate(final HistoryEntryEntity entryEntity) throws Exception {
        historyEntryDao.update(entryEntity);
    }

    @Override
    public void onCall(final IHistoryEntry entryEntity) {
        final HistoryEntryEntity historyEntryEntity = (HistoryEntryEntity) entryEntity;
        callEntry(historyEntryEntity);
    }

    public void callEntry(final HistoryEntryEntity entry) {
        getAnalytics().trackAction("action_call", "dialer_history");
        final String phoneNumber = entry.getPhoneNumber();
        // The stored number is passed on as it is, with no formatting here.
        IntentUtils.callNumber(getContext(), phoneNumber);
    }

    @Override
    public void onMessage(final IHistoryEntry entryEntity) {
        final HistoryEntryEntity historyEntryEntity = (HistoryEntryEntity) entryEntity;
        messageEntry(historyEntryEntity);
    }

    public void messageEntry(final HistoryEntryEntity entry) {
        getAnalytics().trackAction("action_message", "dialer_history");
        final String phoneNumber = entry.getPhoneNumber();
        IntentUtils.sendMessage(getContext(), phoneNumber);
    }

    @Override
    public void onAddContact(final IHistoryEntry entryEntity) {
        final HistoryEntryEntity historyEntryEntity = (HistoryEntryEntity) entryEntity;
        addContactEntry(historyEntryEntity);
    }

    public void addContactEntry(final HistoryEntryEntity entry) {
        getAnalytics().trackAction("action_add_contact", "dialer_history");
        final String phoneNumber = entry.getPhoneNumber();
        // Only the phone number is supplied; the other two arguments are passed as null.
        IntentUtils.addContact(getContext(), null, phoneNumber, null);
    }

    @Override
    public void onUpdateContact(final IHistoryEntry entryEntity) {
        final HistoryEntryEntity historyEntryEntity = (HistoryEntryEntity) entryEntity;
        updateContactEntry(historyEntryEntity);
    }

    public void updateContactEntry(final HistoryEntryEntity entry) {
        getAnalytics().trackAction("action_update_contact", "dialer_history");
        final String phoneNumber = entry.getPhoneNumber();
        // As in addContactEntry, only the number is supplied and the other argument is null.
        IntentUtils.editContact(getContext(), null, phoneNumber);
    }
}
