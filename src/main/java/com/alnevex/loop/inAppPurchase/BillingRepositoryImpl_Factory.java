/*
 * Produces BillingRepositoryImpl objects for Dagger from three providers: a Context, a
 * PurchaseRepository and a CoroutineScope. Each get() call reads one value from each provider and
 * passes them to the static newInstance, which constructs a new repository. The static create
 * method wraps the providers, and newInstance can also be called directly with ready values.
 */
package com.alnevex.loop.inAppPurchase;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BillingRepositoryImpl_Factory implements Factory<BillingRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public BillingRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public BillingRepositoryImpl get() {
    // Each call builds a separate repository. Instances are shared only if the caller or a scoped
    // binding caches the result.
    return newInstance(contextProvider.get(), purchaseRepositoryProvider.get(), coroutineScopeProvider.get());
  }

  public static BillingRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new BillingRepositoryImpl_Factory(contextProvider, purchaseRepositoryProvider, coroutineScopeProvider);
  }

  public static BillingRepositoryImpl newInstance(Context context,
      PurchaseRepository purchaseRepository, CoroutineScope coroutineScope) {
    return new BillingRepositoryImpl(context, purchaseRepository, coroutineScope);
  }
}
