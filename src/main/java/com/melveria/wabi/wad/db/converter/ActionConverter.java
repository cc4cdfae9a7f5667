/*
 * Maps Action constants to and from stored names, treating null as Action.UNKNOWN in both
 * directions.
 */
package com.melveria.wabi.wad.db.converter;

import com.melveria.wabi.wad.model.Action;

public class ActionConverter {

    public static Action fromString(String actionName) {
        // valueOf throws IllegalArgumentException for a name that matches no Action constant.
        return (actionName == null) ? Action.UNKNOWN : Action.valueOf(actionName);
    }

    public static String toName(Action action) {
        if (action == null) {
            action = Action.UNKNOWN;
        }
        return action.name();
    }

}
