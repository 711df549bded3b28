/*
 * Wires the application's object graph. A root component is built once from an
 * ApplicationContextModule. It owns lazily created, cached shared objects (database, API services,
 * repositories, billing) and hands out builders for nested components tied to retained activity
 * state, activities, fragments, views, services and ViewModels. Each nested component keeps
 * references to its ancestors and reads shared objects through the root's providers, so a database
 * requested by a service, a ViewModel or a repository is the same instance. ViewModels are created
 * on demand by an id-dispatched provider and found by class name, while services get their
 * dependencies through field injection. The root must exist before a retained component, which
 * must exist before an activity component, which must exist before its fragment, view and
 * ViewModel components.
 */
package com.alnevex.loop;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.alnevex.loop.firestore.BabyScheduleRepository;
import com.alnevex.loop.inAppPurchase.BillingRepository;
import com.alnevex.loop.inAppPurchase.GetPurchaseStateUseCase;
import com.alnevex.loop.inAppPurchase.InitializeBillingUseCase;
import com.alnevex.loop.inAppPurchase.MakePurchaseUseCase;
import com.alnevex.loop.inAppPurchase.PurchaseRepository;
import com.alnevex.loop.location.LocationService;
import com.alnevex.loop.location.LocationService_MembersInjector;
import com.alnevex.loop.stepCount.StepCounter;
import com.alnevex.loop.stepCount.StepCounter_MembersInjector;
import com.alnevex.loop.location.LocationUpload;
import com.alnevex.loop.location.ReverseGeocodingRepository;
import com.alnevex.loop.network.repository.BabyApiService;
import com.alnevex.loop.network.repository.LoopApiService;
import com.alnevex.loop.notification.MyFirebaseMessagingService;
import com.alnevex.loop.notification.MyFirebaseMessagingService_MembersInjector;
import com.alnevex.loop.repositories.BabyLogsRepository;
import com.alnevex.loop.repositories.LoopDataRepository;
import com.alnevex.loop.repositories.NearbyPlacesRepository;
import com.alnevex.loop.repositories.PlacesDataRepository;
import com.alnevex.loop.repositories.chat.ChatDataRepository;
import com.alnevex.loop.repositories.login.LoginProcessRepository;
import com.alnevex.loop.room.LoopDatabase;
import com.alnevex.loop.screens.alnevexAi.AlnevexAiRepository;
import com.alnevex.loop.viewmodels.AddBabyLogViewModel;
import com.alnevex.loop.viewmodels.AddBabyLogViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddMeetupViewModel;
import com.alnevex.loop.viewmodels.AddMeetupViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddNewBabyViewModel;
import com.alnevex.loop.viewmodels.AddNewBabyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel;
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddPlaceViewModel;
import com.alnevex.loop.viewmodels.AddPlaceViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AiViewModel;
import com.alnevex.loop.viewmodels.AiViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BabyLogViewModel;
import com.alnevex.loop.viewmodels.BabyLogViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BabyScheduleViewModel;
import com.alnevex.loop.viewmodels.BabyScheduleViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BabyViewModel;
import com.alnevex.loop.viewmodels.BabyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BillingViewModel;
import com.alnevex.loop.viewmodels.BillingViewModel_HiltModules;
import com.alnevex.loop.viewmodels.ChatViewModel;
import com.alnevex.loop.viewmodels.ChatViewModel_HiltModules;
import com.alnevex.loop.viewmodels.CheckInViewModel;
import com.alnevex.loop.viewmodels.CheckInViewModel_HiltModules;
import com.alnevex.loop.viewmodels.CreateTodoViewModel;
import com.alnevex.loop.viewmodels.CreateTodoViewModel_HiltModules;
import com.alnevex.loop.viewmodels.DashboardViewModel;
import com.alnevex.loop.viewmodels.DashboardViewModel_HiltModules;
import com.alnevex.loop.viewmodels.EditBabyViewModel;
import com.alnevex.loop.viewmodels.EditBabyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.EditRoleViewModel;
import com.alnevex.loop.viewmodels.EditRoleViewModel_HiltModules;
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel;
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel_HiltModules;
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel;
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel_HiltModules;
import com.alnevex.loop.viewmodels.GetInALoopViewModel;
import com.alnevex.loop.viewmodels.GetInALoopViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LocationHistoryViewModel;
import com.alnevex.loop.viewmodels.LocationHistoryViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LoginViewModel;
import com.alnevex.loop.viewmodels.LoginViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LoopListViewModel;
import com.alnevex.loop.viewmodels.LoopListViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LoopSafetyViewModel;
import com.alnevex.loop.viewmodels.LoopSafetyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.NannyViewModel;
import com.alnevex.loop.viewmodels.NannyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.SelectImageViewModel;
import com.alnevex.loop.viewmodels.SelectImageViewModel_HiltModules;
import com.alnevex.loop.viewmodels.SettingsViewModel;
import com.alnevex.loop.viewmodels.SettingsViewModel_HiltModules;
import com.alnevex.loop.viewmodels.SignUpViewModel;
import com.alnevex.loop.viewmodels.SignUpViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AlnevexAiViewModel;
import com.alnevex.loop.viewmodels.AlnevexAiViewModel_HiltModules;
import com.alnevex.loop.viewmodels.ToDoViewModel;
import com.alnevex.loop.viewmodels.ToDoViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the entry point only. The private constructor below means it is never instantiated, and
 * callers start the whole graph through builder().
 */
