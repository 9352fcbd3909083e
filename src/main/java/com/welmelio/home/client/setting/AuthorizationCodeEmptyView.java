/*
 * Shows an empty-state panel for authorization codes, with a buy button and a bind button inflated
 * from a layout. Each button opens the dialog of a view built once during initialization: buy
 * opens a PremiumIndexView and bind opens an AuthorizationCodeRegisterView. The host forwards its
 * permission results here, and they are passed on to both views.
 */
package com.welmelio.home.client.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmelio.home.R;
import com.welmelio.home.client.premium.PremiumIndexView;
import com.welmelio.pixivhelper.Constant;

public class AuthorizationCodeEmptyView extends LinearLayout {

    private PremiumIndexView premiumIndexView;
    private AuthorizationCodeRegisterView registerView;

    /**
     * Returns the same register view instance that the bind button shows, so a caller can reach
     * it, for example to attach its listener.
     */
    public AuthorizationCodeRegisterView getRegisterView() {
        return registerView;
    }

    private RelativeLayout buyButton;
    private RelativeLayout bindButton;

    private TextView buyText;

    public AuthorizationCodeEmptyView(Context context) {
        super(context);
        initialize(context, null);
    }

    public AuthorizationCodeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public AuthorizationCodeEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }


    /**
     * All three constructors route here. The layout has to be inflated into this view before
     * findViewById can find the buttons and the text. Both dialog views are created once and
     * reused on every click, and showDialog does not clear their fields, so text typed in the
     * register dialog is still there the next time it opens.
     */
    private void initialize(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.authorization_code_empty,this,true);
        buyButton = (RelativeLayout) findViewById(R.id.buy_button);
        bindButton = (RelativeLayout) findViewById(R.id.bind_button);

        buyText = (TextView) findViewById(R.id.buy_text);

        premiumIndexView = new PremiumIndexView(context);
        registerView = new AuthorizationCodeRegisterView(context);

        buyButton.setOnClickListener(view -> {
            premiumIndexView.showDialog();
        });
        bindButton.setOnClickListener(view -> {
            registerView.showDialog();
        });

        // When Constant.isInNewYear() is true, the buy label is replaced with the new-year string;
        // otherwise the layout's own text stays.
        if (Constant.isInNewYear()){
            buyText.setText(R.string.premium_buy_button_title_new_year);
        }
    }

    /**
     * Gives the same request code, permissions and results to both child views in turn, so each
     * one decides for itself how to react.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (premiumIndexView != null){
            premiumIndexView.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        if (registerView != null){
            registerView.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
}
