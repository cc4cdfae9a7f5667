/*
 * Runs the main screen: a two-page pager of history and business fragments under tabs, a
 * navigation drawer with get-app, share, rate and feedback entries, and a dialpad fragment that
 * replaces the pager when the floating button is pressed. Dialpad callbacks pass numbers to
 * launchProduct, which checks that the number is non-empty and that the chosen app is available,
 * then opens a chat. Every launch attempt is sent to analytics, and each successful one is written
 * to history on an IO thread. Availability monitoring runs only between onResume and onPause. The
 * single dialpad fragment is kept under the tag "TAG_DIALPAD_FRAGMENT" and is shown or hidden
 * rather than recreated.
 */
package com.melveria.wabi.wad.activities;

import android.animation.LayoutTransition;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.dialer.dialpadview.DialpadFragment;
import com.annimon.stream.Optional;
import com.melveria.wabi.countrycodes.model.CountryCode;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.base.BaseActivity;
import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.db.entity.HistoryEntryEntity;
import com.melveria.wabi.wad.dialogs.ShareDialogFragment;
import com.melveria.wabi.wad.dialogs.StartupDialogsHelper;
import com.melveria.wabi.wad.fragments.BusinessFragmentBuilder;
import com.melveria.wabi.wad.fragments.DialerHistoryFragmentBuilder;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.melveria.wabi.wad.model.Action;
import com.melveria.wabi.wad.modules.app_tracker.AppTracker;
import com.melveria.wabi.wad.modules.countrycodepicker.CountryCodeDialog;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailabilityInfo;
import com.melveria.wabi.wad.modules.whatsapp.WAProduct;
import com.melveria.wabi.wad.modules.whatsapp.WAUtils;
import com.melveria.wabi.wad.prefs.OWPrefs;
import com.melveria.wabi.wad.util.IntentUtils;
import com.melveria.wabi.wad.util.PhoneUtils;
import com.melveria.wabi.wad.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import jonathanfinerty.once.Once;

