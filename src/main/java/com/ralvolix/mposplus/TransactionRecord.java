package com.ralvolix.mposplus;

/**
 * Mutable holder for one transaction's values: public String fields, an int status, and getters
 * and setters that store values without checking them. Because the fields are public, callers can
 * read or write them directly with the same effect as the accessors.
 */
public class TransactionRecord {
    /**
     * receiptNo, description, amount, merchantName, cardNo and cardHolder are set by neither
     * constructor and stay null until assigned.
     */
    public String receiptNo;
    public String description;
    public String orderRef;
    public String errorMessage;
    public String payRef;
    public String successCode;
    public String amount;
    public String surcharge;
    public String currency;
    public String payType;
    public String authCode;
    public String operatorId;
    public String merchantRef;
    public String merchantId;
    public String timestamp;
    public String originalOrderRef;
    public String originalPayRef;
    public String merchantName;
    public String pMethod;
    public String cardNo;
    public String cardHolder;
    public String txTime;
    /**
     * Starts at 0 and has no accessor, so it is changed only through the public field.
     */
    public int status;
    public String remark;
    /**
     * Leaves every String null and status 0.
     */
    public TransactionRecord() {
    }

    /**
     * All fifteen parameters are Strings matched by position, so swapped arguments still compile.
     * errorMsg is stored in errorMessage, and amount is not taken here.
     */
    public TransactionRecord(String orderRef,String payRef, String timestamp,String txTime,String pMethod,String errorMsg,String successCode,String surcharge,String payType,String currency,String authCode,String operatorId,String merchantRef,String merchantId,String remark) {
        this.orderRef = orderRef;
        this.currency =currency;
        this.payRef = payRef;
        this.timestamp = timestamp;
        this.txTime = txTime;
        this.pMethod = pMethod;
        this.errorMessage = errorMsg;
        this.successCode = successCode;
        this.surcharge = surcharge;
        this.payType = payType;
        this.authCode = authCode;
        this.operatorId = operatorId;
        this.merchantRef = merchantRef;
        this.merchantId = merchantId;
        // The originals start equal to the current references. setOrderRef and setPayRef later
        // change only the current ones.
        this.originalOrderRef = orderRef;
        this.remark = remark;
        this.originalPayRef = payRef;

    }

    public String getAuthCode(){
        return authCode;
    }

    public void setAuthCode(String authCode){
        this.authCode = authCode;
    }

    public String getOperatorId(){
        return operatorId;
    }

    public void setOperatorId(String operatorId){
        this.operatorId = operatorId;
    }
    public String getCurrency(){
        return currency;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }
    public String getOrderRef(){
        return orderRef;
    }
    public void setOrderRef(String orderRef){
        this.orderRef = orderRef;
    }
    public String getPayRef(){
        return payRef;
    }

    public void setPayRef(String payRef){
        this.payRef = payRef;
    }
    public String getAmount(){
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public String getSuccessCode(){
        return successCode;
    }

    public void setSuccessCode(String successCode){
        this.successCode = successCode;
    }

    public String getSurcharge(){
        return surcharge;
    }

    public void setSurcharge(String surcharge){
        this.surcharge = surcharge;
    }

    public String getPayType(){
        return payType;
    }

    public void setPayType(String payType){
        this.payType = payType;
    }
    /**
     * Reads and writes the same authCode field as getAuthCode and setAuthCode.
     */
    public String getAuthCodeValue(){
        return authCode;
    }

    public void setAuthCodeValue(String authCode){
        this.authCode = authCode;
    }

    public String getMerchantRef(){
        return merchantRef;
    }

    public void setMerchantRef(String merchantRef){
        this.merchantRef = merchantRef;
    }

    public String getMerchantId(){
        return merchantId ;
    }

    public void setMerchantId(String merchantId){
        this.merchantId = merchantId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOriginalOrderRef(String originalOrderRef) {
        this.originalOrderRef = originalOrderRef;
    }

    public String getOriginalOrderRef() {
        return originalOrderRef;
    }
    public String getOriginalPayRef() {
        return originalPayRef;
    }

    public void setOriginalPayRef(String originalPayRef) {
        this.originalPayRef = originalPayRef;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getPMethod() {
        return pMethod;
    }

    public void setPMethod(String pMethod) {
        this.pMethod = pMethod;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardHolder() {return cardHolder; }

    public void setCardHolder(String cardHolder) {this.cardHolder = cardHolder ;}

    public String getTxTime() {return txTime; }

    public void setTxTime(String txTime) {this.txTime = txTime;}

    public String getRemark() {
        return this.remark ;
    }

    /**
     * Writes the same surcharge field as setSurcharge.
     */
    public void setSurchargeCopy(String  surcharge){
        this.surcharge = surcharge;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    /**
     * Returns description, which stays null unless it is assigned after construction.
     */
    @Override
    public String toString() {

        return description;
    }


}
