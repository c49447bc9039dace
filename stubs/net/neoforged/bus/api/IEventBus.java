package net.neoforged.bus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

/**
 * Stand-in for the loader's event bus: a listener hears every posted event that its parameter
 * type accepts, in the order the listeners were added.
 */
public interface IEventBus {

    <T extends Event> void addListener(Consumer<T> listener);

    /**
     * Adds the static @SubscribeEvent methods of a class, as the loader does for an
     * EventBusSubscriber.
     */
    void register(Class<?> subscriber);

    <T extends Event> T post(T event);

    /**
     * The event types heard, one entry a listener, so that a loader can show what a mod added.
     */
    List<Class<?>> listenedTypes();

    static IEventBus create() {
        record Listener(Class<?> type, Consumer<Event> handler) {
        }
        List<Listener> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Consumer<T> listener) {
                Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
                listeners.add(new Listener(type, (Consumer<Event>) listener));
            }

            @Override
            public void register(Class<?> subscriber) {
                for (var method : subscriber.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                            try {
                                method.invoke(null, event);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e.getCause());
                            }
                        }));
                    }
                }
            }

            @Override
            public <T extends Event> T post(T event) {
                for (Listener listener : List.copyOf(listeners)) {
                    // Listeners still run after a cancel, unlike the loader, which skips those not
                    // marked to receive cancelled events.
                    if (listener.type().isInstance(event)) {
                        listener.handler().accept(event);
                    }
                }
                return event;
            }

            @Override
            public List<Class<?>> listenedTypes() {
                return listeners.stream().<Class<?>>map(Listener::type).toList();
            }
        };
    }
}
