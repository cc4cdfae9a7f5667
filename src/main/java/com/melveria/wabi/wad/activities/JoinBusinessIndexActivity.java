/*
 * Collects a business's name, category, phone number, email and address, validates them, and sends
 * a join request through wabiService. The address comes from the Google Places autocomplete
 * screen. Its result arrives in onActivityResult, a details lookup follows, and the converted
 * Address is kept in lastAddress, which is also saved across recreation. Play Services
 * availability is checked on every resume, and the screen closes if it is missing. A request is
 * sent only when validateForm passes; a successful send records a one-time flag and closes the
 * activity.
 */
package com.melveria.wabi.wad.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.dialer.util.PhoneNumberFormattingTextWatcherOrg;
import com.annimon.stream.Stream;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.base.BaseActivity;
import com.melveria.wabi.wad.activities.util.ErrorHandlers;
import com.melveria.wabi.wad.dialogs.DialogFactory;
import com.melveria.wabi.wad.injection.component.ApplicationComponent;
import com.melveria.wabi.wad.modules.location.GooglePlaces;
import com.melveria.wabi.wad.modules.location.PlacesUtil;
import com.melveria.wabi.wad.modules.location.api.data.Result;
import com.melveria.wabi.wad.network.wabi.model.pojo.Address;
import com.melveria.wabi.wad.network.wabi.model.pojo.BusinessCategoryEnum;
import com.melveria.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.melveria.wabi.wad.network.wabi.service.WabiService;
import com.melveria.wabi.wad.util.CollectionUtils;
import com.melveria.wabi.wad.util.StringUtils;
import com.melveria.wabi.wad.util.parceler.ParcelerIcePickBundler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

import icepick.State;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import jonathanfinerty.once.Once;

import timber.log.Timber;

public class JoinBusinessIndexActivity extends BaseActivity {
    @BindView(R.id.category_spinner)
    MaterialSpinner category_spinner;
    @BindView(R.id.business_name)
    TextInputEditText business_name;
    @BindView(R.id.business_number)
    TextInputEditText business_number;
    @BindView(R.id.business_email)
    TextInputEditText business_email;
    @BindView(R.id.business_address)
    TextInputEditText business_address;
    @BindView(R.id.business_address_layout)
    TextInputLayout business_address_layout;
    /**
     * Set by setAddress after a successful details lookup. validateForm requires it to carry a
     * country before the form can be sent.
     */
    @State(ParcelerIcePickBundler.class)
    Address lastAddress;
    /**
     * These three are filled by the application component through inject.
     */
    WabiService wabiService;
    GooglePlaces googlePlaces;
    PhoneNumberUtil phoneNumberUtil;

