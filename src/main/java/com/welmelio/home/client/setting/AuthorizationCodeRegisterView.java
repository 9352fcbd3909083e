/*
 * Provides a fixed-size card, shown as a blurred dialog, where the user enters an email and an
 * authorization code to register this device. Clicking activate reads a serial number and stores
 * it with the trimmed email and code. It then disables the button and sends the three values
 * through a PremiumManager created on first use. The shared premiumAllListener handles the reply:
 * on a matching order it saves the premium data, notifies the RegisterViewListener, re-enables the
 * button and closes the dialog. On failure it re-enables the button and shows the error.
 * dismissDialog uses the layer that showDialog creates, so showDialog must run first.
 */
package com.welmelio.home.client.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welmelio.home.R;
import com.welmelio.home.widget.ClearableEditText;
import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.premium.PremiumManager;
import com.welmelio.pixivhelper.premium.PremiumOrder;
import com.welmelio.pixivhelper.user.Oauth;

import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public class AuthorizationCodeRegisterView extends CardView {

    private static int permissionRequestCode = 1027;

    /**
     * Card size in pixels, converted from dp once when the class loads; onMeasure forces these
     * values whatever the parent allows.
     */
    private static int expectWidth = ConvertUtils.dp2px(294);
    private static int expectHeight = ConvertUtils.dp2px(500);

    private ClearableEditText emailEditText;
    private ClearableEditText authorizationCodeEditText;
    private ImageButton closeButton;
    private RelativeLayout authorizationButton;

    private RegisterViewListener listener;
    private DialogLayer dialogLayer;
    private PremiumManager premiumManager;

    /**
     * Values from the latest startRegister call; serialNumber is what the returned orders are
     * matched against.
     */
    private String serialNumber;
    private String registerCode;
    private String email;

    /**
     * Called on the UI thread after an order carrying this device's serial number has been saved,
     * with the full order list passed to premiumAllListener.
     */
    public interface RegisterViewListener{
        void onRegisterNewDevice(AuthorizationCodeRegisterView view, ArrayList<PremiumOrder> orders);
    }

    public AuthorizationCodeRegisterView(Context context) {
        super(context);
        initialize(context, null);
    }

    public AuthorizationCodeRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public AuthorizationCodeRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * Rounds the card corners to 16dp, wires the close button to dismiss the dialog and wires the
     * activate button to register().
     */
    private void initialize(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.authorization_register,this,true);
        setRadius(ConvertUtils.dp2px(16));

        emailEditText = (ClearableEditText) findViewById(R.id.email);
        authorizationCodeEditText = (ClearableEditText) findViewById(R.id.register_code);
        authorizationButton = (RelativeLayout) findViewById(R.id.active_button);
        closeButton = (ImageButton) findViewById(R.id.close_button);

        closeButton.setOnClickListener(view -> dismissDialog());
        authorizationButton.setOnClickListener(view -> register());
    }

    /**
     * Reads the ANDROID_ID value through Settings.System and passes it straight to startRegister
     * as the serial number.
     */
    public void register(){
        String serialNo = Settings.System.getString(getContext().getContentResolver(), Settings.System.ANDROID_ID);
        startRegister(serialNo);
    }

    /**
     * Returns false at the first denied entry. For example, {GRANTED, DENIED} gives false, and an
     * empty array gives true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registration continues only for request code 1024 with every permission granted, and only on
     * API 26 or later, where Build.getSerial() becomes the serial number; on older releases
     * nothing happens. Any other code, or any denial, shows a toast and opens this app's details
     * page in system settings.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {     //授权通过
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startRegister(Build.getSerial());
            }
        } else {
            Toast.makeText(getContext(), "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            ActivityUtils.startActivity(intent);
        }
    }

    public RegisterViewListener getListener() {
        return listener;
    }

    public void setListener(RegisterViewListener listener) {
        this.listener = listener;
    }

    /**
     * The view changes in both callbacks are posted with runOnUiThread, which needs getContext()
     * to be cast to an Activity.
     */
    private PremiumManager.PremiumAllListener premiumAllListener = new PremiumManager.PremiumAllListener() {
        @Override
        public void onResponse(PremiumManager manager, ArrayList<PremiumOrder> orders) {
            // Only an order whose serialNumber equals the one sent is written to premium storage.
            // For example, with orders for serials A and B after sending B, only B's order is
            // saved, but the listener still receives both orders.
            if (!orders.isEmpty()){
                for (PremiumOrder order : orders){
                    if (order.serialNumber.equals(serialNumber)){
                        PremiumManager.writePremiumInformation(getContext(),order);
                        Activity activity = (Activity) getContext();
                        if (activity != null){
                            activity.runOnUiThread(() -> {
                                if (listener != null){
                                    listener.onRegisterNewDevice(AuthorizationCodeRegisterView.this,orders);
                                }
                                authorizationButton.setEnabled(true);
                                dismissDialog();
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(PremiumManager manager, String exception) {
            Activity activity = (Activity) getContext();
            if (activity != null){
                activity.runOnUiThread(() -> {
                    authorizationButton.setEnabled(true);
                    Toast.makeText(activity, exception, Toast.LENGTH_SHORT).show();
                });
            }
        }
    };

    private void startRegister(String serialNumber){
        Editable email = emailEditText.getText();
        if (email == null || StringUtils.isEmpty(email.toString().trim())) {
            Toast.makeText(getContext(), R.string.authorization_email_empty, Toast.LENGTH_LONG).show();
            return;
        }
        Editable authorizationText = authorizationCodeEditText.getText();
        if (authorizationText == null) {
            Toast.makeText(getContext(), R.string.authorization_authorization_empty, Toast.LENGTH_LONG).show();
            return;
        }

        this.serialNumber = serialNumber;
        this.email = email.toString().trim();
        this.registerCode = authorizationText.toString().trim();

        // The button stays disabled until a callback re-enables it, so repeated taps do not start
        // parallel requests.
        authorizationButton.setEnabled(false);
        // The PremiumManager is created on the first attempt and reused for later ones.
        if (premiumManager == null){
            premiumManager = new PremiumManager();
        }
        premiumManager.registerNewDevice(this.email, this.serialNumber,this.registerCode,premiumAllListener);
    }

    /**
     * Fills in the email from the current Oauth user only when the field is empty, so an address
     * the user typed earlier is kept. Each call builds a new DialogLayer with this view as its
     * content and keeps it for dismissDialog.
     */
    public void showDialog(){

        Oauth oauth = Authorize.getCurrentOauth(getContext());


        Editable emailText = emailEditText.getText();
        String emailText_String = emailText != null ? emailText.toString() : "";
        if (oauth != null && StringUtils.isEmpty(emailText_String)){
            //查看是否有登录或绑定账号来填充邮箱地址
            emailEditText.setText(oauth.user.getMail_address());
        }

        dialogLayer = (DialogLayer) AnyLayer.dialog(getContext())
                .contentView(this)
                .backgroundBlurRadius(21f)
                .backgroundBlurPercent(0.4f)
                .backgroundColorRes(R.color.dialog_blur_bg)
                .onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
                    // While the dialog is shown, both edit texts are handed to compatSoftInput;
                    // removeSoftInput undoes this on dismiss.
                    @Override
                    public void onShow(Layer layer) {
                        ((DialogLayer)layer).compatSoftInput(new EditText[]{emailEditText,authorizationCodeEditText});
                    }

                    @Override
                    public void onDismiss(Layer layer) {
                        ((DialogLayer)layer).removeSoftInput();
                    }
                });
        dialogLayer.show();
    }

    /**
     * Acts on the layer stored by the most recent showDialog call.
     */
    public void dismissDialog(){
        dialogLayer.dismiss(true);
    }

    /**
     * Ignores the parent's measure specs and measures at exactly 294 by 500 dp, so the dialog card
     * always keeps one size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY));
    }
}
