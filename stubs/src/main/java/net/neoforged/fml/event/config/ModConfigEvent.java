// Stand-in for NeoForge's ModConfigEvent (stubs/, not the real class): a mod's config was loaded.
// Not abstract: the event bus refuses listeners of abstract events.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
}
