/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.util.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.inject.Singleton;

/** Delivers events to the listeners kept for their type. */
@Singleton
public class EventManager {

  private final Map<Class<?>, List<Object>> listeners = new ConcurrentHashMap<>();

  public <T> void addStrongListener(Class<T> type, T listener) {
    listeners.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public <T> void fireEvent(Class<T> type, Consumer<T> event) {
    for (Object listener : listeners.getOrDefault(type, List.of())) {
      event.accept(type.cast(listener));
    }
  }
}
