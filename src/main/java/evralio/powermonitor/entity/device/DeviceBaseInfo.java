/*
 * Describes one row of a device form: which control it uses, whether it is required, its label key
 * and starting value, and optional input limits.
 */
package evralio.powermonitor.entity.device;

/**
 * 设备表单的一行：type 0为编辑框，1为选择框；inputType 0文本，1数字，2数字加小数点
 */
public class DeviceBaseInfo {

    private int type;
    private boolean required;
    private String key;
    private String value;
    /**
     * With the four-argument constructor, maxLength stays Integer.MAX_VALUE, which means no length
     * limit, and inputType stays 0, which is plain text.
     */
    private int maxLength = Integer.MAX_VALUE;
    private int inputType;

    public DeviceBaseInfo(int type, boolean required, String key, String value) {
        this.type = type;
        this.required = required;
        this.key = key;
        this.value = value;
    }

    public DeviceBaseInfo(int type, boolean required, String key, String value, int maxLength, int inputType) {
        // Delegating first means the six-argument form only adds the two limits on top of the
        // common fields.
        this(type, required, key, value);
        this.maxLength = maxLength;
        this.inputType = inputType;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }
}