public final class DaggerLoopApplication_HiltComponents_SingletonC {
  private DaggerLoopApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new, empty Builder. Building two of them yields two independent roots
   * whose cached shared objects are separate, so a database from one root is not the one from the
   * other.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The only external input to the whole graph. It supplies the Context and Application that
     * many providers below read, and build() refuses to proceed without it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null at the setter, so a missing module shows up where it is passed in rather than
      // later inside some provider's get().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public LoopApplication_HiltComponents.SingletonC build() {
      // Fails when applicationContextModule() was never called; there is no default module to fall
      // back on.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The returned object is the root. Every component created later from it shares its cached
      // providers, so the root should be kept for the application's lifetime.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Collects the View for a view component that lives under a fragment. The four ancestor
   * references are fixed by the FragmentCImpl that creates this builder; only the view is supplied
   * by the caller.
   */
  private static final class ViewWithFragmentCBuilder implements LoopApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view is refused here; build() separately checks that the setter was called at all.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // All four ancestors are passed on, so the new component can reach root objects, the
      // retained component, the activity and the fragment without any lookup.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Same role as ViewWithFragmentCBuilder, but for views attached directly to an activity, so it
   * carries no fragment component and is created by ActivityCImpl.viewComponentBuilder().
   */
  private static final class ViewCBuilder implements LoopApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Returns a new leaf component on every build; nothing is cached between builds.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Gathers the two per-ViewModel inputs. ActivityCImpl makes a fresh builder for each factory
   * request, so inputs set for one ViewModel creation are never reused for another.
   */
  private static final class ViewModelCBuilder implements LoopApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.ViewModelC build() {
      // Both inputs are mandatory: build() fails if either savedStateHandle() or
      // viewModelLifecycle() was skipped, even when the other was set.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build yields a new ViewModelCImpl with its own thirty providers; providers are not
      // shared between ViewModel components.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds the per-activity component. It is only created by
   * ActivityRetainedCImpl.activityComponentBuilder(), so an activity component always has a
   * retained parent and, through it, the root.
   */
  private static final class ActivityCBuilder implements LoopApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity is required; build() fails if activity() was not called first.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component beneath an existing activity component. The three ancestors are
   * fixed when ActivityCImpl creates this builder, and only the Fragment comes from the caller.
   */
  private static final class FragmentCBuilder implements LoopApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // A new FragmentCImpl per build; two fragments of the same activity get separate components
      // that share the same ancestors.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Leaf component for a fragment-hosted view. It declares no providers of its own, so anything it
   * serves resolves through the ancestor references kept below.
   */
  private static final class ViewWithFragmentCImpl extends LoopApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference, the same pattern every component here follows, so code in the class can name
     * the current component the same way it names its ancestors.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Leaf component for an activity-hosted view. Like ViewWithFragmentCImpl, it only stores its
   * ancestors and adds no bindings.
   */
  private static final class ViewCImpl extends LoopApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-ViewModel component. It owns one provider per known ViewModel class and exposes them as a
   * map keyed by class. The factory obtained from ActivityCImpl consults that map when a ViewModel
   * is requested.
   */
  private static final class ViewModelCImpl extends LoopApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider fields are assigned once in initialize(), which the constructor calls, and are not
     * reassigned afterwards. Each is a SwitchingProvider with a distinct id from 0 to 29.
     */
    private Provider<AddBabyLogViewModel> addBabyLogViewModelProvider;

    private Provider<AddMeetupViewModel> addMeetupViewModelProvider;

    private Provider<AddNewBabyViewModel> addNewBabyViewModelProvider;

    private Provider<AddParkingSpotViewModel> addParkingSpotViewModelProvider;

    private Provider<AddPlaceViewModel> addPlaceViewModelProvider;

    private Provider<AiViewModel> aiViewModelProvider;

    private Provider<ApplicationViewModel> applicationViewModelProvider;

    private Provider<BabyLogViewModel> babyLogViewModelProvider;

    private Provider<BabyScheduleViewModel> babyScheduleViewModelProvider;

    private Provider<BabyViewModel> babyViewModelProvider;

    private Provider<BillingViewModel> billingViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CheckInViewModel> checkInViewModelProvider;

    private Provider<CreateTodoViewModel> createTodoViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<EditBabyViewModel> editBabyViewModelProvider;

    private Provider<EditRoleViewModel> editRoleViewModelProvider;

    private Provider<GenerateInviteCodeViewModel> generateInviteCodeViewModelProvider;

    private Provider<GetAllPlacesViewModel> getAllPlacesViewModelProvider;

    private Provider<GetInALoopViewModel> getInALoopViewModelProvider;

    private Provider<LocationHistoryViewModel> locationHistoryViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<LoopListViewModel> loopListViewModelProvider;

    private Provider<LoopSafetyViewModel> loopSafetyViewModelProvider;

    private Provider<NannyViewModel> nannyViewModelProvider;

    private Provider<SelectImageViewModel> selectImageViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SignUpViewModel> signUpViewModelProvider;

    private Provider<AlnevexAiViewModel> alnevexAiViewModelProvider;

    private Provider<ToDoViewModel> toDoViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run before any map lookup, because getHiltViewModelMap() reads the provider fields,
      // and they are null until this call returns.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a new use case on each call. The three billing use cases are distinct objects, but
     * all wrap the single BillingRepository cached in the root, so billing state is shared between
     * them and across ViewModels.
     */
    private InitializeBillingUseCase initializeBillingUseCase() {
      return new InitializeBillingUseCase(singletonCImpl.provideBillingRepositoryProvider.get());
    }

    /**
     * Created only when case 10 of SwitchingProvider builds a BillingViewModel, and never cached
     * here.
     */
    private MakePurchaseUseCase makePurchaseUseCase() {
      return new MakePurchaseUseCase(singletonCImpl.provideBillingRepositoryProvider.get());
    }

    /**
     * Like the two methods above, it reads the cached BillingRepository, so the first billing
     * ViewModel created triggers construction of that repository and its dependencies.
     */
    private GetPurchaseStateUseCase getPurchaseStateUseCase() {
      return new GetPurchaseStateUseCase(singletonCImpl.provideBillingRepositoryProvider.get());
    }

