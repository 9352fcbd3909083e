/*
 * Declares one method that takes a ProxySettingActivity so a dependency graph can inject it.
 */
package com.welmelio.home.client.proxy;

public interface ProxySettingActivity_GeneratedInjector {
  void injectProxySettingActivity(ProxySettingActivity proxySettingActivity);
}
