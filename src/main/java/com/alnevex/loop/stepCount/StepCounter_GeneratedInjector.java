package com.alnevex.loop.stepCount;

/**
 * Entry point through which an existing StepCounter receives its fields.
 */
public interface StepCounter_GeneratedInjector {
  void injectStepCounter(StepCounter stepCounter);
}
