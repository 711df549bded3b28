/*
 * Declares one method that injects dependencies into a given MainActivity instance.
 */
package com.alnevex.loop;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
