/*
 * Supplies a NearbyPlacesRepository from LoopBasicsModule.INSTANCE, given an Android Context read
 * from the stored provider. Unlike the PlacesDataRepository factory, it needs no database or API
 * service.
 */
package com.alnevex.loop;

import android.content.Context;

import com.alnevex.loop.repositories.NearbyPlacesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvidePlacesRepositoryFactory implements Factory<NearbyPlacesRepository> {
  private final Provider<Context> contextProvider;

  public LoopBasicsModule_ProvidePlacesRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NearbyPlacesRepository get() {
    // The Context provider is read on each call, and the module is asked again every time.
    return providePlacesRepository(contextProvider.get());
  }

  public static LoopBasicsModule_ProvidePlacesRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new LoopBasicsModule_ProvidePlacesRepositoryFactory(contextProvider);
  }

  public static NearbyPlacesRepository providePlacesRepository(Context context) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.providePlacesRepository(context));
  }
}
