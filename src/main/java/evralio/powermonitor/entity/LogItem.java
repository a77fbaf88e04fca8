package evralio.powermonitor.entity;

import java.io.Serializable;

import evralio.powermonitor.util.GsonUtils;

/**
 * Base of all entities: makes them Serializable and builds toString through
 * GsonUtils.parseToString.
 */
public class LogItem implements Serializable{
    @Override
    public String toString() {
        return GsonUtils.parseToString(this);
    }
}
