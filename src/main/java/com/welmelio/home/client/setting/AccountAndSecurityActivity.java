/*
 * Account settings screen that loads the signed-in account's ID and mail address, lets the user
 * change ID, mail and password, and runs mail verification through a dialog. onCreate binds views,
 * builds the verify dialog and calls startLoading. startLoading authorizes, then requests the
 * device record and the user status in parallel. Each callback fills fields on the UI thread and
 * calls updateEmailStatus, and the callbacks share deviceResponse, userStatusResponse and isQuick.
 * update re-authorizes and submits the edit; on success it may send a mail code and open the
 * dialog, whose onVerify submits the entered code.
 */
package com.welmelio.home.client.setting;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.welmelio.home.R;
import com.welmelio.home.client.base.BaseActivity;
import com.welmelio.home.widget.PasswordEntry;
import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.user.Oauth;
import com.welmelio.pixivhelper.user.PixivLiteDeviceResponse;
import com.welmelio.pixivhelper.user.User;
import com.google.android.material.textfield.TextInputLayout;
import com.maning.mndialoglibrary.MProgressDialog;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

/**
 * Acts as the listener for its own EmailVerifyView, so codes typed in the verify dialog arrive at
 * onVerify.
 */
public class AccountAndSecurityActivity extends BaseActivity implements EmailVerifyView.OnVerifyListener {

    private EditText pixivIdEditText;
    private EditText mailAddressEditText;
    private PasswordEntry currentPasswordEditText;
    private PasswordEntry newPasswordEditText;
    private Button verifyEmailButton;
    private Button updateButton;
    private ImageButton backButton;
    /**
     * Created lazily by startLoading, verifyEmail or onVerify and then reused; update builds a
     * separate instance for each submit.
     */
    private Authorize authorize;
    private EmailVerifyView emailVerifyView;
    private DialogLayer emailVerifyDialogLayer;
    private TextInputLayout currentPasswordTextInput;
    private LinearLayout currentPasswordContainer;
    /**
     * Last user status, or null until the status request answers; whether it is set selects the
     * branch taken in updateEmailStatus.
     */
    private Authorize.UserStatusResponse userStatusResponse;
    /**
     * True when the account is treated as having no user-typed password. It is first taken from
     * the device record's is_quick flag and then overwritten with !has_password once both
     * responses are in. When it is true, update sends the stored device password instead of the
     * typed one.
     */
    private boolean isQuick;
    /**
     * Device record from getDeviceToken; stays null if the account was null at load time or the
     * request failed, which is why several branches below test for null.
     */
    private PixivLiteDeviceResponse deviceResponse;
    /**
     * Latest token result, replaced on every authorize so the fallbacks to oauth.user read current
     * values.
     */
    private Oauth oauth;

