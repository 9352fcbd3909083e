/*
 * Supplies RechargeViewModel instances to Dagger from providers of a PurchaseService and a
 * Context. get() resolves both in constructor order and passes them to newInstance. create() wraps
 * the two providers without resolving them, so no dependency is requested until get() runs.
 */
package com.welmelio.home.client.recharge;

import android.content.Context;

import com.welmelio.home.client.recharge.models.PurchaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RechargeViewModel_Factory implements Factory<RechargeViewModel> {
  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<Context> appContextProvider;

  public RechargeViewModel_Factory(Provider<PurchaseService> purchaseServiceProvider,
      Provider<Context> appContextProvider) {
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RechargeViewModel get() {
    // Nothing is cached, so every call constructs a new RechargeViewModel.
    return newInstance(purchaseServiceProvider.get(), appContextProvider.get());
  }

  public static RechargeViewModel_Factory create(
      Provider<PurchaseService> purchaseServiceProvider, Provider<Context> appContextProvider) {
    return new RechargeViewModel_Factory(purchaseServiceProvider, appContextProvider);
  }

  /**
   * This static path skips the providers and suits callers that already hold both dependencies.
   */
  public static RechargeViewModel newInstance(PurchaseService purchaseService, Context appContext) {
    return new RechargeViewModel(purchaseService, appContext);
  }
}