    /**
     * The id given to each provider selects the matching case in SwitchingProvider.get(). If a
     * number here and a case there drift apart, the map would hand out the wrong ViewModel type
     * under a class key. Example: id 10 makes get() return a BillingViewModel built from the three
     * use-case methods above.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // These providers are not wrapped in DoubleCheck, so every get() constructs a new ViewModel.
      // Keeping one instance per screen is left to the ViewModel store that calls the factory.
      this.addBabyLogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addMeetupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.addNewBabyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.addParkingSpotViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.addPlaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.aiViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.applicationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.babyLogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.babyScheduleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.babyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.billingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.checkInViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.createTodoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.editBabyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.editRoleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.generateInviteCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.getAllPlacesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.getInALoopViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.locationHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.loopListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.loopSafetyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.nannyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.selectImageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.signUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.alnevexAiViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.toDoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on each call. LazyClassKeyMap stores class-name strings and matches a
      // requested Class by its name, so every string must equal the class's real binary name or
      // the lookup misses. The raw Provider casts let each typed provider sit in a map whose
      // values are providers of the ViewModel base type. Thirty entries are added, matching the
      // expected size given to the builder.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(30).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddBabyLogViewModel, ((Provider) addBabyLogViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddMeetupViewModel, ((Provider) addMeetupViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddNewBabyViewModel, ((Provider) addNewBabyViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddParkingSpotViewModel, ((Provider) addParkingSpotViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddPlaceViewModel, ((Provider) addPlaceViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AiViewModel, ((Provider) aiViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_ApplicationViewModel, ((Provider) applicationViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BabyLogViewModel, ((Provider) babyLogViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BabyScheduleViewModel, ((Provider) babyScheduleViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BabyViewModel, ((Provider) babyViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BillingViewModel, ((Provider) billingViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_ChatViewModel, ((Provider) chatViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_CheckInViewModel, ((Provider) checkInViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_CreateTodoViewModel, ((Provider) createTodoViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_DashboardViewModel, ((Provider) dashboardViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_EditBabyViewModel, ((Provider) editBabyViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_EditRoleViewModel, ((Provider) editRoleViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_GenerateInviteCodeViewModel, ((Provider) generateInviteCodeViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_GetAllPlacesViewModel, ((Provider) getAllPlacesViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_GetInALoopViewModel, ((Provider) getInALoopViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LocationHistoryViewModel, ((Provider) locationHistoryViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LoopListViewModel, ((Provider) loopListViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LoopSafetyViewModel, ((Provider) loopSafetyViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_NannyViewModel, ((Provider) nannyViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_SelectImageViewModel, ((Provider) selectImageViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_SignUpViewModel, ((Provider) signUpViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AlnevexAiViewModel, ((Provider) alnevexAiViewModelProvider)).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_ToDoViewModel, ((Provider) toDoViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No ViewModel here is built with assisted arguments, so this map is always empty and every
      // creation goes through getHiltViewModelMap().
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One provider class serves all thirty ViewModels. The id chosen in initialize() picks the
     * constructor to run in get(), while each provider instance remains independent and uncached.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; only 0 to 29 have a matching case, and any other value ends in the
       * default branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case fetches its dependencies at call time. A shared root object is created on
        // first use by whichever ViewModel asks for it first and is reused afterwards. Context and
        // Application are read straight from the module on each call rather than through a cached
        // provider.
        switch (id) {
          case 0: // com.alnevex.loop.viewmodels.AddBabyLogViewModel 
          // Needs no Context. It takes the shared database, the baby API service and the loop data
          // repository, so the first AddBabyLogViewModel can trigger creation of all three.
          return (T) new AddBabyLogViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getBabyApiServiceProvider.get(), singletonCImpl.provideLoopDataRepositoryProvider.get());

          case 1: // com.alnevex.loop.viewmodels.AddMeetupViewModel 
          // Uses the places repository, whose own provider reads the separately cached Context
          // from case 5 of the root rather than the module context passed directly here.
          return (T) new AddMeetupViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.providePlacesRepositoryProvider.get());

          case 2: // com.alnevex.loop.viewmodels.AddNewBabyViewModel 
          return (T) new AddNewBabyViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.getBabyApiServiceProvider.get());

          case 3: // com.alnevex.loop.viewmodels.AddParkingSpotViewModel 
          return (T) new AddParkingSpotViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 4: // com.alnevex.loop.viewmodels.AddPlaceViewModel 
          return (T) new AddPlaceViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 5: // com.alnevex.loop.viewmodels.AiViewModel 
          // Takes only the Context, so building it touches none of the database, network or
          // repository providers.
          return (T) new AiViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.alnevex.loop.ApplicationViewModel 
          // The only ViewModel given the Application object as well as the Context; both come from
          // the same ApplicationContextModule.
          return (T) new ApplicationViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 7: // com.alnevex.loop.viewmodels.BabyLogViewModel 
          // Depends only on the baby logs repository, which itself wraps the shared database and
          // baby API service.
          return (T) new BabyLogViewModel(singletonCImpl.provideBabyLogsRepositoryProvider.get());

          case 8: // com.alnevex.loop.viewmodels.BabyScheduleViewModel 
          // The schedule repository it receives is built in the root without any inputs.
          return (T) new BabyScheduleViewModel(singletonCImpl.provideBabyScheduleRepositoryProvider.get());

          case 9: // com.alnevex.loop.viewmodels.BabyViewModel 
          // Receives the baby logs repository as well as the database and baby API service that
          // repository already holds, so the database reference it gets directly and the one
          // inside the repository are the same instance.
          return (T) new BabyViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getBabyApiServiceProvider.get(), singletonCImpl.provideBabyLogsRepositoryProvider.get());

          case 10: // com.alnevex.loop.viewmodels.BillingViewModel 
          // Unlike the other cases, this one calls back into the enclosing ViewModel component for
          // its use cases, which is why this provider keeps a ViewModelCImpl reference.
          return (T) new BillingViewModel(viewModelCImpl.initializeBillingUseCase(), viewModelCImpl.makePurchaseUseCase(), viewModelCImpl.getPurchaseStateUseCase());

          case 11: // com.alnevex.loop.viewmodels.ChatViewModel 
          // The chat repository passed in is cached in the root, so every ChatViewModel shares one
          // repository instance.
          return (T) new ChatViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideChatDataRepositoryProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 12: // com.alnevex.loop.viewmodels.CheckInViewModel 
          return (T) new CheckInViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.providePlacesRepositoryProvider.get());

          case 13: // com.alnevex.loop.viewmodels.CreateTodoViewModel 
          return (T) new CreateTodoViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 14: // com.alnevex.loop.viewmodels.DashboardViewModel 
          // Pulls in the reverse geocoding repository, which is created on the first
          // DashboardViewModel from the module Context.
          return (T) new DashboardViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideReverseGeocodingRepositoryProvider.get());

          case 15: // com.alnevex.loop.viewmodels.EditBabyViewModel 
          return (T) new EditBabyViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getBabyApiServiceProvider.get(), singletonCImpl.provideLoopDataRepositoryProvider.get());

          case 16: // com.alnevex.loop.viewmodels.EditRoleViewModel 
          return (T) new EditRoleViewModel(singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 17: // com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel 
          return (T) new GenerateInviteCodeViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDataRepositoryProvider.get());

          case 18: // com.alnevex.loop.viewmodels.GetAllPlacesViewModel 
          // Gets the places data repository, which is distinct from the nearby places repository
          // used by AddMeetupViewModel and CheckInViewModel.
          return (T) new GetAllPlacesViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.providePlacesDataRepositoryProvider.get());

          case 19: // com.alnevex.loop.viewmodels.GetInALoopViewModel 
          return (T) new GetInALoopViewModel(singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 20: // com.alnevex.loop.viewmodels.LocationHistoryViewModel 
          return (T) new LocationHistoryViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 21: // com.alnevex.loop.viewmodels.LoginViewModel 
          // The only ViewModel given the login process repository; that repository is cached in
          // the root and shares the database and API service seen by every other case.
          return (T) new LoginViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.provideLoginProcessRepositoryProvider.get());

          case 22: // com.alnevex.loop.viewmodels.LoopListViewModel 
          // Takes the loop data repository together with the API service and database it wraps,
          // all resolved from root-level caches.
          return (T) new LoopListViewModel(singletonCImpl.provideLoopDataRepositoryProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 23: // com.alnevex.loop.viewmodels.LoopSafetyViewModel 
          return (T) new LoopSafetyViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 24: // com.alnevex.loop.viewmodels.NannyViewModel 
          return (T) new NannyViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 25: // com.alnevex.loop.viewmodels.SelectImageViewModel 
          return (T) new SelectImageViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 26: // com.alnevex.loop.viewmodels.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 27: // com.alnevex.loop.viewmodels.SignUpViewModel 
          return (T) new SignUpViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 28: // com.alnevex.loop.viewmodels.AlnevexAiViewModel 
          // Needs the AI repository, built in the root without inputs, alongside the shared
          // database and loop API service.
          return (T) new AlnevexAiViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideAlnevexAiRepositoryProvider.get());

          case 29: // com.alnevex.loop.viewmodels.ToDoViewModel 
          return (T) new ToDoViewModel(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          // Unreachable for ids 0 to 29. Any other id means initialize() and this switch disagree,
          // and it fails loudly with the offending id instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Holds the class-name strings used as keys in getHiltViewModelMap(). ActivityCImpl has its
     * own copy with identical names, so a ViewModel's key in getViewModelKeys() and in this map
     * resolve to the same class. A moved or renamed ViewModel needs both copies updated.
     */
    private static final class LazyClassKeyProvider {
      static String com_alnevex_loop_viewmodels_LocationHistoryViewModel = "com.alnevex.loop.viewmodels.LocationHistoryViewModel";

