/*
 * Adds BabyScheduleViewModel to two class-keyed Dagger maps. KeyModule contributes a flag that is
 * always true, so the entry carries nothing beyond its key, and BindsModule binds the injected
 * view model under that key as a ViewModel.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BabyScheduleViewModel_HiltModules {
  private BabyScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BabyScheduleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BabyScheduleViewModel.class)
    public abstract ViewModel binds(BabyScheduleViewModel vm);
  }
}
