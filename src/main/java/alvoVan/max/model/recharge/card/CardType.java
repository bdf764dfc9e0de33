/*
 * Mutable recharge-card type that pairs its name fields with the list of inputs the card needs.
 */
package alvoVan.max.model.recharge.card;

import java.util.List;

/**
 * 充值卡类型及其输入项
 */
public final class CardType {
    private String cardIndex;
    private String cardName;
    private int totalNum;
    private String inputInfo;
    private List<CardInputField> inputFields;

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setInputInfo(String inputInfo) {
        this.inputInfo = inputInfo;
    }

    public void setInputFields(List<CardInputField> inputFields) {
        // The list reference is kept, not copied, so later changes made by the caller show through
        // getInputFields; the field stays null until this setter runs.
        this.inputFields = inputFields;
    }

    public List<CardInputField> getInputFields() {
        return inputFields;
    }
}
