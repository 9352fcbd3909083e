package com.welmelio.home.client.download.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Generated injection module for Hilt ViewModel creation.
 */
public final class DownloadManagerViewModel_HiltModules {
  private DownloadManagerViewModel_HiltModules() {
  }

  /**
   * Generated key module for Hilt ViewModel creation.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This entry only marks the class as a Hilt view model; the value true carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DownloadManagerViewModel.class)
    @SuppressWarnings("deprecation")
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Generated binds module for Hilt ViewModel creation.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class key, so it can be created by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DownloadManagerViewModel.class)
    @SuppressWarnings("deprecation")
    public abstract ViewModel binds(DownloadManagerViewModel vm);
  }
}