      static String com_alnevex_loop_viewmodels_EditBabyViewModel = "com.alnevex.loop.viewmodels.EditBabyViewModel";

      static String com_alnevex_loop_viewmodels_CreateTodoViewModel = "com.alnevex.loop.viewmodels.CreateTodoViewModel";

      static String com_alnevex_loop_viewmodels_SignUpViewModel = "com.alnevex.loop.viewmodels.SignUpViewModel";

      static String com_alnevex_loop_viewmodels_EditRoleViewModel = "com.alnevex.loop.viewmodels.EditRoleViewModel";

      static String com_alnevex_loop_viewmodels_GenerateInviteCodeViewModel = "com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel";

      static String com_alnevex_loop_viewmodels_BillingViewModel = "com.alnevex.loop.viewmodels.BillingViewModel";

      static String com_alnevex_loop_viewmodels_AddParkingSpotViewModel = "com.alnevex.loop.viewmodels.AddParkingSpotViewModel";

      static String com_alnevex_loop_viewmodels_CheckInViewModel = "com.alnevex.loop.viewmodels.CheckInViewModel";

      static String com_alnevex_loop_viewmodels_DashboardViewModel = "com.alnevex.loop.viewmodels.DashboardViewModel";

      static String com_alnevex_loop_viewmodels_LoopListViewModel = "com.alnevex.loop.viewmodels.LoopListViewModel";

      static String com_alnevex_loop_viewmodels_LoopSafetyViewModel = "com.alnevex.loop.viewmodels.LoopSafetyViewModel";

      static String com_alnevex_loop_viewmodels_AddNewBabyViewModel = "com.alnevex.loop.viewmodels.AddNewBabyViewModel";

      static String com_alnevex_loop_viewmodels_ChatViewModel = "com.alnevex.loop.viewmodels.ChatViewModel";

      static String com_alnevex_loop_viewmodels_AddMeetupViewModel = "com.alnevex.loop.viewmodels.AddMeetupViewModel";

      static String com_alnevex_loop_ApplicationViewModel = "com.alnevex.loop.ApplicationViewModel";

      static String com_alnevex_loop_viewmodels_SelectImageViewModel = "com.alnevex.loop.viewmodels.SelectImageViewModel";

      static String com_alnevex_loop_viewmodels_AddBabyLogViewModel = "com.alnevex.loop.viewmodels.AddBabyLogViewModel";

      static String com_alnevex_loop_viewmodels_GetAllPlacesViewModel = "com.alnevex.loop.viewmodels.GetAllPlacesViewModel";

      static String com_alnevex_loop_viewmodels_ToDoViewModel = "com.alnevex.loop.viewmodels.ToDoViewModel";

      static String com_alnevex_loop_viewmodels_AiViewModel = "com.alnevex.loop.viewmodels.AiViewModel";

      static String com_alnevex_loop_viewmodels_SettingsViewModel = "com.alnevex.loop.viewmodels.SettingsViewModel";

      static String com_alnevex_loop_viewmodels_BabyViewModel = "com.alnevex.loop.viewmodels.BabyViewModel";

      static String com_alnevex_loop_viewmodels_AddPlaceViewModel = "com.alnevex.loop.viewmodels.AddPlaceViewModel";

      static String com_alnevex_loop_viewmodels_LoginViewModel = "com.alnevex.loop.viewmodels.LoginViewModel";

      static String com_alnevex_loop_viewmodels_BabyLogViewModel = "com.alnevex.loop.viewmodels.BabyLogViewModel";

      static String com_alnevex_loop_viewmodels_NannyViewModel = "com.alnevex.loop.viewmodels.NannyViewModel";

      static String com_alnevex_loop_viewmodels_AlnevexAiViewModel = "com.alnevex.loop.viewmodels.AlnevexAiViewModel";

