/*
 * Describes one billing event: the operation that produced it, its status, and an optional string
 * resource and numeric code. The shorter constructors fill whichever of the two is not given with
 * -1, so -1 means not set. All fields are private and have no setters.
 */
package com.dalrivex.iab;

public class PurchaseResult {
    private int messageRes = -1;
    private int messageCode = -1;
    private Status status;
    private Operation source;

    public PurchaseResult(int messageRes, int messageCode,  Operation source, Status status) {
        this.messageRes = messageRes;
        this.messageCode = messageCode;
        this.status = status;
        this.source = source;
    }

    public PurchaseResult(int messageRes, Operation source, Status status) {
        this(messageRes, -1, source, status);
    }

    public PurchaseResult(Operation source, Status status) {
        this(-1, -1, source, status);
    }

    public Operation getSource() {
        return source;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public int getMessageRes(){
        return messageRes;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Not every status appears in the flows shown here; OK is never emitted by either purchase
     * manager.
     */
    public enum Status {
        OK, STARTED, CANCELED, PURCHASE_INVALID, ERROR
    }

    public enum Operation {
        SETUP, SKU_DETAILS_QUERY, PURCHASE, CONSUME
    }

    @Override
    public String toString() {
        // The text omits the source operation.
        return "IabResult{" +
                "messageRes=" + messageRes +
                ", messageCode=" + messageCode +
                ", status=" + status +
                '}';
    }
}
