// Stand-in for the channel SDK (sign-in and billing): the order that CKPay.pay is given.
package com.ck.sdk;

public class PayParams {
    private String productId;
    private int price;
    private String productName;
    private String productDesc;
    private String extension;
    private String payNotifyUrl;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