      static String com_alnevex_loop_viewmodels_GetInALoopViewModel = "com.alnevex.loop.viewmodels.GetInALoopViewModel";

      static String com_alnevex_loop_viewmodels_BabyScheduleViewModel = "com.alnevex.loop.viewmodels.BabyScheduleViewModel";

      LocationHistoryViewModel com_alnevex_loop_viewmodels_LocationHistoryViewModel2;

      EditBabyViewModel com_alnevex_loop_viewmodels_EditBabyViewModel2;

      CreateTodoViewModel com_alnevex_loop_viewmodels_CreateTodoViewModel2;

      SignUpViewModel com_alnevex_loop_viewmodels_SignUpViewModel2;

      EditRoleViewModel com_alnevex_loop_viewmodels_EditRoleViewModel2;

      GenerateInviteCodeViewModel com_alnevex_loop_viewmodels_GenerateInviteCodeViewModel2;

      BillingViewModel com_alnevex_loop_viewmodels_BillingViewModel2;

      AddParkingSpotViewModel com_alnevex_loop_viewmodels_AddParkingSpotViewModel2;

      CheckInViewModel com_alnevex_loop_viewmodels_CheckInViewModel2;

      DashboardViewModel com_alnevex_loop_viewmodels_DashboardViewModel2;

      LoopListViewModel com_alnevex_loop_viewmodels_LoopListViewModel2;

      LoopSafetyViewModel com_alnevex_loop_viewmodels_LoopSafetyViewModel2;

      AddNewBabyViewModel com_alnevex_loop_viewmodels_AddNewBabyViewModel2;

      ChatViewModel com_alnevex_loop_viewmodels_ChatViewModel2;

      AddMeetupViewModel com_alnevex_loop_viewmodels_AddMeetupViewModel2;

      ApplicationViewModel com_alnevex_loop_ApplicationViewModel2;

      SelectImageViewModel com_alnevex_loop_viewmodels_SelectImageViewModel2;

      AddBabyLogViewModel com_alnevex_loop_viewmodels_AddBabyLogViewModel2;

      GetAllPlacesViewModel com_alnevex_loop_viewmodels_GetAllPlacesViewModel2;

      ToDoViewModel com_alnevex_loop_viewmodels_ToDoViewModel2;

      AiViewModel com_alnevex_loop_viewmodels_AiViewModel2;

      SettingsViewModel com_alnevex_loop_viewmodels_SettingsViewModel2;

      BabyViewModel com_alnevex_loop_viewmodels_BabyViewModel2;

      AddPlaceViewModel com_alnevex_loop_viewmodels_AddPlaceViewModel2;

      LoginViewModel com_alnevex_loop_viewmodels_LoginViewModel2;

      BabyLogViewModel com_alnevex_loop_viewmodels_BabyLogViewModel2;

      NannyViewModel com_alnevex_loop_viewmodels_NannyViewModel2;

      AlnevexAiViewModel com_alnevex_loop_viewmodels_AlnevexAiViewModel2;

      GetInALoopViewModel com_alnevex_loop_viewmodels_GetInALoopViewModel2;

      BabyScheduleViewModel com_alnevex_loop_viewmodels_BabyScheduleViewModel2;
    }
  }

  /**
   * Per-activity component. It supplies the ViewModel factory plumbing and the builders for
   * fragment and view components, and carries the retained parent so every component built beneath
   * it reaches the same root.
   */
  private static final class ActivityCImpl extends LoopApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * MainActivity receives no field injection from this component; the body is empty.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the set of ViewModel keys with a new ViewModelCBuilder. The returned factory uses
      // the keys to know which classes this graph can create, and the builder to make one
      // ViewModel component per creation.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Values come from each ViewModel's KeyModule.provide(). Entries mirror
      // getHiltViewModelMap(), so adding a ViewModel means adding it to both maps, to the provider
      // fields and switch in ViewModelCImpl, and to both LazyClassKeyProvider copies.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(30).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddBabyLogViewModel, AddBabyLogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddMeetupViewModel, AddMeetupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddNewBabyViewModel, AddNewBabyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddParkingSpotViewModel, AddParkingSpotViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AddPlaceViewModel, AddPlaceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AiViewModel, AiViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_ApplicationViewModel, ApplicationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BabyLogViewModel, BabyLogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BabyScheduleViewModel, BabyScheduleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BabyViewModel, BabyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_BillingViewModel, BillingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_ChatViewModel, ChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_CheckInViewModel, CheckInViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_CreateTodoViewModel, CreateTodoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_DashboardViewModel, DashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_EditBabyViewModel, EditBabyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_EditRoleViewModel, EditRoleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_GenerateInviteCodeViewModel, GenerateInviteCodeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_GetAllPlacesViewModel, GetAllPlacesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_GetInALoopViewModel, GetInALoopViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LocationHistoryViewModel, LocationHistoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LoopListViewModel, LoopListViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_LoopSafetyViewModel, LoopSafetyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_NannyViewModel, NannyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_SelectImageViewModel, SelectImageViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_SignUpViewModel, SignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_AlnevexAiViewModel, AlnevexAiViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_alnevex_loop_viewmodels_ToDoViewModel, ToDoViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call. It is parented by the retained component and the root, not by this
      // activity component, so ViewModels cannot depend on activity-level objects.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this component as the parent, so every fragment component created here sees this
      // activity.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built through this builder attach to the activity directly and have no fragment
      // ancestor.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Same names as the copy inside ViewModelCImpl; both must stay in step for a ViewModel's key
     * and its provider to match.
     */
    private static final class LazyClassKeyProvider {
      static String com_alnevex_loop_viewmodels_LocationHistoryViewModel = "com.alnevex.loop.viewmodels.LocationHistoryViewModel";

      static String com_alnevex_loop_viewmodels_EditBabyViewModel = "com.alnevex.loop.viewmodels.EditBabyViewModel";

      static String com_alnevex_loop_viewmodels_CreateTodoViewModel = "com.alnevex.loop.viewmodels.CreateTodoViewModel";

      static String com_alnevex_loop_viewmodels_SignUpViewModel = "com.alnevex.loop.viewmodels.SignUpViewModel";

      static String com_alnevex_loop_viewmodels_EditRoleViewModel = "com.alnevex.loop.viewmodels.EditRoleViewModel";

