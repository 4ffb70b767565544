/*
 * Plain holder for one installment's amount, a boxed Integer, and its date as text.
 */
package payment;

/** One installment paid toward an unpaid payment note. */
public class Installment {
    public Integer amount;
    public String date;

    public Installment(Integer amount, String date) {
        this.amount = amount;
        this.date = date;
    }
}
