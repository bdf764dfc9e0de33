/*
 * Mutable description of one input a recharge card asks for, filled field by field through setters
 * with its kind, length range and descriptive text.
 */
package alvoVan.max.model.recharge.card;

/**
 * 充值卡的一个输入项(卡号、密码、面额、账号等)
 */
public final class CardInputField {
    private String index;
    private int type;
    private String description;
    private int inputType;
    private int minLen;
    private int maxLen;
    private String inputDes;
    private String ax;
    private String axDescription;

    /**
     * Each setter overwrites its field with the argument as given, including null for the string
     * fields.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Values are stored unchecked; nothing here compares minLen with maxLen or rejects negative
     * numbers.
     */
    public void setMinLen(int minLen) {
        this.minLen = minLen;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public void setInputDes(String inputDes) {
        this.inputDes = inputDes;
    }

    public void setAx(String ax) {
        this.ax = ax;
    }

    public void setAxDescription(String axDescription) {
        this.axDescription = axDescription;
    }
}
