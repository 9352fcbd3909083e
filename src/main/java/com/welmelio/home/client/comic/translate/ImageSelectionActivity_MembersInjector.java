/*
 * Fills the purchaseService field of an ImageSelectionActivity that already exists. injectMembers
 * resolves the stored PurchaseService provider and passes the result to the static
 * injectPurchaseService, which assigns the field directly. The activity is never constructed here;
 * only its field is set, and that field must be reachable from this package.
 */
package com.welmelio.home.client.comic.translate;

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
public final class ImageSelectionActivity_MembersInjector implements MembersInjector<ImageSelectionActivity> {
  private final Provider<PurchaseService> purchaseServiceProvider;

  public ImageSelectionActivity_MembersInjector(Provider<PurchaseService> purchaseServiceProvider) {
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  public static MembersInjector<ImageSelectionActivity> create(
      Provider<PurchaseService> purchaseServiceProvider) {
    return new ImageSelectionActivity_MembersInjector(purchaseServiceProvider);
  }

  @Override
  public void injectMembers(ImageSelectionActivity instance) {
    injectPurchaseService(instance, purchaseServiceProvider.get());
  }

  public static void injectPurchaseService(ImageSelectionActivity instance,
      PurchaseService purchaseService) {
    // This is a plain field assignment, so whatever value is passed, including null, is stored as
    // it is.
    instance.purchaseService = purchaseService;
  }
}
