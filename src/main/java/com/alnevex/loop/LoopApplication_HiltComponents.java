/*
 * Declares the Dagger component tree for the app. SingletonC is the root; ActivityRetainedC and
 * ServiceC hang off it, ActivityC and ViewModelC hang off ActivityRetainedC, FragmentC and ViewC
 * hang off ActivityC, and ViewWithFragmentC hangs off FragmentC. Each child has a Builder
 * interface, and a small module at the bottom binds that builder to Hilt's builder type and names
 * the child in its subcomponents attribute. Listing that module in a parent is what lets the
 * parent create the child on demand. View models are wired in two places, KeyModules in
 * ActivityRetainedC and BindsModules in ViewModelC, so adding one means adding to both lists.
 */
package com.alnevex.loop;

import com.alnevex.loop.location.LocationService_GeneratedInjector;
import com.alnevex.loop.notification.MyFirebaseMessagingService_GeneratedInjector;
import com.alnevex.loop.stepCount.StepCounter_GeneratedInjector;
import com.alnevex.loop.viewmodels.AddBabyLogViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddMeetupViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddNewBabyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AddPlaceViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AiViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BabyLogViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BabyScheduleViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BabyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.BillingViewModel_HiltModules;
import com.alnevex.loop.viewmodels.ChatViewModel_HiltModules;
import com.alnevex.loop.viewmodels.CheckInViewModel_HiltModules;
import com.alnevex.loop.viewmodels.CreateTodoViewModel_HiltModules;
import com.alnevex.loop.viewmodels.DashboardViewModel_HiltModules;
import com.alnevex.loop.viewmodels.EditBabyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.EditRoleViewModel_HiltModules;
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel_HiltModules;
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel_HiltModules;
import com.alnevex.loop.viewmodels.GetInALoopViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LocationHistoryViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LoginViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LoopListViewModel_HiltModules;
import com.alnevex.loop.viewmodels.LoopSafetyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.NannyViewModel_HiltModules;
import com.alnevex.loop.viewmodels.SelectImageViewModel_HiltModules;
import com.alnevex.loop.viewmodels.SettingsViewModel_HiltModules;
import com.alnevex.loop.viewmodels.SignUpViewModel_HiltModules;
import com.alnevex.loop.viewmodels.AlnevexAiViewModel_HiltModules;
import com.alnevex.loop.viewmodels.ToDoViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class LoopApplication_HiltComponents {
  /**
   * Never instantiated; the outer class only groups the nested component and module declarations.
   */
  private LoopApplication_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          LoopBasicsModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements LoopApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of SingletonC that survives configuration changes of one activity. It holds the
   * KeyModule of each of the thirty view models, plus the lifecycle and SavedStateHandle modules.
   * It also lists the builder modules for ActivityC and ViewModelC, so activity and view model
   * components are both created beneath it and can use its bindings.
   */
  @Subcomponent(
      modules = {
          AddBabyLogViewModel_HiltModules.KeyModule.class,
          AddMeetupViewModel_HiltModules.KeyModule.class,
          AddNewBabyViewModel_HiltModules.KeyModule.class,
          AddParkingSpotViewModel_HiltModules.KeyModule.class,
          AddPlaceViewModel_HiltModules.KeyModule.class,
          AiViewModel_HiltModules.KeyModule.class,
          ApplicationViewModel_HiltModules.KeyModule.class,
          BabyLogViewModel_HiltModules.KeyModule.class,
          BabyScheduleViewModel_HiltModules.KeyModule.class,
          BabyViewModel_HiltModules.KeyModule.class,
          BillingViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CheckInViewModel_HiltModules.KeyModule.class,
          CreateTodoViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          EditBabyViewModel_HiltModules.KeyModule.class,
          EditRoleViewModel_HiltModules.KeyModule.class,
          GenerateInviteCodeViewModel_HiltModules.KeyModule.class,
          GetAllPlacesViewModel_HiltModules.KeyModule.class,
          GetInALoopViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LocationHistoryViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          LoopListViewModel_HiltModules.KeyModule.class,
          LoopSafetyViewModel_HiltModules.KeyModule.class,
          NannyViewModel_HiltModules.KeyModule.class,
          SelectImageViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SignUpViewModel_HiltModules.KeyModule.class,
          AlnevexAiViewModel_HiltModules.KeyModule.class,
          ToDoViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Exposed as ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule; the
    // retained-component manager reaches it through the entry point that SingletonC implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Services injected here are only those whose injector interfaces it implements: LocationService,
   * MyFirebaseMessagingService and StepCounter. Another injected service has to be added to this list.
   */
  @Subcomponent
  public abstract static class ServiceC implements LocationService_GeneratedInjector,
      MyFirebaseMessagingService_GeneratedInjector, StepCounter_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Bound by ServiceCBuilderModule, which SingletonC lists, so service components sit directly
     * under the root and not under any activity.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Per-activity child of ActivityRetainedC. MainActivity_GeneratedInjector is the only activity
   * injector interface it implements. It provides default view model factories to the activity
   * and, through its entry points, builders for FragmentC and ViewC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound by ActivityCBuilderModule, which ActivityRetainedC lists, so each activity component
    // is built inside a retained one.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Built when HiltViewModelFactory, through ViewModelFactoriesEntryPoint, asks for a view model.
   * It lists the BindsModule of the same thirty view models whose KeyModules sit in
   * ActivityRetainedC. A view model added to one list but not the other leaves the two lists out
   * of step.
   */
  @Subcomponent(
      modules = {
          AddBabyLogViewModel_HiltModules.BindsModule.class,
          AddMeetupViewModel_HiltModules.BindsModule.class,
          AddNewBabyViewModel_HiltModules.BindsModule.class,
          AddParkingSpotViewModel_HiltModules.BindsModule.class,
          AddPlaceViewModel_HiltModules.BindsModule.class,
          AiViewModel_HiltModules.BindsModule.class,
          ApplicationViewModel_HiltModules.BindsModule.class,
          BabyLogViewModel_HiltModules.BindsModule.class,
          BabyScheduleViewModel_HiltModules.BindsModule.class,
          BabyViewModel_HiltModules.BindsModule.class,
          BillingViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CheckInViewModel_HiltModules.BindsModule.class,
          CreateTodoViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          EditBabyViewModel_HiltModules.BindsModule.class,
          EditRoleViewModel_HiltModules.BindsModule.class,
          GenerateInviteCodeViewModel_HiltModules.BindsModule.class,
          GetAllPlacesViewModel_HiltModules.BindsModule.class,
          GetInALoopViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LocationHistoryViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          LoopListViewModel_HiltModules.BindsModule.class,
          LoopSafetyViewModel_HiltModules.BindsModule.class,
          NannyViewModel_HiltModules.BindsModule.class,
          SelectImageViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SignUpViewModel_HiltModules.BindsModule.class,
          AlnevexAiViewModel_HiltModules.BindsModule.class,
          ToDoViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound by ViewModelCBuilderModule in ActivityRetainedC, so a view model component can use the
    // bindings of the retained component it belongs to.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-fragment child of ActivityC. It implements no fragment injector interface, but it still
   * supplies default view model factories to fragments and exposes the builder for
   * ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound by FragmentCBuilderModule, which ActivityC lists.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views tied directly to an activity. It adds no modules and implements
   * no injector, so it carries only the bindings of its parents.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound by ViewCBuilderModule, which ActivityC lists.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC for views inside a fragment, with no modules or injectors of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound by ViewWithFragmentCBuilderModule, which only FragmentC lists.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Same pattern as ActivityCBuilderModule: SingletonC lists it, so ActivityRetainedC.Builder is
   * reachable as ActivityRetainedComponentBuilder.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by SingletonC; it makes ServiceC a child of the root and exposes its Builder as
   * ServiceComponentBuilder.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC; it exposes ViewModelC.Builder as ViewModelComponentBuilder, the
   * type the view model factory uses to build one component per view model.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC; it exposes FragmentC.Builder as FragmentComponentBuilder.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed by ActivityC; it exposes ViewC.Builder as ViewComponentBuilder.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed by FragmentC; it exposes ViewWithFragmentC.Builder as ViewWithFragmentComponentBuilder.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
