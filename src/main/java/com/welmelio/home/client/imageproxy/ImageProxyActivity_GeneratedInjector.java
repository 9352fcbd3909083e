/*
 * Declares one method that takes an ImageProxyActivity so a dependency graph can inject it.
 */
package com.welmelio.home.client.imageproxy;

public interface ImageProxyActivity_GeneratedInjector {
  void injectImageProxyActivity(ImageProxyActivity imageProxyActivity);
}
