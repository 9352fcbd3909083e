/*
 * Supplies ReaderViewModel instances to Dagger from a single PersistentSettingStore provider.
 * get() resolves the store and passes it through newInstance to the constructor, while create()
 * only wraps the provider.
 */
package com.welmelio.home.client.reader;

import com.welmelio.home.client.reader.utils.PersistentSettingStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderViewModel_Factory implements Factory<ReaderViewModel> {
  private final Provider<PersistentSettingStore> settingStoreProvider;

  public ReaderViewModel_Factory(Provider<PersistentSettingStore> settingStoreProvider) {
    this.settingStoreProvider = settingStoreProvider;
  }

  @Override
  public ReaderViewModel get() {
    // A new view model is built on each call, and the store it receives depends on how the
    // provider is bound.
    return newInstance(settingStoreProvider.get());
  }

  public static ReaderViewModel_Factory create(
      Provider<PersistentSettingStore> settingStoreProvider) {
    return new ReaderViewModel_Factory(settingStoreProvider);
  }

  public static ReaderViewModel newInstance(PersistentSettingStore settingStore) {
    return new ReaderViewModel(settingStore);
  }
}