    /**
     * Stores the status and refreshes the verify button on the UI thread; the pixiv ID field stays
     * editable only while the status says the ID can change.
     */
    private Authorize.UserStatusResponseCallback userStatusResponseCallback = new Authorize.UserStatusResponseCallback() {
        @Override
        public void onFailure(Authorize authorize, Exception e) {
            AccountAndSecurityActivity.this.runOnUiThread(()-> Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onResponse(Authorize authorize, Authorize.UserStatusResponseWrapper response) {
            AccountAndSecurityActivity.this.runOnUiThread(()-> {
                AccountAndSecurityActivity.this.userStatusResponse = response.user_state;
                updateEmailStatus();
                pixivIdEditText.setEnabled(response.user_state.can_change_pixiv_id);
            });
        }
    };
    /**
     * Ends a submit started by update: every path re-enables the update button and dismisses the
     * progress dialog, so a failed or rejected edit can be retried.
     */
    private Authorize.AccountEditResponseCallback accountEditResponseCallback = new Authorize.AccountEditResponseCallback() {
        @Override
        public void onFailure(Authorize authorize, Exception e) {
            AccountAndSecurityActivity.this.runOnUiThread(()-> {
                updateButton.setEnabled(true);
                MProgressDialog.dismissProgress();
                Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            });

        }

        @Override
        public void onResponse(Authorize authorize, Authorize.AccountEditResponse response) {
            AccountAndSecurityActivity.this.runOnUiThread(()-> {
                updateButton.setEnabled(true);
                MProgressDialog.dismissProgress();
                // A response flagged as error only shows its message, and its body is not read.
                if (response.error) {
                    Toast.makeText(AccountAndSecurityActivity.this, response.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Success clears all four field errors; failure puts each validation message on
                // its own field, where a null message clears that field's error.
                if (response.body.is_succeed) {
                    pixivIdEditText.setError(null);
                    mailAddressEditText.setError(null);
                    currentPasswordEditText.setError(null);
                    newPasswordEditText.setError(null);

                    if (mailAddressEditText.getText() != null) {
                        String mailAddress = mailAddressEditText.getText().toString().trim();
                        if (deviceResponse == null || deviceResponse.email == null || deviceResponse.email.isEmpty()) {
                            verifyEmail();
                            showMailVerifyDialog();

                        } else if (!mailAddress.equals(deviceResponse.email)) {
                            verifyEmail();
                            showMailVerifyDialog();
                        }
                    }
                    Toast.makeText(AccountAndSecurityActivity.this, getString(R.string.information_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    pixivIdEditText.setError(response.body.validation_errors.pixiv_id);
                    mailAddressEditText.setError(response.body.validation_errors.mail_address);
                    currentPasswordEditText.setError(response.body.validation_errors.old_password);
                    newPasswordEditText.setError(response.body.validation_errors.password);

                    // Besides the per-field errors, one combined message built from the validation
                    // errors is shown as a toast.
                    String errorMessage = response.body.validation_errors.errorMessage();
                    Toast.makeText(AccountAndSecurityActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * Handles the device record: when it carries no account, the fields fall back to the account
     * and mail in oauth.user; otherwise the record's own values are used.
     */
    private Authorize.PixivLiteDeviceResponseCallback callback = new Authorize.PixivLiteDeviceResponseCallback() {
        @Override
        public void onFailure(Authorize authorize, Exception e) {
            AccountAndSecurityActivity.this.runOnUiThread(()-> Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onResponse(Authorize authorize, PixivLiteDeviceResponse response) {
            AccountAndSecurityActivity.this.runOnUiThread(()-> {
                deviceResponse = response;
                User user = oauth.user;
                if (StringUtils.isEmpty(response.account)) {
                    pixivIdEditText.setText(user.getAccount());
                    mailAddressEditText.setText(user.getMail_address());
                } else {
                    // Any nonzero is_quick counts as true, e.g. 1 or 2; only 0 is false.
                    isQuick = response.is_quick != 0;
                    pixivIdEditText.setText(response.account);
                    mailAddressEditText.setText(response.email);

                    // A present but empty mail ("") falls back to the oauth user's mail; a null
                    // mail is left as set from the record.
                    if (response.email != null && response.email.isEmpty()) {
                        mailAddressEditText.setText(user.getMail_address());
                    }

                    // Only this branch refreshes the verify button here; the empty-account branch
                    // leaves that to the status callback.
                    updateEmailStatus();
                    // For quick accounts the current-password field is filled with the password
                    // stored in the device record.
                    if (isQuick) {
                        currentPasswordEditText.setText(response.password);
                    }
                }
            });
        }
    };

    /**
     * Views must be bound before setupView attaches listeners, and both must run before
     * startLoading, whose callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);

        bindView();
        setupView();

        startLoading();
    }


    private void bindView() {
        pixivIdEditText = findViewById(R.id.pixiv_id);
        mailAddressEditText = findViewById(R.id.mail_address);
        currentPasswordEditText = findViewById(R.id.current_password);
        newPasswordEditText = findViewById(R.id.new_password);

        verifyEmailButton = findViewById(R.id.verify_mail_address_button);
        updateButton = findViewById(R.id.update_button);
        backButton = findViewById(R.id.back_button);

        currentPasswordContainer = findViewById(R.id.current_password_container);
    }

    /**
     * The verify view is created and given this activity as listener only once; the dialog layer
     * wrapping it is rebuilt on each call.
     */
    private void setupView() {
        if (emailVerifyView == null) {
            emailVerifyView = new EmailVerifyView(this);
            emailVerifyView.setVerifyListener(this);
        }
        emailVerifyDialogLayer = AnyLayer.dialog(this)
                .contentView(emailVerifyView)
                .backgroundBlurPercent(0.05F)
                .backgroundColorRes(R.color.dialog_blur_bg);


        updateButton.setOnClickListener(view -> update());
        verifyEmailButton.setOnClickListener(view -> showMailVerifyDialog());
        backButton.setOnClickListener(view -> finish());
    }

    /**
     * Authorizes if needed, then sends the device request (only when the token's account is not
     * null) and the status request; their callbacks can finish in either order.
     */
    public void startLoading() {

        if (authorize == null) {
            authorize = new Authorize(this);
        }
        authorize.authorizeIfNeeded(new Authorize.AuthorizeCallback() {
            @Override
            public void onFailure(Authorize authorize, Exception e) {
                AccountAndSecurityActivity.this.runOnUiThread(()-> Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Authorize authorize, Oauth oauth) {
                AccountAndSecurityActivity.this.oauth = oauth;
                if (oauth.user.getAccount() != null) {
                    authorize.getDeviceToken(oauth.user.getAccount(), callback);
                }
                authorize.userStatus(userStatusResponseCallback);
            }
        });

    }

    /**
     * Which branch runs depends on which responses have arrived. With only the device record, the
     * button hides only for an empty non-null mail, so a null mail shows it. With both, it hides
     * when neither the record nor the oauth user has a mail, or when the mail is authorized, and
     * shows otherwise. In that case the current-password row shows only if the account has a
     * password, and isQuick becomes the opposite. With only the status, it hides when the mail is
     * authorized.
     */
    private void updateEmailStatus() {
        if (this.userStatusResponse == null) {
            if (deviceResponse.email != null && deviceResponse.email.isEmpty()) {
                verifyEmailButton.setVisibility(View.INVISIBLE);
            } else {
                verifyEmailButton.setVisibility(View.VISIBLE);
            }
        } else if (deviceResponse != null) {
            if (StringUtils.isEmpty(deviceResponse.email) && StringUtils.isEmpty(oauth.user.getMail_address())) {
                verifyEmailButton.setVisibility(View.INVISIBLE);
            } else if (userStatusResponse.is_mail_authorized) {
                verifyEmailButton.setVisibility(View.INVISIBLE);
            } else {
                verifyEmailButton.setVisibility(userStatusResponse.is_mail_authorized ? View.INVISIBLE : View.VISIBLE);
            }
            currentPasswordContainer.setVisibility(userStatusResponse.has_password ? View.VISIBLE : View.INVISIBLE);
            isQuick = !userStatusResponse.has_password;
        } else {
            verifyEmailButton.setVisibility(userStatusResponse.is_mail_authorized ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Reads the four fields and stops early when ID, mail and new password are all null, or when
     * the current password is null on a non-quick account. Otherwise it submits through a fresh
     * Authorize.
     */
    public void update() {


        Editable pixivIdText = pixivIdEditText.getText();
        Editable mailText = mailAddressEditText.getText();
        Editable currentPasswordText = currentPasswordEditText.getText();
        Editable newPasswordText = newPasswordEditText.getText();

        if (pixivIdText == null && mailText == null && newPasswordText == null) {
            Toast.makeText(this, getString(R.string.new_password_or_mail_or_id_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (currentPasswordText == null && !isQuick) {
            Toast.makeText(this, getString(R.string.current_password_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        String pixivId = null;
        String mailAddress = null;
        String newPassword = null;
        String currentPassword = null;

        if (pixivIdText != null) {
            pixivId = pixivIdText.toString().trim();
        }
        if (mailText != null) {
            mailAddress = mailText.toString().trim();
        }
        if (newPasswordText != null) {
            newPassword = newPasswordText.toString().trim();
        }
        // Quick accounts with a loaded device record send the record's password; otherwise the
        // typed current password is used.
        if (deviceResponse != null && isQuick) {
            currentPassword = deviceResponse.password;
        } else if (currentPasswordText != null) {
            currentPassword = currentPasswordText.toString().trim();
        }

        // The button stays disabled and the progress dialog shown until
        // accountEditResponseCallback or the authorize failure below restores them, which blocks
        // double submits.
        updateButton.setEnabled(false);
        MProgressDialog.showProgress(this);
        // Effectively final copies, needed for capture by the anonymous callback.
        String finalMailAddress = mailAddress;
        String finalPixivId = pixivId;
        String finalNewPassword = newPassword;
        String finalCurrentPassword = currentPassword;
        new Authorize(this).authorizeIfNeeded(new Authorize.AuthorizeCallback() {
            @Override
            public void onFailure(Authorize authorize, Exception e) {
                AccountAndSecurityActivity.this.runOnUiThread(()-> {
                    updateButton.setEnabled(true);
                    MProgressDialog.dismissProgress();
                    Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Authorize authorize, Oauth oauth) {
                AccountAndSecurityActivity.this.oauth = oauth;
                // Passes the device record, which may be null, with the collected values; the
                // result lands in accountEditResponseCallback.
                authorize.editAccount(deviceResponse, finalMailAddress, finalPixivId, finalNewPassword,
                        finalCurrentPassword, accountEditResponseCallback);
            }
        });
    }

    /**
     * Asks for a mail code to be sent; the caller opens the dialog itself, so a success needs no
     * UI change and only failures are toasted.
     */
    private void verifyEmail() {
        if (authorize == null) {
            authorize = new Authorize(this);
        }

        authorize.mailAuthentication(new Authorize.DefaultCallback() {
            @Override
            public void onFailure(Authorize authorize, Exception e) {
                AccountAndSecurityActivity.this.runOnUiThread(()-> Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Authorize authorize, String response) {

            }
        });
    }

    private void showMailVerifyDialog() {
        emailVerifyDialogLayer.show();
    }

    /**
     * Submits the code typed in the dialog; both outcomes call verifyFinish on the view, and only
     * success dismisses the dialog, so a wrong code can be typed again.
     */
    @Override
    public void onVerify(EmailVerifyView emailVerifyView, String code) {

        if (authorize == null) {
            authorize = new Authorize(AccountAndSecurityActivity.this);
        }
        authorize.mailVerification(code, new Authorize.DefaultCallback() {
            @Override
            public void onFailure(Authorize authorize, Exception e) {
                AccountAndSecurityActivity.this.runOnUiThread(()-> {
                    emailVerifyView.verifyFinish();
                    Toast.makeText(AccountAndSecurityActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Authorize authorize, String response) {
                System.out.println(response);
                AccountAndSecurityActivity.this.runOnUiThread(()-> {
                    emailVerifyView.verifyFinish();
                    emailVerifyDialogLayer.dismiss(true);
                    Toast.makeText(AccountAndSecurityActivity.this, getString(R.string.verify_email_success), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}
