/*
 * Callback that EventCenter calls with each Event posted for the type it was added under.
 */
package com.obnonex.base.event;

import com.obnonex.entity.event.Event;

public interface EventListener {
    void onEvent(Event event);
}
