/*
 * Declares a single method for injecting dependencies into a given LoopApplication.
 */
package com.alnevex.loop;

public interface LoopApplication_GeneratedInjector {
  void injectLoopApplication(LoopApplication loopApplication);
}
