/*
 * Constructs ChatViewModel objects for Dagger from providers of Context, ChatDataRepository and
 * LoopDatabase. get resolves them and calls newInstance, which runs the constructor, giving a new
 * view model on each call.
 */
package com.alnevex.loop.viewmodels;

import android.content.Context;

import com.alnevex.loop.repositories.chat.ChatDataRepository;
import com.alnevex.loop.room.LoopDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * Stored unresolved, and each provider is asked for its value only when get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ChatDataRepository> chatDataRepositoryProvider;

  private final Provider<LoopDatabase> databaseProvider;

  public ChatViewModel_Factory(Provider<Context> contextProvider,
      Provider<ChatDataRepository> chatDataRepositoryProvider,
      Provider<LoopDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.chatDataRepositoryProvider = chatDataRepositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChatViewModel get() {
    // The order of provider calls matches the constructor's parameter order: context, then chat
    // repository, then database.
    return newInstance(contextProvider.get(), chatDataRepositoryProvider.get(), databaseProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ChatDataRepository> chatDataRepositoryProvider,
      Provider<LoopDatabase> databaseProvider) {
    return new ChatViewModel_Factory(contextProvider, chatDataRepositoryProvider, databaseProvider);
  }

  public static ChatViewModel newInstance(Context context, ChatDataRepository chatDataRepository,
      LoopDatabase database) {
    return new ChatViewModel(context, chatDataRepository, database);
  }
}
