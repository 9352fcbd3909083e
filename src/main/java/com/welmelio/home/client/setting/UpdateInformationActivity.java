/*
 * Lets the signed-in user edit their profile. On create, the form is filled from the locally
 * cached profile, then the activity authorizes and requests the server's profile presets
 * (addresses, countries, jobs) to fill the address and country spinners. Pressing update builds a
 * request map from the form, authorizes again, sends it through ProfileManager, then fetches the
 * fresh profile by user id, caches it and sends a local UPDATE_INFORMATION_ACTION broadcast. The
 * activity's own receiver hears that broadcast and reloads the presets. A progress dialog covers
 * the update chain and is dismissed on each failure and on final success.
 */
package com.welmelio.home.client.setting;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welmelio.home.R;
import com.welmelio.home.client.base.BaseActivity;
import com.welmelio.home.helper.AndroidImagePicker;
import com.welmelio.home.widget.CuteSpinner;
import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.user.Oauth;
import com.welmelio.pixivhelper.user.ProfileManager;
import com.welmelio.pixivhelper.user.UserProfile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateInformationActivity extends BaseActivity {
    /**
     * Local broadcast action sent after a successful update; this activity's own receiver listens
     * for it and calls startLoading again.
     */
    public static final String UPDATE_INFORMATION_ACTION = "com.welmelio.update_information";
    public static final String profileJsonKey = "profile";
    /**
     * Stays null until the presets response arrives; updateProfile refuses to submit while it is
     * null, because the address, country and job spinner positions are used as indexes into its
     * lists.
     */
    private ProfileManager.ProfilePresetsResult profilePresetsResult;
    private UpdateInformationBroadcastReceiver broadcastReceiver;
    private ImageButton backButton;
    private Authorize authorize;
    private ProfileManager manager;
    /**
     * Cached profile read in onCreate and replaced after a successful update; setupView and
     * updateAddressSpinner dereference it directly, so a cached profile has to exist when the
     * screen opens.
     */
    private UserProfile profile;
    private RelativeLayout avatarContainer;
    private SimpleDraweeView avatarImageView;
    private AppCompatEditText nicknameEditText;
    private AppCompatEditText homePageEditText;
    private AppCompatEditText twitterEditText;
    private CuteSpinner jobSpinner;
    private CuteSpinner countrySpinner;
    private CuteSpinner addressSpinner;
    private CuteSpinner genderSpinner;
    private RelativeLayout birthdayContainer;
    private TextView birthdayText;
    private AppCompatEditText descriptionEditText;
    /**
     * Set only by the date picker, as year-month-day; if the user never picks a date it stays null
     * and the request carries no birthday, even though birthdayText shows the cached birth value.
     */
    private String birthday;
    private Button updateButton;
    /**
     * Created on each avatar tap; whether its imageFile is set decides if a new avatar is
     * uploaded.
     */
    private AndroidImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_information);
        authorize = new Authorize(this);
        manager = new ProfileManager(authorize);
        getIntent();
        profile = Authorize.getCachedProfile(this);
        broadcastReceiver = new UpdateInformationBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(UPDATE_INFORMATION_ACTION));
        // Views must be bound before setupView reads them; presets are loaded last,
        // asynchronously.
        bindView();
        setupView();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void bindView() {
        backButton = findViewById(R.id.back_button);
        avatarImageView = findViewById(R.id.avatar_image_view);
        avatarContainer = findViewById(R.id.avatar_container);
        nicknameEditText = findViewById(R.id.nickname);
        homePageEditText = findViewById(R.id.homepage);
        twitterEditText = findViewById(R.id.twitter);
        jobSpinner = findViewById(R.id.job);
        countrySpinner = findViewById(R.id.country);
        addressSpinner = findViewById(R.id.address);
        genderSpinner = findViewById(R.id.gender);
        birthdayContainer = findViewById(R.id.birthday_container);
        birthdayText = findViewById(R.id.birthday_text);
        descriptionEditText = findViewById(R.id.description);
        updateButton = findViewById(R.id.update_button);
    }

    private void setupView() {
        backButton.setOnClickListener(view -> finish());
        avatarContainer.setOnClickListener(view -> {
            // A new picker replaces any earlier one, so only the most recent pick can be uploaded.
            imagePicker = new AndroidImagePicker(this);
            imagePicker.startPicker();
        });
        avatarImageView.setImageURI(profile.getUser().getProfile_image_urls().getMediaImageUrl());
        nicknameEditText.setText(profile.getUser().getName());
        homePageEditText.setText(profile.getProfile().webpage);
        twitterEditText.setText(profile.getProfile().twitter_account);
        // Positions 1 and 2 stand for male and female, the same mapping updateProfile applies in
        // reverse; any other value leaves the spinner at its default position.
        if (profile.getProfile().gender.equals("male")) {
            genderSpinner.setSelection(1);
        } else if (profile.getProfile().gender.equals("female")) {
            genderSpinner.setSelection(2);
        }
        birthdayText.setText(profile.getProfile().birth);
        String[] jobs = getResources().getStringArray(R.array.information_career);
        // job_id is 1-based and the spinner is 0-based, clamped into range: job_id 0 gives max(0,
        // -1) = 0, and job_id 5 with three jobs gives min(2, 4) = 2.
        int selected = Math.max(0, Math.min(jobs.length - 1, profile.getProfile().job_id - 1));
        jobSpinner.setSelection(selected);
        descriptionEditText.setText(profile.getUser().getComment());
        birthdayContainer.setOnClickListener(view -> selectBirthday());
        updateButton.setOnClickListener(view -> updateProfile());
    }

    private void updateProfile() {
        // Without presets the spinner positions below cannot be turned into server ids, so nothing
        // is sent.
        if (profilePresetsResult == null || profilePresetsResult.profile_presets == null) {
            Toast.makeText(this, R.string.load_career_list_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        MProgressDialog.showProgress(this);
        // This local map shadows the profile field; it holds only the request parameters.
        Map<String, Object> profile = new HashMap<>();
        // The five publicity flags are always sent as public, whatever the user's earlier
        // settings.
        profile.put("birth_day_publicity", "public");
        profile.put("birth_year_publicity", "public");
        profile.put("gender_publicity", "public");
        profile.put("job_publicity", "public");
        profile.put("address_publicity", "public");
        Editable twitterEditable = twitterEditText.getText();
        // Blank or whitespace-only text fields are left out of the request rather than sent as
        // empty strings; the same pattern repeats for webpage, comment and user_name.
        if (twitterEditable != null && !twitterEditable.toString().trim().isEmpty()) {
            profile.put("twitter", twitterEditable.toString().trim());
        }
        int selectedAddress = addressSpinner.getSelectedItemPosition();
        // The address spinner adapter is built from this same list in the same order, so the
        // position maps straight to the list entry.
        ProfileManager.Address address = profilePresetsResult.profile_presets.addresses.get(selectedAddress);
        profile.put("address", String.valueOf(address.id));
        // A country code is added only when the chosen address is marked global.
        if (address.is_global) {
            int selectedCountry = countrySpinner.getSelectedItemPosition();
            profile.put("country", profilePresetsResult.profile_presets.countries.get(selectedCountry).code);
        }
        int gender = genderSpinner.getSelectedItemPosition();
        if (gender == 1) {
            profile.put("gender", "male");
        } else if (gender == 2) {
            profile.put("gender", "female");
        }
        if (birthday != null && !birthday.isEmpty()) {
            profile.put("birthday", birthday);
        }
        Editable homePageEditable = homePageEditText.getText();
        if (homePageEditable != null && !homePageEditable.toString().trim().isEmpty()) {
            profile.put("webpage", homePageEditable.toString().trim());
        }
        int industry = jobSpinner.getSelectedItemPosition();
        // The job spinner's position indexes the presets' jobs list, although its initial
        // selection was clamped against the information_career resource array; the two must line
        // up for the right id to be sent.
        profile.put("job", String.valueOf(profilePresetsResult.profile_presets.jobs.get(industry).id));
        Editable descriptionEditable = descriptionEditText.getText();
        if (descriptionEditable != null && !descriptionEditable.toString().trim().isEmpty()) {
            profile.put("comment", descriptionEditable.toString().trim());
        }
        Editable nicknameEditable = nicknameEditText.getText();
        if (nicknameEditable != null && !nicknameEditable.toString().trim().isEmpty()) {
            profile.put("user_name", nicknameEditable.toString().trim());
        }
        if (imagePicker != null && imagePicker.imageFile != null) {
            // The file object itself goes into the map, together with a delete flag for the
            // previous image.
            profile.put("profile_image", imagePicker.imageFile);
            profile.put("delete_profile_image", true);
        }
        // Authorizing first makes sure the update call runs with a valid token; on failure the
        // progress dialog is dismissed here because no later callback will run.
        authorize.authorizeIfNeeded(new Authorize.AuthorizeCallback() {
            @Override
            public void onFailure(Authorize authorize, Exception e) {
                runOnUiThread(() -> {
                    Toast.makeText(UpdateInformationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MProgressDialog.dismissProgress();
                });
            }

            @Override
            public void onResponse(Authorize authorize, Oauth response) {
                // A new ProfileManager is built from the freshly authorized instance before
                // sending the update.
                manager = new ProfileManager(authorize);
                Log.i("update", profile.toString());
                manager.updateProfile(profile, updateProfileCallback);
            }
        });
    }

    private void selectBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is 0-based, so picking 5 January 2000 (month 0) stores "2000-01-05".
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
            // the picker reports months starting at 0
            birthday = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
            birthdayText.setText(birthday);
        };
        // The dialog always opens at today's date, not at the stored birthday.
        DatePickerDialog dialog = new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Second step of the update chain: on success the fresh profile is fetched, and the progress
     * dialog stays open until that fetch ends.
     */
    private final ProfileManager.UpdateProfileCallback updateProfileCallback = new ProfileManager.UpdateProfileCallback() {
        @Override
        public void onFailure(ProfileManager manager, Exception e) {
            runOnUiThread(() -> {
                Toast.makeText(UpdateInformationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                MProgressDialog.dismissProgress();
            });
        }

        @Override
        public void onResponse(ProfileManager manager) {
            // This `profile` is the activity field holding the cached profile, not
            // the request map built in updateProfile. Only its user id is read here.
            authorize.profile(profile.getUser().getId(), userProfileCallback);
        }
    };

    /**
     * Last step of the update chain; both outcomes run on the UI thread and dismiss the progress
     * dialog.
     */
    private final Authorize.UserProfileCallback userProfileCallback = new Authorize.UserProfileCallback() {
        @Override
        public void onFailure(Authorize authorize, Exception e) {
            runOnUiThread(() -> {
                Toast.makeText(UpdateInformationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                MProgressDialog.dismissProgress();
            });
        }

        @Override
        public void onResponse(Authorize authorize, UserProfile profile) {
            runOnUiThread(() -> {
                Log.i("update", profile.toString());
                Authorize.cacheProfile(UpdateInformationActivity.this, profile);
                // The field is replaced so that the presets reload triggered by the broadcast
                // below uses the new country_code and address_id.
                UpdateInformationActivity.this.profile = profile;
                Toast.makeText(UpdateInformationActivity.this, getString(R.string.information_update_success), Toast.LENGTH_SHORT).show();
                // This broadcast reaches this activity's own receiver, which calls startLoading
                // and rebuilds the address and country spinners.
                LocalBroadcastManager.getInstance(UpdateInformationActivity.this).sendBroadcast(new Intent(UPDATE_INFORMATION_ACTION));
                MProgressDialog.dismissProgress();
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after the avatar has been tapped; the picker shows the chosen
        // image in avatarImageView.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data, avatarImageView);
        }
    }

    private void startLoading() {
        // Unlike the update chain, failures here only show a toast, since no progress dialog is
        // shown during loading.
        authorize.authorizeIfNeeded(new Authorize.AuthorizeCallback() {
            @Override
            public void onFailure(Authorize authorize, Exception e) {
                runOnUiThread(() -> Toast.makeText(UpdateInformationActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Authorize authorize, Oauth response) {
                manager = new ProfileManager(authorize);
                manager.requestProfilePresets(presetsCallback);
            }
        });
    }

    /**
     * Receives the presets; its onFailure leaves profilePresetsResult unchanged, so updating stays
     * blocked if no presets were ever loaded.
     */
    private ProfileManager.ProfilePresetsCallback presetsCallback = new ProfileManager.ProfilePresetsCallback() {
        @Override
        public void onFailure(ProfileManager manager, Exception exception) {
            runOnUiThread(() -> Toast.makeText(UpdateInformationActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onResponse(ProfileManager manager, ProfileManager.ProfilePresetsResult result) {
            // Stored before the UI work is posted, so the guard in updateProfile sees the presets
            // as soon as they arrive.
            profilePresetsResult = result;
            runOnUiThread(UpdateInformationActivity.this::updateAddressSpinner);
        }
    };

    private void updateAddressSpinner() {
        List<String> addresses = new ArrayList<>();
        List<String> countries = new ArrayList<>();
        for (ProfileManager.Address address : profilePresetsResult.profile_presets.addresses) {
            addresses.add(address.name);
        }
        // defaultCountry ends up as the index of the last country whose code matches the cached
        // country_code, or 0 if none matches.
        int i = 0;
        int defaultCountry = 0;
        for (ProfileManager.Country country : profilePresetsResult.profile_presets.countries) {
            countries.add(country.name);
            if (country.code.equals(profile.getProfile().country_code)) {
                defaultCountry = i;
            }
            i++;
        }
        ArrayAdapter<String> addressAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, addresses);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countries);
        addressSpinner.setAdapter(addressAdapter);
        countrySpinner.setAdapter(countryAdapter);
        // address_id is 1-based and clamped like job_id: address_id 3 with ten addresses selects
        // position 2.
        int selected = Math.max(0, Math.min(profilePresetsResult.profile_presets.addresses.size() - 1, profile.getProfile().address_id - 1));
        addressSpinner.setSelection(selected);
        ProfileManager.Address address = profilePresetsResult.profile_presets.addresses.get(selected);
        // The country spinner's visibility follows the address selected here; INVISIBLE keeps its
        // space in the layout.
        countrySpinner.setVisibility(address.is_global ? View.VISIBLE : View.INVISIBLE);
        countrySpinner.setSelection(defaultCountry);
    }

    private class UpdateInformationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; only the update action triggers a reload of the presets.
            if (intent == null) return;
            if (intent.getAction().equals(UPDATE_INFORMATION_ACTION)) {
                startLoading();
            }
        }
    }
}
