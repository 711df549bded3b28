/*
 * Builds a BillingRepository from a Context, a PurchaseRepository and a CoroutineScope by handing
 * all three to LoopBasicsModule.provideBillingRepository. The three providers are stored as given,
 * and create() returns a new factory on each call.
 */
package com.alnevex.loop;

import android.content.Context;

import com.alnevex.loop.inAppPurchase.BillingRepository;
import com.alnevex.loop.inAppPurchase.PurchaseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LoopBasicsModule_ProvideBillingRepositoryFactory implements Factory<BillingRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public LoopBasicsModule_ProvideBillingRepositoryFactory(Provider<Context> contextProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public BillingRepository get() {
    // Providers are read in argument order: context, then purchase repository, then coroutine
    // scope. Each call repeats all three lookups and the module call; this factory caches nothing.
    return provideBillingRepository(contextProvider.get(), purchaseRepositoryProvider.get(), coroutineScopeProvider.get());
  }

  public static LoopBasicsModule_ProvideBillingRepositoryFactory create(
      Provider<Context> contextProvider, Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new LoopBasicsModule_ProvideBillingRepositoryFactory(contextProvider, purchaseRepositoryProvider, coroutineScopeProvider);
  }

  public static BillingRepository provideBillingRepository(Context context,
      PurchaseRepository purchaseRepository, CoroutineScope coroutineScope) {
    // checkNotNullFromProvides turns a null return from the module method into an exception here,
    // so the failure shows up at provision and not later at the caller.
    return Preconditions.checkNotNullFromProvides(LoopBasicsModule.INSTANCE.provideBillingRepository(context, purchaseRepository, coroutineScope));
  }
}
