/*
 * Fills two fields, translateService and purchaseService, on a UserUploadTranslateActivity that
 * already exists. injectMembers resolves each stored provider and routes the value through a
 * matching static setter that assigns the field directly. Because the setters are static and
 * public, each field can also be set on its own. The activity is built elsewhere; this code only
 * injects its fields, which must be reachable from this package.
 */
package com.welmelio.home.client.comic.translate;

import com.welmelio.home.client.comic.translate.models.ComicTranslateService;
import com.welmelio.home.client.recharge.models.PurchaseService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class UserUploadTranslateActivity_MembersInjector implements MembersInjector<UserUploadTranslateActivity> {
  private final Provider<ComicTranslateService> translateServiceProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  public UserUploadTranslateActivity_MembersInjector(
      Provider<ComicTranslateService> translateServiceProvider,
      Provider<PurchaseService> purchaseServiceProvider) {
    this.translateServiceProvider = translateServiceProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  public static MembersInjector<UserUploadTranslateActivity> create(
      Provider<ComicTranslateService> translateServiceProvider,
      Provider<PurchaseService> purchaseServiceProvider) {
    return new UserUploadTranslateActivity_MembersInjector(translateServiceProvider, purchaseServiceProvider);
  }

  @Override
  public void injectMembers(UserUploadTranslateActivity instance) {
    // The translate service is set before the purchase service. Each call to injectMembers asks
    // both providers again, so injecting the same activity twice replaces both fields with
    // whatever the providers return then.
    injectTranslateService(instance, translateServiceProvider.get());
    injectPurchaseService(instance, purchaseServiceProvider.get());
  }

  public static void injectTranslateService(UserUploadTranslateActivity instance,
      ComicTranslateService translateService) {
    instance.translateService = translateService;
  }

  public static void injectPurchaseService(UserUploadTranslateActivity instance,
      PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }
}
