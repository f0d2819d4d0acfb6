package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Fabric API's event: listeners in the order they registered, called by the host.
 */
public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /**
     * How the stand-in server hands the event to each listener.
     */
    public void invoke(Consumer<T> call) {
        listeners.forEach(call);
    }
}
