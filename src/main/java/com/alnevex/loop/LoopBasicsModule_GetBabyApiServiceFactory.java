/*
 * Supplies BabyApiService to Dagger by delegating to
 * LoopBasicsModule.INSTANCE.getBabyApiService(). It takes no inputs, so create() hands out the one
 * factory held in InstanceHolder. Both get() and the static method go through the null check,
 * which throws if the module returns null.
 */
package com.alnevex.loop;

import com.alnevex.loop.network.repository.BabyApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoopBasicsModule_GetBabyApiServiceFactory implements Factory<BabyApiService> {
  @Override
  public BabyApiService get() {
    return getBabyApiService();
  }

  public static LoopBasicsModule_GetBabyApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BabyApiService getBabyApiService() {
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.getBabyApiService());
  }

  private static final class InstanceHolder {
    private static final LoopBasicsModule_GetBabyApiServiceFactory INSTANCE = new LoopBasicsModule_GetBabyApiServiceFactory();
  }
}
