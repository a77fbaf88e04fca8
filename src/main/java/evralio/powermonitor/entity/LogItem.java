package evralio.powermonitor.entity;

import java.io.Serializable;

import evralio.powermonitor.util.JasonParsons;

/**
 * Base of all entities: makes them Serializable and builds toString through
 * JasonParsons.parseToString.
 */
public class LogItem implements Serializable{
    @Override
    public String toString() {
        return JasonParsons.parseToString(this);
    }
}
