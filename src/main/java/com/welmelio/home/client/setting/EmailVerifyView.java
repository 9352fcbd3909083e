/*
 * Offers a fixed-size rounded card with an email field and a verify button. A tap disables the
 * button and hands the field text to the OnVerifyListener. The button stays disabled until the
 * caller invokes verifyFinish, so a second verification cannot start while one is pending.
 */
package com.welmelio.home.client.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ConvertUtils;
import com.welmelio.home.R;

public class EmailVerifyView extends CardView {

    private EditText verifyEmailAddress;
    private Button verifyButton;
    private OnVerifyListener verifyListener;

    /**
     * Receives this view and the email text exactly as typed. A listener must be set before the
     * button is tapped, because the click handler calls it without a null check.
     */
    public interface OnVerifyListener{
        void onVerify(EmailVerifyView view, String verifyMailAddress);
    }

    /**
     * Card size in pixels, computed once from 300 by 450 dp and enforced in onMeasure.
     */
    private static int expectWidth = ConvertUtils.dp2px(300f);
    private static int expectHeight = ConvertUtils.dp2px(450f);

    public OnVerifyListener getVerifyListener() {
        return verifyListener;
    }

    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public EmailVerifyView(Context context) {
        super(context);
        initialize(context, null);
    }

    public EmailVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public EmailVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_email_verify_view,this,true);
        verifyButton = (Button) findViewById(R.id.verify_button);
        verifyEmailAddress = (EditText) findViewById(R.id.verify_mail_address);

        setRadius(ConvertUtils.dp2px(22f));

        verifyButton.setOnClickListener(v->{
            verifyButton.setEnabled(false);
            String emailText = verifyEmailAddress.getText().toString();
            verifyListener.onVerify(this, emailText);
        });
    }

    /**
     * Re-enables the verify button that the click handler disabled; the caller invokes it once the
     * verification attempt ends.
     */
    public void verifyFinish(){
        verifyButton.setEnabled(true);
    }

    /**
     * Measures at exactly the fixed size, whatever the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(expectWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY));
    }
}
