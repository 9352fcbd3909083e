/*
 * Supplies PurchaseService instances to Dagger from three providers, one each for the commodity,
 * balance and payment API services. get() resolves all three and passes them through newInstance
 * to the constructor. create() only stores the providers, so none of the services is requested
 * until get() is called.
 */
package com.welmelio.home.client.recharge.models;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseService_Factory implements Factory<PurchaseService> {
  private final Provider<CommodityApiService> commodityApiServiceProvider;

  private final Provider<BalanceApiService> balanceApiServiceProvider;

  private final Provider<PaymentApiService> paymentApiServiceProvider;

  public PurchaseService_Factory(Provider<CommodityApiService> commodityApiServiceProvider,
      Provider<BalanceApiService> balanceApiServiceProvider,
      Provider<PaymentApiService> paymentApiServiceProvider) {
    this.commodityApiServiceProvider = commodityApiServiceProvider;
    this.balanceApiServiceProvider = balanceApiServiceProvider;
    this.paymentApiServiceProvider = paymentApiServiceProvider;
  }

  @Override
  public PurchaseService get() {
    // Providers are resolved left to right in constructor order, commodity then balance then
    // payment, and a new PurchaseService is built on each call.
    return newInstance(commodityApiServiceProvider.get(), balanceApiServiceProvider.get(), paymentApiServiceProvider.get());
  }

  public static PurchaseService_Factory create(
      Provider<CommodityApiService> commodityApiServiceProvider,
      Provider<BalanceApiService> balanceApiServiceProvider,
      Provider<PaymentApiService> paymentApiServiceProvider) {
    return new PurchaseService_Factory(commodityApiServiceProvider, balanceApiServiceProvider, paymentApiServiceProvider);
  }

  /**
   * This direct constructor path is for callers that already hold all three services, and the
   * argument order must match the PurchaseService constructor.
   */
  public static PurchaseService newInstance(CommodityApiService commodityApiService,
      BalanceApiService balanceApiService, PaymentApiService paymentApiService) {
    return new PurchaseService(commodityApiService, balanceApiService, paymentApiService);
  }
}
