/*
 * Custom LinearLayout that inflates the need-login layout into itself and wires its button to open
 * LoginActivity; each constructor runs the same initialization.
 */
package com.welmelio.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welmelio.home.R;
import com.welmelio.home.client.login.LoginActivity;

public class LoginView extends LinearLayout {
    
    private Button needLoginButton;
    
    public LoginView(Context context) {
        super(context);
        initialize(context);
    }
    
    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }
    
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_need_login, this, true);
        
        needLoginButton = findViewById(R.id.need_login_button);
        needLoginButton.setOnClickListener(view -> {
            // Casts the view's context to Activity, so the view must be inflated with an Activity
            // context rather than an application one, or the click throws ClassCastException.
            Activity activity = (Activity) context;
            activity.startActivity(new Intent(activity, LoginActivity.class));
        });
    }
}
