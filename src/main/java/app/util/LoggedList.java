/*
 * Holds a raw items list; loading the class looks up a named Logger.
 */
package app.util;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class LoggedList {

    static {
        Logger.getLogger(LoggedList.class.getName());
    }

    /**
     * A raw list with no element type; it is null until some caller assigns it.
     */
    public ArrayList items;

}
