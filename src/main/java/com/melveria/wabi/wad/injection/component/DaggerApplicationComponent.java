/*
 * Builds the application's object graph as providers wired in the constructor and hands objects to
 * screens through the inject methods. Creating the component builds nothing; the first get() on a
 * provider builds its object, and first calls get() on the providers it depends on. For example,
 * the first injection that needs the history DAO first builds the Room database over the
 * application context. Factories that take providers as arguments, such as OWPrefs_Factory and
 * WabiService_Factory, receive them when the constructor runs, so every provider must be assigned
 * above the line that uses it.
 */
package com.melveria.wabi.wad.injection.component;

import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.JoinBusinessIndexActivity;
import com.melveria.wabi.wad.activities.JoinBusinessIndexActivity_MembersInjector;
import com.melveria.wabi.wad.activities.MainActivity;
import com.melveria.wabi.wad.activities.MainActivity_MembersInjector;
import com.melveria.wabi.wad.db.AppDatabase;
import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.dialogs.StartupDialogsHelper;
import com.melveria.wabi.wad.dialogs.StartupDialogsHelper_Factory;
import com.melveria.wabi.wad.fragments.CallHistoryFragment;
import com.melveria.wabi.wad.fragments.CallHistoryFragment_MembersInjector;
import com.melveria.wabi.wad.fragments.DialerHistoryFragment;
import com.melveria.wabi.wad.fragments.DialerHistoryFragment_MembersInjector;
import com.melveria.wabi.wad.modules.app_tracker.AppTracker;
import com.melveria.wabi.wad.modules.location.GooglePlaces;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;
import com.melveria.wabi.wad.network.wabi.service.UnsupportedVersionHandler;
import com.melveria.wabi.wad.network.wabi.service.WBErrorHandlerAdapterFactory;
import com.melveria.wabi.wad.network.wabi.service.WBUnsupportedVersionHandler_Factory;
import com.melveria.wabi.wad.network.wabi.service.WabiService;
import com.melveria.wabi.wad.network.wabi.service.WabiService_Factory;
import com.melveria.wabi.wad.network.wabi.service.api.WabiApi;
import com.melveria.wabi.wad.prefs.OWPrefs;
import com.melveria.wabi.wad.prefs.OWPrefs_Factory;
import com.melveria.wabi.wad.prefs.utils.JsonConverterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Written by hand in place of the component Dagger's processor would generate (the processor is
 * not run in this build). It wires the generated *_Factory and *_MembersInjector classes the same
 * way: every dependency below is made once, on first use, and shared for the application's
 * lifetime, except StartupDialogsHelper, which its factory makes anew for each injection.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * Each field is assigned exactly once in the constructor. The objects behind them are built
     * lazily on first get().
     */
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;
    private final Provider<OWPrefs> owPrefsProvider;
    private final Provider<AppDatabase> appDatabaseProvider;
    private final Provider<HistoryEntryDao> historyEntryDaoProvider;
    private final Provider<WAAvailability> waAvailabilityProvider;
    private final Provider<AppTracker> appTrackerProvider;
    private final Provider<StartupDialogsHelper> startupDialogsHelperProvider;
    private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;
    private final Provider<GooglePlaces> googlePlacesProvider;
    private final Provider<WabiApi> wabiApiProvider;
    private final Provider<WabiService> wabiServiceProvider;

    private DaggerApplicationComponent(Context context) {
        // Every provider below receives the application context, so objects that live as long as
        // the component never hold the activity or fragment passed to create.
        this.contextProvider = InstanceFactory.create(context.getApplicationContext());
        this.gsonProvider = single(Gson::new);
        // The converter factory and createWabiApi share the one Gson built by gsonProvider.
        this.jsonConverterFactoryProvider = single(() -> new JsonConverterFactory(gsonProvider.get()));
        // OWPrefs_Factory is given the two provider objects as they stand now, so contextProvider
        // and jsonConverterFactoryProvider must be assigned above this line.
        this.owPrefsProvider = single(OWPrefs_Factory.createFactory(contextProvider, jsonConverterFactoryProvider));
        // single() keeps one AppDatabase for the whole application, so every DAO handed out below
        // comes from this one instance.
        this.appDatabaseProvider = single(() ->
                Room.databaseBuilder(contextProvider.get(), AppDatabase.class, "wad.db").build());
        // The DAO is cached as well, so MainActivity and both history fragments receive the same
        // object.
        this.historyEntryDaoProvider = single(() -> appDatabaseProvider.get().historyEntryDao());
        this.waAvailabilityProvider = single(() -> new WAAvailability(contextProvider.get()));
        this.appTrackerProvider = single(() -> new AppTracker(contextProvider.get()));
        // The factory is given the AppTracker provider, whose single() instance every newly made
        // helper sees.
        this.startupDialogsHelperProvider = StartupDialogsHelper_Factory.create(appTrackerProvider);
        // PhoneNumberUtil.createInstance loads its metadata through the context. Caching it means
        // each screen reuses the same instance.
        this.phoneNumberUtilProvider = single(() -> PhoneNumberUtil.createInstance(contextProvider.get()));
        this.googlePlacesProvider = single(() -> new GooglePlaces(contextProvider.get()));
        // The method reference defers createWabiApi to the first get(), and with it reading the
        // base URL and building Retrofit.
        this.wabiApiProvider = single(this::createWabiApi);
        // Assigned last because it is given wabiApiProvider and contextProvider, which must
        // already be assigned.
        this.wabiServiceProvider = single(WabiService_Factory.createFactory(contextProvider, wabiApiProvider));
    }

    /**
     * The application's component; context may be any context of the application.
     */
    public static ApplicationComponent create(Context context) {
        return new DaggerApplicationComponent(context);
    }

    /**
     * DoubleCheck builds the object on the first get() and returns that same instance afterwards.
     * It locks, so two threads asking at once still get one object.
     */
    private static <T> Provider<T> single(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    /**
     * The app's web API at the base URL setting. Calls run on the io scheduler; API errors come
     * out as WBApiError, and the code UNSUPPORTED_CLIENT_VERSION also goes to the handler, which
     * opens the new-version screen.
     */
    private WabiApi createWabiApi() {
        // The shared Gson goes both to the response converter and to the error adapter.
        final Gson gson = gsonProvider.get();
        final UnsupportedVersionHandler unsupportedVersionHandler =
                WBUnsupportedVersionHandler_Factory.getInstance().get();
        // Retrofit's baseUrl throws if the URL's path does not end in '/', so the
        // wabi_api_base_url value must keep that form. The RxJava adapter is wrapped by the error
        // adapter rather than added beside it, so every call goes through the error handling.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(contextProvider.get().getString(R.string.wabi_api_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(WBErrorHandlerAdapterFactory.create(gson,
                        RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()),
                        unsupportedVersionHandler))
                .build();
        // Retrofit builds the WabiApi implementation from the interface's annotations. This runs
        // once, because single() caches the result.
        return retrofit.create(WabiApi.class);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        // The first screen injected here triggers building the prefs, the database and its DAO,
        // WAAvailability and AppTracker. Later injections reuse those objects.
        MainActivity_MembersInjector.setPrefs(mainActivity, owPrefsProvider.get());
        MainActivity_MembersInjector.setHistoryEntryDao(mainActivity, historyEntryDaoProvider.get());
        MainActivity_MembersInjector.setWaAvailability(mainActivity, waAvailabilityProvider.get());
        MainActivity_MembersInjector.setAppTracker(mainActivity, appTrackerProvider.get());
        // Unlike the fields above, this value comes from an unwrapped factory, so a recreated
        // MainActivity gets a different helper.
        MainActivity_MembersInjector.setStartupDialogsHelper(mainActivity, startupDialogsHelperProvider.get());
    }

    @Override
    public void inject(JoinBusinessIndexActivity joinBusinessIndexActivity) {
        // The first injection here builds the places client and, through wabiServiceProvider, the
        // Wabi API's Retrofit instance.
        JoinBusinessIndexActivity_MembersInjector.injectPhoneNumberUtil(joinBusinessIndexActivity, phoneNumberUtilProvider.get());
        JoinBusinessIndexActivity_MembersInjector.injectGooglePlaces(joinBusinessIndexActivity, googlePlacesProvider.get());
        JoinBusinessIndexActivity_MembersInjector.injectWabiService(joinBusinessIndexActivity, wabiServiceProvider.get());
    }

    @Override
    public void inject(DialerHistoryFragment dialerHistoryFragment) {
        DialerHistoryFragment_MembersInjector.injectHistoryEntryDao(dialerHistoryFragment, historyEntryDaoProvider.get());
        DialerHistoryFragment_MembersInjector.injectWaAvailability(dialerHistoryFragment, waAvailabilityProvider.get());
    }

    @Override
    public void inject(CallHistoryFragment callHistoryFragment) {
        // Shares the DAO and WAAvailability with MainActivity and DialerHistoryFragment, and
        // PhoneNumberUtil with JoinBusinessIndexActivity.
        CallHistoryFragment_MembersInjector.injectHistoryEntryDao(callHistoryFragment, historyEntryDaoProvider.get());
        CallHistoryFragment_MembersInjector.injectWaAvailability(callHistoryFragment, waAvailabilityProvider.get());
        CallHistoryFragment_MembersInjector.injectPhoneNumberUtil(callHistoryFragment, phoneNumberUtilProvider.get());
    }
}
