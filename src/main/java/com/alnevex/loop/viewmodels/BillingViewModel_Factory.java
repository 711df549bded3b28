/*
 * Produces BillingViewModel instances for Dagger from three use-case providers:
 * InitializeBillingUseCase, MakePurchaseUseCase and GetPurchaseStateUseCase. create and the
 * constructor only keep the providers, and get resolves each one and forwards the results to
 * newInstance, which invokes the constructor, so every get call returns a new view model.
 */
package com.alnevex.loop.viewmodels;

import com.alnevex.loop.inAppPurchase.GetPurchaseStateUseCase;
import com.alnevex.loop.inAppPurchase.InitializeBillingUseCase;
import com.alnevex.loop.inAppPurchase.MakePurchaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  /**
   * These providers are resolved only inside get, never in the constructor, so building the
   * factory does not create any use case.
   */
  private final Provider<InitializeBillingUseCase> initializeBillingUseCaseProvider;

  private final Provider<MakePurchaseUseCase> makePurchaseUseCaseProvider;

  private final Provider<GetPurchaseStateUseCase> getPurchaseStateUseCaseProvider;

  public BillingViewModel_Factory(
      Provider<InitializeBillingUseCase> initializeBillingUseCaseProvider,
      Provider<MakePurchaseUseCase> makePurchaseUseCaseProvider,
      Provider<GetPurchaseStateUseCase> getPurchaseStateUseCaseProvider) {
    this.initializeBillingUseCaseProvider = initializeBillingUseCaseProvider;
    this.makePurchaseUseCaseProvider = makePurchaseUseCaseProvider;
    this.getPurchaseStateUseCaseProvider = getPurchaseStateUseCaseProvider;
  }

  @Override
  public BillingViewModel get() {
    // Arguments are evaluated left to right: InitializeBillingUseCase is obtained first, then
    // MakePurchaseUseCase, then GetPurchaseStateUseCase. An exception from any of them aborts
    // construction.
    return newInstance(initializeBillingUseCaseProvider.get(), makePurchaseUseCaseProvider.get(), getPurchaseStateUseCaseProvider.get());
  }

  public static BillingViewModel_Factory create(
      Provider<InitializeBillingUseCase> initializeBillingUseCaseProvider,
      Provider<MakePurchaseUseCase> makePurchaseUseCaseProvider,
      Provider<GetPurchaseStateUseCase> getPurchaseStateUseCaseProvider) {
    return new BillingViewModel_Factory(initializeBillingUseCaseProvider, makePurchaseUseCaseProvider, getPurchaseStateUseCaseProvider);
  }

  public static BillingViewModel newInstance(InitializeBillingUseCase initializeBillingUseCase,
      MakePurchaseUseCase makePurchaseUseCase,
      GetPurchaseStateUseCase getPurchaseStateUseCase) {
    return new BillingViewModel(initializeBillingUseCase, makePurchaseUseCase, getPurchaseStateUseCase);
  }
}