      static String com_alnevex_loop_viewmodels_GenerateInviteCodeViewModel = "com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel";

      static String com_alnevex_loop_viewmodels_BillingViewModel = "com.alnevex.loop.viewmodels.BillingViewModel";

      static String com_alnevex_loop_viewmodels_AddParkingSpotViewModel = "com.alnevex.loop.viewmodels.AddParkingSpotViewModel";

      static String com_alnevex_loop_viewmodels_CheckInViewModel = "com.alnevex.loop.viewmodels.CheckInViewModel";

      static String com_alnevex_loop_viewmodels_DashboardViewModel = "com.alnevex.loop.viewmodels.DashboardViewModel";

      static String com_alnevex_loop_viewmodels_LoopListViewModel = "com.alnevex.loop.viewmodels.LoopListViewModel";

      static String com_alnevex_loop_viewmodels_LoopSafetyViewModel = "com.alnevex.loop.viewmodels.LoopSafetyViewModel";

      static String com_alnevex_loop_viewmodels_AddNewBabyViewModel = "com.alnevex.loop.viewmodels.AddNewBabyViewModel";

      static String com_alnevex_loop_viewmodels_ChatViewModel = "com.alnevex.loop.viewmodels.ChatViewModel";

      static String com_alnevex_loop_viewmodels_AddMeetupViewModel = "com.alnevex.loop.viewmodels.AddMeetupViewModel";

      static String com_alnevex_loop_ApplicationViewModel = "com.alnevex.loop.ApplicationViewModel";

      static String com_alnevex_loop_viewmodels_SelectImageViewModel = "com.alnevex.loop.viewmodels.SelectImageViewModel";

      static String com_alnevex_loop_viewmodels_AddBabyLogViewModel = "com.alnevex.loop.viewmodels.AddBabyLogViewModel";

      static String com_alnevex_loop_viewmodels_GetAllPlacesViewModel = "com.alnevex.loop.viewmodels.GetAllPlacesViewModel";

      static String com_alnevex_loop_viewmodels_ToDoViewModel = "com.alnevex.loop.viewmodels.ToDoViewModel";

      static String com_alnevex_loop_viewmodels_AiViewModel = "com.alnevex.loop.viewmodels.AiViewModel";

      static String com_alnevex_loop_viewmodels_SettingsViewModel = "com.alnevex.loop.viewmodels.SettingsViewModel";

      static String com_alnevex_loop_viewmodels_BabyViewModel = "com.alnevex.loop.viewmodels.BabyViewModel";

      static String com_alnevex_loop_viewmodels_AddPlaceViewModel = "com.alnevex.loop.viewmodels.AddPlaceViewModel";

      static String com_alnevex_loop_viewmodels_LoginViewModel = "com.alnevex.loop.viewmodels.LoginViewModel";

      static String com_alnevex_loop_viewmodels_BabyLogViewModel = "com.alnevex.loop.viewmodels.BabyLogViewModel";

      static String com_alnevex_loop_viewmodels_NannyViewModel = "com.alnevex.loop.viewmodels.NannyViewModel";

      static String com_alnevex_loop_viewmodels_AlnevexAiViewModel = "com.alnevex.loop.viewmodels.AlnevexAiViewModel";

      static String com_alnevex_loop_viewmodels_GetInALoopViewModel = "com.alnevex.loop.viewmodels.GetInALoopViewModel";

      static String com_alnevex_loop_viewmodels_BabyScheduleViewModel = "com.alnevex.loop.viewmodels.BabyScheduleViewModel";

      LocationHistoryViewModel com_alnevex_loop_viewmodels_LocationHistoryViewModel2;

      EditBabyViewModel com_alnevex_loop_viewmodels_EditBabyViewModel2;

      CreateTodoViewModel com_alnevex_loop_viewmodels_CreateTodoViewModel2;

      SignUpViewModel com_alnevex_loop_viewmodels_SignUpViewModel2;

      EditRoleViewModel com_alnevex_loop_viewmodels_EditRoleViewModel2;

      GenerateInviteCodeViewModel com_alnevex_loop_viewmodels_GenerateInviteCodeViewModel2;

      BillingViewModel com_alnevex_loop_viewmodels_BillingViewModel2;

      AddParkingSpotViewModel com_alnevex_loop_viewmodels_AddParkingSpotViewModel2;

      CheckInViewModel com_alnevex_loop_viewmodels_CheckInViewModel2;

      DashboardViewModel com_alnevex_loop_viewmodels_DashboardViewModel2;

      LoopListViewModel com_alnevex_loop_viewmodels_LoopListViewModel2;

      LoopSafetyViewModel com_alnevex_loop_viewmodels_LoopSafetyViewModel2;

      AddNewBabyViewModel com_alnevex_loop_viewmodels_AddNewBabyViewModel2;

      ChatViewModel com_alnevex_loop_viewmodels_ChatViewModel2;

      AddMeetupViewModel com_alnevex_loop_viewmodels_AddMeetupViewModel2;

      ApplicationViewModel com_alnevex_loop_ApplicationViewModel2;

      SelectImageViewModel com_alnevex_loop_viewmodels_SelectImageViewModel2;

      AddBabyLogViewModel com_alnevex_loop_viewmodels_AddBabyLogViewModel2;

      GetAllPlacesViewModel com_alnevex_loop_viewmodels_GetAllPlacesViewModel2;

      ToDoViewModel com_alnevex_loop_viewmodels_ToDoViewModel2;

      AiViewModel com_alnevex_loop_viewmodels_AiViewModel2;

      SettingsViewModel com_alnevex_loop_viewmodels_SettingsViewModel2;

      BabyViewModel com_alnevex_loop_viewmodels_BabyViewModel2;

      AddPlaceViewModel com_alnevex_loop_viewmodels_AddPlaceViewModel2;

      LoginViewModel com_alnevex_loop_viewmodels_LoginViewModel2;

      BabyLogViewModel com_alnevex_loop_viewmodels_BabyLogViewModel2;

      NannyViewModel com_alnevex_loop_viewmodels_NannyViewModel2;

      AlnevexAiViewModel com_alnevex_loop_viewmodels_AlnevexAiViewModel2;

      GetInALoopViewModel com_alnevex_loop_viewmodels_GetInALoopViewModel2;

