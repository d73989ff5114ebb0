/*
 * Bank card recognition result, read in two steps: getBankCardOcrRecognitionAppDTO, then
 * getBankCardNo on that inner object.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * OCR reply {bankCardOcrRecognitionAppDTO {bankCardNo}}.
 */
public class BankBean implements Serializable {
    /**
     * The nested value is the same type, so one class serves as both the wrapper and the card.
     */
    private BankBean bankCardOcrRecognitionAppDTO;
    private String bankCardNo;

    public BankBean getBankCardOcrRecognitionAppDTO() {
        return bankCardOcrRecognitionAppDTO;
    }

    public void setBankCardOcrRecognitionAppDTO(BankBean bankCardOcrRecognitionAppDTO) {
        this.bankCardOcrRecognitionAppDTO = bankCardOcrRecognitionAppDTO;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
