/*
 * Registers ImageProxyViewModel in two Dagger map multibindings under the same class key.
 * BindsModule puts the view model itself into a ViewModel map, and KeyModule puts a true flag into
 * a Boolean map.
 */
package com.welmelio.home.client.imageproxy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ImageProxyViewModel_HiltModules {
  private ImageProxyViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ImageProxyViewModel.class)
    public abstract ViewModel binds(ImageProxyViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned value never varies, so entries from this method differ only by their key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ImageProxyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
