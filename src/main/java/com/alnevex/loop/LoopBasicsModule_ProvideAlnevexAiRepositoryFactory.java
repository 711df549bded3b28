/*
 * Supplies an AlnevexAiRepository from LoopBasicsModule.INSTANCE. Because it needs no inputs, the
 * single factory object held by InstanceHolder serves all callers, but each get() still asks the
 * module again.
 */
package com.alnevex.loop;

import com.alnevex.loop.screens.alnevexAi.AlnevexAiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoopBasicsModule_ProvideAlnevexAiRepositoryFactory implements Factory<AlnevexAiRepository> {
  @Override
  public AlnevexAiRepository get() {
    return provideAlnevexAiRepository();
  }

  public static LoopBasicsModule_ProvideAlnevexAiRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlnevexAiRepository provideAlnevexAiRepository() {
    // Throws NullPointerException if the module returns null, rather than passing the null on.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideAlnevexAiRepository());
  }

  private static final class InstanceHolder {
    private static final LoopBasicsModule_ProvideAlnevexAiRepositoryFactory INSTANCE = new LoopBasicsModule_ProvideAlnevexAiRepositoryFactory();
  }
}
