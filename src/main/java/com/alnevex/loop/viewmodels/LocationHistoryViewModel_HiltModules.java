/*
 * Ties LocationHistoryViewModel into Hilt. BindsModule binds the injectable view model as a
 * ViewModel entry keyed by its class, and KeyModule binds true under the same class key, adding
 * the class to the set of view models Hilt knows about.
 */
package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocationHistoryViewModel_HiltModules {
  private LocationHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LocationHistoryViewModel.class)
    public abstract ViewModel binds(LocationHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LocationHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