    @Override
    protected void inject(ApplicationComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_business_index);
        ButterKnife.bind(this);
        // Runs after binding because it uses category_spinner and business_number, which are null
        // until ButterKnife.bind.
        populateCategorySpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a user who returns after changing Play Services is tested
        // again.
        checkPlayServices();
    }

    private void checkPlayServices() {
        // Skipped while finishing, so no dialog is shown on an activity that is already closing.
        if (!isFinishing()) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
            // Any result other than SUCCESS, including an outdated version, takes one of the two
            // closing paths below.
            if (resultCode != ConnectionResult.SUCCESS) {
                boolean isResolvable = googleApiAvailability.isUserResolvableError(resultCode);
                logEvent("gserv_not_avail", CollectionUtils.mapOf("resolveable", String.valueOf(isResolvable)));
                if (isResolvable) {
                    Dialog errDialog = googleApiAvailability.getErrorDialog(this, resultCode, 101);
                    // Dismissing the resolution dialog closes this screen, whether or not the
                    // problem was fixed.
                    errDialog.setOnDismissListener(dialog -> finish());
                    errDialog.show();
                } else {
                    // When the user cannot resolve the error, both OK and cancel close the screen.
                    new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.play_services_must_be_installed)
                            .setPositiveButton(R.string.dialog_action_ok, (dialog, which) -> finish())
                            .setOnCancelListener(dialog -> finish())
                            .show();
                }
            }
        }
    }

    private void populateCategorySpinner() {
        // Wraps each enum value so the spinner shows its localized name through
        // BusinessCategoryItem.toString, while the enum itself stays retrievable.
        Object[] categoryItems = Stream.of(BusinessCategoryEnum.values())
                .map(category -> new BusinessCategoryItem(category))
                .toArray();
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this,
                android.R.layout.simple_spinner_item, categoryItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(adapter);

        // Add formatting for the phone number text view
        business_number.addTextChangedListener(new PhoneNumberFormattingTextWatcherOrg(null, phoneNumberUtil));
    }

    @OnClick(R.id.get_wab_num)
    void onGetWabClicked() {
        // Opens the promotion screen without closing this form.
        startActivity(Henson.with(getContext()).getWabiIntentBuilder().build());
    }

    @OnClick(R.id.send_btn)
    void onSendClicked() {
        // An invalid form is not sent; validateForm has already put errors on the offending
        // fields.
        if (validateForm()) {
            submitBusinessJoin();
        } else {
            logEvent("biz_join_form_invalid_fields");
        }
    }

    @OnClick(R.id.business_address)
    void onBusinessAddressClicked() {
        try {
            AutocompleteFilter autoCompleteFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS)
                    .build();
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .setFilter(autoCompleteFilter)
                            .build(this);
            // Request code 100 must match the check in onActivityResult.
            startActivityForResult(intent, 100);
            overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // If Play Services cannot supply the picker, the user sees a generic error and no
            // picker opens.
            Timber.e(e);
            DialogFactory.buildErrorDialog(this, R.string.error_unknown, null).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place picker's request is handled. A cancelled pick matches neither branch and
        // changes nothing.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                handlePlaceSelected(place);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Timber.e("Couldn't get google place autocomplete! status received: %s", status.getStatusMessage());
                DialogFactory.buildErrorDialog(this, R.string.error_unknown, null).show();
            }
        }
    }

    private void handlePlaceSelected(Place place) {
        // The picked Place's id is used to fetch full details, which PlacesUtil turns into an
        // Address.
        googlePlaces.getPlaceDetails(place.getId())
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so the loading state ends
                    // on any outcome.
                    hideLoading();
                })
                .subscribe(res -> {
                    setAddress(place, res);
                }, new ErrorHandlers.NetworkCallErrorDialog(this));
    }

    private void setAddress(Place place, Result res) {
        lastAddress = PlacesUtil.toAddress(res);
        business_address.setText(place.getAddress());
    }

    private boolean hasCountry(Address address) {
        return address != null && StringUtils.isNotEmpty(address.getIsoCountry());
    }

    private void submitBusinessJoin() {
        String businessName = business_name.getText().toString();
        String email = business_email.getText().toString();
        BusinessCategoryEnum category = ((BusinessCategoryItem) category_spinner.getSelectedItem()).getCategory();
        // Strips every non-digit and prefixes a plus, so "1 (555) 123-4567" becomes
        // "+15551234567".
        String number = "+" + business_number.getText().toString().replaceAll("\\D", "");
        BusinessJoinRequest request = new BusinessJoinRequest("WAD",
                businessName, email, category, number, lastAddress);
        wabiService
                .submitBusinessJoinRequest(request)
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .doFinally(() -> {
                    hideLoading();
                })
                .subscribe(() -> {
                    logEvent("biz_join_form_sent_success");
                    // Records under a fixed key that a join request was sent.
                    Once.markDone("SENT_BUSINESS_JOIN_REQUEST");
                    Toast.makeText(getContext(), R.string.thank_you, Toast.LENGTH_LONG).show();
                    // The activity closes only on success. On failure the error dialog shows and
                    // the form stays filled.
                    finish();
                }, new ErrorHandlers.NetworkCallErrorDialog(this).withEventName("req_biz_join"));
    }

    private boolean validateForm() {
        // Every field is checked even after one fails, so all errors show at once. Each valid
        // field has its old error cleared.
        boolean isValid = true;
        if (StringUtils.isEmpty(business_name.getText().toString())) {
            business_name.setError(getString(R.string.name_cannot_blank));
            isValid = false;
        } else {
            business_name.setError(null);
        }
        // Position 0 is treated as no category chosen.
        if (category_spinner.getSelectedItemPosition() == 0) {
            category_spinner.setError(getString(R.string.please_select_one));
            isValid = false;
        } else {
            category_spinner.setError(null);
        }
        if (StringUtils.isEmpty(business_number.getText().toString())) {
            business_number.setError(getString(R.string.num_cannot_blank));
            isValid = false;
        } else if (!isPhoneValid(business_number.getText().toString())) {
            business_number.setError(getString(R.string.invalid_num));
            isValid = false;
        } else {
            business_number.setError(null);
        }
        // The address error is set on the surrounding layout, not on the edit text.
        if (StringUtils.isEmpty(business_address.getText().toString())) {
            business_address_layout.setError(getString(R.string.addr_cannot_blank));
            isValid = false;
        } else if (!hasCountry(lastAddress)) {
            business_address_layout.setError(getString(R.string.address_must_contain_country));
            isValid = false;
        } else {
            business_address_layout.setError(null);
        }
        if (StringUtils.isEmpty(business_email.getText().toString())) {
            business_email.setError(getString(R.string.email_cannot_blank));
            isValid = false;
        } else if (!isEmailValid(business_email.getText().toString())) {
            business_email.setError(getString(R.string.invalid_email));
            isValid = false;
        } else {
            business_email.setError(null);
        }

        return isValid;
    }

    /**
     * Uses Android's built-in email pattern, so it checks the format only.
     */
    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPhoneValid(String phoneNumberString) {
        // Adds a plus when it is missing, so "15551234567" is parsed as "+15551234567", an
        // international number.
        if (!phoneNumberString.startsWith("+")) {
            phoneNumberString = "+" + phoneNumberString;
        }
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phoneNumberString, phoneNumberString);
            // A successful parse is not enough; the number must also be valid by libphonenumber's
            // metadata.
            return phoneNumberUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            // If cannot parse, phone number is invalid
            Timber.e(e);
            return false;
        }
    }

    /**
     * A spinner item holding one category. toString supplies the label that ArrayAdapter displays,
     * so it must return the localized name.
     */
    private class BusinessCategoryItem {
        private final BusinessCategoryEnum category;

        public BusinessCategoryItem(BusinessCategoryEnum category) {
            this.category = category;
        }

        @Override
        public String toString() {
            return getString(category.getNameRes());
        }

        public BusinessCategoryEnum getCategory() {
            return category;
        }
    }
}
