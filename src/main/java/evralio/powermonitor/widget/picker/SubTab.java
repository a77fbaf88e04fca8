/*
 * Serializable holder for a home tab's name, page type and fixed flag; being Serializable is what
 * saveObjectData needs to store it.
 */
package evralio.powermonitor.widget.picker;

import java.io.Serializable;

/**
 * 首页标签：名称、页面类型、是否固定
 */
public class SubTab implements Serializable {
    private String name;
    private int type;
    private boolean fixed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
