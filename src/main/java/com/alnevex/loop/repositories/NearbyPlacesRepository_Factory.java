/*
 * Produces NearbyPlacesRepository objects for Dagger from a Context provider and a
 * CoroutineDispatcher provider. Each get() call reads one value from each provider and passes them
 * to the static newInstance, which constructs a new repository. The static create method wraps the
 * providers for the dependency graph.
 */
package com.alnevex.loop.repositories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NearbyPlacesRepository_Factory implements Factory<NearbyPlacesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public NearbyPlacesRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NearbyPlacesRepository get() {
    // The context is read before the dispatcher. Every call constructs a separate repository with
    // whatever values the providers return.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static NearbyPlacesRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NearbyPlacesRepository_Factory(contextProvider, dispatcherProvider);
  }

  public static NearbyPlacesRepository newInstance(Context context,
      CoroutineDispatcher dispatcher) {
    return new NearbyPlacesRepository(context, dispatcher);
  }
}
