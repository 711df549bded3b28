package com.alnevex.loop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ToDoViewModel_HiltModules {
  private ToDoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class for lookup by type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ToDoViewModel.class)
    public abstract ViewModel binds(ToDoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; only the key's presence matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ToDoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