      BabyScheduleViewModel com_alnevex_loop_viewmodels_BabyScheduleViewModel2;
    }
  }

  /**
   * Fragment component. It hands ViewModel creation to its activity and can create view components
   * that know both the fragment and the activity.
   */
  private static final class FragmentCImpl extends LoopApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so fragments use the same key set as their host activity, and
      // each call still produces a new factory with a new ViewModelCBuilder.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component along with its three ancestors, so views inside the
      // fragment reach all of them.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Retained component. It sits between the root and activity components and owns one
   * ActivityRetainedLifecycle that its ViewModel and activity children share.
   */
  private static final class ActivityRetainedCImpl extends LoopApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Sets the lifecycle provider before the constructor returns, so
      // getActivityRetainedLifecycle() never sees a null field.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the result, so every call to getActivityRetainedLifecycle() on this
      // component returns the same lifecycle; a new retained component gets a new one.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // The activity builder gets this retained component as its parent, tying every activity
      // component to this lifecycle owner.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case switching provider; id 0 is the only valid value, set in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Built from a library factory with no inputs; caching happens in the DoubleCheck
          // wrapper, not here.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails with the id in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service builder. The root creates it directly, so service components skip the retained and
   * activity layers and can reach only root-level objects.
   */
  private static final class ServiceCBuilder implements LoopApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service is refused at the setter, and build() fails if the setter was never called.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Builds the retained component; the root creates one of these per request, and each build
   * yields a separate retained component.
   */
  private static final class ActivityRetainedCBuilder implements LoopApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public LoopApplication_HiltComponents.ActivityRetainedC build() {
      // The holder is mandatory; build() fails if savedStateHandleHolder() was skipped.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Service component that performs field injection into three service types. Dependencies are
   * read from the root at injection time, so each injected value is the root's cached instance.
   */
  private static final class ServiceCImpl extends LoopApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectLocationService(LocationService locationService) {
      // Forwards to a private helper that also returns the instance; the interface method ignores
      // that return value.
      injectLocationService2(locationService);
    }

    @Override
    public void injectMyFirebaseMessagingService(
        MyFirebaseMessagingService myFirebaseMessagingService) {
      // Forwards to the helper below, which sets the two fields on the messaging service.
      injectMyFirebaseMessagingService2(myFirebaseMessagingService);
    }

    @Override
    public void injectStepCounter(StepCounter stepCounter) {
      // StepCounter receives only the shared database. Because that provider is cached, it is the
      // same LoopDatabase instance that ViewModels and repositories use.
      StepCounter_MembersInjector.injectDatabase(stepCounter, singletonCImpl.provideLoopDatabaseProvider.get());
    }

    private LocationService injectLocationService2(LocationService instance) {
      // LocationUpload is cached in the root, so repeated injections receive the same uploader for
      // as long as the root lives.
      LocationService_MembersInjector.injectLocationUpload(instance, singletonCImpl.provideLocationUploadProvider.get());
      return instance;
    }

    private MyFirebaseMessagingService injectMyFirebaseMessagingService2(
        MyFirebaseMessagingService instance) {
      // The database is set first and the API service second; both come from cached providers, so
      // the order has no effect on which instances are injected.
      MyFirebaseMessagingService_MembersInjector.injectDatabase(instance, singletonCImpl.provideLoopDatabaseProvider.get());
      MyFirebaseMessagingService_MembersInjector.injectApiService(instance, singletonCImpl.getLoopApiServiceProvider.get());
      return instance;
    }
  }

  /**
   * Root component. It owns the module and seventeen cached providers, and every nested component
   * reaches shared objects through it.
   */
  private static final class SingletonCImpl extends LoopApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<LoopDatabase> provideLoopDatabaseProvider;

    private Provider<BabyApiService> getBabyApiServiceProvider;

    private Provider<LoopApiService> getLoopApiServiceProvider;

    private Provider<LoopDataRepository> provideLoopDataRepositoryProvider;

    /**
     * Context returned by a LoopBasicsModule method that wraps the module's context. Only the
     * nearby places repository reads this provider; other cases read the module context directly.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<NearbyPlacesRepository> providePlacesRepositoryProvider;

    private Provider<BabyLogsRepository> provideBabyLogsRepositoryProvider;

    private Provider<BabyScheduleRepository> provideBabyScheduleRepositoryProvider;

    private Provider<PurchaseRepository> providePurchaseRepositoryProvider;

    /**
     * Read only by the billing repository, so the scope is created the first time billing is
     * needed.
     */
    private Provider<CoroutineScope> provideCoroutineScopeProvider;

    private Provider<BillingRepository> provideBillingRepositoryProvider;

    private Provider<ChatDataRepository> provideChatDataRepositoryProvider;

    private Provider<ReverseGeocodingRepository> provideReverseGeocodingRepositoryProvider;

    private Provider<PlacesDataRepository> providePlacesDataRepositoryProvider;

    private Provider<LoginProcessRepository> provideLoginProcessRepositoryProvider;

    private Provider<AlnevexAiRepository> provideAlnevexAiRepositoryProvider;

    private Provider<LocationUpload> provideLocationUploadProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize() finishes inside the constructor, before the root is returned, so all
      // providers are set before any nested component can call get() on them.
      initialize(applicationContextModuleParam);

    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no value is bound for this Hilt option and the library applies
      // its default.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call; each retained component built from it is independent but shares
      // this root's cached objects.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service builders come straight from the root; no activity is needed to inject a service.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectLoopApplication(LoopApplication loopApplication) {
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Each DoubleCheck wrapper creates its object on the first get() and returns that same
      // object afterwards, with locking so concurrent first calls still yield one instance. Ids do
      // not follow field order (LoopApiService is 3, LoopDataRepository is 2). This causes no
      // trouble, because providers resolve each other only inside get(), after every field here is
      // set.
      this.provideLoopDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<LoopDatabase>(singletonCImpl, 0));
      this.getBabyApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<BabyApiService>(singletonCImpl, 1));
      this.getLoopApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<LoopApiService>(singletonCImpl, 3));
      this.provideLoopDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoopDataRepository>(singletonCImpl, 2));
      this.provideApplicationContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(singletonCImpl, 5));
      this.providePlacesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NearbyPlacesRepository>(singletonCImpl, 4));
      this.provideBabyLogsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BabyLogsRepository>(singletonCImpl, 6));
      this.provideBabyScheduleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BabyScheduleRepository>(singletonCImpl, 7));
      this.providePurchaseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseRepository>(singletonCImpl, 9));
      this.provideCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 10));
      this.provideBillingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepository>(singletonCImpl, 8));
      this.provideChatDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatDataRepository>(singletonCImpl, 11));
      this.provideReverseGeocodingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReverseGeocodingRepository>(singletonCImpl, 12));
      this.providePlacesDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PlacesDataRepository>(singletonCImpl, 13));
      this.provideLoginProcessRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginProcessRepository>(singletonCImpl, 14));
      this.provideAlnevexAiRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AlnevexAiRepository>(singletonCImpl, 15));
      this.provideLocationUploadProvider = DoubleCheck.provider(new SwitchingProvider<LocationUpload>(singletonCImpl, 16));
    }

    /**
     * Root-level switching provider. Ids 0 to 16 map to the seventeen cached objects, and each
     * instance is wrapped in DoubleCheck by initialize(), so get() here runs at most once per id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Trace: the first call to provideBillingRepositoryProvider.get() runs case 8, which asks
        // for case 9. Case 9 runs cases 0 and 3 if the database and API service do not exist yet.
        // Case 8 then asks for case 10 for the coroutine scope. Each result is cached by its
        // wrapper, so later requests reuse all four.
        switch (id) {
          case 0: // com.alnevex.loop.room.LoopDatabase 
          // The database is built from the module Context. Because this case is cached, the
          // database is opened once per root however many components ask for it.
          return (T) LoopBasicsModule_ProvideLoopDatabaseFactory.provideLoopDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.alnevex.loop.network.repository.BabyApiService 
          // Needs no inputs; the baby API service is created once and shared by ViewModels and the
          // baby logs repository.
          return (T) LoopBasicsModule_GetBabyApiServiceFactory.getBabyApiService();

          case 2: // com.alnevex.loop.repositories.LoopDataRepository 
          // Resolves the API service (case 3) and the database (case 0), creating them first if no
          // earlier request has.
          return (T) LoopBasicsModule_ProvideLoopDataRepositoryFactory.provideLoopDataRepository(singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 3: // com.alnevex.loop.network.repository.LoopApiService 
          // Needs no inputs; this API service is the dependency most cases here and in
          // ViewModelCImpl share.
          return (T) LoopBasicsModule_GetLoopApiServiceFactory.getLoopApiService();

          case 4: // com.alnevex.loop.repositories.NearbyPlacesRepository 
          // Reads the wrapped Context from case 5 instead of the module context; that Context is
          // itself cached.
          return (T) LoopBasicsModule_ProvidePlacesRepositoryFactory.providePlacesRepository(singletonCImpl.provideApplicationContextProvider.get());

          case 5: // android.content.Context 
          // Wraps the module Context once; the cached result is what case 4 receives.
          return (T) LoopBasicsModule_ProvideApplicationContextFactory.provideApplicationContext(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.alnevex.loop.repositories.BabyLogsRepository 
          // Combines the shared database with the baby API service, so logs read through the
          // repository and through those objects directly see the same sources.
          return (T) LoopBasicsModule_ProvideBabyLogsRepositoryFactory.provideBabyLogsRepository(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getBabyApiServiceProvider.get());

          case 7: // com.alnevex.loop.firestore.BabyScheduleRepository 
          // Built without inputs; any state it keeps is shared by every BabyScheduleViewModel
          // because the result is cached.
          return (T) LoopBasicsModule_ProvideBabyScheduleRepositoryFactory.provideBabyScheduleRepository();

          case 8: // com.alnevex.loop.inAppPurchase.BillingRepository 
          // The only case that needs both the purchase repository and the coroutine scope;
          // building it pulls in cases 9 and 10 and, through 9, cases 0 and 3.
          return (T) LoopBasicsModule_ProvideBillingRepositoryFactory.provideBillingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePurchaseRepositoryProvider.get(), singletonCImpl.provideCoroutineScopeProvider.get());

          case 9: // com.alnevex.loop.inAppPurchase.PurchaseRepository 
          // Uses the same cached database and API service as the rest of the graph.
          return (T) LoopBasicsModule_ProvidePurchaseRepositoryFactory.providePurchaseRepository(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          case 10: // kotlinx.coroutines.CoroutineScope 
          // Built without inputs and cached, so the billing repository keeps one scope for the
          // root's lifetime.
          return (T) LoopBasicsModule_ProvideCoroutineScopeFactory.provideCoroutineScope();

          case 11: // com.alnevex.loop.repositories.chat.ChatDataRepository 
          // Wraps the shared API service and database; every ChatViewModel receives this one
          // instance.
          return (T) LoopBasicsModule_ProvideChatDataRepositoryFactory.provideChatDataRepository(singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 12: // com.alnevex.loop.location.ReverseGeocodingRepository 
          // Uses the module Context directly, unlike case 4, which uses the wrapped Context from
          // case 5.
          return (T) LoopBasicsModule_ProvideReverseGeocodingRepositoryFactory.provideReverseGeocodingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.alnevex.loop.repositories.PlacesDataRepository 
          // Same two dependencies as the chat and login repositories, in the same order: API
          // service first, then database.
          return (T) LoopBasicsModule_ProvidePlacesDataRepositoryFactory.providePlacesDataRepository(singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 14: // com.alnevex.loop.repositories.login.LoginProcessRepository 
          // Created on the first LoginViewModel and reused afterwards.
          return (T) LoopBasicsModule_ProvideLoginProcessRepositoryFactory.provideLoginProcessRepository(singletonCImpl.getLoopApiServiceProvider.get(), singletonCImpl.provideLoopDatabaseProvider.get());

          case 15: // com.alnevex.loop.screens.alnevexAi.AlnevexAiRepository 
          // Built without inputs and shared by every AlnevexAiViewModel.
          return (T) LoopBasicsModule_ProvideAlnevexAiRepositoryFactory.provideAlnevexAiRepository();

          case 16: // com.alnevex.loop.location.LocationUpload 
          // Read by ServiceCImpl when injecting LocationService; it shares the database and API
          // service with the rest of the graph.
          return (T) LoopBasicsModule_ProvideLocationUploadFactory.provideLocationUpload(singletonCImpl.provideLoopDatabaseProvider.get(), singletonCImpl.getLoopApiServiceProvider.get());

          // Any id outside 0 to 16 fails with the id in the error, so a mistyped id in
          // initialize() surfaces on first use.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
