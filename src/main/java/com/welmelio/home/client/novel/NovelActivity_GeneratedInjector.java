/*
 * Declares the method that injects dependencies into a NovelActivity.
 */
package com.welmelio.home.client.novel;

public interface NovelActivity_GeneratedInjector {
  void injectNovelActivity(NovelActivity novelActivity);
}