public class MainActivity extends BaseActivity implements DialpadFragment.DialpadListener, DialpadFragment.HostInterface, OpenWaInterface,
        CountryCodeDialog.OnCountryCodeSelectedListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.main_content) ViewGroup main_content;
    @BindView(R.id.container) ViewPager container;

    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.fab) FloatingActionButton fab;
    /**
     * The single dialpad instance. It is created by ensureDialpadFragment or showDialpad, or found
     * by tag after recreation, and from then on it is only shown and hidden.
     */
    private DialpadFragment dialpadFragment;

    /**
     * True until the one-time marker SENT_BUSINESS_JOIN_REQUEST has been recorded; set in
     * onCreate.
     */
    private boolean businessJoinPending;
    private Drawer drawer;

    /**
     * Package-private so MainActivity_MembersInjector can assign them; onCreate uses appTracker,
     * startupDialogsHelper and prefs directly, so they must be set before it runs.
     */
    AppTracker appTracker;
    StartupDialogsHelper startupDialogsHelper;
    WAAvailability waAvailability;
    OWPrefs prefs;
    HistoryEntryDao historyDao;

    @Override
    protected void inject(ApplicationComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView because the bindings look views up in the inflated layout;
        // every @BindView field stays null until this call.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        appTracker.track();
        trackFirstOpen();

        // The pager and tabs are linked both ways: a page swipe selects the matching tab and a tab
        // tap moves the pager.
        MainPagerAdapter mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        container.setAdapter(mPagerAdapter);
        container.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(container));

        // Tabs going GONE or VISIBLE resize the app bar; only those size changes animate, over 250
        // ms, with appear/disappear animations off and no start delay on the collapse.
        final LayoutTransition transition = appbar.getLayoutTransition();
        transition.setDuration(250);
        transition.disableTransitionType(LayoutTransition.APPEARING);
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);


        setupDrawer();

        // On a fresh start the dialpad is added hidden. After recreation the fragment manager has
        // restored it, so it is found by tag, and if it was open the button, tabs and pager are
        // hidden again to match.
        if (savedInstanceState == null) {
            ensureDialpadFragment();
        } else {
            dialpadFragment = (DialpadFragment) getSupportFragmentManager().findFragmentByTag("TAG_DIALPAD_FRAGMENT");
            if (dialpadFragment.isDialpadShown()) {
                //Dialpad is shown. Hide other UI elements.
                fab.setVisibility(View.GONE);
                tabs.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }
        }

        // Runs after the dialpad is in place, on every onCreate, including recreations.
        startupDialogsHelper.showStartupDialogs(getSupportFragmentManager());

        businessJoinPending = !Once.beenDone("SENT_BUSINESS_JOIN_REQUEST");

        if (!businessJoinPending) {
            tabs.getTabAt(2);
        }
    }

    /**
     * Builds the drawer on the toolbar with a plain accent-colored header, then adds the get-app
     * item, a divider, and the share, rate and feedback items in that order. No item is
     * selectable, so a tap runs its handler without leaving a selection highlighted.
     */
    private void setupDrawer() {
        final AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(new ColorDrawable(getColorCompat(R.color.colorAccent)))
                .withSelectionListEnabledForSingleProfile(false)
                .withTextColorRes(R.color.white)
                .build();
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .withActionBarDrawerToggleAnimated(true)
                .build();

        PrimaryDrawerItem shareAppDrawerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_share)
                .withName(R.string.share)
                .withTextColorRes(R.color.md_light_blue_700)
                .withIcon(GoogleMaterial.Icon.gmd_share)
                .withIconColorRes(R.color.md_light_blue_700)
                .withOnDrawerItemClickListener(this::onShareItemClicked);

        PrimaryDrawerItem rateAppDrawerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_rate_app)
                .withName(R.string.rate_app)
                .withTextColorRes(R.color.red_light)
                .withIcon(FontAwesome.Icon.faw_thumbs_up)
                .withIconColorRes(R.color.red_light)
                .withOnDrawerItemClickListener(this::onRateAppItemClicked);

        PrimaryDrawerItem feedbackDrawerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_feedback)
                .withName(R.string.send_feedback)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(GoogleMaterial.Icon.gmd_feedback)
                .withIconColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener(this::onFeedbackItemClicked);

        // This item passes a Drawable instead of a font icon with an icon color, so the grey tint
        // is applied to the drawable here.
        Drawable getAppIcon = getResources().getDrawable(R.drawable.ic_stat_wabi_notif);
        DrawableCompat.setTint(getAppIcon, getColorCompat(R.color.grey_dark));
        PrimaryDrawerItem getAppDrawerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_get_app)
                .withName(R.string.action_get_wabi_app)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(getAppIcon)
                .withOnDrawerItemClickListener(this::onGetAppItemClicked);

        drawer.addItem(getAppDrawerItem);
        drawer.addItem(new DividerDrawerItem());
        drawer.addItem(shareAppDrawerItem);
        drawer.addItem(rateAppDrawerItem);
        drawer.addItem(feedbackDrawerItem);
    }

    /**
     * Each drawer handler runs its action and returns true to report the click as handled.
     */
    private boolean onShareItemClicked(View view, int position, IDrawerItem drawerItem) {
        showShareDialog();
        return true;
    }

    private boolean onRateAppItemClicked(View view, int position, IDrawerItem drawerItem) {
        rateApp();
        return true;
    }

    private boolean onFeedbackItemClicked(View view, int position, IDrawerItem drawerItem) {
        sendFeedback();
        return true;
    }

    private boolean onGetAppItemClicked(View view, int position, IDrawerItem drawerItem) {
        openGetWabiApp();
        return true;
    }

    private void sendFeedback() {
        logEvent("send_feedback");
        IntentUtils.sendFeedback(getContext(), null);
    }

    private void rateApp() {
        logEvent("rate_app");
        IntentUtils.openPlayStore(getContext());
    }

    private void showShareDialog() {
        ShareDialogFragment.newInstance().showDialog(getSupportFragmentManager());
    }

    /**
     * Logs app_first_open only on an onCreate where the marker is still unset; the marker is set
     * right after the event, so later launches skip it.
     */
    private void trackFirstOpen() {
        if (!Once.beenDone("ANALYTICS_FIRST_OPEN")) {
            logEvent("app_first_open");
            Once.markDone("ANALYTICS_FIRST_OPEN");
        }
    }

    /**
     * Subscribes to availability updates until the next PAUSE. It is called from each onResume, so
     * each resume/pause cycle holds one subscription.
     */
    private void observeWaAvailability() {
        waAvailability.observe()
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(this::onWaAvailabilityChanged);
    }

    /**
     * Moves the dialpad's two chat buttons to match which apps are available; skipped while there
     * is no dialpad instance.
     */
    private void onWaAvailabilityChanged(WAAvailabilityInfo info) throws Exception {
        if (dialpadFragment != null) {
            dialpadFragment.animateFloatingButtons(info.isWhatsAppAvailable(), info.isWhatsAppBusinessAvailable());
        }
    }

    @OnClick(R.id.fab)
    void onFabClicked() {
        showDialpad();
    }

    private void openGetWabiApp() {
        startActivity(Henson.with(this).getWabiIntentBuilder().build());
    }

    /**
     * Dialpad host callback: logs the event and has the fragment show its dialpad with the flag
     * set to true.
     */
    @Override
    public void onDialpadShown() {
        logEvent("dialpad_shown");
        dialpadFragment.showDialpad(true);
    }

    /**
     * Back closes layers in order: an open dialpad first, then an open drawer, and only then the
     * default behavior.
     */
    @Override
    public void onBackPressed() {
        if (isDialpadShown()) {
            hideDialpad();
        } else if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All four checks are needed: the fragment may be absent, not yet added, hidden in its
     * container, or added and visible with its own dialpad collapsed.
     */
    private boolean isDialpadShown() {
        return dialpadFragment != null
                && dialpadFragment.isAdded()
                && !dialpadFragment.isHidden()
                && dialpadFragment.isDialpadShown();
    }

    /**
     * Hides the button, tabs and pager, then reveals or adds the dialpad and hides the toolbar
     * menu items. It returns early when the dialpad is already open, so a second tap does not
     * commit another transaction.
     */
    private void showDialpad() {
        if (isDialpadShown()) {
            return;
        }

        fab.hide();
        tabs.setVisibility(View.GONE);
        container.setVisibility(View.GONE);

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Usually non-null because onCreate adds the fragment; this branch covers a missing
        // instance by adding it under the same tag.
        if (dialpadFragment == null) {
            dialpadFragment = createDialpadFragment();
            fragmentTransaction.add(R.id.dialpad_container, dialpadFragment, "TAG_DIALPAD_FRAGMENT");
        } else {
            fragmentTransaction.show(dialpadFragment);
        }
        fragmentTransaction.commit();

        setToolbarMenuVisible(false);
    }

    /*
     * Make sure that the dialpad fragment is added to the fragment manager.
     */
    private void ensureDialpadFragment() {
        // Adds and hides in one transaction, so the fragment exists for callbacks such as
        // availability updates without covering the pager.
        if (dialpadFragment == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            dialpadFragment = createDialpadFragment();
            fragmentTransaction.add(R.id.dialpad_container, dialpadFragment, "TAG_DIALPAD_FRAGMENT");
            fragmentTransaction.hide(dialpadFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Starts the dialpad in the last country stored by onCountrySelected; with nothing stored, it
     * falls back to the device default country ISO.
     */
    private DialpadFragment createDialpadFragment() {
        Optional<String> lastCountryCodeOptional = prefs.getDialerLastCountryCode().get();
        String countryCode = lastCountryCodeOptional.isPresent()
                ? lastCountryCodeOptional.get()
                : PhoneUtils.getDefaultCountryIso(getContext());
        return DialpadFragment.newInstance(countryCode);
    }

    @Override
    protected void onResume() {
        super.onResume();

        logEvent("main_shown");
        // start() is paired with stop() in onPause, and the subscription ends at the same PAUSE
        // event.
        waAvailability.start();
        observeWaAvailability();
    }

    @Override
    protected void onPause() {
        super.onPause();
        waAvailability.stop();
    }

    /**
     * Undoes showDialpad, with the same four guards as isDialpadShown. The button, tabs and
     * primary tab background return at once, the pager fades back in when the hide animation
     * starts, and the fragment is hidden only when the animation ends.
     */
    private void hideDialpad() {
        if (dialpadFragment == null
                || !dialpadFragment.isAdded()
                || dialpadFragment.isHidden()
                || !dialpadFragment.isDialpadShown()) {
            return;
        }
        fab.show();
        tabs.setVisibility(View.VISIBLE);
        tabs.setBackgroundColor(getColorCompat(R.color.colorPrimary));
        dialpadFragment.setShouldClearDigits(true);
        dialpadFragment.hideDialpad(true, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TransitionManager.beginDelayedTransition(main_content, new Fade().setDuration(250L));
                container.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Nothing to do in here
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity may be finishing by the time the animation ends; the hide
                // transaction is not committed then.
                if (!isFinishing()) {
                    getSupportFragmentManager().beginTransaction().hide(dialpadFragment).commit();
                }
            }
        });
        setToolbarMenuVisible(true);
    }

    /**
     * Sets the visibility of every toolbar menu item; an empty menu makes this a no-op.
     */
    private void setToolbarMenuVisible(boolean value) {
        final Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem menuItem = menu.getItem(i);
            menuItem.setVisible(value);
        }
    }

    /**
     * A touch outside the dialpad closes it and is reported as consumed.
     */
    @Override
    public boolean onSpacerTouched() {
        hideDialpad();
        return true;
    }

    @Override
    public void onCountrySelected(String countryCode) {
        // Stores the pick, or an empty Optional for null, so the next createDialpadFragment starts
        // in this country.
        prefs.getDialerLastCountryCode().set(Optional.ofNullable(countryCode));
    }

    @Override
    public void onFlagClicked(String countryCode) {
        // The picker starts at the device default country ISO and reports back to this activity
        // through onCountryCodeSelected.
        CountryCodeDialog dialog = new CountryCodeDialog(getContext(), PhoneUtils.getDefaultCountryIso(this), this);
        dialog.show();
    }

    @Override
    public void onWhatsAppCall(String number) {
        openProductAndRecord(WAProduct.WHATSAPP, number);
    }

    @Override
    public void onWabCall(String number) {
        openProductAndRecord(WAProduct.WHATSAPP_BUSINESS, number);
    }

    /**
     * Checks run in order: a non-empty number, then the chosen app's flag from the current
     * availability snapshot. Each failure shows its own snackbar and returns false; otherwise
     * WAUtils.openChat decides the result. For example, an empty number with WhatsApp missing
     * shows only the empty-number error.
     */
    @Override
    public boolean launchProduct(WAProduct product, String number) {
        if (!validateNumber(number)) {
            return false;
        }

        if (product == WAProduct.WHATSAPP && !waAvailability.getAvailability().isWhatsAppAvailable()) {
            Snackbar.make(main_content, R.string.error_wa_unavailable, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if (product == WAProduct.WHATSAPP_BUSINESS && !waAvailability.getAvailability().isWhatsAppBusinessAvailable()) {
            Snackbar.make(main_content, R.string.error_wab_unavailable, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return WAUtils.openChat(getContext(), product, number, null);
    }

    /**
     * Open WhatsApp or WhatsApp Business and record function for analytics.
     */
    public void openProductAndRecord(WAProduct product, String number) {
        // Analytics record every attempt with its success flag and the source "dialer"; history is
        // written only when the launch succeeded.
        boolean success = launchProduct(product, number);
        getAnalytics().trackProductOpened(product, success, "dialer");
        if (success) {
            recordHistoryAsync(number, product);
        }
    }

    /**
     * Maps the product to its outgoing history action, then runs the insert on the IO scheduler so
     * the database write stays off the main thread. The work is bound to DESTROY.
     */
    private void recordHistoryAsync(String number, WAProduct product) {
        final Action directionAction;
        switch (product) {
            case WHATSAPP:
                directionAction = Action.WA_OUT;
                break;
            case WHATSAPP_BUSINESS:
                directionAction = Action.WAB_OUT;
                break;
            default:
                directionAction = null;
        }
        Completable.fromAction(() -> saveHistoryEntry(number, directionAction))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * The timestamp is taken when the write runs on the IO thread, not when the chat was launched.
     */
    private void saveHistoryEntry(String number, Action directionAction) throws Exception {
        historyDao.insert(new HistoryEntryEntity(number, new Date(), directionAction));
    }

    /**
     * Only emptiness is checked, through StringUtils.isEmpty; the number's format is not checked
     * here.
     */
    private boolean validateNumber(String number) {
        final boolean numberIsEmpty = StringUtils.isEmpty(number);
        if (!numberIsEmpty) {
            return true;
        } else {
            Snackbar.make(main_content, R.string.error_number_empty, Snackbar.LENGTH_SHORT).show();
            return false;
        }
    }


    @Override
    public void onCountryCodeSelected(CountryCode countryCode) {
        // Passes the picked ISO to the dialpad only; unlike onCountrySelected, nothing is saved to
        // prefs.
        dialpadFragment.setCountryCode(countryCode.getCountryIso());
    }

    /**
     * Has a fixed two pages: 0 is dialer history and 1 is business. FragmentPagerAdapter calls
     * getItem only when a page's fragment is not already in the manager.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new DialerHistoryFragmentBuilder().build();
                case 1:
                    return new BusinessFragmentBuilder().build();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
