/*
 * List adapter that shows one premium order per row and lets the user unbind devices other than
 * this one. convert fills the row text and compares each row's serial number with the locally
 * stored order to choose between the local marker and the unbind button. It also wires the unbind
 * click to PremiumManager.unbind. A successful unbind replaces the adapter data with the returned
 * list and passes that list to the listener.
 */
package com.welmelio.home.client.setting;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmelio.home.R;
import com.welmelio.pixivhelper.premium.PremiumManager;
import com.welmelio.pixivhelper.premium.PremiumOrder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AuthorizationCodeAdapter extends BaseQuickAdapter<PremiumOrder, BaseViewHolder> {

    /**
     * Replaced with a new instance on every unbind click.
     */
    private PremiumManager manager;
    private AuthorizationCodeAdapterListener listener;

    public AuthorizationCodeAdapter(int layoutResId, List<PremiumOrder> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each bound row. Device text is formatted as manufacturer(brand-serial), e.g. M, B
     * and S give "M(B-S)".
     */
    @Override
    protected void convert(BaseViewHolder helper, PremiumOrder item) {
        ((TextView) helper.getView(R.id.device_value)).setText(String.format("%s(%s-%s)", item.manufacturer, item.brand, item.serialNumber));
        ((TextView) helper.getView(R.id.authorization_code_value)).setText(item.registrationCode);
        ((TextView) helper.getView(R.id.authorization_start_time_value)).setText(item.payTime);
        ImageView localImageView = helper.getView(R.id.local);
        RelativeLayout unBindButton = helper.getView(R.id.unbind_button);
        // The row whose serial matches the local order is this device, so it gets the marker and
        // no unbind button, while other rows get the button. With no local order, neither shows.
        PremiumOrder premiumOrder = PremiumManager.premiumInformation(getContext());
        if (premiumOrder != null) {
            if (premiumOrder.serialNumber.equals(item.serialNumber)) {
                localImageView.setVisibility(View.VISIBLE);
                unBindButton.setVisibility(View.GONE);
            } else {
                localImageView.setVisibility(View.GONE);
                unBindButton.setVisibility(View.VISIBLE);
            }
        } else {
            localImageView.setVisibility(View.GONE);
            unBindButton.setVisibility(View.GONE);
        }
        // The button is disabled until the request answers, so one click sends one request; both
        // outcomes re-enable it.
        unBindButton.setOnClickListener(view -> {
            unBindButton.setEnabled(false);
            manager = new PremiumManager();
            manager.unbind(item.email, item.serialNumber, item.registrationCode, new PremiumManager.PremiumAllListener() {
                @Override
                public void onResponse(PremiumManager manager, ArrayList<PremiumOrder> response) {
                    // The adapter's context is cast to Activity to post back to the UI thread, so
                    // it must be an Activity.
                    Activity activity = (Activity) getContext();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            unBindButton.setEnabled(true);
                            setNewData(response);
                            if (listener != null) {
                                listener.onUnbindDevice(AuthorizationCodeAdapter.this, response);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(PremiumManager manager, String error) {
                    Activity activity = (Activity) getContext();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            unBindButton.setEnabled(true);
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        });
                    }

                }
            });
        });
    }

    public AuthorizationCodeAdapterListener getListener() {
        return listener;
    }

    public void setListener(AuthorizationCodeAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Notified after a successful unbind with the returned list, after the adapter has already
     * shown it.
     */
    public interface AuthorizationCodeAdapterListener {
        void onUnbindDevice(AuthorizationCodeAdapter adapter, ArrayList<PremiumOrder> newData);
    }
}
