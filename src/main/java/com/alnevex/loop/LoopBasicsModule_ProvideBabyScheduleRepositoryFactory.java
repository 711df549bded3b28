/*
 * Supplies BabyScheduleRepository by calling
 * LoopBasicsModule.INSTANCE.provideBabyScheduleRepository() with no arguments. All callers share
 * the one factory from InstanceHolder. Each get() calls the module method again and throws if it
 * returns null.
 */
package com.alnevex.loop;

import com.alnevex.loop.firestore.BabyScheduleRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoopBasicsModule_ProvideBabyScheduleRepositoryFactory implements Factory<BabyScheduleRepository> {
  @Override
  public BabyScheduleRepository get() {
    return provideBabyScheduleRepository();
  }

  public static LoopBasicsModule_ProvideBabyScheduleRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BabyScheduleRepository provideBabyScheduleRepository() {
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideBabyScheduleRepository());
  }

  private static final class InstanceHolder {
    private static final LoopBasicsModule_ProvideBabyScheduleRepositoryFactory INSTANCE = new LoopBasicsModule_ProvideBabyScheduleRepositoryFactory();
  }
}
