/*
 * Supplies AiViewModel objects to Dagger from a single Context provider. get() resolves the
 * Context on each call and passes it to newInstance, which calls the constructor, and create()
 * builds the factory.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AiViewModel_Factory implements Factory<AiViewModel> {
  private final Provider<Context> contextProvider;

  public AiViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AiViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static AiViewModel_Factory create(Provider<Context> contextProvider) {
    return new AiViewModel_Factory(contextProvider);
  }

  public static AiViewModel newInstance(Context context) {
    return new AiViewModel(context);
  }
}
