/*
 * Supplies LoopApiService by delegating to LoopBasicsModule.INSTANCE.getLoopApiService(). It takes
 * no inputs, so create() hands out the one factory held in InstanceHolder. Every get() calls the
 * module again and throws if the module returns null.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.LoopApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoopBasicsModule_GetLoopApiServiceFactory implements Factory<LoopApiService> {
  @Override
  public LoopApiService get() {
    return getLoopApiService();
  }

  public static LoopBasicsModule_GetLoopApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoopApiService getLoopApiService() {
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.getLoopApiService());
  }

  private static final class InstanceHolder {
    private static final LoopBasicsModule_GetLoopApiServiceFactory INSTANCE = new LoopBasicsModule_GetLoopApiServiceFactory();
  }
}
