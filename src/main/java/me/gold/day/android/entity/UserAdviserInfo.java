/*
 * Plain holder for a customer account id, a customer token and a sales account id. Values pass
 * through the getters and setters unchanged, with no validation, and every field is null until
 * set.
 */
package me.gold.day.android.entity;

public class UserAdviserInfo {

    private String customerAccId;
    private String customerToken;
    private String saleAccId;

    public String getCustomerAccId() {
        return customerAccId;
    }

    public void setCustomerAccId(String customerAccId) {
        this.customerAccId = customerAccId;
    }

    public String getCustomerToken() {
        return customerToken;
    }

    public void setCustomerToken(String customerToken) {
        this.customerToken = customerToken;
    }

    public String getSaleAccId() {
        return saleAccId;
    }

    public void setSaleAccId(String saleAccId) {
        this.saleAccId = saleAccId;
    }
}
