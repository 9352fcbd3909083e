/*
 * Supplies PreviewRechargeViewModel instances to Dagger from a Context provider. get() resolves
 * the Context and passes it through newInstance, and create() only wraps the provider.
 */
package com.welmelio.home.client.recharge;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewRechargeViewModel_Factory implements Factory<PreviewRechargeViewModel> {
  private final Provider<Context> contextProvider;

  public PreviewRechargeViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreviewRechargeViewModel get() {
    // Each call constructs a new view model with whatever Context the provider returns.
    return newInstance(contextProvider.get());
  }

  public static PreviewRechargeViewModel_Factory create(Provider<Context> contextProvider) {
    return new PreviewRechargeViewModel_Factory(contextProvider);
  }

  public static PreviewRechargeViewModel newInstance(Context context) {
    return new PreviewRechargeViewModel(context);
  }
}
