/*
 * Builds ProxySettingViewModel instances for Dagger. It passes in the Application taken from the
 * stored provider each time get() runs.
 */
package com.welmelio.home.client.proxy;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxySettingViewModel_Factory implements Factory<ProxySettingViewModel> {
  private final Provider<Application> applicationProvider;

  public ProxySettingViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProxySettingViewModel get() {
    // The Application is fetched on each call rather than stored, so the factory keeps only the
    // provider.
    return newInstance(applicationProvider.get());
  }

  public static ProxySettingViewModel_Factory create(
      Provider<Application> applicationProvider) {
    return new ProxySettingViewModel_Factory(applicationProvider);
  }

  /**
   * Direct constructor call for callers that already hold the Application.
   */
  public static ProxySettingViewModel newInstance(Application application) {
    return new ProxySettingViewModel(application);
  }
}
