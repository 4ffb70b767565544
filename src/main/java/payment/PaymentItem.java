/*
 * Holds one payment note as read from the server; amount and installmentAmount are boxed Integers
 * and installments is stored by reference. Because absent dates arrive as the text "null", tests
 * must use equals("null"), not a null check.
 */
package payment;

import java.util.ArrayList;

/**
 * One payment note. The dates hold the text "null" when the server has none; a note whose
 * paymentDate is "null" is still unpaid.
 */
public class PaymentItem {
    public String id;
    public String paymentDate;
    public String plannedDate;
    public String title;
    public Integer amount;
    public Integer installmentAmount;
    public String description;
    public String dueDate;
    public String recorder;
    public ArrayList<Installment> installments;

    public PaymentItem(String id, String paymentDate, String plannedDate, String title, Integer amount,
                       Integer installmentAmount, String description, String dueDate, String recorder,
                       ArrayList<Installment> installments) {
        this.id = id;
        this.paymentDate = paymentDate;
        this.plannedDate = plannedDate;
        this.title = title;
        this.amount = amount;
        this.installmentAmount = installmentAmount;
        this.description = description;
        this.dueDate = dueDate;
        this.recorder = recorder;
        this.installments = installments;
    }
}
