// Stand-in for Bukkit's EventHandler: marks the listener methods that the stand-in Server calls.
package org.bukkit.event;

import java.lang.annotation.*;

/**
 * Has no priority or ignoreCancelled elements, unlike Bukkit's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
}
