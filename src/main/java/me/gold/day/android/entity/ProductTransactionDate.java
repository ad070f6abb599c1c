/*
 * Holds one flag telling whether a date is a trading day; defaults to false.
 */
package me.gold.day.android.entity;

public class ProductTransactionDate {

    private boolean transactionDate;

    public boolean isTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(boolean isTransactionDate) {
        this.transactionDate = isTransactionDate;
    }

}
