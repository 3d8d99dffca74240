package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

/**
 * What the user asks to top up: account (phone), bank id and amount as typed.
 */
public class ParamTopUpModel {

    private String accountID;
    private String bankID;
    private String amount;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
