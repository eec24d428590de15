/*
 * Mutable purchase record, filled by setters as the pay flow advances and saved through
 * DBManager's Dao under its id. serviceId and id are set but have no getter here.
 */
package com.weltario.play.bean;

import java.io.Serializable;

/**
 * The purchase under way (product, price, balance, order, ticket), stored by the DAO as row "1".
 */
public class PayConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * DBManager.Dao.newOrUpdate reads this through reflection as the key, so it must hold a String
     * before saving.
     */
    private String id;
    /**
     * blance and price are plain ints with no unit fixed in this class, and both start at 0 until
     * set.
     */
    private int blance;
    private int price;
    private String gameExt;
    private String referenceId;
    private String serviceId;
    private String ticket;
    private String orderid;

    public void setId(String id) {
        this.id = id;
    }

    public int getBlance() {
        return blance;
    }

    public void setBlance(int blance) {
        this.blance = blance;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGameExt() {
        return gameExt;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
