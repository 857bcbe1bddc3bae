// Stand-in for the Bukkit API: keeps the plugins' listeners and hands events to them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Set<Plugin> disabled = new HashSet<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * Stops the plugin: its listeners hear no more events and its commands no longer run.
     */
    public void disablePlugin(Plugin plugin) {
        // Bukkit's disablePlugin also calls onDisable; this doesn't.
        listeners.values().removeIf(plugin::equals);
        disabled.add(plugin);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return !disabled.contains(plugin);
    }

    /**
     * Calls each registered @EventHandler method that takes this event's type.
     */
    public void callEvent(Event event) {
        for (Listener listener : listeners.keySet()) {
            // Handlers run in registration order, not by EventHandler priority as in Bukkit.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
