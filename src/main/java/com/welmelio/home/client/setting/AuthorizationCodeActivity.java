/*
 * Screen listing premium orders, each a registration code bound to a device, with pull-to-refresh
 * and an add button. setupView seeds the list with the locally stored order and wires the adapter
 * and the empty view's register dialog. startLoading then replaces the list with orders fetched
 * using that order's email and registration code. Every path that replaces the data also calls
 * updateButtonStatus, which hides the add button once two orders exist. Permission results are
 * forwarded to the empty view.
 */
package com.welmelio.home.client.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.welmelio.home.R;
import com.welmelio.home.client.base.BaseActivity;
import com.welmelio.home.utils.ResourceUtils;
import com.welmelio.pixivhelper.premium.PremiumManager;
import com.welmelio.pixivhelper.premium.PremiumOrder;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class AuthorizationCodeActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    protected Toolbar toolbar;
    protected ImageButton backButton;
    protected TextView titleTextView;
    protected ImageButton addButton;
    protected SmartRefreshLayout smartRefreshLayout;
    protected StaggeredGridLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; it holds only the local order until the first fetch or
     * registration replaces the data.
     */
    protected ArrayList<PremiumOrder> premiumOrders = new ArrayList<>();
    private AuthorizationCodeAdapter authorizationCodeAdapter;
    private PremiumManager premiumManager = new PremiumManager();
    private AuthorizationCodeEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_code);

        recyclerView = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back_button);
        titleTextView = findViewById(R.id.title);
        addButton = findViewById(R.id.add_button);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        emptyView = new AuthorizationCodeEmptyView(this);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        // Pulling down reruns startLoading; load-more is disabled, so only pull-down refresh
        // triggers a fetch.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> startLoading());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // setupView must run first because startLoading uses the adapter it creates.
        setupView();
        startLoading();

    }

    private void setupView() {

        PremiumOrder premiumOrder = PremiumManager.premiumInformation(this);
        if (premiumOrder != null) {
            premiumOrders.add(premiumOrder);
        }

        int spanCount = ResourceUtils.spotlightSpanCount(this);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        authorizationCodeAdapter = new AuthorizationCodeAdapter(R.layout.authorization_code_item, premiumOrders);

        recyclerView.setAdapter(authorizationCodeAdapter);
        recyclerView.setItemAnimator(new SlideInUpAnimator());
        // After registering in the dialog, the returned orders replace the list and the add button
        // is re-checked.
        emptyView.getRegisterView().setListener((userInfo, premiumInfo) -> {
            authorizationCodeAdapter.setNewData(premiumInfo);
            updateButtonStatus(premiumInfo);
        });

        // Unbinding in the adapter hands back the new list, which re-checks the add-button limit.
        authorizationCodeAdapter.setListener((adapter, newData) -> updateButtonStatus(newData));

        addButton.setOnClickListener(view -> {
            emptyView.getRegisterView().showDialog();
        });
        backButton.setOnClickListener(view -> finish());

    }

    /**
     * Limit of two: 2 or more orders hide the add button, while 1 or 0 show it.
     */
    private void updateButtonStatus(ArrayList<PremiumOrder> newData) {
        if (newData.size() >= 2) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a local order the empty view is shown and nothing is fetched, and a local order
     * missing email or code also skips the fetch. Otherwise the fetched orders replace the list,
     * and the refresh indicator is stopped on both outcomes.
     */
    protected void startLoading() {
        PremiumOrder premiumOrder = PremiumManager.premiumInformation(this);
        if (premiumOrder == null) {
            authorizationCodeAdapter.setEmptyView(emptyView);
            return;
        }

        if (StringUtils.isEmpty(premiumOrder.email) || StringUtils.isEmpty(premiumOrder.registrationCode)) {
            return;
        }

        premiumManager.getOrders(premiumOrder.email, premiumOrder.registrationCode, new PremiumManager.PremiumAllListener() {
            @Override
            public void onResponse(PremiumManager manager, ArrayList<PremiumOrder> response) {
                AuthorizationCodeActivity.this.runOnUiThread(() -> {
                    smartRefreshLayout.finishRefresh();
                    authorizationCodeAdapter.setNewData(response);
                    updateButtonStatus(response);
                });
            }

            @Override
            public void onFailure(PremiumManager manager, String msg) {
                AuthorizationCodeActivity.this.runOnUiThread(() -> {
                    smartRefreshLayout.finishRefresh();
                    Toast.makeText(AuthorizationCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Forwards permission results to the empty view so it can act on them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (emptyView != null) {
            emptyView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
