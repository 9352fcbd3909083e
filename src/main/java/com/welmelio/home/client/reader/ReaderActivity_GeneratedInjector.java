/*
 * Declares the one method through which a component injects a given ReaderActivity.
 */
package com.welmelio.home.client.reader;

public interface ReaderActivity_GeneratedInjector {
  void injectReaderActivity(ReaderActivity readerActivity);
}
