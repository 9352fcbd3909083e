/*
 * Creates a MultiDownloadViewModel from the Android Application that the stored provider supplies.
 * get resolves the provider and delegates to newInstance.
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
public final class MultiDownloadViewModel_Factory implements Factory<MultiDownloadViewModel> {
  private final Provider<Application> applicationProvider;

  public MultiDownloadViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MultiDownloadViewModel get() {
    return newInstance(applicationProvider.get());
  }

  // create and newInstance are static, so a caller can build either the factory or the view model
  // directly. create resolves nothing until get runs.
  public static MultiDownloadViewModel_Factory create(Provider<Application> applicationProvider) {
    return new MultiDownloadViewModel_Factory(applicationProvider);
  }

  public static MultiDownloadViewModel newInstance(Application application) {
    return new MultiDownloadViewModel(application);
  }
}
