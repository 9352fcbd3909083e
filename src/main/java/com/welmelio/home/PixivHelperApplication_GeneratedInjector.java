/*
 * Declares one method that injects the application object; the root component SingletonC
 * implements it.
 */
package com.welmelio.home;

public interface PixivHelperApplication_GeneratedInjector {
  void injectPixivHelperApplication(PixivHelperApplication pixivHelperApplication);
}
