/*
 * Supplies ApplicationViewModel instances to Dagger by holding one Provider per constructor
 * argument and resolving them only when get() is called. create() wraps the four providers in a
 * factory, and get() asks each provider for a value in constructor order and hands them to
 * newInstance(), the single place the constructor is called.
 */
package com.alnevex.loop;

import android.app.Application;
import android.content.Context;

import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationViewModel_Factory implements Factory<ApplicationViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<Context> contextProvider;
    private final Provider<LoopDatabase> databaseProvider;
    private final Provider<LoopApiService> apiServiceProvider;

    public ApplicationViewModel_Factory(Provider<Application> applicationProvider, Provider<Context> contextProvider, Provider<LoopDatabase> databaseProvider,
            Provider<LoopApiService> apiServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    /**
     * Resolves every provider again on each call, so each call builds a new view model, while
     * whether its arguments are shared instances depends on how each provider is scoped.
     */
    @Override // javax.inject.Provider
    public ApplicationViewModel get() {
        return newInstance(this.applicationProvider.get(), this.contextProvider.get(), this.databaseProvider.get(),
                this.apiServiceProvider.get());
    }

    public static ApplicationViewModel_Factory create(Provider<Application> applicationProvider, Provider<Context> contextProvider, Provider<LoopDatabase> databaseProvider,
            Provider<LoopApiService> apiServiceProvider) {
        return new ApplicationViewModel_Factory(applicationProvider, contextProvider, databaseProvider, apiServiceProvider);
    }

    /**
     * Static, so code that already holds the four arguments can build the view model without a
     * factory or providers.
     */
    public static ApplicationViewModel newInstance(Application application, Context context, LoopDatabase loopDatabase,
            LoopApiService loopApiService) {
        return new ApplicationViewModel(application, context, loopDatabase, loopApiService);
    }
}
