/*
 * Creates a DownloadManagerViewModel from the Android Application that the stored provider
 * supplies. get resolves the provider and calls newInstance, which passes the Application to the
 * constructor, so each get call returns a new view model.
 */
package com.welmelio.home.client.download.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DownloadManagerViewModel_Factory implements Factory<DownloadManagerViewModel> {
  private final Provider<Application> applicationProvider;

  public DownloadManagerViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DownloadManagerViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static DownloadManagerViewModel_Factory create(
      Provider<Application> applicationProvider) {
    return new DownloadManagerViewModel_Factory(applicationProvider);
  }

  public static DownloadManagerViewModel newInstance(Application application) {
    // The Application is the only input, so the view model receives no other dependency along this
    // path.
    return new DownloadManagerViewModel(application);
  }
}
