/*
 * Supplies a ReverseGeocodingRepository from LoopBasicsModule.INSTANCE, using an Android Context
 * taken from the stored provider. It has the same shape as the NearbyPlacesRepository factory.
 */
package com.alnevex.loop;

import android.content.Context;

import com.alnevex.loop.location.ReverseGeocodingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoopBasicsModule_ProvideReverseGeocodingRepositoryFactory implements Factory<ReverseGeocodingRepository> {
  private final Provider<Context> contextProvider;

  public LoopBasicsModule_ProvideReverseGeocodingRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReverseGeocodingRepository get() {
    // Each call reads the Context provider and asks the module again; nothing is cached in this
    // factory.
    return provideReverseGeocodingRepository(contextProvider.get());
  }

  public static LoopBasicsModule_ProvideReverseGeocodingRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new LoopBasicsModule_ProvideReverseGeocodingRepositoryFactory(contextProvider);
  }

  public static ReverseGeocodingRepository provideReverseGeocodingRepository(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideReverseGeocodingRepository(context));
  }
}
