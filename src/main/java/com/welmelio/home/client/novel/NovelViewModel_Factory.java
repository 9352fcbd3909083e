/*
 * A Dagger factory for NovelViewModel. It keeps one Provider for each of the seven constructor
 * dependencies. Each get call asks every provider for a value and passes them to newInstance in a
 * fixed order, which creates a new NovelViewModel. create builds the factory from providers, and
 * newInstance builds a view model directly from ready values.
 */
package com.welmelio.home.client.novel;

import android.content.Context;

import com.welmelio.home.client.novel.model.TranslateManager;
import com.welmelio.home.client.novel.search.NovelSearchRepository;
import com.welmelio.home.client.novel.setting.FontSettingsStore;
import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.illust.IllustManager;
import com.welmelio.pixivhelper.novel.NovelManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NovelViewModel_Factory implements Factory<NovelViewModel> {
  /**
   * Each provider's own binding decides whether its get call returns a shared object or a new one.
   */
  private final Provider<FontSettingsStore> settingStoreProvider;

  private final Provider<Authorize> authorizeProvider;

  private final Provider<NovelManager> novelManagerProvider;

  private final Provider<IllustManager> illustManagerProvider;

  private final Provider<TranslateManager> translateManagerProvider;

  private final Provider<NovelSearchRepository> novelSearchRepositoryProvider;

  private final Provider<Context> appContextProvider;

  public NovelViewModel_Factory(Provider<FontSettingsStore> settingStoreProvider,
      Provider<Authorize> authorizeProvider, Provider<NovelManager> novelManagerProvider,
      Provider<IllustManager> illustManagerProvider,
      Provider<TranslateManager> translateManagerProvider,
      Provider<NovelSearchRepository> novelSearchRepositoryProvider,
      Provider<Context> appContextProvider) {
    this.settingStoreProvider = settingStoreProvider;
    this.authorizeProvider = authorizeProvider;
    this.novelManagerProvider = novelManagerProvider;
    this.illustManagerProvider = illustManagerProvider;
    this.translateManagerProvider = translateManagerProvider;
    this.novelSearchRepositoryProvider = novelSearchRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NovelViewModel get() {
    // The arguments follow the NovelViewModel constructor's parameter order. All seven types are
    // different, so passing one in the wrong position fails to compile.
    return newInstance(settingStoreProvider.get(), authorizeProvider.get(), novelManagerProvider.get(), illustManagerProvider.get(), translateManagerProvider.get(), novelSearchRepositoryProvider.get(), appContextProvider.get());
  }

  /**
   * This is the same as calling the constructor; it only keeps each provider and calls none of
   * them.
   */
  public static NovelViewModel_Factory create(Provider<FontSettingsStore> settingStoreProvider,
      Provider<Authorize> authorizeProvider, Provider<NovelManager> novelManagerProvider,
      Provider<IllustManager> illustManagerProvider,
      Provider<TranslateManager> translateManagerProvider,
      Provider<NovelSearchRepository> novelSearchRepositoryProvider,
      Provider<Context> appContextProvider) {
    return new NovelViewModel_Factory(settingStoreProvider, authorizeProvider, novelManagerProvider, illustManagerProvider, translateManagerProvider, novelSearchRepositoryProvider, appContextProvider);
  }

  /**
   * Builds a view model without any providers, with the arguments in the same order that get uses.
   */
  public static NovelViewModel newInstance(FontSettingsStore settingStore, Authorize authorize,
      NovelManager novelManager, IllustManager illustManager, TranslateManager translateManager,
      NovelSearchRepository novelSearchRepository, Context appContext) {
    return new NovelViewModel(settingStore, authorize, novelManager, illustManager, translateManager, novelSearchRepository, appContext);
  }
}
